/*
 * Shows the current user's verification status and opens the photo verification screen when a new
 * attempt is allowed. onCreate registers with EventBus before InitView, which reads the user once,
 * hides all three status panels and reveals one according to the verify state. The click handler
 * reads that same user to decide whether to start VerifyPhotoActivity. The event subscriber closes
 * the screen once the app-wide user reports state 1.
 */
package android.core.compat.activity;

import android.content.Intent;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.UserBasicBean;
import android.os.Bundle;
import android.view.View;

import com.telritix.hookupsapp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.CoinsUpdatedEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_verify)
public class VerifyActivity extends BaseActivity {

    /**
     * Set in InitView, which finishes the screen when it is null; OnClick reads its verify state.
     */
    UserBasicBean userBasicBean;

    @ViewInject(R.id.clVerify)
    private View clVerify;
    @ViewInject(R.id.clVerified)
    private View clVerified;
    @ViewInject(R.id.clVerifyFail)
    private View clVerifyFail;

    private void InitView(){
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
        userBasicBean = App.getCurrentUser();
        // Only clVerify is null-checked; the other two panels are taken to be injected with it.
        // All three are hidden first, so at most one ends up visible.
        if(clVerify!=null){
            clVerify.setVisibility(View.GONE);
            clVerified.setVisibility(View.GONE);
            clVerifyFail.setVisibility(View.GONE);
        }
        if(userBasicBean == null){
            finish();
            return;
        }
        if(clVerify!=null){
            // State 2 shows the verified panel and 3 the failed panel; any other value, including
            // 1, shows the start panel.
            if(userBasicBean.getVerifystate() == 2){
                clVerified.setVisibility(View.VISIBLE);
            }else if(userBasicBean.getVerifystate() == 3){
                clVerifyFail.setVisibility(View.VISIBLE);
            }else{
                clVerify.setVisibility(View.VISIBLE);
            }
        }
    }

    @Event({R.id.toolbar_rl_back, R.id.btnVerify, R.id.btnVerifyFailed})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;
            case R.id.btnVerify:
            case R.id.btnVerifyFailed:
                //开始认证
                if(userBasicBean.getVerifystate() == 1 || userBasicBean.getVerifystate() == 2){
                    return;
                }
                Intent intent = new Intent(mContext, VerifyPhotoActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * VerifyPhotoActivity posts this after a successful upload, so this screen closes rather than
     * keep showing the old state. The data load posts it too; the screen stays open then unless a
     * photo is already waiting for review.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserProfileUI(CoinsUpdatedEvent event) {
        if (App.getCurrentUser() != null && App.getCurrentUser().getVerifystate() == 1) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before InitView, so registration happens even when InitView finishes at once;
        // onDestroy still runs and unregisters.
        EventBus.getDefault().register(this);
        setToolbarTitle(getString(R.string.set_verification));
        InitView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
