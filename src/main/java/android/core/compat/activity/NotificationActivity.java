/*
 * Shows four notification switches for the signed-in user and keeps them in step with the user's
 * notice flags held by App. onCreate reads each flag, checks a switch when its flag is 1, and only
 * then attaches listeners that write 1 or 2 back to the same user object as the switch is toggled.
 * The screen itself stores nothing while open: the user is saved and a user-info sync is started
 * only when the activity is destroyed.
 */
package android.core.compat.activity;

import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.service.ServiceStarter;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.kyleduo.switchbutton.SwitchButton;
import com.telritix.hookupsapp.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_notification)
public class NotificationActivity extends BaseActivity {
    /****************************************************************************************
     * 控件属性
     ***************************************************************************************/
    @ViewInject(R.id.att_notic_sb_new_likeme)
    SwitchButton act_notic_sb_new_likeme;

    @ViewInject(R.id.att_notic_sb_new_msg)
    SwitchButton act_notic_sb_new_msg;

    @ViewInject(R.id.att_notic_sb_new_sys_msg)
    SwitchButton act_notic_sb_new_sys_msg;

    @ViewInject(R.id.att_notic_sb_new_match)
    SwitchButton act_notic_sb_new_match;

    /****************************************************************************************
     * 控件事件
     ***************************************************************************************/
    //region ====== Event ======
    @Event({R.id.toolbar_rl_back, 2131363020})
    private void OnClick(android.view.View view) {
        // Only the back button does anything; any other id registered in the Event list reaches
        // this method and falls through with no action.
        int id = view.getId();
        if (id == R.id.toolbar_rl_back) {
            finish();
        }
    }

    //endregion


    /****************************************************************************************
     * 生命周期
     ***************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar views used here are inherited from BaseActivity, so they are set up before
        // the user check and are shown even when the screen closes at once.
        setToolbarTitle(getString(R.string.set_notic));
        this.toolbar_rl_back.setVisibility(View.VISIBLE);
        this.toolbar_rl_none.setVisibility(View.INVISIBLE);

        // Returning here stops every switch read below from dereferencing a null user; onDestroy
        // still runs after this finish, so the save and sync happen on this path too.
        if (App.getCurrentUser() == null) {
            finish();
            return;
        }

        // Only the value 1 checks a switch; 2 or any other stored value shows it off. The states
        // are set before any listener is attached, so these setChecked calls write nothing back to
        // the user.
        if (App.getCurrentUser().getNoticechat() == 1)
            act_notic_sb_new_msg.setChecked(true);
        else
            act_notic_sb_new_msg.setChecked(false);

        if (App.getCurrentUser().getNoticematch() == 1)
            act_notic_sb_new_match.setChecked(true);
        else
            act_notic_sb_new_match.setChecked(false);

        if (App.getCurrentUser().getNoticelikeme() == 1)
            act_notic_sb_new_likeme.setChecked(true);
        else
            act_notic_sb_new_likeme.setChecked(false);

        if (App.getCurrentUser().getNoticesystem() == 1)
            act_notic_sb_new_sys_msg.setChecked(true);
        else
            act_notic_sb_new_sys_msg.setChecked(false);

        // Each listener looks up App.getCurrentUser() at toggle time instead of holding a
        // reference, and maps checked to 1 and unchecked to 2; for example, turning the chat
        // switch off sets Noticechat to 2.
        act_notic_sb_new_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    App.getCurrentUser().setNoticechat(1);//1、新消息通知；2、免打扰
                } else
                    App.getCurrentUser().setNoticechat(2);//1、新消息通知；2、免打扰
            }
        });
        act_notic_sb_new_sys_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    App.getCurrentUser().setNoticesystem(1);//1、新消息通知；2、免打扰
                } else
                    App.getCurrentUser().setNoticesystem(2);//1、新消息通知；2、免打扰
            }
        });
        act_notic_sb_new_match.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    App.getCurrentUser().setNoticematch(1);//1、新消息通知；2、免打扰
                } else
                    App.getCurrentUser().setNoticematch(2);//1、新消息通知；2、免打扰
            }
        });
        act_notic_sb_new_likeme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    App.getCurrentUser().setNoticelikeme(1);//1、新消息通知；2、免打扰
                } else
                    App.getCurrentUser().setNoticelikeme(2);//1、新消息通知；2、免打扰
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The save comes before the sync is started, and both run once per visit to this screen,
        // whether or not any switch was toggled.
        App.saveUser();
        ServiceStarter.startSyncUserInfo(0);
        super.onDestroy();
    }
}
