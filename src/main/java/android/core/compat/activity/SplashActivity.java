/*
 * Shows the launch screen and decides where to go from it. A background task checks for a stored
 * user with a session id. If one exists, it starts data loading, pads the wait to at least one
 * second and opens the main page. If not, it posts to a main-thread handler that, for a default
 * launch, shows the sign-in and sign-up buttons after a timed delay. Clicks into login, register,
 * feedback or the agreement pages set `CloseThis` to false, and `onResume` sets it back to true.
 * The screen is also closed by a `CloseActivityEvent` from the login or register page.
 */
package android.core.compat.activity;

import android.content.Intent;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.UserBasicBean;
import android.core.compat.service.ServiceStarter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.common.ApiUrls;
import app.common.IntentKeys;
import app.common.MessageCodes;
import app.util.DensityUtils;
import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import event.CloseActivityEvent;

import com.telritix.hookupsapp.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    @ViewInject(R.id.llSplash)
    private View llSplash;

    @ViewInject(R.id.viewStartImage)
    private View viewStartImage;

    @ViewInject(R.id.tvAgreement)
    private TextView tvAgreement;

    /**
     * Drawables the delayed steps in `playConstant` count through; with one entry there is a
     * single delay before `play` runs.
     */
    private int[] mFrameRess;

    /**
     * Minimum time in milliseconds the logged-in path waits before opening the main page.
     */
    private int sleepTime=1000;
    @Event({R.id.att_spl_btn_signup, R.id.att_spl_btn_signin, R.id.contact_us})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.att_spl_btn_signin: {
                // Each navigation from this screen sets `CloseThis` to false; `onResume` sets it
                // back to true when the user returns.
                CloseThis=false;
                openPage("Login");
                break;
            }
            case R.id.att_spl_btn_signup: {
                CloseThis=false;
                openPage("Register");
                break;
            }
            case R.id.contact_us:{
                CloseThis=false;
                startActivity(new Intent(SplashActivity.this,FeedbackActivity.class));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Created with the no-argument `Handler` constructor while the activity is constructed, so it
     * is bound to the main thread's looper. That lets the background task post UI work to it.
     */
    Handler palyhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only the default start flag (also the fallback when the extra is absent) starts the
            // delayed step; the other two flag values do nothing here.
            int fromWhere=getIntent().getIntExtra(IntentKeys.START_FLAG_KEY, MessageCodes.DEFAULT_TYPE);
            if (fromWhere==MessageCodes.DEFAULT_TYPE) {
                playConstant(0);
            }else if (fromWhere == MessageCodes.TYPE_ONE) {
            } else if (fromWhere == MessageCodes.TYPE_TWO) {
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onCloseActivityEvent(CloseActivityEvent event){
        // Closes the splash screen once the login or register page reports itself done, keeping it
        // out of the back stack.
        if("Register".equals(event.getPageName())||"Login".equals(event.getPageName())){
            finish();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CloseThis=true;
        mFrameRess = new int[1];
        hideAllTitle();
        mFrameRess[0] = R.drawable.start_page;
        setToolBgAlpha(0);
        // Registration here must be matched by the `unregister` call in `onDestroy`, or EventBus
        // keeps a reference to the finished activity.
        EventBus.getDefault().register(this);
        viewStartImage.setVisibility(View.VISIBLE);
        llSplash.setVisibility(View.GONE);

        // Runs on an xUtils background thread, which is why it can sleep without blocking the UI
        // and why the logged-out branch goes through the handler.
        x.task().run(new Runnable() {
            @Override
            public void run() {
                if (App.getCurrentUser() != null&&!TextUtils.isEmpty(App.getCurrentUser().getSessionid())) {
                    long start=System.currentTimeMillis();
                    ServiceStarter.startLoadData();
                    long end=System.currentTimeMillis()-start;
                    // Pads the load time up to `sleepTime`. Example: a load taking 300 ms sleeps
                    // 700 ms, while one taking 1200 ms gives a negative difference and does not
                    // sleep.
                    if(sleepTime-end>0){
                        try {
                            Thread.sleep(sleepTime-end);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (getIntent().getExtras() != null) {
                        // Any extras the splash screen was launched with are passed on to the main
                        // page.
                        openPage("Main", getIntent().getExtras());
                    } else {
                        openPage("Main");
                    }
                } else {
                    palyhandler.sendEmptyMessage(MessageCodes.DEFAULT_TYPE);
                    // Makes sure a temporary user object exists for the login or registration flow
                    // when no session is stored.
                    if(App.tempUser==null){
                        App.tempUser=new UserBasicBean();
                    }
                }
            }
        });

        initAgreement();
    }

    private void initAgreement(){
        // The layout text must contain both agreement strings. `indexOf` returns -1 otherwise, and
        // `setSpan` rejects a negative start.
        String text = tvAgreement.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        String serviceAgreement = mContext.getResources().getString(R.string.agreement_service);
        String privacyAgreement = mContext.getResources().getString(R.string.agreement_privacy);
        // Each clickable span covers only the first occurrence of its phrase and opens that
        // agreement in the in-app browser.
        spannableString.setSpan(new AgreementClickableSpan(v -> {
            CloseThis=false;
            Intent terms = new Intent(mContext, WebBrowseActivity.class);
            terms.putExtra(IntentKeys.WEB_TITLE_KEY, serviceAgreement);
            terms.putExtra(IntentKeys.WEB_URL_KEY, ApiUrls.baseUrl + getString(R.string.url_team_service));
            startActivity(terms);
        }),
                text.indexOf(serviceAgreement),
                text.indexOf(serviceAgreement) + serviceAgreement.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AgreementClickableSpan(v -> {
            CloseThis=false;
            Intent privacy = new Intent(mContext, WebBrowseActivity.class);
            privacy.putExtra(IntentKeys.WEB_TITLE_KEY, privacyAgreement);
            privacy.putExtra(IntentKeys.WEB_URL_KEY, ApiUrls.baseUrl + getString(R.string.url_privacy_policy));
            startActivity(privacy);
        }),
                text.indexOf(privacyAgreement),
                text.indexOf(privacyAgreement) + privacyAgreement.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvAgreement.setText(spannableString);
        // Without `LinkMovementMethod` the text view would not pass touches to the clickable
        // spans.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight removes the colored background the text view would otherwise
        // draw while a span is pressed.
        tvAgreement.setHighlightColor(ContextCompat.getColor(App.getInstance(), R.color.transparent));
    }

    private void play() {
        llSplash.setVisibility(View.VISIBLE);
        viewStartImage.setVisibility(View.GONE);
        viewStartImage.setAlpha(1);
        viewStartImage.setTranslationY(0);
        // The start image is hidden first and then animated to fade out while moving up one screen
        // height over 800 ms.
        viewStartImage.animate().setDuration(800).alpha(0).translationY(-DensityUtils.getScreenHeight(mContext));
        showTitle();
    }

    private void playConstant(final int index) {
        viewStartImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each step waits 3000 ms before deciding, so a list of n drawables takes n × 3000
                // ms before `play` runs; with the single drawable used here that is 3000 ms.
                if (index == mFrameRess.length - 1) {
                    play();
                } else {
                    playConstant(index + 1);
                }
            }
        }, 3000);
    }

    /**
     * Returns a color resource id, not a color value; the span resolves it with `ContextCompat`.
     */
    public int getAgreementColor() {
        return R.color.theme_color_vice;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back must be pressed twice within two seconds to leave. Example: a press at time t shows
        // the toast and stores t; a second press at t + 1500 finishes the activity, while one at t
        // + 2500 shows the toast again.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastShow(getString(R.string.exitapp));
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Consuming the key here stops the default back handling from finishing the screen on
            // the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set back to true whenever the screen returns to the foreground, since each navigation
        // away set it to false.
        CloseThis = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void showTitle() {
        showTitle(1);
    }

    /**
     * Forwards clicks to a listener and draws the phrase without an underline, in the color from
     * `getAgreementColor`.
     */
    class AgreementClickableSpan extends ClickableSpan {

        private final View.OnClickListener listener;

        public AgreementClickableSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);// 取消下划线
            ds.setColor(ContextCompat.getColor(App.getInstance(), getAgreementColor()));
        }
    }
}
