package android.core.compat.activity;

import android.content.Intent;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.VersionRecordBean;
import android.core.compat.dialog.PermissionRequestDialog;
import android.core.compat.dialog.SweetAlertDialog;
import android.core.compat.service.ServiceStarter;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.common.ApiUrls;
import app.common.IntentKeys;
import event.CloseActivityEvent;
import org.greenrobot.eventbus.EventBus;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.MiscUtils;

import com.alibaba.fastjson.JSON;
import com.kyleduo.switchbutton.SwitchButton;
import com.telritix.hookupsapp.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import listener.PermissionCallback;
import dao.MessageDao;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

    @ViewInject(R.id.att_set_tv_versioncode)
    TextView act_set_tv_versioncode;

    @ViewInject(R.id.att_set_tv_new_version)
    TextView act_set_tv_new_version;

    @ViewInject(R.id.sbOnlyGoldMessage)
    SwitchButton sbOnlyGoldMessage;

    @ViewInject(R.id.sbHookup)
    SwitchButton sbHookup;

    @ViewInject(R.id.llHookup)
    private View llHookup;

    @ViewInject(R.id.att_about_btn_sim_gps)
    private Button att_about_btn_sim_gps;

    final static long DURATION=3000;
    final static int  COUNTS=5;
    long [] mHits=new long[COUNTS];

    @Event({R.id.toolbar_rl_back, R.id.att_set_ll_change_password, R.id.att_set_ll_change_email,
            R.id.att_set_ll_disable, R.id.att_set_ll_feedback, R.id.att_set_ll_notice,
            R.id.att_set_ll_version, R.id.att_set_ll_rate_us, R.id.att_set_ll_logout,
            R.id.att_about_privacy,R.id.att_about_terms_service,R.id.att_about_tv_copyright,
            R.id.att_about_btn_sim_gps,R.id.llBlockedList,R.id.llSubscriptions
    })
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;
            case R.id.att_set_ll_change_password: {
                startActivity(new Intent(this,ChangePasswordActivity.class));
                break;
            }
            case R.id.att_set_ll_change_email: {
                startActivity(new Intent(this,ChangeEmailActivity.class));
                break;
            }
            case R.id.att_set_ll_disable: {
                startActivity(new Intent(this,DisableActivity.class));
                break;
            }
            case R.id.att_set_ll_feedback: {
                startActivity(new Intent(this,FeedbackActivity.class));
                break;
            }
            case R.id.att_set_ll_notice: {
                startActivity(new Intent(this,NotificationActivity.class));
                break;
            }
            case R.id.att_set_ll_logout: {

                // The dialog's buttons are swapped on purpose: the confirm button says cancel and
                // just dismisses it, while the cancel button carries the logout text and listener.
                final SweetAlertDialog dialog = new SweetAlertDialog(mContext, 3);
                dialog.setContentText(R.string.logout_context);
                dialog.setConfirmButtonText(R.string.dialog_cancel);
                dialog.setCancelButtonText(R.string.logout_t);
                dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onSweetClick(SweetAlertDialog sweetAlertDialog) {
                        // Background services are stopped and preferences cleared before the
                        // splash page opens, so the next screen does not pick up the old session.
                        ServiceStarter.stopSyncUserInfo();
                        ServiceStarter.stopLoadData();
                        AppPrefs.clearAll2();
                        ServiceStarter.startImLogin(0);
                        openPage("Splash");
                        // Beyond the user and stored messages, the retry and paging values held on
                        // `App` are reset to zero, so they do not carry over to the next login.
                        MessageDao messageDao=new MessageDao();
                        App.clearCurrentUser();
                        App.maxRetryCount=0;
                        App.retryDelay=0;
                        App.pageLimit=0;
                        App.pageOffset=0;
                        App.pageSize=0;
                        messageDao.clear();
                        finish();
                        // Finishing this screen alone would leave `MainActivity` in the back
                        // stack; the event asks it to close itself too.
                        EventBus.getDefault().post(new CloseActivityEvent(MainActivity.class.getName()));
                    }

                });
                dialog.setTitleText(R.string.logout_title).show();
                break;
            }
            case R.id.att_set_ll_version: {
                // Passing `true` requests a version check from this screen; what the flag changes
                // is handled in `BaseActivity`.
                LoadUpdateVersion(true);
                break;
            }
            case R.id.att_set_ll_rate_us: {
                MiscUtils.showRateDialog(mContext);
                break;
            }
            case R.id.att_about_privacy: {
                Intent privacy = new Intent(mContext, WebBrowseActivity.class);
                privacy.putExtra(IntentKeys.WEB_TITLE_KEY, getString(R.string.agreement_privacy));
                privacy.putExtra(IntentKeys.WEB_URL_KEY, ApiUrls.baseUrl + getString(R.string.url_privacy_policy));
                startActivity(privacy);
                break;
            }
            case R.id.att_about_terms_service: {
                Intent terms = new Intent(mContext, WebBrowseActivity.class);
                terms.putExtra(IntentKeys.WEB_TITLE_KEY, getString(R.string.agreement_service));
                terms.putExtra(IntentKeys.WEB_URL_KEY, ApiUrls.baseUrl + getString(R.string.url_team_service));
                startActivity(terms);
                break;
            }
            case R.id.att_about_tv_copyright: {
                // Shifts the tap history one slot left and then stores the new tap last. Example:
                // taps at uptimes 10000, 10500, 11000, 11500 and 12000 leave `mHits[0]` at 10000,
                // which is at least 12000 − 3000, so the button is toggled. A sixth tap at 14000
                // compares 10500 against 11000 and does nothing.
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                //给数组最后一个元素赋值为开机到现在的时间
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
                    if(att_about_btn_sim_gps.getVisibility()== View.GONE){
                        att_about_btn_sim_gps.setVisibility(View.VISIBLE);
                    }else {
                        att_about_btn_sim_gps.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case R.id.att_about_btn_sim_gps:{
                // The flag is flipped in memory, persisted through `AppPrefs`, and then the button
                // label is refreshed to match.
                App.useServerLocation=!App.useServerLocation;
                AppPrefs.setFlagK(App.useServerLocation);
                showSimGps();
                break;
            }
            case R.id.llBlockedList:{
                startActivity(new Intent(SettingActivity.this,BlockedListActivity.class));
                break;
            }
            case R.id.llSubscriptions:{
                // Restricting the intent to the store app's package opens its subscriptions page
                // directly instead of offering a chooser.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
                i.setPackage("com.android.vending");
                startActivity(i);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fills in the version label, the feature-gated hookup row and both switches. The switches are
     * set to their stored state before their listeners are attached, so this initial setup does
     * not trigger a save or sync.
     */
    private void InitView(){
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
        act_set_tv_versioncode.setText(AppUtils.getVersionName(this));
        if(getResources().getBoolean(R.bool.features_add_hookup)){
            llHookup.setVisibility(View.VISIBLE);
        }else {
            llHookup.setVisibility(View.GONE);
        }
        // A stored version record replaces the installed version name only when its code is higher
        // than the installed one, and it also reveals the new-version marker.
        String versionInfo = AppPrefs.getStringB();
        if (!TextUtils.isEmpty(versionInfo)) {
            VersionRecordBean versionRecord = JSON.parseObject(versionInfo,VersionRecordBean.class);
            if (versionRecord.getCode() > AppUtils.getVersionCode(this)) {
                act_set_tv_versioncode.setText(versionRecord.getName());
                act_set_tv_new_version.setVisibility(View.VISIBLE);
            }
        }
        // An `anymessage` value of 2 means the switch is on; any other value shows it off, and
        // turning it off writes 1.
        if(App.getCurrentUser().getAnymessage()==2){
            sbOnlyGoldMessage.setChecked(true);
        }else {
            sbOnlyGoldMessage.setChecked(false);
        }

        sbOnlyGoldMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    App.getCurrentUser().setAnymessage(2);
                }else {
                    App.getCurrentUser().setAnymessage(1);
                }
                // Every toggle saves the user locally and starts a sync, even if the value did not
                // change.
                App.saveUser();
                ServiceStarter.startSyncUserInfo(0);
            }
        });
        if(getResources().getBoolean(R.bool.features_add_online_call)) {
            // With online calls enabled, the hookup switch shows on only when `ishookup` is 1 and
            // the overlay permission is granted, so a revoked permission shows it off.
            checkHookup();
        } else {
            if(App.getCurrentUser().getIshookup() == 1){
                sbHookup.setChecked(true);
            } else {
                sbHookup.setChecked(false);
            }
        }

        // A one-element array lets the anonymous listener update the last saved `ishookup` value.
        // Saves and syncs then happen only when the new value differs from it.
        final int[] ishookupChange = {App.getCurrentUser().getIshookup()};
        sbHookup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(getResources().getBoolean(R.bool.features_add_online_call)) {
                        // With online calls enabled, turning the switch on is deferred to the
                        // permission dialog. Only a grant sets `ishookup` to 1, saves and syncs; a
                        // denial unchecks the switch again.
                        new PermissionRequestDialog(mContext, new PermissionCallback() {
                            @Override
                            public void Callback(boolean hasPer) {
                                if (hasPer) {
                                    App.getCurrentUser().setIshookup(1);
                                    App.saveUser();
                                    ServiceStarter.startSyncUserInfo(0);
                                    ishookupChange[0] = App.getCurrentUser().getIshookup();
                                } else {
                                    sbHookup.setChecked(false);
                                }
                            }
                        }, App.getInstance().getOverlayPermissions()).show();
                        // Returns early because the dialog callback does its own saving, so the
                        // comparison below is skipped for this path.
                        return;
                    } else {
                        App.getCurrentUser().setIshookup(1);
                    }
                }else {
                    App.getCurrentUser().setIshookup(2);
                }
                // Example: saved value 2, switch turned on without the online-call feature, so the
                // user's value becomes 1 and differs from 2. It is saved, synced and recorded;
                // turning the switch back off writes 2 and syncs again.
                if(ishookupChange[0] != App.getCurrentUser().getIshookup()){
                    App.saveUser();
                    ServiceStarter.startSyncUserInfo(0);
                    ishookupChange[0] = App.getCurrentUser().getIshookup();
                }
            }
        });
    }

    private void checkHookup() {
        // Below Android M the overlay permission is granted at install time, so only `ishookup`
        // decides. From M on, `Settings.canDrawOverlays` must also be true.
        if(App.getCurrentUser().getIshookup() == 1 && (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M || Settings.canDrawOverlays(mContext))) {
            sbHookup.setChecked(true);
        } else {
            sbHookup.setChecked(false);
        }
    }

    private void showSimGps(){
        // The label shows which way the hidden button will switch, based on the current value of
        // `App.useServerLocation`.
        if(App.useServerLocation){
            att_about_btn_sim_gps.setText(R.string.lable_open_sim_gps);
        }else {
            att_about_btn_sim_gps.setText(R.string.lable_close_sim_gps);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.myprofile_setting));
        // The location button label is set from the current flag here, even though the button
        // stays hidden until the tap sequence reveals it.
        showSimGps();
        InitView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The switch is re-checked on each resume so it matches the overlay permission after the
        // user comes back from another screen.
        if(getResources().getBoolean(R.bool.features_add_online_call)) {
            checkHookup();
        }
    }
}
