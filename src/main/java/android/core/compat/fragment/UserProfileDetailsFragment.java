/*
 * Shows another user's profile. It fetches the profile by the user code passed in the fragment
 * arguments, then fills in the photo, name, address, age, gender, distance, badges, about-me text,
 * attribute tags and media grid. Control runs through onCreate (read the arguments, register for
 * events), then onViewCreated (initUI builds the photo adapter, then loadUser), and on a
 * successful response through initViewData and showProfile. The parsed profile bean is shared
 * state: the message, call and report actions check it, and the image viewer and the like and pass
 * listeners are only attached once a load has succeeded. Like and pass taps go through
 * ServiceStarter and, on the suggestion page, are also posted over EventBus with the list position
 * received.
 */
package android.core.compat.fragment;

import app.adapter.NearUserMediaAdapter;

import android.core.compat.app.App;
import android.core.compat.activity.OnlineChatActivity;
import android.core.compat.app.BaseActivity;
import android.core.compat.app.BaseFragment;
import android.core.compat.bean.NearUserBean;
import android.core.compat.bean.NearUserMediaBean;
import android.core.compat.bean.ResponseBean;
import android.core.compat.bean.UserDetailBean;
import android.core.compat.dialog.ReportBlockDialog;
import android.core.compat.service.ServiceStarter;
import android.core.compat.view.ScrollGridLayoutManager;
import android.core.compat.view.SmartScrollView;
import android.core.compat.view.TagCloudView;
import android.core.compat.view.UILoadingView;
import android.core.compat.view.likeview.LikeButton;
import android.core.compat.view.likeview.OnLikeListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ExpandableTextView;
import app.util.MiscUtils;
import app.util.FrescoImageLoader;
import app.util.AppUtils;
import app.util.AddressFormatter;

import app.common.IntentKeys;
import app.common.MessageCodes;

import app.net.UserApi;
import app.net.ApiCallback2;

import androidx.core.content.ContextCompat;

import translate.TranslateCallback;
import translate.Translator;

import event.LikeEvent;
import event.ProfileRefreshEvent;

import dict.DictUtil;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.SimpleViewSwitcher;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;
import com.telritix.hookupsapp.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_userprofile)
public class UserProfileDetailsFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    @ViewInject(R.id.sdvImage)
    private SimpleDraweeView sdvImage;
    @ViewInject(R.id.tvUsername)
    private TextView tvUsername;
    @ViewInject(R.id.ivGold)
    private ImageView ivGold;
    @ViewInject(R.id.llVerified)
    private View llVerified;
    @ViewInject(R.id.ivVerified)
    private ImageView ivVerified;
    @ViewInject(R.id.tcvProfileInfo)
    private TagCloudView tcvProfileInfo;
    @ViewInject(R.id.tvAddress)
    private TextView tvAddress;
    @ViewInject(R.id.tvAge)
    private TextView tvAge;
    @ViewInject(R.id.tvGender)
    private TextView tvGender;
    @ViewInject(R.id.tvDistance)
    private TextView tvDistance;
    @ViewInject(R.id.XRVPhotos)
    private XRecyclerView XRVPhotos;

    @ViewInject(R.id.ivLike)
    public LikeButton ivLike;
    @ViewInject(R.id.ivPass)
    public LikeButton ivPass;
    @ViewInject(R.id.ivMessage)
    ImageView ivMessage;
    @ViewInject(R.id.ivLikeToolbar)
    LikeButton ivLikeToolbar;
    @ViewInject(R.id.ivPassToolbar)
    LikeButton ivPassToolbar;
    @ViewInject(R.id.ivMessageToolbar)
    View ivMessageToolbar;
    @ViewInject(R.id.llBlocked)
    private View llBlocked;
    @ViewInject(R.id.llRoot)
    private View llRoot;
    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;
    @ViewInject(R.id.slRoot)
    public SmartScrollView slRoot;
    @ViewInject(R.id.llItemBottom)
    public View llItemBottom;
    @ViewInject(R.id.llTopBtn)
    private View llTopBtn;

    @ViewInject(R.id.tvReport)
    TextView tvReport;

    @ViewInject(R.id.tvAboutme)
    public TextView tvAboutme;
    @ViewInject(R.id.tvAboutmeTranslate)
    public TextView tvAboutmeTranslate;
    @ViewInject(R.id.rlTranslate)
    public View rlTranslate;
    @ViewInject(R.id.svsTranslate)
    public SimpleViewSwitcher svsTranslate;
    @ViewInject(R.id.ivTranslate)
    public View ivTranslate;
    @ViewInject(R.id.tvTranslate)
    public View tvTranslate;

    private TextView headTVBlock;
    private NearUserMediaAdapter mPhotoListAdapter;
    /**
     * Media items for the photo grid. This same list instance is handed to the adapter in initUI
     * and is afterwards only cleared and refilled, never reassigned.
     */
    private List<NearUserMediaBean> mNearUserMediaBean = new ArrayList<>();

    /**
     * Read from the arguments in onCreate; when userCode is empty, onViewCreated never starts a
     * load and the screen stays as initUI left it.
     */
    public String userCode;
    public String userName;
    public List<UserDetailBean> userDetailBeans = new ArrayList<>();
    /**
     * Profile parsed from the last successful fetch; null until then.
     */
    public NearUserBean userProfileBasic;
    /**
     * Position of this profile in the list it was opened from, or -1 when none was passed;
     * LikeEvent is posted only when it is not -1 and isSuggestPage is set.
     */
    private int browseIndex = -1;
    /**
     * Gender from the arguments, -1 when absent; only the opening startLike call in initViewData
     * reads it.
     */
    private int gender = 0;
    private boolean isSuggestPage = false;
    public boolean showBtn = true;//隐藏底部喜欢，不喜欢

    /**
     * Returns a fragment with no arguments, while onCreate reads getArguments() directly, so a
     * caller must set the arguments before the fragment is created.
     */
    public static UserProfileDetailsFragment getInstance() {
        return new UserProfileDetailsFragment();
    }

    /**
     * Bound by xUtils to each listed view id; the switch below picks the action from the id of the
     * tapped view.
     */
    @Event({R.id.ivMessage, R.id.ivMessageToolbar, R.id.ivCall, R.id.tvReport, R.id.tvAboutme})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ivMessageToolbar:
            case R.id.ivMessage:
                // Opening a chat needs a loaded profile with a usercode, so a tap made before the
                // fetch completes is ignored.
                if (userProfileBasic != null && !TextUtils.isEmpty(userProfileBasic.getUsercode())) {
                    ((BaseActivity) mContext).openChat(mContext, userProfileBasic.getUsercode(), userProfileBasic.getNickname(), userProfileBasic.getGender());
                }
                break;
            case R.id.ivCall:
                // Calls the user shown, like the message button opens a chat.
                if (userProfileBasic != null && !TextUtils.isEmpty(userProfileBasic.getUsercode())) {
                    OnlineChatActivity.openOnlineChatOut(mContext, userProfileBasic.getUsercode(), userProfileBasic.getNickname(), userProfileBasic.getHeadimage());
                }
                break;
            case R.id.tvAboutme:
                // Toggle the translated "about me" text, requesting the translation when it is shown
                if (rlTranslate.getVisibility() == View.GONE) {
                    rlTranslate.setVisibility(View.VISIBLE);
                    svsTranslate.setVisibility(View.VISIBLE);
                    tvAboutmeTranslate.setVisibility(View.GONE);
                    ivTranslate.setVisibility(View.GONE);
                    tvTranslate.setVisibility(View.GONE);
                    new Translator().translate(mContext, tvAboutme.getText().toString(), new TranslateCallback() {
                        @Override
                        public void onTranslated(String text) {
                            tvAboutmeTranslate.setText(text);
                            tvAboutmeTranslate.setVisibility(View.VISIBLE);
                            svsTranslate.setVisibility(View.GONE);
                            ivTranslate.setVisibility(View.VISIBLE);
                            tvTranslate.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    rlTranslate.setVisibility(View.GONE);
                }
                break;
            case R.id.tvReport:
                // The report dialog opens only once a profile is loaded; it gets that profile's
                // usercode and the fixed mode value 1.
                if (userProfileBasic != null)
                    new ReportBlockDialog(mContext, userProfileBasic.getUsercode(), 1).show();
                break;
            default:
                break;
        }
    }

    private void initViewData() {
        // Runs on every successful load, using the code, name and gender from the arguments rather
        // than from the fetched profile. The gender here is the field, since the local label of
        // the same name is declared further down.
        ServiceStarter.startLike(4, userCode, userName, gender);
        FrescoImageLoader.loadRoundedUrlImage(sdvImage, userProfileBasic.getHeadimage(), userProfileBasic.getGender());

        // Tapping the head photo opens a gallery that starts at index 0 with the head image,
        // followed by each media item in list order.
        sdvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNearUserMediaBean == null) return;
                ArrayList<String> stringList = new ArrayList<>();
                if (userProfileBasic != null)
                    stringList.add(userProfileBasic.getHeadimage());
                for (int i = 0; i < mNearUserMediaBean.size(); i++) {
                    // Items with media type 6 whose canmedia is not 2 get a query suffix. Example:
                    // url u with isrequest 0 becomes u?x=fuzzyimagenorequest, and with isrequest 1
                    // it becomes u?x=fuzzyimage; every other item keeps its plain url.
                    if (mNearUserMediaBean.get(i).getMediatype() == 6
                            && mNearUserMediaBean.get(i).getCanmedia() != 2) {
                        String uid = "fuzzyimage";
                        if (userProfileBasic.getIsrequest() != 1) {
                            uid += "norequest";
                        }
                        stringList.add(mNearUserMediaBean.get(i).getUrl() + "?x=" + uid);
                    } else
                        stringList.add(mNearUserMediaBean.get(i).getUrl());
                }
                if (stringList.size() > 0)
                    AppUtils.showImages(mContext, 0, stringList, userProfileBasic.getUsercode());
            }
        });
        // Joins city, state and country, leaving out empty parts and also dropping the country
        // when it equals the current user's country, ignoring case. Example: city Lyon, no state,
        // and country France differing from the viewer's gives "Lyon,  France" before
        // AddressFormatter.format; with every part left out the raw string is two spaces.
        String AddressFormat = (TextUtils.isEmpty(userProfileBasic.getCity()) ? "" : userProfileBasic
                .getCity() + ",") + " "
                + (TextUtils.isEmpty(userProfileBasic.getState()) ? "" : userProfileBasic
                .getState() + ",") + " "
                + ((TextUtils.isEmpty(userProfileBasic.getCountry())
                || userProfileBasic.getCountry().equalsIgnoreCase(
                App.getCurrentUser().getCountry()) || TextUtils.isEmpty(userProfileBasic.getCountry())) ? ""
                : userProfileBasic.getCountry());
        AddressFormat = AddressFormatter.format(AddressFormat);
        // The address row is hidden when the formatted result is empty.
        if (!TextUtils.isEmpty(AddressFormat)) {
            tvAddress.setText(AddressFormat);
            tvAddress.setVisibility(View.VISIBLE);
        } else {
            tvAddress.setVisibility(View.GONE);
        }
        // The gender label comes from a dictionary lookup keyed by the numeric gender turned into
        // a string; the age is shown as the bare number.
        String gender = DictUtil.getDictValue(1001, userProfileBasic.getGender() + "");
        tvGender.setText(gender);
        tvAge.setText(userProfileBasic.getAge() + "");

        // The distance label is built from the viewer's and this user's longitude and latitude; an
        // empty label hides the row.
        String distance = MiscUtils.distanceLabel(
                App.getCurrentUser().getLongitude(),
                App.getCurrentUser().getLatitude(),
                userProfileBasic.getLongitude(),
                userProfileBasic.getLatitude());

        if (!TextUtils.isEmpty(distance)) {
            tvDistance.setText(distance);
            tvDistance.setVisibility(View.VISIBLE);
        } else {
            tvDistance.setVisibility(View.GONE);
        }

        // isgold 1 shows the gold icon and colours the name and age gold; any other value hides
        // the icon and sets both to white.
        if (userProfileBasic.getIsgold() == 1) {
            ivGold.setVisibility(View.VISIBLE);
            tvUsername.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_color_gold));
            tvAge.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_color_gold));
        } else {
            ivGold.setVisibility(View.GONE);
            tvUsername.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.white));
            tvAge.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.white));
        }
        tvUsername.setText(userProfileBasic.getNickname() + ",");

        // Skipped when the verified row was not injected; otherwise verifystate 2 shows it and any
        // other value hides it.
        if (llVerified != null) {
            if (userProfileBasic.getVerifystate() == 2) {
                ivVerified.setVisibility(View.VISIBLE);
                llVerified.setVisibility(View.VISIBLE);
            } else {
                ivVerified.setVisibility(View.GONE);
                llVerified.setVisibility(View.GONE);
            }
        }

        // Non-empty about-me text is wrapped in an ExpandableTextView limited to six lines. Empty
        // text hides the view, so its translate toggle cannot be tapped.
        if (!TextUtils.isEmpty(userProfileBasic.getAboutme())) {
            ExpandableTextView expandableTextView = new ExpandableTextView(App.getInstance(), tvAboutme, userProfileBasic.getAboutme());
            expandableTextView.setMaxLines(6);
            expandableTextView.apply();
            tvAboutme.setVisibility(View.VISIBLE);
        } else {
            tvAboutme.setVisibility(View.GONE);
        }

        // One listener serves both the bottom and the toolbar like buttons, so a like from either
        // sends one request and updates both.
        final OnLikeListener likeListener = new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                ServiceStarter.startLikeWithComment(3, userProfileBasic.getUsercode(), userProfileBasic.getNickname(), userProfileBasic.getHeadimage(), userProfileBasic.getGender());
                // Setting mylike to 1 makes the checks that follow show each like button as liked
                // and disabled, so a profile can be liked once per load; unLiked does nothing.
                userProfileBasic.setMylike(1);
                ivLike.setLiked(userProfileBasic.getMylike() == 1);
                ivLike.setEnabled(userProfileBasic.getMylike() == 0);

                if (ivLikeToolbar != null) {
                    ivLikeToolbar.setLiked(userProfileBasic.getMylike() == 1);
                    ivLikeToolbar.setEnabled(userProfileBasic.getMylike() == 0);
                }
                // The browse list is told only on the suggestion page with a known index; action 3
                // matches the code sent to ServiceStarter above.
                if (browseIndex != -1 && isSuggestPage) {
                    EventBus.getDefault().post(new LikeEvent(browseIndex, 3));
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {

            }
        };

        // The starting state follows the fetched mylike: 1 shows liked and disabled, 0 shows
        // unliked and enabled, and any other value shows unliked and disabled.
        ivLike.setLiked(userProfileBasic.getMylike() == 1);
        ivLike.setEnabled(userProfileBasic.getMylike() == 0);
        ivLike.setOnLikeListener(likeListener);

        ivLikeToolbar.setIconSizeDp(45);
        ivLikeToolbar.setLiked(userProfileBasic.getMylike() == 1);
        ivLikeToolbar.setEnabled(userProfileBasic.getMylike() == 0);
        ivLikeToolbar.setOnLikeListener(likeListener);

        // A pass sends action 5 to ServiceStarter, disables the bottom pass button and, on the
        // suggestion page with a known index, posts a LikeEvent carrying 5.
        final OnLikeListener dislikeListener = new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                ServiceStarter.startLike(5, userProfileBasic.getUsercode(), userProfileBasic.getNickname(), userProfileBasic.getGender());
                ivPass.setEnabled(false);

                if (browseIndex != -1 && isSuggestPage) {
                    EventBus.getDefault().post(new LikeEvent(browseIndex, 5));
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {

            }
        };
        ivPass.setOnLikeListener(dislikeListener);

        if (ivPassToolbar != null) {
            ivPassToolbar.setIconSizeDp(45);
            ivPassToolbar.setOnLikeListener(dislikeListener);
        }

        // Tags and the media grid are filled last, after all header views are bound, and this also
        // switches the loading view to content.
        showProfile();
    }

    /**
     * Handle to the in-flight profile request; it is replaced on each loadUser call and cancelled
     * in onDestroy.
     */
    Callback.Cancelable cancelable;

    /**
     * Does nothing without a user code or a logged-in current user, since the request needs the
     * current session id.
     */
    private void loadUser() {
        if (TextUtils.isEmpty(userCode) || App.getCurrentUser() == null)
            return;
        // The loading view stays up until showProfile calls showContent or a block or error view
        // replaces it. A SUCCEED response whose result parses to null never reaches showContent.
        mUILoadingView.showLoading();
        cancelable = UserApi.fetchUserProfile(App.getCurrentUser().getSessionid(), userCode, new
                ApiCallback2<ResponseBean>() {
                    @Override
                    public void onSuccess(ResponseBean result) {
                        if (result.getStatus() == MessageCodes.SUCCEED) {
                            llBlocked.setVisibility(View.GONE);
                            llRoot.setVisibility(View.VISIBLE);
                            // With showBtn off, both button bars are hidden. On the suggestion
                            // page the bars show pass and like without message; elsewhere they
                            // show message and like without pass. The toolbar trio is handled only
                            // when its message view was injected.
                            if (showBtn) {
                                if (isSuggestPage) {
                                    ivMessage.setVisibility(View.GONE);
                                    ivPass.setVisibility(View.VISIBLE);
                                    ivLike.setVisibility(View.VISIBLE);
                                    if (ivMessageToolbar != null) {
                                        ivMessageToolbar.setVisibility(View.GONE);
                                        ivPassToolbar.setVisibility(View.VISIBLE);
                                        ivLikeToolbar.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    ivMessage.setVisibility(View.VISIBLE);
                                    ivPass.setVisibility(View.GONE);
                                    ivLike.setVisibility(View.VISIBLE);
                                    if (ivMessageToolbar != null) {
                                        ivMessageToolbar.setVisibility(View.VISIBLE);
                                        ivPassToolbar.setVisibility(View.GONE);
                                        ivLikeToolbar.setVisibility(View.VISIBLE);
                                    }
                                }
                                llItemBottom.setVisibility(View.VISIBLE);
                                if (llTopBtn != null)
                                    llTopBtn.setVisibility(View.VISIBLE);
                            } else {
                                llItemBottom.setVisibility(View.GONE);
                                if (llTopBtn != null)
                                    llTopBtn.setVisibility(View.GONE);
                            }
                            // Parsing happens after the buttons are laid out. The adapter receives
                            // the bean even when it is null, but the views are bound only for a
                            // non-null bean.
                            userProfileBasic = JSON.parseObject(result.getResult(), NearUserBean.class);
                            mPhotoListAdapter.setUserBean(userProfileBasic);
                            if (userProfileBasic != null) {
                                initViewData();
                            }
                            // Called after every SUCCEED response, including one whose parsed
                            // profile is null.
                            loadSuccess();
                        } else {
                            // A block by the other user shows the custom layout (empty_layout, set
                            // in initUI) and hides the profile. Any other status goes to the
                            // activity's error banner and offers a retry.
                            if (result.getStatus() == MessageCodes.BLOCKED_BY_USER) {
                                mUILoadingView.showCustom();
                                llBlocked.setVisibility(View.VISIBLE);
                                llRoot.setVisibility(View.GONE);
                            } else {
                                ((BaseActivity) mContext).ShowSerErrorTopMsg(result.getStatus());
                                // The activity first shows the failing status at the top; a retry
                                // tap calls loadUser again, which shows loading and sends a new
                                // request.
                                mUILoadingView.showNetworkError(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        loadUser();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Transport failures skip the top message and go straight to the retryable
                        // network-error view.
                        mUILoadingView.showNetworkError(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadUser();
                            }
                        });
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Sets up the photo grid with pull and load-more turned on, registers the blocked-user layout
     * with the loading view, and seeds the media list only if a profile bean is already set. The
     * adapter created here is the one loadUser's callback later uses.
     */
    public void initUI() {
        ScrollGridLayoutManager layoutManager = getLayoutManager();
        XRVPhotos.setLayoutManager(layoutManager);
        XRVPhotos.setLoadingMoreEnabled(true);
        XRVPhotos.setLoadingListener(this);
        XRVPhotos.setPullRefreshEnabled(true);
        mUILoadingView.setCustomLayoutId(R.layout.empty_layout);

        if (userProfileBasic != null) {
            mNearUserMediaBean.clear();
            if (userProfileBasic.getRTimages() != null)
                mNearUserMediaBean.addAll(userProfileBasic.getRTimages());
        }

        mPhotoListAdapter = new NearUserMediaAdapter(mContext, mNearUserMediaBean);

        XRVPhotos.setAdapter(mPhotoListAdapter);

        // The translate switcher gets a loading indicator in the app's progress colour, which is
        // visible while a translation is pending.
        AVLoadingIndicatorView view = new AVLoadingIndicatorView(mContext);
        view.setIndicatorColor(ContextCompat.getColor(mContext,
                R.color.progress_view_color));
        view.setIndicatorId(-1);

        svsTranslate.setView(view);

        // Both bottom buttons are sized to 60 dp here; the toolbar pair is set to 45 dp later, in
        // initViewData.
        setLikeOrNoLikeSize();
    }

    /**
     * Builds a new grid manager on each call; initUI calls it once for the photo list.
     */
    public ScrollGridLayoutManager getLayoutManager() {
        return new ScrollGridLayoutManager(2, 1);
    }

    /**
     * Clears the tag list, then goes through ten attributes in a fixed order (want, height, body
     * type, eye colour, hair colour, ethnicity, smoker, drinking, marital, sexual). For each it
     * looks up the dictionary label of the numeric value and adds an icon and label only when that
     * label is non-empty. Example: if only height and smoker resolve, the list holds exactly those
     * two, height first. userProfileBasic must be non-null.
     */
    public void initProfileTabData() {
        userDetailBeans.clear();
        String value = DictUtil.getDictValue(1019, "" + userProfileBasic.getWant());
        if (!TextUtils.isEmpty(value)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_want);
            userDetailBean.setText(value);
            userDetailBeans.add(userDetailBean);
        }

        value = DictUtil.getDictValue(1002, "" + userProfileBasic.getHeight());
        if (!TextUtils.isEmpty(value)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_height_s);
            userDetailBean.setText(value);
            userDetailBeans.add(userDetailBean);
        }

        value = DictUtil.getDictValue(1021, "" + userProfileBasic.getBodytype());
        if (!TextUtils.isEmpty(value)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_bodytype_s);
            userDetailBean.setText(value);
            userDetailBeans.add(userDetailBean);
        }

        value = DictUtil.getDictValue(1026, "" + userProfileBasic.getEyecolor());
        if (!TextUtils.isEmpty(value)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_eyes_s);
            userDetailBean.setText(value);
            userDetailBeans.add(userDetailBean);
        }

        value = DictUtil.getDictValue(1027, "" + userProfileBasic.getHaircolor());
        if (!TextUtils.isEmpty(value)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_hair_s);
            userDetailBean.setText(value);
            userDetailBeans.add(userDetailBean);
        }

        value = DictUtil.getDictValue(1017, "" + userProfileBasic.getEthnicity());
        if (!TextUtils.isEmpty(value)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_ethnicity_s);
            userDetailBean.setText(value);
            userDetailBeans.add(userDetailBean);
        }

        value = DictUtil.getDictValue(1016, "" + userProfileBasic.getSmoker());
        if (!TextUtils.isEmpty(value)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_smoking_s);
            userDetailBean.setText(value);
            userDetailBeans.add(userDetailBean);
        }

        value = DictUtil.getDictValue(1020, "" + userProfileBasic.getDrinking());
        if (!TextUtils.isEmpty(value)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_drinking_s);
            userDetailBean.setText(value);
            userDetailBeans.add(userDetailBean);
        }

        value = DictUtil.getDictValue(1022, "" + userProfileBasic.getMarital());
        if (!TextUtils.isEmpty(value)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_marital_s);
            userDetailBean.setText(value);
            userDetailBeans.add(userDetailBean);
        }

        value = DictUtil.getDictValue(1015, "" + userProfileBasic.getSexual());
        if (!TextUtils.isEmpty(value)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_sexualorientation_s);
            userDetailBean.setText(value);
            userDetailBeans.add(userDetailBean);
        }
    }

    /**
     * Unregisters from EventBus to match the registration in onCreate, releases the bottom like
     * button, and cancels any pending profile request before the base teardown.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (ivLike != null)
            ivLike.deinit();
        if (cancelable != null)
            cancelable.cancel();
        super.onDestroy();
    }

    /**
     * Registers with EventBus here, matched by the unregister in onDestroy. getArguments() must be
     * non-null. The defaults are index -1, suggestion page false, show buttons true and gender -1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        userCode = getArguments().getString(IntentKeys.PROFILE_BASIC_CODE_KEY);
        userName = getArguments().getString(IntentKeys.PROFILE_BASIC_NAME_KEY);
        browseIndex = getArguments().getInt(IntentKeys.PROFILE_BASIC_INDEX_KEY, -1);
        isSuggestPage = getArguments().getBoolean(IntentKeys.SELECT_TYPE_KEY, false);
        showBtn = getArguments().getBoolean(IntentKeys.PROFILE_SHOW_BUTTON_KEY, true);
        gender = getArguments().getInt(IntentKeys.PROFILE_BASIC_GENDER_KEY, -1);
    }

    /**
     * Runs on the main thread and only updates the blocked flag of the loaded bean; no view is
     * redrawn here, and events that arrive before the first load are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserProfileUI(ProfileRefreshEvent event) {
        if (event != null && userProfileBasic != null) {
            userProfileBasic.setByblocked(event.isBlocked());
        }
    }

    /**
     * initUI has to come before loadUser so that the adapter and the custom loading layout exist
     * when the response arrives.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        if (!TextUtils.isEmpty(userCode))
            loadUser();
    }

    public void setLikeOrNoLikeSize() {
        ivPass.setIconSizeDp(60);
        ivLike.setIconSizeDp(60);
    }

    /**
     * Rebuilds the tags and media from the current bean. The media list is cleared and refilled in
     * place, being the same list given to the adapter in initUI, and the adapter is then notified;
     * a null or empty image list leaves the grid empty.
     */
    public void showProfile() {
        initProfileTabData();
        tcvProfileInfo.setTagsMustBean(userDetailBeans);

        if (userProfileBasic != null) {
            mNearUserMediaBean.clear();
            if (userProfileBasic.getRTimages() != null && userProfileBasic.getRTimages().size() > 0) {
                mNearUserMediaBean.addAll(userProfileBasic.getRTimages());
            }
            mPhotoListAdapter.notifyDataSetChanged();
        }
        mUILoadingView.showContent();

    }

    /**
     * Empty hook that loadUser calls after each SUCCEED response.
     */
    public void loadSuccess() {

    }
}
