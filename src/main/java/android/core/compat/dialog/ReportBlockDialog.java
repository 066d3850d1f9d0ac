/*
 * Builds a two-stage report form for one target. First it shows seven reason rows. Tapping a row
 * stores its number, 1 to 7, and swaps in a panel with a text box. Submit sends the target id,
 * target type, row number and typed reason through UserApi.reportContent while a loading indicator
 * is shown. On success the dialog shows a message and closes 1.5 s later. dismiss() cancels any
 * request still running. Every message and loading call casts the context to BaseActivity.
 */
package android.core.compat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.ResponseBean;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telritix.hookupsapp.R;

import app.common.MessageCodes;
import app.net.ApiCallback2;
import app.net.UserApi;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 用于举报的自定义Dialog
 */
public class ReportBlockDialog extends Dialog implements View.OnClickListener{

    private Context context;

    /**
     * Tapping this outer view closes the dialog.
     */
    private View rootView;

    LinearLayout reportItemList;

    LinearLayout submitLayout;

    EditText reasonInput;

    View itemType1Layout;

    View itemType2Layout;

    View itemType3Layout;

    View itemType4Layout;

    View itemType5Layout;

    View itemType6Layout;

    View itemType7Layout;

    private Button submitButton;

    /**
     * targetId and targetType are sent to the server unchanged with every report.
     */
    private String targetId;

    private int targetType;

    /**
     * -1 means no reason row has been chosen; submitReport refuses to send while it is -1.
     */
    private int selectedType = -1;

    /**
     * Handle of the pending report request, kept so dismiss() can cancel it.
     */
    Callback.Cancelable requestHandle;

    public ReportBlockDialog(Context context, String targetId, int targetType) {
        super(context, R.style.StarsDialog);
        this.context = context;
        setContentView(R.layout.dialog_report_block);
        this.targetId = targetId;
        this.targetType = targetType;
        this.setCancelable(true);
        initViews();
    }

    private void initViews(){
        // Both this call and the width set below give the window the full screen width.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics display = getContext().getResources().getDisplayMetrics();
        double scale=1f;
        layoutParams.width = (int) (display.widthPixels * scale);
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(R.drawable.bg_null);
        rootView = findViewById(R.id.rlRoot);
        reportItemList = (LinearLayout) findViewById(R.id.llReportItem);
        submitLayout = (LinearLayout) findViewById(R.id.llReportSubmit);
        reasonInput = (EditText) findViewById(R.id.etReportReason);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        itemType1Layout = findViewById(R.id.llReportItemType1);
        itemType2Layout = findViewById(R.id.llReportItemType2);
        itemType3Layout = findViewById(R.id.llReportItemType3);
        itemType4Layout = findViewById(R.id.llReportItemType4);
        itemType5Layout = findViewById(R.id.llReportItemType5);
        itemType6Layout = findViewById(R.id.llReportItemType6);
        itemType7Layout = findViewById(R.id.llReportItemType7);

        submitButton.setOnClickListener(this);
        itemType1Layout.setOnClickListener(this);
        itemType2Layout.setOnClickListener(this);
        itemType3Layout.setOnClickListener(this);
        itemType4Layout.setOnClickListener(this);
        itemType5Layout.setOnClickListener(this);
        itemType6Layout.setOnClickListener(this);
        itemType7Layout.setOnClickListener(this);
        rootView.setOnClickListener(this);

        // Opens on the reason list. Only initViews makes the list visible, so once a row is picked
        // the dialog stays on the text panel.
        reportItemList.setVisibility(View.VISIBLE);
        submitLayout.setVisibility(View.GONE);

        reasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit is enabled while the box has any text; deleting back to empty disables it
                // again.
                if (s.length() > 0){
                    submitButton.setEnabled(true);
                }
                else {
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 举报提交
     * @param reason 举报理由
     */
    private void submitReport(String reason){
        // Shows an error and sends nothing until a reason row has been picked.
        if(selectedType == -1){
            ((BaseActivity) context).ShowTopErrMsg(R.string.reason_report_error);
            return;
        }
        ((BaseActivity) context).ShowLoading(context.getString(R.string.submitting));
        // The loading indicator is hidden again in both onSuccess and onError.
        requestHandle = UserApi.reportContent(this.targetId, this.targetType, this.selectedType, reason, new ApiCallback2<ResponseBean>() {

            @Override
            public void onSuccess(ResponseBean responseBean) {
                ((BaseActivity) context).DismissLoading();
                // A status other than SUCCEED shows the server error and leaves the dialog open,
                // so the user can submit again.
                if (responseBean.getStatus() != MessageCodes.SUCCEED) {
                    ((BaseActivity) context).showSerErrorMsg(responseBean.getStatus());
                }
                else {
                    ((BaseActivity) context).ShowTopMsg(R.string.feedback_post_success);
                    // Closes 1500 ms after success, through the xUtils task handler.
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    },1500);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ((BaseActivity) context).DismissLoading();
            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void show() {
        super.show();

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancels a pending request, if there is one, and clears the handle so a later dismiss
        // does not cancel it again.
        if(requestHandle != null){
           requestHandle.cancel();
            requestHandle = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Each row maps to the same number in selectedType, 1 to 7, and then switches to the
            // text panel.
            case R.id.llReportItemType1:
                selectedType = 1;
                reportItemList.setVisibility(View.GONE);
                submitLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.llReportItemType2:
                selectedType = 2;
                reportItemList.setVisibility(View.GONE);
                submitLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.llReportItemType3:
                selectedType = 3;
                reportItemList.setVisibility(View.GONE);
                submitLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.llReportItemType4:
                selectedType = 4;
                reportItemList.setVisibility(View.GONE);
                submitLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.llReportItemType5:
                selectedType = 5;
                reportItemList.setVisibility(View.GONE);
                submitLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.llReportItemType6:
                selectedType = 6;
                reportItemList.setVisibility(View.GONE);
                submitLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.llReportItemType7:
                selectedType = 7;
                reportItemList.setVisibility(View.GONE);
                submitLayout.setVisibility(View.VISIBLE);
                break;
            // The outer root closes the dialog, just as a cancel would.
            case R.id.rlRoot:
                dismiss();
                break;
            case R.id.btnSubmit:
                // Sends whatever is in the box; the type check happens inside submitReport.
                submitReport(reasonInput.getText().toString());
                break;
        }
    }

}
