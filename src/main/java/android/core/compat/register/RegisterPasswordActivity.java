/*
 * Collects the registration password and lets the user reveal or hide it with the field's
 * right-hand icon. After a length check it stores the password on the shared App.tempUser and
 * starts RegisterPhotoActivity. onCreate wires the toolbar, the event bus subscription, the
 * visibility toggle from initData() and the keyboard submit action. Continue and that keyboard
 * action both end in next(). A CloseActivityEvent named "Register" finishes the page.
 */
package android.core.compat.register;

import android.content.Intent;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.view.LineEditText;
import android.core.compat.view.toastmsg.ToastMessage;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.telritix.hookupsapp.R;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.CloseActivityEvent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register_password)
public class RegisterPasswordActivity extends BaseActivity {

    @ViewInject(R.id.letPassword)
    private LineEditText letPassword;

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

    // Toggles password visibility from the right-hand drawable
    private void initData(){
        this.letPassword.setDrawableRightListener(new LineEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view, boolean isChecked) {
                // isChecked picks the state: true switches to visible-password input with the show
                // icon, false returns to masked input with the close icon.
                if(isChecked){
                    Drawable passwordOpen=getResources().getDrawable(R.drawable.icon_password_show);
                    // Bounds give the drawable a size before it is attached. Both icons are tinted
                    // with theme_color_vice in SRC_IN mode, which keeps the icon's shape and
                    // paints it in that colour.
                    passwordOpen.setBounds(0,0,passwordOpen.getIntrinsicWidth(),passwordOpen.getIntrinsicHeight());
                    passwordOpen.setColorFilter(ContextCompat.getColor(App.getInstance(),R.color.theme_color_vice), PorterDuff.Mode.SRC_IN);
                    // Both branches keep TYPE_CLASS_TEXT and swap only the variation, which is
                    // what shows or masks the characters.
                    letPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // The icon is replaced on every toggle so it always matches the current input
                    // type.
                    letPassword.setCompoundDrawablesWithIntrinsicBounds(null,null,passwordOpen,null);
                }else {
                    Drawable passwordClose=getResources().getDrawable(R.drawable.icon_password_close);
                    passwordClose.setBounds(0,0,passwordClose.getIntrinsicWidth(),passwordClose.getIntrinsicHeight());
                    passwordClose.setColorFilter(ContextCompat.getColor(App.getInstance(),R.color.theme_color_vice), PorterDuff.Mode.SRC_IN);
                    letPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    letPassword.setCompoundDrawablesWithIntrinsicBounds(null,null,passwordClose,null);

                }
            }
        });
    }

    /**
     * Same order as the nickname page: empty first, then fewer than 6 characters. "pass1" (5) gets
     * the length toast, while "pass12" (6) is stored exactly as typed, with no rule on which
     * characters it holds.
     */
    private void next() {
        if(TextUtils.isEmpty(letPassword.getText().toString())){
            ToastMessage.makeText(this, getString(R.string.enter_reg_password_error), ToastMessage.STYLE_ALERT).show();
            return;
        }
        if(letPassword.getText().toString().length()<6){
            ToastMessage.makeText(this, getString(R.string.enter_reg_password_length), ToastMessage.STYLE_ALERT).show();
            return;
        }
        // The password stays in tempUser until the photo page registers, and that page also copies
        // it onto the user object the server returns.
        App.tempUser.setPassword(letPassword.getText().toString());
        openNextPage();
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

    private void startAnimate(View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0);
        view.setTranslationY(80);
        view.animate().setDuration(500).setStartDelay(500).alpha(1).translationY(0);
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
        initData();
        letPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, Done or an Enter key-down submit through next(). event is null for plain
                // IME actions, so it is checked before its key code is read.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    next();
                }

                // Returning false leaves the action unconsumed, so default editor handling still
                // runs.
                return false;
            }
        });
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
        // Started on top without finishing this page, so back from the photo page returns here.
        startActivity(new Intent(this, RegisterPhotoActivity.class));
    }


}
