/*
 * Lets the user pick one of three gender options during registration, stores the choice as a
 * numeric code on the shared App.tempUser, and continues to RegisterAgeActivity. Taps on the three
 * rows and on the toolbar back button all arrive in OnClick. A row tap repaints all three rows so
 * that only the tapped one looks selected. Continue goes through next(), which refuses to advance
 * while the stored code is 0. The activity is subscribed to the event bus from onCreate to
 * onDestroy, so a posted "Register" close event finishes it.
 */
package android.core.compat.register;

import android.content.Intent;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.view.toastmsg.ToastMessage;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telritix.hookupsapp.R;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.CloseActivityEvent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register_gender)
public class RegisterGenderActivity extends BaseActivity {

    @ViewInject(R.id.rlGenderMan)
    private View rlGenderMan;
    @ViewInject(R.id.rlGenderWoman)
    private View rlGenderWoman;
    @ViewInject(R.id.rlGenderCouple)
    private View rlGenderCouple;
    @ViewInject(R.id.ivGenderMan)
    private ImageView ivGenderMan;
    @ViewInject(R.id.ivGenderWoman)
    private ImageView ivGenderWoman;
    @ViewInject(R.id.ivGenderCouple)
    private ImageView ivGenderCouple;
    @ViewInject(R.id.tvGenderMan)
    private TextView tvGenderMan;
    @ViewInject(R.id.tvGenderWoman)
    private TextView tvGenderWoman;
    @ViewInject(R.id.tvGenderCouple)
    private TextView tvGenderCouple;

    /**
     * xUtils wires clicks on these five ids to this one method, so a new clickable view needs its
     * id added here as well as a case below.
     */
    @Event({R.id.rlGenderMan, R.id.rlGenderWoman, R.id.rlGenderCouple, R.id.btnContinue, R.id.toolbar_rl_back})
    private void OnClick(View v){
        // For the three gender rows only, needShowGenderTips() can veto the tap before any state
        // changes; back and Continue are never blocked by it.
        if((v.getId() == R.id.rlGenderMan) || (v.getId() == R.id.rlGenderWoman) || (v.getId() == R.id.rlGenderCouple)){
            if(needShowGenderTips()){
                return;
            }
        }
        switch (v.getId()){
            // Each gender case sets the tapped row selected, its label white and its icon to the
            // _s drawable, and resets the other two rows to unselected, text_color_vice and _d
            // icons. All three rows are written every time because the previous choice is not
            // tracked anywhere.
            case R.id.rlGenderMan:
            {
                rlGenderMan.setSelected(true);
                rlGenderWoman.setSelected(false);
                rlGenderCouple.setSelected(false);
                tvGenderMan.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                tvGenderWoman.setTextColor(ContextCompat.getColor(mContext,R.color.text_color_vice));
                tvGenderCouple.setTextColor(ContextCompat.getColor(mContext,R.color.text_color_vice));
                ivGenderMan.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_man_s));
                ivGenderWoman.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_woman_d));
                ivGenderCouple.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_couple_d));
                // Codes written to tempUser are 1 for this row, 2 for the woman row and 4 for the
                // couple row, and next() treats 0 as nothing picked.
                App.tempUser.setGender(1);
                break;
            }
            case R.id.rlGenderWoman:
            {
                rlGenderMan.setSelected(false);
                rlGenderWoman.setSelected(true);
                rlGenderCouple.setSelected(false);
                tvGenderMan.setTextColor(ContextCompat.getColor(mContext,R.color.text_color_vice));
                tvGenderWoman.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                tvGenderCouple.setTextColor(ContextCompat.getColor(mContext,R.color.text_color_vice));
                ivGenderMan.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_man_d));
                ivGenderWoman.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_woman_s));
                ivGenderCouple.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_couple_d));
                App.tempUser.setGender(2);
                break;
            }
            case R.id.rlGenderCouple:
                rlGenderMan.setSelected(false);
                rlGenderWoman.setSelected(false);
                rlGenderCouple.setSelected(true);
                tvGenderMan.setTextColor(ContextCompat.getColor(mContext,R.color.text_color_vice));
                tvGenderWoman.setTextColor(ContextCompat.getColor(mContext,R.color.text_color_vice));
                tvGenderCouple.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                ivGenderMan.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_man_d));
                ivGenderWoman.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_woman_d));
                ivGenderCouple.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_couple_s));
                // Only the last tap counts: tapping couple and then man overwrites 4 with 1.
                App.tempUser.setGender(4);
                break;
            case R.id.toolbar_rl_back:       //返回
                // isFinishing() keeps finish() from being called again while the activity is
                // already closing.
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.btnContinue:
                next();
                break;
            default:
                break;
        }
    }


    /**
     * Example: if getGender() returns 0, the alert toast shows and the page stays. After a tap on
     * the woman row it returns 2 and openNextPage() runs.
     */
    private void next() {
        if(App.tempUser.getGender()==0){
            ToastMessage.makeText(this, getString(R.string.enter_reg_gender_format_error), ToastMessage.STYLE_ALERT).show();
            return;
        }
        openNextPage();
    }


    @Subscribe
    public void onCloseActivityEvent(CloseActivityEvent event){
        // Every posted CloseActivityEvent reaches this method, but only the page name "Register"
        // finishes the activity. Putting the constant first keeps a null name from throwing.
        if ("Register".equals(event.getPageName())){
            finish();
        }
    }

    protected void initToolbar() {
        setToolBgAlpha(0.f);
        showTitle(2);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back button is shown and the other toolbar slot hidden before initToolbar() sets
        // transparency and the title.
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
        initToolbar();
        // This registration is paired with the unregister in onDestroy. Without it the close event
        // is never received; without the unregister the bus keeps referring to the destroyed
        // activity.
        EventBus.getDefault().register(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on key-down and consumed by returning true, so the page closes at once
        // without falling through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void openNextPage() {
        // The age page is started on top without finishing this one, so back from it returns here
        // with the code still in tempUser.
        startActivity(new Intent(this, RegisterAgeActivity.class));
    }

    /**
     * Returning true would make OnClick ignore taps on the gender rows; here it is always false,
     * so every row tap is applied.
     */
    public boolean needShowGenderTips(){
        return false;
    }

}
