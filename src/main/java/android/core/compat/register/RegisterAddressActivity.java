/*
 * Registration step that collects the user's location. Tapping the location row first asks for the
 * fine-location permission. Once it is granted, a location chooser opens, seeded with the previous
 * pick. The chosen code, city, state and country go into App.tempUser, and a formatted line is
 * shown on screen. Continue goes on to the "RegEmail" page only when tempUser has a code path. The
 * activity subscribes to EventBus so that a "Register" close event finishes it along with the
 * other registration steps.
 */
package android.core.compat.register;

import android.Manifest;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.dialog.LocationChooseDataDialog;
import android.core.compat.dialog.PermissionRequestDialog;
import android.core.compat.view.toastmsg.ToastMessage;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AddressFormatter;

import app.common.IntentKeys;

import com.telritix.hookupsapp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.CloseActivityEvent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import listener.DataDialogListener;
import listener.PermissionCallback;

@ContentView(R.layout.activity_register_address)
public class RegisterAddressActivity extends BaseActivity {
    @Event({R.id.toolbar_rl_back, R.id.rlLocation, R.id.btnContinue})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_rl_back: {
                if (isFinishing()) return;
                finish();
                break;
            }
            case R.id.rlLocation: {
                new PermissionRequestDialog(mContext, new PermissionCallback() {
                    @Override
                    public void Callback(boolean isGranted) {
                        // If the permission is refused, nothing else happens: no chooser opens and
                        // tempUser keeps its values.
                        if (!isGranted) return;
                        // pathCode and pathString hold the last pick made on this screen; both are
                        // null before the first pick.
                        LocationChooseDataDialog dlg = new LocationChooseDataDialog(mContext, pathCode, pathString, false);
                        dlg.setEnglish(false);
                        dlg.setListener(new DataDialogListener() {
                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onDataCollected(Bundle data) {
                                // The local pathCode is updated too, so reopening the chooser
                                // starts from this pick.
                                pathCode = data.getString(IntentKeys.MAP_PATHCODE_KEY);
                                App.tempUser.setCodepath(pathCode);
                                App.tempUser.setCity(data.getString(IntentKeys.MAP_CITY_KEY));
                                App.tempUser.setState(data.getString(IntentKeys.MAP_STATE_KEY));
                                App.tempUser.setCountry(data.getString(IntentKeys.MAP_COUNTRY_KEY));

                                // Builds the display line in country, state, city order, e.g. "A,
                                // B, C"; it becomes the seed the next time the chooser opens.
                                pathString = App.tempUser.getCountry() + ", " + App.tempUser.getState() + ", " + App.tempUser.getCity();
                                tvLocationCountry.setText(AddressFormatter.format(pathString));
                            }
                        });
                        dlg.show();
                    }
                }, Manifest.permission.ACCESS_FINE_LOCATION).show();
                break;
            }
            case R.id.btnContinue: {
                next();
                break;
            }
        }
    }

    @ViewInject(R.id.rlLocation)
    private RelativeLayout rlLocation;
    @ViewInject(R.id.tvLocationCountry)
    private TextView tvLocationCountry;
    @ViewInject(R.id.btnContinue)
    private Button btnContinue;

    private String pathCode;
    private String pathString;

    private void next() {
        // Checks the code path stored on tempUser rather than the local field, so a code path
        // already on tempUser lets the user continue without picking again.
        if (TextUtils.isEmpty(App.tempUser.getCodepath())) {
            ToastMessage.makeText(this, getString(R.string.enter_reg_location_error), ToastMessage.STYLE_ALERT).show();
            return;
        }
        openNextPage();
    }

    protected void initToolbar() {
        setToolBgAlpha(0f);
        showTitle(2);
    }

    @Subscribe
    public void onCloseActivityEvent(CloseActivityEvent e) {
        // Only the "Register" page name closes this screen; the age step posts it when the user is
        // under 18.
        if ("Register".equals(e.getPageName())) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
        // Registered in onCreate and unregistered in onDestroy, so close events reach the activity
        // only while it exists.
        EventBus.getDefault().register(this);
        initToolbar();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen straight away and consumes the key, so the default back handling
        // never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The next page is opened by name through the base class, not by an explicit Intent.
     */
    protected void openNextPage() {
        openPage("RegEmail");
    }
}
