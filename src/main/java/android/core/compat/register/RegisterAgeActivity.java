/*
 * Registration step that collects the birthday and derives the age from it. initData presets
 * tempUser to age 25 with a birthday 25 years before today, so Continue works without a pick. The
 * date picker limits choices to between 100 and 18 years ago. Each pick writes both age and
 * birthday into tempUser. On Continue, an age under 18 shows an error. Confirming that error
 * broadcasts a "Register" close event, which ends every subscribed registration step, and finishes
 * this screen. Any other age opens the address step.
 */
package android.core.compat.register;

import androidx.core.content.ContextCompat;

import android.content.Intent;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.dialog.SweetAlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.DateUtils;
import callback.OnDateSelectListener;
import picker.DatePickerBuilder;

import com.telritix.hookupsapp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.CloseActivityEvent;

import java.util.Calendar;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register_age)
public class RegisterAgeActivity extends BaseActivity {
    @Event({R.id.toolbar_rl_back, R.id.llAge, R.id.btnContinue})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_rl_back: {
                if (isFinishing()) return;
                finish();
                break;
            }
            case R.id.llAge: {
                showDatePickDlg();
                break;
            }
            case R.id.btnContinue: {
                // Reads the age saved on tempUser, which is the default 25 or the value set by the
                // last date pick.
                if (App.tempUser.getAge() < 18) {
                    showErrorMsg(R.string.age_too_small, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onSweetClick(SweetAlertDialog sweetAlertDialog) {
                            // Every registration activity subscribed to this event finishes, not
                            // only this one, so the whole sign-up flow closes.
                            EventBus.getDefault().post(new CloseActivityEvent("Register"));
                            finish();
                        }
                    });
                    return;
                }
                openNextPage();
                break;
            }
        }
    }

    @ViewInject(R.id.tvAge)
    private TextView tvAge;
    @ViewInject(R.id.btnContinue)
    private Button btnContinue;

    private void initData() {
        // Default age of 25, so the user can continue without opening the picker.
        App.tempUser.setAge(25);
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c = Calendar.getInstance();
        // Same month and day as today, 25 years earlier, e.g. year Y becomes Y - 25.
        c.set(c.get(Calendar.YEAR) - 25, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        App.tempUser.setBirthday(DateUtils.formatDate(c.getTime()));
        tvAge.setText(App.tempUser.getBirthday());
    }

    public int getTimePickerViewBg() {
        return ContextCompat.getColor(mContext, R.color.white);
    }

    protected void initToolbar() {
        setToolBgAlpha(0f);
        showTitle(2);
    }

    @Subscribe
    public void onCloseActivityEvent(CloseActivityEvent e) {
        if ("Register".equals(e.getPageName())) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
        initToolbar();
        // Registered before initData, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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
        startActivity(new Intent(this, RegisterAddressActivity.class));
    }

    protected void showDatePickDlg() {
        Calendar age = Calendar.getInstance();
        age.setTime(new Date());
        Calendar startDate = Calendar.getInstance();
        // startDate and endDate bound the picker to birthdays between 100 and 18 years before
        // today.
        startDate.set(age.get(Calendar.YEAR) - 100, age.get(Calendar.MONTH), age.get(Calendar.DAY_OF_MONTH));
        Calendar endDate = Calendar.getInstance();
        endDate.set(age.get(Calendar.YEAR) - 18, age.get(Calendar.MONTH), age.get(Calendar.DAY_OF_MONTH));

        Calendar selectedDate = Calendar.getInstance();
        // If the stored birthday does not parse, the picker opens on endDate, the latest date it
        // allows.
        Date bir = DateUtils.parseDate(App.tempUser.getBirthday());
        if (bir != null)
            selectedDate.setTime(bir);
        else
            selectedDate.setTime(endDate.getTime());

        DatePickerBuilder builden = new DatePickerBuilder(this, new OnDateSelectListener() {
            @Override
            public void onDateSelect(Date date, View v) {
                // Age is recomputed from the picked date; the text is blanked when it is under 18,
                // but tempUser still keeps that date and age, so Continue will show the error.
                App.tempUser.setAge(DateUtils.yearsSince(date));
                App.tempUser.setBirthday(DateUtils.formatDate(date));
                if (App.tempUser.getAge() >= 18) {
                    tvAge.setText(App.tempUser.getBirthday());
                } else {
                    tvAge.setText("");
                }
            }
        });
        builden.setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.confirm)).setContentTextSize(20).setTitleSize(20).setCyclic(true)
                .setCenterLabel(false)
                .setTitleColor(ContextCompat.getColor(mContext, R.color.text_color))
                .setCancelColor(ContextCompat.getColor(mContext, R.color.text_color))
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.theme_color_vice))
                .setTextColorCenter(ContextCompat.getColor(mContext, R.color.text_color))
                .setTitleBgColor(getTimePickerViewBg())
                .setBgColor(getTimePickerViewBg())
                .setDividerVisible(false)
                .setDate(selectedDate)
                .setRangeDate(startDate, endDate)
                .build().show();
    }
}
