/*
 * Edits the match filter: age range, wanted genders, location and sort order, plus a verified-only
 * switch. Age, gender and location are edited on tempUser, a copy of the current user's fields
 * made in onCreate. They are written back to App's current user only when Save is tapped, which
 * also saves the user, starts a sync and posts a LoadDataEvent carrying the intent's type. Sort
 * order and the verified-only flag go straight to AppPrefs on each tap, so leaving with Back keeps
 * them. Distance sort and verified-only require getIsgold() == 1; otherwise the payment page
 * opens.
 */
package android.core.compat.activity;

import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.UserBasicBean;
import android.core.compat.dialog.LocationChooseDataDialog;
import android.core.compat.service.ServiceStarter;
import android.core.compat.widget.RangeSeekBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import app.common.IntentKeys;
import dao.MessageDao;
import dict.DictUtil;
import event.LoadDataEvent;
import org.greenrobot.eventbus.EventBus;
import listener.DataDialogListener;
import app.page.PageManager;
import model.SortOrder;
import app.util.AddressFormatter;
import app.util.AppPrefs;

import com.kyleduo.switchbutton.SwitchButton;
import com.telritix.hookupsapp.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_filter)
public class FilterActivity extends BaseActivity {
    /**
     * Comma-joined country, state and city names from the last location pick, passed back into
     * LocationChooseDataDialog when it is reopened. init first fills it from the stored path code.
     */
    private String pathString;
    private int sumGender = 127;
    @ViewInject(R.id.tv_age_range)
    private TextView tv_age_range;
    @ViewInject(R.id.iv_newest)
    private ImageView iv_newest;
    @ViewInject(R.id.iv_last_online)
    private ImageView iv_last_online;
    @ViewInject(R.id.iv_distance)
    private ImageView iv_distance;

    @ViewInject(R.id.rsb_age_range)
    private RangeSeekBar rsb_age_range;
    @ViewInject(R.id.tv_location)
    private TextView tv_location;
    /**
     * Working copy of the filter. Only its min age, max age, lookfor and look code path are read,
     * and those four are copied back on save.
     */
    private UserBasicBean tempUser = new UserBasicBean();
    @ViewInject(R.id.tvMaxAge)
    private TextView tvMaxAge;
    @ViewInject(R.id.tvMinAge)
    private TextView tvMinAge;
    @ViewInject(R.id.tvGenderMan)
    private TextView tvGenderMan;
    @ViewInject(R.id.tvGenderWoman)
    private TextView tvGenderWoman;
    @ViewInject(R.id.tvGenderCouple)
    private TextView tvGenderCouple;

    /**
     * A single handler for every clickable row and toolbar button, registered through the xUtils
     * Event annotation.
     */
    @Event(value = {R.id.toolbar_rl_back,R.id.toolbar_rl_save,R.id.tvGenderMan,R.id.tvGenderWoman,R.id.tvGenderCouple,
            R.id.ll_newest,R.id.ll_last_online,R.id.ll_distance,R.id.ll_location})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;

            // Each sort choice shows a check on exactly one row and is persisted at once, without
            // waiting for Save.
            case R.id.ll_newest:
                iv_newest.setVisibility(View.VISIBLE);
                iv_last_online.setVisibility(View.GONE);
                iv_distance.setVisibility(View.GONE);
                AppPrefs.saveLevel(SortOrder.NEWEST);
                break;

            case R.id.ll_last_online:
                iv_newest.setVisibility(View.GONE);
                iv_last_online.setVisibility(View.VISIBLE);
                iv_distance.setVisibility(View.GONE);
                AppPrefs.saveLevel(SortOrder.LAST_ONLINE);
                break;
            case R.id.ll_distance:
                // Non-gold users are sent to payment, and the previous sort stays selected.
                if (App.getCurrentUser().getIsgold() == 1) {
                    iv_newest.setVisibility(View.GONE);
                    iv_last_online.setVisibility(View.GONE);
                    iv_distance.setVisibility(View.VISIBLE);
                    AppPrefs.saveLevel(SortOrder.DISTANCE);
                } else {
                    PageManager.getInstance().openPayment(mContext);
                }

                break;
            case R.id.ll_location:
                // The dialog opens on the current code path and names. Its result updates only
                // tempUser and the label until Save.
                LocationChooseDataDialog dialog = new LocationChooseDataDialog(mContext, tempUser.getLookcodepath(), pathString, false);
                dialog.setEnglish(true);
                dialog.setListener(new DataDialogListener() {
                    @Override
                    public void onClose() {
                    }
                    @Override
                    public void onDataCollected(Bundle bundle) {
                        tempUser.setLookcodepath(bundle.getString(IntentKeys.MAP_PATHCODE_KEY));
                        String country = bundle.getString(IntentKeys.MAP_COUNTRY_KEY);
                        String province = bundle.getString(IntentKeys.MAP_STATE_KEY);
                        String city = bundle.getString(IntentKeys.MAP_CITY_KEY);
                        // The field keeps the raw names, which read "null" where a level is
                        // missing. The label instead uses the ckeckIsNull-joined text run through
                        // AddressFormatter.
                        pathString = country + "," + province + "," + city;
                        String country1 = ckeckIsNull(country) + ckeckIsNull(province) + ckeckIsNull(city);
                        String pathString = AddressFormatter.format(country1);
                        tv_location.setText(pathString);
                    }
                });
                dialog.show();
                break;
            // Copies the four edited fields back, persists and syncs them, then tells listeners to
            // reload using the type from the launching intent.
            case R.id.toolbar_rl_save:
                App.getCurrentUser().setMinage(tempUser.getMinage());
                App.getCurrentUser().setMaxage(tempUser.getMaxage());
                App.getCurrentUser().setLookfor(tempUser.getLookfor());
                App.getCurrentUser().setLookcodepath(tempUser.getLookcodepath());
                App.saveUser();
                ServiceStarter.startSyncUserInfo(0);
                EventBus.getDefault().post(new LoadDataEvent(type));
                finish();
                break;
            case R.id.tvGenderMan:
                // lookfor is a sum of bits, and a selected gender can be cleared only while
                // another one is selected, so the filter never ends with none. For example, with
                // lookfor 3 (man and woman), tapping Man gives 2, and tapping Woman after that
                // returns with no change.
                if (tvGenderMan.isSelected()) {
                    if (tvGenderWoman.isSelected() || tvGenderCouple.isSelected()) {

                        tvGenderMan.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_vice));
                        tempUser.setLookfor(tempUser.getLookfor() - 1);
                    } else {

                        return;
                    }
                } else {
                    tvGenderMan.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
                    tempUser.setLookfor(tempUser.getLookfor() + 1);
                }
                // The selected state flips after the color and bit change, so the checks above see
                // the state from before the tap.
                tvGenderMan.setSelected(!tvGenderMan.isSelected());
                break;
            case R.id.tvGenderWoman:
                if (tvGenderWoman.isSelected()) {
                    if (tvGenderMan.isSelected() || tvGenderCouple.isSelected()) {
                        tvGenderWoman.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_vice));
                        tempUser.setLookfor(tempUser.getLookfor() - 2);
                    } else {
                        return;
                    }
                } else {
                    tvGenderWoman.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
                    tempUser.setLookfor(tempUser.getLookfor() + 2);
                }
                tvGenderWoman.setSelected(!tvGenderWoman.isSelected());
                break;
            case R.id.tvGenderCouple:
                if (tvGenderCouple.isSelected()) {
                    if (tvGenderMan.isSelected() || tvGenderWoman.isSelected()) {
                        tvGenderCouple.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_vice));
                        tempUser.setLookfor(tempUser.getLookfor() - 4);
                    } else {
                        return;
                    }
                } else {
                    tvGenderCouple.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
                    tempUser.setLookfor(tempUser.getLookfor() + 4);
                }
                tvGenderCouple.setSelected(!tvGenderCouple.isSelected());
                break;

        }
    }

    @ViewInject(R.id.sbVerifiedOnly)
    SwitchButton sbVerifiedOnly;

    private void init() {
        // Verified Only
        sbVerifiedOnly.setChecked(AppPrefs.isFlagH());

        // Age Range
        int max = tempUser.getMaxage() > 65 ? 65 : tempUser.getMaxage();
        // Ages above 65 display as "65+". For example, a stored max of 70 with a min of 18 shows
        // "65+" and the range text "18 - 65+".
        String maxAge = max + ((tempUser.getMaxage() > 65) ? "+" : "");
        if (tv_age_range != null) {
            tv_age_range.setText(new StringBuilder().append(tempUser.getMinage()).append(" - ").append(maxAge).toString());
        }
        if (tvMaxAge != null && tvMinAge != null) {

            tvMaxAge.setText(maxAge);
            tvMinAge.setText(tempUser.getMinage() + "");

        }

        // The bar is filled before the listener is attached, so this initial value does not pass
        // through onRangeChanged.
        rsb_age_range.setValue(tempUser.getMinage(), tempUser.getMaxage());
        rsb_age_range.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public boolean onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                return true;
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // The lower bound is held at 18 for both the label and tempUser.
                if (min < 18) {
                    min = 18;
                }
                String  maxAge = "65+";
                // Changes not made by the user leave both the labels and tempUser untouched.
                if (isFromUser) {
                    if (tv_age_range != null) {

                        tv_age_range.setText(new StringBuilder().append((int) min).append(" - ").append((max > 65) ? "65+" : (int) max).toString());

                    }

                    tempUser.setMinage((int) min);
                    // Any upper value above 65 is stored as 66, which marks "65+". For example,
                    // dragging to 72.3 stores 66, while 40.8 stores 40.
                    tempUser.setMaxage((int) ((max > 65) ? 66 : max));
                    if (tvMaxAge != null && tvMinAge != null) {


                        // A stored 66 fails this test, so the max label reads "65+". Lower values
                        // show the truncated slider value.
                        tvMaxAge.setText((tempUser.getMaxage() <= 65) ? ((int) max + "") : maxAge);
                        tvMinAge.setText(tempUser.getMinage() + "");

                    }

                }
            }
        });

        //  Gender (lookfor bits: 1 man, 2 woman, 4 couple)
        if (DictUtil.hasFlag(tempUser.getLookfor(), 1)) {
            tvGenderMan.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
            tvGenderMan.setSelected(true);
        } else {
            tvGenderMan.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_vice));
            tvGenderMan.setSelected(false);
        }

        if (DictUtil.hasFlag(tempUser.getLookfor(), 2)) {
            tvGenderWoman.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
            tvGenderWoman.setSelected(true);
        } else {
            tvGenderWoman.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_vice));
            tvGenderWoman.setSelected(false);
        }

        if (DictUtil.hasFlag(tempUser.getLookfor(), 4)) {
            tvGenderCouple.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
            tvGenderCouple.setSelected(true);
        } else {
            tvGenderCouple.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_vice));
            tvGenderCouple.setSelected(false);
        }

        //地址
        String pathcode = tempUser.getLookcodepath();
        // Rebuilds the display path from the stored code through MessageDao. Literal "null"
        // segments are removed before formatting, and an empty result shows the all-country text.
        pathString=dbDao.getAddressPath(pathcode);
        CharSequence pathName = AddressFormatter.format(pathString.replaceAll("null", ""));
        tv_location.setText(TextUtils.isEmpty(pathName) ? getText(R.string.all_country) : pathName);


        // Attached after the initial setChecked, so restoring the saved flag does not run the gold
        // check. A non-gold user gets the payment page and the switch goes back to off.
        sbVerifiedOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (App.getCurrentUser().getIsgold() == 1) {
                    AppPrefs.setFlagH(isChecked);
                } else {
                    PageManager.getInstance().openPayment(mContext);
                    sbVerifiedOnly.setChecked(false);
                }

            }
        });

    }

    /**
     * Source of address names for the stored location code, used by init.
     */
    private MessageDao dbDao = new MessageDao();
    /**
     * Value of INPUT_TYPE_KEY from the launching intent, forwarded unchanged in the LoadDataEvent
     * posted on save.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra(IntentKeys.INPUT_TYPE_KEY, 0);
        setToolbarTitle(getString(R.string.act_name_filter));
        // tempUser must be filled before init, which reads these values to set up every control.
        tempUser.setMinage(App.getCurrentUser().getMinage());
        tempUser.setMaxage(App.getCurrentUser().getMaxage());
        tempUser.setLookfor(App.getCurrentUser().getLookfor());
        tempUser.setLookcodepath(App.getCurrentUser().getLookcodepath());
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_save.setVisibility(View.VISIBLE);
        // Marks the row for the saved sort value each time the screen resumes. A value matching no
        // SortOrder leaves the indicators as they are.
        if (AppPrefs.getIntJ() == SortOrder.DISTANCE.getValue()) {
            iv_newest.setVisibility(View.GONE);
            iv_last_online.setVisibility(View.GONE);
            iv_distance.setVisibility(View.VISIBLE);
        } else if (AppPrefs.getIntJ() == SortOrder.NEWEST.getValue()) {
            iv_newest.setVisibility(View.VISIBLE);
            iv_last_online.setVisibility(View.GONE);
            iv_distance.setVisibility(View.GONE);
        } else if (AppPrefs.getIntJ() == SortOrder.LAST_ONLINE.getValue()) {
            iv_newest.setVisibility(View.GONE);
            iv_last_online.setVisibility(View.VISIBLE);
            iv_distance.setVisibility(View.GONE);
        }
    }
}
