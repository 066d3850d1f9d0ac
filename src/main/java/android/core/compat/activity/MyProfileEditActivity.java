/*
 * Lets the signed-in user edit their profile. Each row shows a value of App.getCurrentUser(),
 * turned into a label through DictUtil with a dictionary code. The gender, age and city editors
 * write the new value back to that user, call App.saveUser() and then
 * ServiceStarter.startSyncUserInfo(0). Two photo grids, public and private, are filled by initData
 * from MessageDao, and a head-image entry is always put first in the public list. A photo tap sets
 * the shared fields TYPE and isHeadImage and opens the picker; onActivityResult reads those fields
 * to crop first or upload directly, then refreshes the matching grid.
 */
package android.core.compat.activity;

import android.content.Intent;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.MediaBean;
import android.core.compat.bean.UserBasicBean;
import android.core.compat.dialog.ImproveInfoDialog;
import android.core.compat.dialog.LocationChooseDataDialog;
import android.core.compat.dialog.SelectItemDataDialog;
import android.core.compat.dialog.SweetAlertDialog;
import android.core.compat.service.ServiceStarter;
import android.core.compat.view.ScrollGridLayoutManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AlbumAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import callback.OnDateSelectListener;
import app.common.IntentKeys;
import dao.MessageDao;
import dict.DictUtil;
import event.CloseActivityEvent;
import listener.DataDialogListener;
import listener.OnItemClickListener;
import picker.DatePickerBuilder;
import androidx.core.content.ContextCompat;
import app.util.AddressFormatter;
import app.util.AddressUtil;
import app.util.DateUtils;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.telritix.hookupsapp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_myprofile_edit)
public class MyProfileEditActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tvGender) private TextView tvGender;
    /**
     * Shown only when the features_change_gender flag is on, which matches the early return for
     * llGender in clickView, so the arrow appears only where tapping can change the gender.
     */
    @ViewInject(R.id.ivGenderArrow) private View ivGenderArrow;
    @ViewInject(R.id.tvAge) private TextView tvAge;
    @ViewInject(R.id.tvCity) private TextView tvCity;
    @ViewInject(R.id.tvIwant) private TextView tvIwant;
    @ViewInject(R.id.tvSmoking) private TextView tvSmoking;
    @ViewInject(R.id.tvDrinking) private TextView tvDrinking;
    @ViewInject(R.id.tvMarital) private TextView tvMarital;
    @ViewInject(R.id.tvSexualorientation) private TextView tvSexualorientation;
    @ViewInject(R.id.tvAboutme) private TextView tvAboutme;
    @ViewInject(R.id.tvNickname)
    private TextView tvNickname;
    @ViewInject(R.id.tvEyecolor)
    private TextView tvEyecolor;
    @ViewInject(R.id.tvHaircolor)
    private TextView tvHaircolor;
    @ViewInject(R.id.tvHeight)
    private TextView tvHeight;
    @ViewInject(R.id.tvBodytype)
    private TextView tvBodytype;
    @ViewInject(R.id.tvEthnicity)
    private TextView tvEthnicity;
    @ViewInject(R.id.tvHivTest)
    private TextView tvHivTest;
    @ViewInject(R.id.tvSafeSex)
    private TextView tvSafeSex;

    @ViewInject(R.id.rvPublicPhotos)
    private RecyclerView rvPublicPhotos;
    @ViewInject(R.id.rvPrivatePhotos)
    private RecyclerView rvPrivatePhotos;
    @ViewInject(R.id.tvPriPhotoTitle)
    private TextView tvPriPhotoTitle;

    /**
     * The HIV test and safe-sex rows and their divider lines depend on feature flags; loadInfoData
     * changes their visibility through setViewVisibility, which skips null views.
     */
    @ViewInject(R.id.llHivTest)
    private View llHivTest;
    @ViewInject(R.id.lineHivTest)
    private View lineHivTest;
    @ViewInject(R.id.llSafeSex)
    private View llSafeSex;
    @ViewInject(R.id.lineSafeSex)
    private View lineSafeSex;

    /**
     * pubPhotoAdapter is built in initUI; priPhotoAdapter is built only in initUIPri, which runs
     * only when isLoadPri() returns true.
     */
    AlbumAdapter pubPhotoAdapter;        //公共相册
    AlbumAdapter priPhotoAdapter;        //私密相册

    /**
     * initData clears and refills these lists in place rather than replacing them, then notifies
     * the adapters that were built over them.
     */
    List<MediaBean> mPubMediaBean = new ArrayList<MediaBean>();
    List<MediaBean> mPriMediaBean = new ArrayList<MediaBean>();
    /**
     * Album type passed to uploadFileToService and used to pick the grid to refresh: 1 for the
     * public grid, 6 for the private grid. Set by the grid click listeners before a pick and read
     * in onActivityResult.
     */
    public int TYPE = 1;
    /**
     * Source of the stored album lists (getMediaList) and of the address path text for the user's
     * codepath.
     */
    private MessageDao dbDao = new MessageDao();
    /**
     * When true, a picked image is sent to startCropActivity first and the cropped result is
     * uploaded with type 4 instead of TYPE.
     */
    private boolean isHeadImage = false;
    /**
     * Replaced with an empty list before each pick and then with the picker's result in
     * onActivityResult.
     */
    private List<MediaEntity> mMediaList = new ArrayList<>();

    /**
     * xUtils routes clicks on these rows and on the toolbar back button to OnClick, which only
     * forwards to clickView.
     */
    @Event(value = {
            R.id.llGender,
            R.id.llAge,
            R.id.llCity,
            R.id.llIwant,
            R.id.llSmoking,
            R.id.llDrinking,
            R.id.llMarital,
            R.id.llSexualorientation,
            R.id.llAboutme,
            R.id.llEyecolor,
            R.id.llHaircolor,
            R.id.llHeight,
            R.id.llBodytype,
            R.id.llEthnicity,
            R.id.llHivTest,
            R.id.llSafeSex,
            R.id.toolbar_rl_back
            })
    private void OnClick(View view){
        clickView(view);
    }

    /**
     * Builds the public grid, fills the fixed rows from the current user, then loads the albums.
     * Called once from onCreate.
     */
    private void initUI(){
        if(getResources().getBoolean(R.bool.features_change_gender)){
            ivGenderArrow.setVisibility(View.VISIBLE);
        }else{
            ivGenderArrow.setVisibility(View.GONE);
        }

        // Three-column vertical grid for the public album.
        ScrollGridLayoutManager gridLayoutManagerPublic = new ScrollGridLayoutManager(3, 
        RecyclerView.VERTICAL);
        rvPublicPhotos.setLayoutManager(gridLayoutManagerPublic);
        // Type 1 matches the dbDao.getMediaList(1) call that fills mPubMediaBean in
        // initData(false).
        pubPhotoAdapter = new AlbumAdapter(mContext, mPubMediaBean, 1);
        pubPhotoAdapter.setRemoveListener(new AlbumAdapter.RemoveListener() {
            @Override
            public void onRemoved() {
                //刷新公共相册
                initData(false);
            }
        });
        // The upload tile always counts as a head-image pick, so the chosen image goes through
        // cropping and is uploaded with type 4.
        pubPhotoAdapter.setUploadClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                TYPE = 1;
                isHeadImage = true;
                onClickPublicPhoto(); 
            }
        });
        pubPhotoAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                TYPE = 1;
                // Position 0 is the head-image bean that initData(false) inserts at index 0; any
                // other position is an ordinary public photo.
                if (position == 0){
                    isHeadImage = true;
                } else {
                    isHeadImage = false;
                }
                onClickPublicPhoto();
            }
        });
        rvPublicPhotos.setAdapter(pubPhotoAdapter);

        UserBasicBean mUserBean = App.getCurrentUser();
        // With no current user the activity closes before any label is set; the public adapter is
        // already attached at this point.
        if(null==mUserBean){
            finish();
            return;
        }

        tvNickname.setText(mUserBean.getNickname());
        pathString = dbDao.getAddressPath(App.getCurrentUser().getCodepath());
        // The address text may contain the literal "null" from joined null parts; every occurrence
        // is removed before formatting, e.g. "US,null,Boston" becomes "US,,Boston".
        tvCity.setText(AddressFormatter.format(pathString.replaceAll("null","")));  
        tvGender.setText(DictUtil.getDictValue(1001, "" + App.getCurrentUser().getGender()));
        // Ages above 65 are shown capped with a plus: 70 is shown as "65+", while 65 is shown as
        // "65".
        int age = App.getCurrentUser().getAge();
        if(age>65){
            age = 65;
            tvAge.setText(age + "+");
        }else{
            tvAge.setText(age + "");
        }

        // Profile labels are filled first, then the public album, then the private album if
        // isLoadPri() allows it.
        loadInfoData(mUserBean);
        initData(false);

        //私密相册处理------
        if(isLoadPri()){
            initUIPri();
            rvPrivatePhotos.setVisibility(View.VISIBLE);
            tvPriPhotoTitle.setVisibility(View.VISIBLE);
        }else{
            rvPrivatePhotos.setVisibility(View.GONE);
            tvPriPhotoTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the three-column private grid and loads it. Must run before any initData(true) call,
     * because that call uses priPhotoAdapter.
     */
    private void initUIPri(){
        ScrollGridLayoutManager gridLayoutManagerPriv = new ScrollGridLayoutManager(3, 
        RecyclerView.VERTICAL);
        rvPrivatePhotos.setLayoutManager(gridLayoutManagerPriv);
        // Type 6 matches dbDao.getMediaList(6) in initData(true) and the TYPE value set by the
        // item listener below.
        priPhotoAdapter = new AlbumAdapter(mContext, mPriMediaBean, 6);
        priPhotoAdapter.setRemoveListener(new AlbumAdapter.RemoveListener() {
            @Override
            public void onRemoved() {
                //刷新私密相册
                initData(true);
            }
        });
        // Any tap on the private grid starts a single-image pick that will be uploaded as a
        // private photo without cropping.
        priPhotoAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                isHeadImage = false;
                TYPE = 6;
                mMediaList = new ArrayList<>();
                pickFromGallery(1, mMediaList);
            }
        });
        rvPrivatePhotos.setAdapter(priPhotoAdapter);

        initData(true);
    }


    //暴露出来的
    public boolean isLoadPri(){
        // Always true here, so initUI builds the private grid. A subclass override returning false
        // makes initUI hide the grid and its title and skip initUIPri.
        return true;
    }

    /**
     * Turns each stored code into a label with DictUtil.getDictValue, passing the code as a string
     * and the dictionary number used by the matching row's editor in clickView. Also called from
     * onClick to redraw after an ImproveInfoDialog.
     */
    private void loadInfoData(UserBasicBean mUserBean){
        String eyecolor = DictUtil.getDictValue(1026, "" + mUserBean.getEyecolor());
        tvEyecolor.setText(eyecolor);

        String haircolor = DictUtil.getDictValue(1027, "" + mUserBean.getHaircolor());
        tvHaircolor.setText(haircolor);

        String height = DictUtil.getDictValue(1002, "" + mUserBean.getHeight());
        tvHeight.setText(height);

        String bodytype = DictUtil.getDictValue(1021, "" + mUserBean.getBodytype());
        tvBodytype.setText(bodytype);

        String ethnici = DictUtil.getDictValue(1017, "" + mUserBean.getEthnicity());
        tvEthnicity.setText(ethnici);

        String want = DictUtil.getDictValue(1019, "" + mUserBean.getWant());
        tvIwant.setText(want);

        //HIV test
        if(getResources().getBoolean(R.bool.features_add_hiv_test)) {
            // The HIV row is filled and shown only when features_add_hiv_test is on; otherwise the
            // row and its line are hidden.
            String hivtest = DictUtil.getDictValue(1030, "" + mUserBean.getHivtest());
            if (null != llHivTest) {
                tvHivTest.setText(hivtest);
            }
            setViewVisibility(llHivTest, View.VISIBLE);
            setViewVisibility(lineHivTest, View.VISIBLE);
        } else {
            setViewVisibility(llHivTest, View.GONE);
            setViewVisibility(lineHivTest, View.GONE);
        }
        // The safe-sex row is shown only when the flag is on and the row exists in the layout; in
        // every other case it is hidden.
        if (getResources().getBoolean(R.bool.features_add_safe_sex) && llSafeSex != null){
            String safesex = DictUtil.getDictValue(1029, "" + mUserBean.getSafesex());
            if(null!=tvSafeSex)
                tvSafeSex.setText(safesex);
            setViewVisibility(llSafeSex, View.VISIBLE);
            setViewVisibility(lineSafeSex, View.VISIBLE);
        } else {
            setViewVisibility(llSafeSex, View.GONE);
            setViewVisibility(lineSafeSex, View.GONE);
        }

        String smoker = DictUtil.getDictValue(1016, "" + mUserBean.getSmoker());
        tvSmoking.setText(smoker);
        String drinking = DictUtil.getDictValue(1020, "" + mUserBean.getDrinking());
        tvDrinking.setText(drinking);
        String marital = DictUtil.getDictValue(1022, "" + mUserBean.getMarital());
        tvMarital.setText(marital);
        String sexual = DictUtil.getDictValue(1015, "" + mUserBean.getSexual());
        tvSexualorientation.setText(sexual);

        //关于我
        String aboutme = "";
        //兼容
        if(TextUtils.isEmpty(App.getCurrentUser().getNewaboutme()) || "null".equalsIgnoreCase(App.getCurrentUser().getNewaboutme())) {
            // Reached when newaboutme is empty or is the text "null" in any letter case, e.g.
            // "NULL"; the older aboutme value may itself be empty, which is handled below.
            aboutme = App.getCurrentUser().getAboutme();
        }else{
            aboutme = App.getCurrentUser().getNewaboutme();
        }

        // An empty about-me text shows the placeholder string in the hint color; any other text is
        // shown in the normal text color.
        if(TextUtils.isEmpty(aboutme)){
            tvAboutme.setTextColor(ContextCompat.getColor(mContext,R.color.textcolorhint));
        }else{
            tvAboutme.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
        }
        tvAboutme.setText(TextUtils.isEmpty(aboutme)?getString(R.string.mypro_basic_aboutme):aboutme);
    }

    

    /**
     * Opens the gallery for one image. A head-image pick by a user whose verifystate equals 2
     * first gets a confirmation dialog.
     */
    private void onClickPublicPhoto(){
        if (isHeadImage && App.getCurrentUser()!=null && App.getCurrentUser().getVerifystate() == 2){
            SweetAlertDialog dialog = new SweetAlertDialog(mContext, 3);
            dialog.setContentText(R.string.upload_headimg_context);
            dialog.setConfirmButtonText(R.string.dialog_cancel);
            dialog.setCancelButtonText(R.string.lable_upload);
            // The listener is on the cancel button, which carries the upload label, so that button
            // starts the pick; the button with the cancel label has no listener set here.
            dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onSweetClick(SweetAlertDialog sDialog) {
                    mMediaList = new ArrayList<>();
                    pickFromGallery(1, mMediaList);
                }
            });
            dialog.setTitleText(R.string.upload_headimg_title).show();
        } else {
            mMediaList = new ArrayList<>();
            pickFromGallery(1, mMediaList);
        }
    }

    /**
     * Sets visibility only on non-null views, so rows missing from the layout are skipped.
     */
    private void setViewVisibility(View view, int visibility){
        if (null != view){
            view.setVisibility(visibility);
        }
    }


    /**
     * Comma-joined country, state and city text, read from dbDao in initUI and rebuilt after a
     * city change; given to LocationChooseDataDialog as its starting value.
     */
    private String pathString;

    /**
     * Shows a year-month-day picker whose range limits the birthday to ages between 18 and 100.
     * Confirming a date stores both the age and the formatted birthday.
     */
    private void showDatePickDlg() {
        final int sysCurrentYear = 100;
        final int sysBirthdayOffsetYear = 18;

        Calendar startDay =  Calendar.getInstance();
        startDay.setTime(new Date());

        Calendar startDt =  Calendar.getInstance();
        // With today as day D of month M in year Y, the range runs from D/M/(Y-100) to D/M/(Y-18),
        // so the latest selectable birthday gives exactly 18 years.
        startDt.set(startDay.get(Calendar.YEAR)-sysCurrentYear, startDay.get(Calendar.MONTH), startDay.get(Calendar.DAY_OF_MONTH));
        Calendar endDt =  Calendar.getInstance();
        endDt.set(startDay.get(Calendar.YEAR)-sysBirthdayOffsetYear, startDay.get(Calendar.MONTH), startDay.get(Calendar.DAY_OF_MONTH));

        Calendar selectedNode = Calendar.getInstance();

        //select date
        if(null!=App.getCurrentUser() && !TextUtils.isEmpty(App.getCurrentUser().getBirthday())){
            // An unparseable stored birthday, like a missing one, falls back to the latest allowed
            // date as the default selection.
            Date date = DateUtils.parseDate(App.getCurrentUser().getBirthday());
            if(null==date){
                selectedNode.setTime(endDt.getTime());
            }else{
                selectedNode.setTime(date);
            }
        }else{
            selectedNode.setTime(endDt.getTime());
        }


        //时间选择器
        new DatePickerBuilder(this, new OnDateSelectListener() {
            @Override
            public void onDateSelect(Date date, View v) {
                // The value returned by yearsSince is stored and shown as the age. The user is then
                // saved locally before the server sync is started.
                App.getCurrentUser().setAge(DateUtils.yearsSince(date));
                App.getCurrentUser().setBirthday(DateUtils.formatDate(date));
                App.saveUser();
                ServiceStarter.startSyncUserInfo(0);
                tvAge.setText(App.getCurrentUser().getAge() + "");
            }
        })
        //年月日时分秒 的显示与否
        .setType(new boolean[]{true, true, true, false, false, false})
        .setCancelText(getString(R.string.cancel))
        .setSubmitText(getString(R.string.confirm))
        .setContentTextSize(20)
        .setTitleSize(20)
        .setCyclic(true)
        .setCenterLabel(false)
        .setTitleColor(ContextCompat.getColor(mContext,R.color.text_color))
        .setSubmitColor(ContextCompat.getColor(mContext,R.color.theme_color))
        .setCancelColor(ContextCompat.getColor(mContext,R.color.text_color))
        .setTitleBgColor(ContextCompat.getColor(mContext,R.color.white))
        .setBgColor(ContextCompat.getColor(mContext,R.color.white))
        .setDividerVisible(false)
        .setDate(selectedNode)//设置默认选中项
        .setRangeDate(startDt, endDt)//设置以年份为起始的选择范围
        .build()
        .show();
    }

    /**
     * Dispatches row taps by view id. Gender, age and city are edited inline here; the other rows
     * open an ImproveInfoDialog with this activity as its click listener.
     */
    public void clickView(View v){

        switch (v.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;

            case R.id.llAge:
                showDatePickDlg();
                break;

            case R.id.llGender:{

                // Gender changes are disabled unless the features_change_gender flag is on,
                // matching the arrow hidden in initUI.
                if(!getResources().getBoolean(R.bool.features_change_gender)){
                    return;
                }

                SelectItemDataDialog dialog = new SelectItemDataDialog(mContext, 1001,App.getCurrentUser().getGender(),R.string.i_am);
                dialog.setListener(new DataDialogListener(){

                    @Override
                    public void onDataCollected(Bundle bundle) {
                        String gender_str = bundle.getString(IntentKeys.MAP_STRING_KEY);
                        String v = bundle.getString(IntentKeys.MAP_VALUE_KEY);
                        int gender = bundle.getInt(IntentKeys.MAP_SUM_VALUE_KEY);
                        // A selection with an empty value or a gender of 0 is ignored, and the
                        // user is neither saved nor synced.
                        if(TextUtils.isEmpty(v) || gender==0){
                            return;
                        }
                        App.getCurrentUser().setGender(gender);
                        App.saveUser();
                        tvGender.setText(gender_str);
                        ServiceStarter.startSyncUserInfo(0);
                    }

                    @Override
                    public void onClose() {

                    }
                });
                dialog.show();
            }
                break;
            case R.id.llCity:
                // The dialog starts from the user's stored codepath and the current pathString.
                LocationChooseDataDialog dialog = new LocationChooseDataDialog(mContext, App.getCurrentUser().getCodepath(), pathString,false);
                dialog.setEnglish(false);
                dialog.setListener(new DataDialogListener() {

                    @Override
                    public void onDataCollected(Bundle bundle) {
                        String country = bundle.getString(IntentKeys.MAP_COUNTRY_KEY);
                        String state = bundle.getString(IntentKeys.MAP_STATE_KEY);
                        String city = bundle.getString(IntentKeys.MAP_CITY_KEY);
                        App.getCurrentUser().setCountry(country);
                        App.getCurrentUser().setState(state);
                        App.getCurrentUser().setCity(city);
                        App.getCurrentUser().setCodepath(bundle.getString(IntentKeys.MAP_PATHCODE_KEY));
                        App.saveUser();

                        // Kept for the next city dialog; a null part is joined as the text "null",
                        // e.g. "US,null,Boston".
                        pathString = country +"," +state + "," + city;
                        // The shown label is built from the three parts through ckeckIsNull and
                        // AddressFormatter.format, not from pathString.
                        String cityStr = ckeckIsNull(country)
                                        + ckeckIsNull(state)
                                        + ckeckIsNull(city);
                        String formattedCity = AddressFormatter.format(cityStr);
                        tvCity.setText(formattedCity);
                        ServiceStarter.startSyncUserInfo(0);
                    }

                    @Override
                    public void onClose() {
                    }
                });
                dialog.show();
                break;
            case R.id.llIwant:{
                // Each dialog gets the same dictionary number that loadInfoData uses to label that
                // row, e.g. 1019 for the want row.
                ImproveInfoDialog iwantDialog = new ImproveInfoDialog(1019);
                iwantDialog.setClickListener(MyProfileEditActivity.this);
                iwantDialog.show(getSupportFragmentManager(), "");
            }
            break;
            case R.id.llSmoking:{
                ImproveInfoDialog smokeDialog = new ImproveInfoDialog(1016);
                smokeDialog.setClickListener(MyProfileEditActivity.this);
                smokeDialog.show(getSupportFragmentManager(), "");
            }
            break;
            case R.id.llDrinking:{
                ImproveInfoDialog d = new ImproveInfoDialog(1020);
                d.setClickListener(MyProfileEditActivity.this);
                d.show(getSupportFragmentManager(), "");
            }
            break;
            case R.id.llMarital:{
                ImproveInfoDialog marStatDialog = new ImproveInfoDialog(1022);
                marStatDialog.setClickListener(MyProfileEditActivity.this);
                marStatDialog.show(getSupportFragmentManager(), "");
            }
            break;
            case R.id.llSexualorientation:{
                ImproveInfoDialog sexuaDialog = new ImproveInfoDialog(1015);
                sexuaDialog.setClickListener(MyProfileEditActivity.this);
                sexuaDialog.show(getSupportFragmentManager(), "");
            }
            break;
            case R.id.llAboutme:{
                // The about-me dialog takes 7, which loadInfoData does not use; that row's text
                // comes from newaboutme or aboutme instead.
                ImproveInfoDialog aboutMeDialog = new ImproveInfoDialog(7);
                aboutMeDialog.setClickListener(MyProfileEditActivity.this);
                aboutMeDialog.show(getSupportFragmentManager(), "");
            }
            break;

            case R.id.llHaircolor:{
                ImproveInfoDialog d = new ImproveInfoDialog(1027);
                d.setClickListener(MyProfileEditActivity.this);
                d.show(getSupportFragmentManager(), "");
            }
            break;
            case R.id.llEyecolor:{
                ImproveInfoDialog d = new ImproveInfoDialog(1026);
                d.setClickListener(MyProfileEditActivity.this);
                d.show(getSupportFragmentManager(), "");
            }
            break;
            case R.id.llHeight:{
                ImproveInfoDialog d = new ImproveInfoDialog(1002);
                d.setClickListener(MyProfileEditActivity.this);
                d.show(getSupportFragmentManager(), "");
            }
            break;
            case R.id.llBodytype:{
                ImproveInfoDialog d = new ImproveInfoDialog(1021);
                d.setClickListener(MyProfileEditActivity.this);
                d.show(getSupportFragmentManager(), "");
            }
            break;
            case R.id.llEthnicity:{
                ImproveInfoDialog d = new ImproveInfoDialog(1017);
                d.setClickListener(MyProfileEditActivity.this);
                d.show(getSupportFragmentManager(), "");
            }
            break;
            case R.id.llHivTest:{
                ImproveInfoDialog d = new ImproveInfoDialog(1030);
                d.setClickListener(MyProfileEditActivity.this);
                d.show(getSupportFragmentManager(), "");
            }
            break;
            case R.id.llSafeSex:{
                ImproveInfoDialog d = new ImproveInfoDialog(1029);
                d.setClickListener(MyProfileEditActivity.this);
                d.show(getSupportFragmentManager(), "");
            }
            break;
            default:
                break;
        }
    }


    /**
     * Reloads one album from dbDao: the private list with type 6 when isPri is true, otherwise the
     * public list with type 1. Runs after removals and after each upload callback.
     */
    public void initData(boolean isPri){

        if(isPri){
            mPriMediaBean.clear();
            pubPhotoAdapter.notifyDataSetChanged();
            List<MediaBean> prilist = dbDao.getMediaList(6);
            // A null list from the DAO leaves the album empty instead of failing.
            if(null!=prilist){
                mPriMediaBean.addAll(prilist);
            }
            priPhotoAdapter.notifyDataSetChanged();


        }else{

            mPubMediaBean.clear();
            pubPhotoAdapter.notifyDataSetChanged();
            List<MediaBean> publist = dbDao.getMediaList(1);
            if(null!=publist){
                mPubMediaBean.addAll(publist);
            }

            // A head-image bean is always inserted at index 0, even when publist is null, so the
            // public grid has at least one item and position 0 is the head image.
            MediaBean bean = new MediaBean();
            bean.setIconurl(AddressUtil.getHeadImageUrl());
            bean.setUrl(AddressUtil.getHeadImageUrl());
            mPubMediaBean.add(0, bean);
            pubPhotoAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Request 100 carries the picker result. Request 69 carries an image to upload with type 4 if
     * isHeadImage is set, or TYPE otherwise. Both read the shared TYPE and isHeadImage fields.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // 图片选择结果回调
                mMediaList = Phoenix.result(data);
                // A null or empty pick result shows the image-load error and uploads nothing.
                if (null != mMediaList && 0 < mMediaList.size()) {
                    if(isHeadImage){
                        // Head images are cropped first; the cropped image comes back through
                        // request 69 and is uploaded there.
                        startCropActivity(Uri.parse(mMediaList.get(0).getLocalPath()));
                    }else {
                        // isHeadImage is false in this branch, so TYPE is passed: 1 for a public
                        // pick, 6 for a private one.
                        int headPhoto = isHeadImage?4:TYPE;
                        uploadFileToService(mMediaList.get(0).getLocalPath(), headPhoto, new UploadCallback() {
                            @Override
                            public void onResult(String url) {
                                // Refreshes the private grid when TYPE is 6 and the public grid
                                // otherwise.
                                initData(TYPE==6);
                            }
                        });
                    }

                }else{
                    showErrorMsg(R.string.system_imageload_error);
                }
            } else if (requestCode == 69) {  // 裁切返回
                uploadFileToService(data, isHeadImage?4:TYPE, new UploadCallback() {
                    @Override
                    public void onResult(String url) {
                        initData(TYPE==6);
                    }
                });
            }
        } else {
            // Any result other than RESULT_OK, for any request code, goes to handleCropError with
            // the returned data.
            handleCropError(data);
        }
    }

    /**
     * Used as the click listener of every ImproveInfoDialog from clickView; it re-reads the
     * current user and redraws all labels, or closes the activity if there is no user.
     */
    @Override
    public void onClick(View v) {
        UserBasicBean mUserBean = App.getCurrentUser();
        if(null==mUserBean){
            finish();
            return;
        }
        loadInfoData(mUserBean);
    }


    /**
     * Closes this screen only when the event names this class's fully qualified name.
     */
    @Subscribe
    public void onCloseActivityEvent(CloseActivityEvent event) {
        if (MyProfileEditActivity.class.getName().equals(event.getPageName())) {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus registration happens before initUI, so onDestroy can unregister even when
        // initUI finishes early for a missing user.
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.mypro_basic_title));
        EventBus.getDefault().register(this);
        initUI();		
    }
	
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // The back button is made visible and the other toolbar slot is hidden on every resume.
        super.onResume();
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
    }
}
