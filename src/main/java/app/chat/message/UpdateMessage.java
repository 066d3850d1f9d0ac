/*
 * Shows a fixed unknown-message text in a system bubble and, on tap, sends the user toward an app
 * update. The tap reads a stored JSON string into a VersionRecordBean and tries, in order, its
 * store url, then its download url, and otherwise the Play Store page for this package.
 */
package app.chat.message;

import android.content.Context;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.VersionRecordBean;
import android.core.compat.service.ServiceStarter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.util.AppPrefs;
import app.util.AppUtils;

import com.alibaba.fastjson.JSON;
import com.telritix.hookupsapp.R;

import adapter.ChatAdapter;
import model.ChatMessage;

public class UpdateMessage extends MessageItem {

    public UpdateMessage(ChatMessage msg) {
        this.message = msg;
    }

    @Override
    public void render(ChatAdapter.ViewHolder holder, Context context) {
        clearBubble(holder);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(context.getResources().getColor(R.color.im_left_text_color));
        // The stored body is not shown; every instance displays the same unknow_message string.
        textView.setText(R.string.unknow_message);
        setHint(context.getString(R.string.from_hookups));
        bindBubble(holder).addView(textView);
        updateSendState(holder);
        bindUpdateClick(holder, context);
    }

    @Override
    public String getSummary() {
        return App.getInstance().getString(R.string.summary_system);
    }

    private void bindUpdateClick(ChatAdapter.ViewHolder holder, final Context context) {
        bindBubble(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = AppPrefs.getStringB();
                // An empty preference, or a bean that parses to null, falls back to the Play Store
                // page.
                if(!TextUtils.isEmpty(s)) {
                    VersionRecordBean versionRecordBean = null;
                    versionRecordBean = JSON.parseObject(s, VersionRecordBean.class);
                    if(versionRecordBean!=null) {
                        // A store url wins even when a download url is also present, and the cast
                        // requires the context to be a BaseActivity.
                        if(!TextUtils.isEmpty(versionRecordBean.getStoreurl())) {
                            ((BaseActivity) context).OpenPlay(versionRecordBean.getStoreurl());
                        }else if(!TextUtils.isEmpty(versionRecordBean.getDownurl())){
                            // This branch is reached only when the store url is empty and the
                            // download url is not.
                            ServiceStarter.startDownload(versionRecordBean.getDownurl(),
                                    versionRecordBean.getName(), versionRecordBean.getFilemd5());
                        }else {
                            UpdateMessage.this.openPlayStore(context);
                        }
                    }else {
                        UpdateMessage.this.openPlayStore(context);
                    }

                }else {
                    UpdateMessage.this.openPlayStore(context);
                }

            }
        });
    }

    @Override
    public void onClick2() {

    }

    /**
     * Builds the Play Store details link from this app's package name; like the store url branch,
     * it needs a BaseActivity context.
     */
    private void openPlayStore(Context context) {
        ((BaseActivity) context).OpenPlay("https://play.google.com/store/apps/details?id=" + AppUtils.getPackageName(context));
    }
}
