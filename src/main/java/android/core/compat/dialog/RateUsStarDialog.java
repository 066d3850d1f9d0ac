/*
 * Runs a star-rating prompt in three steps held in the step field. Step 0 shows the stars. Tapping
 * a star moves to step 1 for one to three stars, or step 2 for four or more, and updateStep
 * rewrites the title, text and buttons for that step. Button handling depends on the current step:
 * it may open the feedback screen or the market listing, and it passes 30 or 7 to
 * AppPrefs.resetFlagG before dismissing. dismiss() passes 1 when AppPrefs.isFlagG() is still true.
 */
package android.core.compat.dialog;

import app.adapter.RateStarAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.core.compat.activity.FeedbackActivity;
import android.core.compat.app.App;
import android.core.compat.widget.RecyclerViewNoBugLinearLayoutManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telritix.hookupsapp.R;

import androidx.core.content.ContextCompat;

import app.util.AppPrefs;

/**
 *  提示用户去应用市场评分的Dialog
 */
public class RateUsStarDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView titleView;
    private TextView contentView;
    private Button noButton;
    private Button yesButton;
    private FrameLayout bottomLayout;
    private RecyclerView starsView;
    private String contentText;
    /**
     * Only 0, 1 and 2 are ever assigned; star taps set it and onClick reads it.
     */
    private int step = 0;//提示Dialog的步骤
    private RateStarAdapter starAdapter;//星级评分适配器

    public RateUsStarDialog(Context context) {
        super(context, R.style.StarsDialog);
        this.context = context;
        initViews();
    }

    /**
     * 初始化评分星级的控件
     */
    private void initStars(){
        // Lays the stars out in one horizontal row.
        LinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        starsView.setLayoutManager(linearLayoutManager);
        starAdapter = new RateStarAdapter(context);
        starAdapter.setOnItemClickListener(new RateStarAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, int starCount) {
                // Example: three stars gives step 1, four stars gives step 2.
                if(starCount < 4){//评分小于4星
                    step = 1;
                }else{//评分大于3星
                    step = 2;
                }
                updateStep(step);
            }
        });
        starsView.setAdapter(starAdapter);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.dialog_rate_us_star, null);
        setContentView(rootView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        //Determine the screen size of the device
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        // Example: a 1080 px wide screen gives an 864 px wide dialog.
        double scale=0.8;
        params.width = (int) (display.widthPixels * scale);
        dialogWindow.setAttributes(params);
        dialogWindow.setBackgroundDrawableResource(R.drawable.bg_null);

        bottomLayout = (FrameLayout) findViewById(R.id.fl_bottom);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        noButton = (Button) findViewById(R.id.btn_no);
        yesButton = (Button) findViewById(R.id.btn_yes);
        starsView = (RecyclerView) findViewById(R.id.rv_stars);
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);

        // Default step-0 text until setContentText replaces it.
        contentText = context.getString(R.string.you_have_got_a_mutual_match);
        yesButton.getPaint().setFakeBoldText(true);

        // Must run before updateStep below, because updateStep calls starAdapter.setEnabled.
        initStars();//初始化评分星级

        updateStep(step);
    }

    /**
     * 根据步骤更新标题、内容和按钮
     * @param step 要显示的步骤
     */
    private void updateStep(int step) {
        // Any value other than 0, 1 or 2 leaves the views unchanged.
        switch (step) {
            case 0:{//星级评分
                titleView.setText(String.format(context.getString(R.string.How_would_you_rate), context.getString(R.string.app_name)+"?"));
                contentView.setText(contentText);
                contentView.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_color_vice));
                starsView.setVisibility(View.VISIBLE);
                // The buttons are hidden in step 0, so onClick is only reached in steps 1 and 2.
                bottomLayout.setVisibility(View.GONE);
                starAdapter.setEnabled(true);//用户可以点击星级进行评分
                break;
            }
            case 1:{//评分星级小于4
                titleView.setText(R.string.Can_you_tell_us_how_we_could_improve);
                contentView.setText(context.getString(R.string.Your_feedback_is_very_important));
                contentView.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_color_vice));
                // Step 1 hides the stars entirely; step 2 keeps them visible but disabled.
                starsView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                yesButton.setText(R.string.label_yes);
                starAdapter.setEnabled(false);
                break;
            }
            case 2:{//评分星级大于3
                titleView.setText(R.string.Thanks_we_like_you_too);
                contentView.setText(String.format(context.getString(R.string.There_is_no_better_way_to_share_your_love),context.getString(R.string.app_name)));
                contentView.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_color_vice));
                starsView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                yesButton.setText(R.string.Review);
                starAdapter.setEnabled(false);
                break;
            }
        }
    }

    @Override
    public void dismiss(){
        super.dismiss();
        // A close that set no delay of its own (back press, outside touch) hides the dialog for
        // one day; the 30- and 7-day delays the buttons set are kept.
        if (AppPrefs.isFlagG()) {
            AppPrefs.resetFlagG(1);
        }
    }

    /**
     * Changes the view straight away, even after the step has moved on from 0. Calling it before
     * initViews would fail, because contentView is only set there.
     */
    public void setContentText(String contentText) {
        this.contentText = contentText;
        contentView.setText(contentText);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Switches on the step, not the button id, so the same button does different things in
        // steps 1 and 2.
        switch (step){
            case 1:
                // In step 1 the 30-day value is set before the branch, so both buttons get it.
                AppPrefs.resetFlagG(30);
                if (id == R.id.btn_no){
                    dismiss();
                }else if (id == R.id.btn_yes){//打开反馈页
                    Intent intent = new Intent(context, FeedbackActivity.class);
                    context.startActivity(intent);
                    dismiss();
                }
                break;
            case 2:
                if (id == R.id.btn_no){
                    // In step 2 the "no" button also opens the feedback screen, but with a 7-day
                    // value.
                    AppPrefs.resetFlagG(7);
                    context.startActivity(new Intent(context, FeedbackActivity.class));
                    dismiss();
                }else if (id == R.id.btn_yes){//去应用市场评分
                    // If no app handles the market: URI, startActivity throws. The exception is
                    // caught and the dialog is closed, with the flag already set to 30.
                    try {
                        AppPrefs.resetFlagG(30);
                        // A market: URI built from this app's package name.
                        String url = "market://details?id=" + context.getPackageName();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // NEW_TASK lets the market activity start even when the context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        dismiss();
                    } catch (Exception e) {
                        dismiss();
                    }
                }
                break;
        }
    }
}
