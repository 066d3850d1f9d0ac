/*
 * Collects a nickname for registration. Characters are filtered as they are typed, and the length
 * is checked before the name is stored on the shared App.tempUser and the page named RegGender is
 * opened. The Continue button and the keyboard's send, done or Enter action both submit through
 * next(). Like the other registration pages, it finishes itself when a CloseActivityEvent named
 * "Register" arrives.
 */
package android.core.compat.register;

import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.view.toastmsg.ToastMessage;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telritix.hookupsapp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.CloseActivityEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register_nickname)
public class RegisterNicknameActivity extends BaseActivity {

    @ViewInject(R.id.etNickname)
    private EditText etNickname;
    @ViewInject(R.id.btnContinue)
    private Button btnContinue;

    /**
     * A regex character class: any single listed character, ASCII or full-width, is a match, so
     * one such character anywhere in the tested text is enough to reject it.
     */
    private String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";

    @Event({R.id.btnContinue, R.id.toolbar_rl_back})
    private void OnClick(View v){
        switch (v.getId()){
            case R.id.toolbar_rl_back:       //返回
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
     * Checks run in order, empty first, then fewer than 6 characters. "alex" (4) gets the length
     * toast; "alex99" (6) is stored and the next page opens. Only the first failing check shows a
     * toast.
     */
    private void next() {
        if(TextUtils.isEmpty(etNickname.getText().toString())){
            ToastMessage.makeText(this, getString(R.string.enter_reg_nickname_error), ToastMessage.STYLE_ALERT).show();
            return;
        }
        if(etNickname.getText().toString().length()<6){
            ToastMessage.makeText(this, getString(R.string.enter_reg_nickname_length), ToastMessage.STYLE_ALERT).show();
            return;
        }
        App.tempUser.setNickname(etNickname.getText().toString());
        openNextPage();
    }


    // Rejects spaces and special characters as they are typed
    private void setEditTextInhibitInputSpace(EditText editText){
        InputFilter filter=new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // The pattern is compiled on each call, and the whole inserted chunk is tested.
                // Pasting "ab#c" finds '#', so all four characters are dropped, not just the '#'.
                Pattern pattern= Pattern.compile(speChat);
                Matcher matcher=pattern.matcher(source.toString());
                // A space gets its own check because the character class contains no space;
                // returning an empty string inserts nothing.
                if(source.equals(" ")){
                    return "";
                }else if(matcher.find()){
                    return "";
                }
                // null tells the framework to keep the source text unchanged.
                return null;
            }
        };
        // setFilters replaces the view's whole filter array, so any filter set earlier on this
        // EditText no longer applies.
        editText.setFilters(new InputFilter[]{filter});
    }


    @Subscribe
    public void onCloseActivityEvent(CloseActivityEvent event){
        if ("Register".equals(event.getPageName())){
            finish();
        }
    }
    protected void initToolbar() {
        setToolBgAlpha(0.f);
        showTitle(2);
    }

    private void endAnimate(View view){
        view.animate().setDuration(300).alpha(0.f).setStartDelay(0).translationY(80);
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
        initToolbar();
        EventBus.getDefault().register(this);
        etNickname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, Done or an Enter key-down all submit. event is null for plain IME actions,
                // hence the null check before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    next();
                }

                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after next().
                return false;
            }
        });
        setEditTextInhibitInputSpace(etNickname);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void openNextPage() {
        // The next page is opened by name through openPage rather than by an explicit Intent as on
        // the other pages.
        openPage("RegGender");
    }


}
