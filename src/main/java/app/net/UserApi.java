/*
 * Builds xUtils RequestParams for each backend endpoint, fills them with a session id, filters,
 * JSON bodies or files, and sends them asynchronously or synchronously. Each builder ends by
 * calling applyCommonHeaders, which sets the shared requestTimeout, cache age, disabled retries
 * and identifying headers. Any timeout a builder set before that call is replaced by
 * requestTimeout. Asynchronous methods return a Callback.Cancelable and most pass an ApiCallback
 * wrapping the caller's ResponseCallback, while login, register and resetPassword hand their
 * CommonCallback to xUtils directly. Synchronous methods return a ResponseBean, or null when the
 * call throws. Many builders read the session id or password from App.getCurrentUser() without a
 * null check, so a current user must be set before calling them.
 */
package app.net;

import android.core.compat.app.App;
import android.core.compat.bean.NearUserBean;
import android.core.compat.bean.ResponseBean;
import android.core.compat.bean.UserBasicBean;
import android.text.TextUtils;

import app.util.AppPrefs;
import app.util.FileUtils;
import app.util.MiscUtils;

import app.common.ApiUrls;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.http.app.HttpRetryHandler;
import org.xutils.x;

public class UserApi {
    /**
     * Connect and read timeout in milliseconds (60 * 1000 = 60000), applied by applyCommonHeaders.
     * It is read each time a request is built, so changing it affects only requests built
     * afterwards. It also replaces the 60000 that the upload builders set themselves before
     * calling applyCommonHeaders.
     */
    public static int requestTimeout = 60 * 1000;

    /**
     * Posts the removal of one media item, identified by mc, under the current user's session id.
     */
    public static Callback.Cancelable deleteMedia(String mc, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getDeleteUserMediaUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("mc", mc);
        applyCommonHeaders(params);
        return x.http().post(params, new ApiCallback(callback));
    }

    /**
     * The session id comes from the caller but the password comes from App.getCurrentUser(), so a
     * current user must exist even though the session is passed in.
     */
    public static Callback.Cancelable deleteAccount(String ms, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getDeleteUrl());
        params.addParameter("sessionid", ms);
        params.addParameter("pwd", App.getCurrentUser().getPassword());
        applyCommonHeaders(params);
        return x.http().post(params, new ApiCallback(callback));
    }


    /**
     * Same parameter shape as deleteAccount, with the session from the caller and the password
     * from the current user, but sent to the disable endpoint.
     */
    public static Callback.Cancelable disableAccount(String ms, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getDisableUrl());
        params.addParameter("sessionid", ms);
        params.addParameter("pwd", App.getCurrentUser().getPassword());
        applyCommonHeaders(params);
        return x.http().post(params, new ApiCallback(callback));
    }

    /**
     * GET for page pt of the blocked-user list, using the current user's session id.
     */
    public static Callback.Cancelable fetchBlockedUsers(int pt, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getBlockUsersUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("page", pt);
        applyCommonHeaders(params);
        return x.http().get(params, new ApiCallback(callback));
    }

    /**
     * Sends the list type, page index and the boolean issycn flag unchanged as query parameters.
     */
    public static Callback.Cancelable fetchConnections(int ty, int pe, boolean ia, ResponseCallback<android.core.compat.bean.ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getConnectionUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("type", ty);
        params.addParameter("page", pe);
        params.addParameter("issycn", ia);
        applyCommonHeaders(params);
        return x.http().get(params, new ApiCallback(callback));
    }

    /**
     * Fetches one feedback entry by its sequence number, sent under the key seq.
     */
    public static Callback.Cancelable fetchFeedback(int sequ, ResponseCallback<android.core.compat.bean.ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getFeedbackByIdUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("seq", sequ);
        applyCommonHeaders(params);
        return x.http().get(params, new ApiCallback(callback));
    }

    /**
     * Paged feedback list for the current user, where pt is the page index.
     */
    public static Callback.Cancelable fetchFeedbacks(int pt, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getFeedbacksUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("page", pt);
        applyCommonHeaders(params);
        return x.http().get(params, new ApiCallback(callback));
    }

    /**
     * Delegates with np fixed at false, so this variant always sends np=false. To leave np out
     * entirely, call fetchHookupsWithFlag with null.
     */
    public static Callback.Cancelable fetchHookups(int pt, Integer io, Integer is, Integer iv, ResponseCallback<android.core.compat.bean.ResponseBean> callback) {
        return fetchHookupsWithFlag(pt, io, is, iv, false, callback);
    }

    /**
     * Each nullable filter is added only when it is non-null, so null means the key is absent
     * rather than defaulted. For example, io=1, is=null, iv=0, np=null sends page, iso=1 and
     * isv=0, and nothing for isn or np.
     */
    public static Callback.Cancelable fetchHookupsWithFlag(int pt, Integer io, Integer is, Integer iv, Boolean np, ResponseCallback<android.core.compat.bean.ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getHookupsUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("page", pt);
        if (io != null)
            params.addParameter("iso", io);
        if (is != null)
            params.addParameter("isn", is);
        if (iv != null)
            params.addParameter("isv", iv);
        if (np != null)
            params.addParameter("np", np);
        applyCommonHeaders(params);
        return x.http().get(params, new ApiCallback(callback));
    }

    /**
     * Synchronous match-list request through SyncHttp.requestSync. Any Throwable is printed and
     * becomes a null return, so callers must treat null as failure.
     */
    public static ResponseBean fetchMatchUsers() {
        RequestParams params = new RequestParams(ApiUrls.getMatchUsersUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        applyCommonHeaders(params);
        try {
            return SyncHttp.requestSync(params, ResponseBean.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Loads a single moment by its code mtc.
     */
    public static Callback.Cancelable fetchMoment(String mtc, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getMomentByCodeUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("mtc", mtc);
        applyCommonHeaders(params);
        return x.http().get(params, new ApiCallback(callback));
    }

    /**
     * Pages through the praises of one moment: mtc selects the moment and pt the page.
     */
    public static Callback.Cancelable fetchMomentPraises(String mtc, int pt, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getMomentPraisesUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("mtc", mtc);
        params.addParameter("page", pt);
        applyCommonHeaders(params);
        return x.http().get(params, new ApiCallback(callback));
    }


    /**
     * Sends the current user's age bounds (mx, mi), look-for value and look code path, plus two
     * AppPrefs values under ob and ov. A null look code path is sent as an empty string, so the
     * lcp key is always present.
     */
    public static Callback.Cancelable fetchRecommendedPage(int pageIndex, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getMomentsUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("page", pageIndex);
        params.addParameter("mx", App.getCurrentUser().getMaxage());
        params.addParameter("mi", App.getCurrentUser().getMinage());
        params.addParameter("lf", App.getCurrentUser().getLookfor());
        params.addParameter("lcp", App.getCurrentUser().getLookcodepath() == null ? "" : App.getCurrentUser().getLookcodepath());
        params.addParameter("ob", AppPrefs.getIntJ());
        params.addParameter("ov", AppPrefs.isFlagH());

        // The device UUID from FileUtils is added as a body parameter, next to the query
        // parameters above.
        params.addBodyParameter("app_id", FileUtils.getDeviceUuid());

        applyCommonHeaders(params);
        return x.http().get(params, new ApiCallback(callback));
    }


    /**
     * Pages the current user's own moments, with pb as the page index.
     */
    public static Callback.Cancelable fetchMyMoments(int pb, ResponseCallback<android.core.compat.bean.ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getMyMomentsUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("page", pb);
        applyCommonHeaders(params);
        return x.http().get(params, new ApiCallback(callback));
    }

    /**
     * Pages notices about the current user's moments, with pl as the page index.
     */
    public static Callback.Cancelable fetchMyMomentsNotices(int pl, ResponseCallback<android.core.compat.bean.ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getMyMomentsNoticeUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("page", pl);
        applyCommonHeaders(params);
        return x.http().get(params, new ApiCallback(callback));
    }


    /**
     * Uses the same filter set as fetchRecommendedPage (age bounds, look-for, look code path, ob,
     * ov, app_id) but targets the browse endpoint.
     */
    public static Callback.Cancelable fetchBrowseUsers(int pn, ResponseCallback<android.core.compat.bean.ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getNearUserByBrowseUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("page", pn);
        params.addParameter("mx", App.getCurrentUser().getMaxage());
        params.addParameter("mi", App.getCurrentUser().getMinage());
        params.addParameter("lf", App.getCurrentUser().getLookfor());
        params.addParameter("lcp", App.getCurrentUser().getLookcodepath() == null ? "" : App.getCurrentUser().getLookcodepath());
        params.addParameter("ob", AppPrefs.getIntJ());
        params.addParameter("ov", AppPrefs.isFlagH());

        params.addBodyParameter("app_id", FileUtils.getDeviceUuid());

        applyCommonHeaders(params);
        return x.http().get(params, new ApiCallback(callback));
    }

    /**
     * Builds the same request as fetchBrowseUsers, against the same browse URL. The only
     * difference is the extra st=true parameter added below.
     */
    public static Callback.Cancelable fetchVoiceUsers(int pageIndex, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getNearUserByBrowseUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("page", pageIndex);
        params.addParameter("mx", App.getCurrentUser().getMaxage());
        params.addParameter("mi", App.getCurrentUser().getMinage());
        params.addParameter("lf", App.getCurrentUser().getLookfor());
        params.addParameter("lcp", App.getCurrentUser().getLookcodepath() == null ? "" : App.getCurrentUser().getLookcodepath());
        params.addParameter("ob", AppPrefs.getIntJ());
        params.addParameter("ov", AppPrefs.isFlagH());

        params.addBodyParameter("app_id", FileUtils.getDeviceUuid());

        // This flag is the only thing that separates this request from fetchBrowseUsers.
        params.addParameter("st", true);
        applyCommonHeaders(params);
        return x.http().get(params, new ApiCallback(callback));
    }

    /**
     * Pages incoming private album requests for the current user.
     */
    public static Callback.Cancelable fetchAlbumRequests(int page, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getPriAlbumRequestUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("page", page);
        applyCommonHeaders(params);
        return x.http().get(params, new ApiCallback(callback));
    }

    /**
     * Sends page, ispage, type and ismax exactly as given. fetchSuggestedUsers issues the
     * synchronous form with fixed values.
     */
    public static Callback.Cancelable fetchSuggestedPage(int page, boolean isPage, int type, boolean ts, ResponseCallback<android.core.compat.bean.ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getProfileSuggestedUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("page", page);
        params.addParameter("ispage", isPage);
        params.addParameter("type", type);
        params.addParameter("ismax", ts);
        applyCommonHeaders(params);
        return x.http().get(params, new ApiCallback(callback));
    }

    /**
     * Synchronous media fetch for an explicit session id through SyncHttp.fetchSync. Any Throwable
     * yields null.
     */
    public static ResponseBean fetchMyMedia(String s) {
        RequestParams params = new RequestParams(ApiUrls.getMyMediaUrl());
        params.addParameter("sessionid", s);
        applyCommonHeaders(params);
        try {
            return SyncHttp.fetchSync(params, ResponseBean.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Synchronous user info fetch for the given session. The result comes from SyncHttp.fetchSync,
     * or null if it throws.
     */
    public static ResponseBean fetchUserInfo(String s) {
        RequestParams params = new RequestParams(ApiUrls.getUserInfoUrl());
        params.addParameter("sessionid", s);
        applyCommonHeaders(params);
        try {
            return SyncHttp.fetchSync(params, ResponseBean.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Synchronous unread-count fetch for the current user's session. It returns null on any
     * Throwable.
     */
    public static ResponseBean fetchUnread() {
        RequestParams params = new RequestParams(ApiUrls.getUnreadUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        applyCommonHeaders(params);
        try {
            return SyncHttp.fetchSync(params, ResponseBean.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Pages the moments of the user with code uc, as seen from the current session.
     */
    public static Callback.Cancelable fetchUserMoments(String uc, int pageIndex, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getUserMomentsUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("uc", uc);
        params.addParameter("page", pageIndex);

        applyCommonHeaders(params);
        return x.http().get(params, new ApiCallback(callback));
    }

    /**
     * Both the session and the target usercode are explicit, so this request does not depend on
     * App.getCurrentUser().
     */
    public static Callback.Cancelable fetchUserProfile(String sessionid, String usercode, ResponseCallback<android.core.compat.bean.ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getUserProfileUrl());
        params.addParameter("sessionid", sessionid);
        params.addParameter("usercode", usercode);
        applyCommonHeaders(params);
        return x.http().get(params, new ApiCallback(callback));
    }

    /**
     * Submits a Google Play purchase for server checking. Note the key mapping: packageName→pn,
     * productId→pi, purchaseToken→token, orderId→orderid, and purchaseTime is sent under the key
     * type.
     */
    public static Callback.Cancelable verifyGoogleOrder(String packageName, String productId, String purchaseToken, String purchaseTime, String orderId,
                                                    ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getGoogleOrderVerifyUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("pn", packageName);
        params.addParameter("pi", productId);
        params.addParameter("token", purchaseToken);
        params.addParameter("type", purchaseTime);
        params.addParameter("orderid", orderId);
        applyCommonHeaders(params);
        return x.http().post(params, new ApiCallback(callback));
    }


    /**
     * This endpoint takes the call id under rid, while cancelCall and submitMatchCallEvent send it
     * under ri.
     */
    public static Callback.Cancelable cancelMatchCallOffline(int ri, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getMatchCallCancelUserOfflineUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("rid", ri);
        applyCommonHeaders(params);
        return x.http().post(params, new ApiCallback(callback));
    }


    /**
     * The JSON body holds only the Facebook id and token and the FCM token, each copied only when
     * non-empty. merge=true travels as a separate parameter. x.http().postSync blocks the calling
     * thread, and a Throwable yields null.
     */
    public static ResponseBean facebookLogin() {
        UserBasicBean user = new UserBasicBean();
        if (!TextUtils.isEmpty(App.getCurrentUser().getFacebookid()))
            user.setFacebookid(App.getCurrentUser().getFacebookid());
        if (!TextUtils.isEmpty(App.getCurrentUser().getFacebooktoken()))
            user.setFacebooktoken(App.getCurrentUser().getFacebooktoken());
        RequestParams params = new RequestParams(ApiUrls.getFbLoginUrl());
        // JSON mode is set before the body content, and the body is serialized from the bean once
        // all optional fields are filled in.
        params.setAsJsonContent(true);
        params.addParameter("merge", true);
        // The FCM token comes from App.tempUser, not the current user. It is skipped when tempUser
        // is null or its token is empty.
        if (App.tempUser != null)
            if (!TextUtils.isEmpty(App.tempUser.getFcmtoken())) {
                user.setFcmtoken(App.tempUser.getFcmtoken());
            }
        params.setBodyContent(JSON.toJSONString(user));
        applyCommonHeaders(params);
        try {
            return x.http().postSync(params, ResponseBean.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Reports an event code et for match call ri. The meaning of each code is defined by the
     * server.
     */
    public static Callback.Cancelable submitMatchCallEvent(int ri, int et, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getMatchCallUserEventUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("ri", ri);
        params.addParameter("et", et);
        applyCommonHeaders(params);
        return x.http().post(params, new ApiCallback(callback));
    }

    /**
     * Mirrors facebookLogin with the Google id and token. It sends merge=true, the optional FCM
     * token from App.tempUser, and returns null on any Throwable.
     */
    public static ResponseBean googleLogin() {
        UserBasicBean user = new UserBasicBean();
        if (!TextUtils.isEmpty(App.getCurrentUser().getGoogleid()))
            user.setGoogleid(App.getCurrentUser().getGoogleid());
        if (!TextUtils.isEmpty(App.getCurrentUser().getGoogletoken()))
            user.setGoogletoken(App.getCurrentUser().getGoogletoken());
        RequestParams params = new RequestParams(ApiUrls.getGoogleLoginUrl());
        params.setAsJsonContent(true);
        params.addParameter("merge", true);
        if (App.tempUser != null)
            if (!TextUtils.isEmpty(App.tempUser.getFcmtoken())) {
                user.setFcmtoken(App.tempUser.getFcmtoken());
            }
        params.setBodyContent(JSON.toJSONString(user));
        applyCommonHeaders(params);
        try {
            return x.http().postSync(params, ResponseBean.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Posts a block of the user with code uc. unblockUser undoes it through its own endpoint.
     */
    public static Callback.Cancelable blockUser(String uc, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getPostBlockUserUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("uc", uc);
        applyCommonHeaders(params);
        return x.http().post(params, new ApiCallback(callback));
    }


    /**
     * Version check that needs no session, so it can run before login. It blocks through
     * x.http().getSync and returns null on failure.
     */
    public static ResponseBean fetchVersion() {
        RequestParams params = new RequestParams(ApiUrls.getLoadVersionUrl());
        params.addParameter("type", 2);
        applyCommonHeaders(params);
        try {
            return x.http().getSync(params, ResponseBean.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * The sender is identified by session id when a current user with a non-empty session exists.
     * Otherwise the email em is used if non-empty, and if neither applies the request carries no
     * identity.
     */
    public static Callback.Cancelable uploadFeedback(String em, String t, String content, int vc, String vn, String files,
                                                     ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getPostFeedbackUrl());
        if (App.getCurrentUser() != null && !TextUtils.isEmpty(App.getCurrentUser().getSessionid())) {
            params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        } else if (!TextUtils.isEmpty(em)) {
            params.addParameter("em", em);
        }
        params.addParameter("c", content);
        params.addParameter("t", t);
        params.addParameter("type", 2);
        params.addParameter("vc", vc);
        params.addParameter("vn", vn);
        // These 60000 ms timeouts are replaced by requestTimeout when applyCommonHeaders runs
        // below.
        params.setConnectTimeout(60000);
        params.setReadTimeout(60000);
        params.setHeader("content-type", "multipart/*");
        params.setMultipart(true);
        params.setMethod(HttpMethod.POST);
        // files is a comma-separated path list, and part i is sent as image+i. For example,
        // "a.jpg,b.jpg" yields image0=a.jpg and image1=b.jpg. String.split drops trailing empty
        // parts, so "a.jpg," yields only image0.
        if (!TextUtils.isEmpty(files)) {
            String[] vv = files.split(",");
            if (vv != null && vv.length > 0) {
                for (int i = 0; i < vv.length; i++) {
                    params.addBodyParameter("image" + i, new File(vv[i]));
                }
            }
        }
        applyCommonHeaders(params);
        return x.http().post(params, new ApiCallback(callback));
    }


    /**
     * Sets the drive field to android and the optional FCM token on the caller's bean before
     * serializing it. The caller's CommonCallback goes to xUtils without an ApiCallback wrapper.
     */
    public static Callback.Cancelable login(UserBasicBean user, Callback.CommonCallback<ResponseBean> callback) {
        user.setDrive("android");
        RequestParams params = new RequestParams(ApiUrls.getLoginUrl());
        params.setAsJsonContent(true);
        if (App.tempUser != null)
            if (!TextUtils.isEmpty(App.tempUser.getFcmtoken())) {
                user.setFcmtoken(App.tempUser.getFcmtoken());
            }
        params.setBodyContent(JSON.toJSONString(user));
        params.addParameter("mobile", "dadadwda");
        applyCommonHeaders(params);
        return x.http().post(params, callback);
    }

    /**
     * Adds a reply with text content to the feedback thread seq.
     */
    public static Callback.Cancelable postFeedbackReply(int seq, String content, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getPostFeedbackReplyUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("seq", seq);
        params.addParameter("ct", content);
        applyCommonHeaders(params);
        return x.http().post(params, new ApiCallback(callback));
    }

    /**
     * Logs in again synchronously from the stored user. No request is made, and null is returned,
     * unless the current user exists with both a non-empty email and a non-empty nickname.
     */
    public static ResponseBean loginAgain() {
        UserBasicBean user = new UserBasicBean();
        if (App.getCurrentUser() != null && !TextUtils.isEmpty(App.getCurrentUser().getEmail()) &&
                !TextUtils.isEmpty(App.getCurrentUser().getNickname())) {
            // The email is sent when MiscUtils.isValidEmail accepts it, otherwise the nickname is
            // sent instead. For example, a stored email that fails the check causes only the
            // nickname to be sent.
            if (MiscUtils.isValidEmail(App.getCurrentUser().getEmail())) {
                user.setEmail(App.getCurrentUser().getEmail());
            } else {
                user.setNickname(App.getCurrentUser().getNickname());
            }

            // The password is copied only when non-empty, so the request can go out without one.
            if (App.getCurrentUser() != null && !TextUtils.isEmpty(App.getCurrentUser().getPassword())) {
                user.setPassword(App.getCurrentUser().getPassword());
            }

            if (App.tempUser != null)
                if (!TextUtils.isEmpty(App.tempUser.getFcmtoken())) {
                    user.setFcmtoken(App.tempUser.getFcmtoken());
                }
            RequestParams params = new RequestParams(ApiUrls.getLoginUrl());
            params.setAsJsonContent(true);
            params.setBodyContent(JSON.toJSONString(user));
            applyCommonHeaders(params);
            try {
                return x.http().postSync(params, ResponseBean.class);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Pair i is sent as iconfile+i and imagefile+i. iconFiles must be non-null and at least as
     * long as imageFiles, or indexing throws before any request is sent. A null or empty
     * imageFiles posts only the text.
     */
    public static Callback.Cancelable postMoment(String[] imageFiles, String[] iconFiles, String content, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getPostMomentUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("c", content);
        params.setConnectTimeout(60000);
        params.setReadTimeout(60000);
        params.setHeader("content-type", "multipart/*");
        params.setMultipart(true);
        params.setMethod(HttpMethod.POST);
        if (imageFiles != null && imageFiles.length > 0) {
            for (int i = 0; i < imageFiles.length; i++) {
                params.addBodyParameter("iconfile" + i, new File(iconFiles[i]));
                params.addBodyParameter("imagefile" + i, new File(imageFiles[i]));
            }
        }
        applyCommonHeaders(params);
        return x.http().post(params, new ApiCallback(callback));
    }


    /**
     * Like login, it stamps the drive field and optional FCM token onto the caller's bean. It also
     * adds the device UUID as app_id and passes the raw CommonCallback.
     */
    public static Callback.Cancelable register(UserBasicBean user, Callback.CommonCallback<ResponseBean> callback) {
        user.setDrive("android");
        RequestParams params = new RequestParams(ApiUrls.getRegisterUrl());
        params.addBodyParameter("app_id", FileUtils.getDeviceUuid());
        params.setAsJsonContent(true);
        if (App.tempUser != null)
            if (!TextUtils.isEmpty(App.tempUser.getFcmtoken())) {
                user.setFcmtoken(App.tempUser.getFcmtoken());
            }
        params.setBodyContent(JSON.toJSONString(user));
        applyCommonHeaders(params);
        return x.http().post(params, callback);
    }


    /**
     * Posts a praise for moment mtc under the current session.
     */
    public static Callback.Cancelable praiseMoment(String mtc, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getPostPraiseUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("mtc", mtc);
        applyCommonHeaders(params);
        return x.http().post(params, new ApiCallback(callback));
    }


    /**
     * Serializes the caller's bean as the whole JSON body, with no session id. The caller's
     * CommonCallback receives the raw result.
     */
    public static Callback.Cancelable resetPassword(UserBasicBean user, Callback.CommonCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getResetPasswordUrl());
        params.setAsJsonContent(true);
        params.setBodyContent(JSON.toJSONString(user));
        applyCommonHeaders(params);
        return x.http().post(params, callback);
    }


    /**
     * Maps the arguments to reportuc, souretype, reporttype and reportwhy, in that order.
     */
    public static Callback.Cancelable reportContent(String ruc, int st, int rt, String content, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getReportsUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("reportuc", ruc);
        params.addParameter("souretype", st);
        params.addParameter("reporttype", rt);
        params.addParameter("reportwhy", content);
        applyCommonHeaders(params);
        return x.http().post(params, new ApiCallback(callback));
    }

    /**
     * Synchronous record of viewing user ud with an explicit session. It returns null on any
     * Throwable.
     */
    public static ResponseBean browseUser(String s, String ud) {
        RequestParams params = new RequestParams(ApiUrls.getBrowseUserUrl());
        params.addParameter("sessionid", s);
        params.addParameter("usercode", ud);
        applyCommonHeaders(params);
        try {
            return SyncHttp.requestSync(params, ResponseBean.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Sends one image under the part name image, with the numeric type as a parameter. The path is
     * wrapped in a File without checking that it exists.
     */
    public static Callback.Cancelable uploadVerifyPhoto(String imagefile, int type, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getUploadVerifyUrl());
        params.setConnectTimeout(60000);
        params.setReadTimeout(60000);
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("type", type);
        params.setHeader("content-type", "multipart/*");
        params.setMultipart(true);
        params.setMethod(HttpMethod.POST);
        params.addBodyParameter("image", new File(imagefile));
        applyCommonHeaders(params);
        return x.http().post(params, new ApiCallback(callback));
    }

    /**
     * The whole list is serialized as a JSON array body, while the session id goes as a parameter.
     * The call is synchronous and returns null on failure.
     */
    public static ResponseBean browseUsers(String s, List<NearUserBean> array) {
        RequestParams params = new RequestParams(ApiUrls.getBrowseUserV1Url());
        params.addParameter("sessionid", s);
        params.setAsJsonContent(true);
        params.setBodyContent(JSON.toJSONString(array));
        applyCommonHeaders(params);
        try {
            return SyncHttp.requestSync(params, ResponseBean.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Reverses blockUser for user code uc through the remove-block endpoint.
     */
    public static Callback.Cancelable unblockUser(String uc, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getRemoveBlockUserUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("uc", uc);
        applyCommonHeaders(params);
        return x.http().post(params, new ApiCallback(callback));
    }

    /**
     * Synchronous post where the argument hr is sent under the key hs. It returns null on any
     * Throwable.
     */
    public static ResponseBean postGameOver(int hr) {
        RequestParams params = new RequestParams(ApiUrls.getGameOverUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("hs", hr);
        applyCommonHeaders(params);
        try {
            return SyncHttp.requestSync(params, ResponseBean.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Asks user uc for private album access. The session is explicit here rather than read from
     * the current user.
     */
    public static Callback.Cancelable requestPrivateAlbum(String ms, String uc, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getRequestPriAlbumUrl());
        params.addParameter("sessionid", ms);
        params.addParameter("uc", uc);
        applyCommonHeaders(params);
        return x.http().post(params, new ApiCallback(callback));
    }

    /**
     * Synchronous form of fetchSuggestedPage with fixed values page=0, ispage=false, type=0,
     * ismax=false, read through SyncHttp.fetchSync.
     */
    public static ResponseBean fetchSuggestedUsers() {
        RequestParams params = new RequestParams(ApiUrls.getProfileSuggestedUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("page", 0);
        params.addParameter("ispage", false);
        params.addParameter("type", 0);
        params.addParameter("ismax", false);
        applyCommonHeaders(params);
        try {
            return SyncHttp.fetchSync(params, ResponseBean.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Type 5 selects the temporary upload URL and sends neither the session id nor the type. Every
     * other type uses the regular URL and adds both.
     */
    public static Callback.Cancelable uploadImage(String imagefile, String iconfile, int type, ResponseCallback<ResponseBean> callback) {
        RequestParams params;
        if (5 == type) {
            params = new RequestParams(ApiUrls.getUploadImageTempUrl());
        } else {
            params = new RequestParams(ApiUrls.getUploadImageUrl());
            params.addParameter("sessionid", App.getCurrentUser().getSessionid());
            params.addParameter("type", type);
        }
        params.setConnectTimeout(60000);
        params.setReadTimeout(60000);
        params.setHeader("content-type", "multipart/*");
        params.setMultipart(true);
        params.setMethod(HttpMethod.POST);
        params.addBodyParameter("imagefile", new File(imagefile));
        applyCommonHeaders(params);
        // The icon is optional and is added only for a non-empty path. applyCommonHeaders touches
        // no body parameters, so adding the icon after it still includes the icon in the request.
        if (!TextUtils.isEmpty(iconfile))
            params.addBodyParameter("iconfile", new File(iconfile));
        return x.http().post(params, new ApiCallback(callback));
    }

    /**
     * Synchronous match action on user uc with the given type. It returns null on failure.
     */
    public static ResponseBean matchUser(String uc, int type) {
        RequestParams params = new RequestParams(ApiUrls.getMatchUserUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("uc", uc);
        params.addParameter("type", type);
        applyCommonHeaders(params);
        try {
            return SyncHttp.requestSync(params, ResponseBean.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same comma splitting and image+i part naming as uploadFeedback, under the current
     * session. An empty files string posts no image parts.
     */
    public static Callback.Cancelable uploadMessageImage(String files, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getUploadMessageImageUrl());
        params.setConnectTimeout(60000);
        params.setReadTimeout(60000);
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.setHeader("content-type", "multipart/*");
        params.setMultipart(true);
        params.setMethod(HttpMethod.POST);
        if (!TextUtils.isEmpty(files)) {
            String[] vv = files.split(",");
            if (vv != null && vv.length > 0) {
                for (int i = 0; i < vv.length; i++) {
                    params.addBodyParameter("image" + i, new File(vv[i]));
                }
            }
        }
        applyCommonHeaders(params);
        return x.http().post(params, new ApiCallback(callback));
    }

    /**
     * getSanitizedUser supplies the bean, and a null result ends the call with null before any
     * request is built. The drive field is set to android on that bean before it is serialized.
     */
    public static ResponseBean syncUserInfo() {
        UserBasicBean user = App.getSanitizedUser();
        if (user == null) {
            return null;
        }
        user.setDrive("android");
        RequestParams params = new RequestParams(ApiUrls.getSyncUserInfoUrl());
        params.setAsJsonContent(true);
        params.setBodyContent(JSON.toJSONString(user));
        applyCommonHeaders(params);
        try {
            return SyncHttp.requestSync(params, ResponseBean.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Both files are required, because each path is wrapped in a File unconditionally. The video
     * goes under the part name sourefile.
     */
    public static Callback.Cancelable uploadMessageVideo(String iconfile, String sourcefile, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getUploadMessageVideoUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.setConnectTimeout(60000);
        params.setReadTimeout(60000);
        params.setHeader("content-type", "multipart/*");
        params.setMultipart(true);
        params.setMethod(HttpMethod.POST);
        params.addBodyParameter("iconfile", new File(iconfile));
        params.addBodyParameter("sourefile", new File(sourcefile));
        applyCommonHeaders(params);
        return x.http().post(params, new ApiCallback(callback));
    }

    /**
     * Synchronous view of user ud with an explicit session id. It returns null on failure.
     */
    public static ResponseBean viewUser(String sessionId, String ud) {
        RequestParams params = new RequestParams(ApiUrls.getViewUserUrl());
        params.addParameter("sessionid", sessionId);
        params.addParameter("usercode", ud);
        applyCommonHeaders(params);
        try {
            return SyncHttp.requestSync(params, ResponseBean.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Sends vtype, a fixed type of 8 and the recording length time next to the voicefile part.
     */
    public static Callback.Cancelable uploadVoice(String file, int vt, int time, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getUploadVoiceUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("vtype", vt);
        params.addParameter("type", 8);
        params.addParameter("time", time);
        params.setConnectTimeout(60000);
        params.setReadTimeout(60000);
        params.setHeader("content-type", "multipart/*");
        params.setMultipart(true);
        params.setMethod(HttpMethod.POST);
        params.addBodyParameter("voicefile", new File(file));
        applyCommonHeaders(params);
        return x.http().post(params, new ApiCallback(callback));
    }

    /**
     * GET to the activation endpoint, using only the caller's session id.
     */
    public static Callback.Cancelable activate(String id, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getActivationUrl());
        params.addParameter("sessionid", id);
        applyCommonHeaders(params);
        return x.http().get(params, new ApiCallback(callback));
    }

    /**
     * Answers an album request from user uc, where per carries the decision value chosen by the
     * caller.
     */
    public static Callback.Cancelable answerAlbumRequest(String id, String uc, int per, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getWithPriAlbumRequestUrl());
        params.addParameter("sessionid", id);
        params.addParameter("uc", uc);
        params.addParameter("per", per);
        applyCommonHeaders(params);
        return x.http().post(params, new ApiCallback(callback));
    }

    // Shared timeouts, no retries, and the identifying headers sent with every request.
    private static void applyCommonHeaders(RequestParams params) {
        // The randomstr header is taken from the request URI returned by params.getUri().
        String randStr = params.getUri();
        // Responses may be cached for at most 10 * 1000 = 10000 ms.
        params.setCacheMaxAge(10 * 1000);
        params.setConnectTimeout(requestTimeout);
        params.setReadTimeout(requestTimeout);
        // Retries are turned off twice, through the max retry count and through a retry handler
        // also set to zero. A failed request therefore reaches its callback after a single
        // attempt.
        params.setMaxRetryCount(0);
        params.setHeader("Content-Type", "application/json");
        HttpRetryHandler retryHandler = new HttpRetryHandler();
        retryHandler.setMaxRetryCount(0);
        params.setHttpRetryHandler(retryHandler);
        params.setHeader("package_name", App.getInstance().getPackageName());
        params.setHeader("platform", "2");
        // The version code is concatenated onto an empty string, so it is sent as text.
        params.setHeader("app_version", "" + App.appVersionCode);
        // AppPrefs.getOrCreateUuid supplies the appid header, which is separate from the FileUtils
        // device UUID that some builders send as app_id.
        params.setHeader("appid", AppPrefs.getOrCreateUuid());
        params.setHeader("randomstr", randStr);
        // The timestamp is taken when the request is built, not when xUtils actually sends it.
        params.setHeader("timestamp", "" + System.currentTimeMillis());
    }

    /**
     * Cancels call ri under the current session, sending the id under ri.
     */
    public static Callback.Cancelable cancelCall(int ri, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getCallCancelUserUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("ri", ri);
        applyCommonHeaders(params);
        return x.http().post(params, new ApiCallback(callback));
    }

    /**
     * Starts a call to the user with code uc.
     */
    public static Callback.Cancelable callUser(String uc, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getCallUserUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("uc", uc);
        applyCommonHeaders(params);
        return x.http().post(params, new ApiCallback(callback));
    }

    /**
     * Reports event t for call ri. It is the non-match counterpart of submitMatchCallEvent.
     */
    public static Callback.Cancelable submitCallEvent(int ri, int t, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getCallUserEventUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("ri", ri);
        params.addParameter("t", t);
        applyCommonHeaders(params);
        return x.http().post(params, new ApiCallback(callback));
    }

    /**
     * The new email goes under e. The current password is read from App.getCurrentUser() even
     * though the session is passed in.
     */
    public static Callback.Cancelable changeEmail(String sessionid, String email, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getChangeEmailUrl());
        params.addParameter("sessionid", sessionid);
        params.addParameter("pwd", App.getCurrentUser().getPassword());
        params.addParameter("e", email);
        applyCommonHeaders(params);
        return x.http().post(params, new ApiCallback(callback));
    }

    /**
     * The old password comes from the current user (opwd) and the new one from the caller (npwd).
     */
    public static Callback.Cancelable changePassword(String sessionid, String np, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getChangePasswordUrl());
        params.addParameter("sessionid", sessionid);
        params.addParameter("opwd", App.getCurrentUser().getPassword());
        params.addParameter("npwd", np);
        applyCommonHeaders(params);
        return x.http().post(params, new ApiCallback(callback));
    }

    /**
     * Fetches chat history with user ouc, sent as cuc, from the lastSync time.
     */
    public static Callback.Cancelable fetchChatHistory(String ouc, Long lastSync, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getChatHistoryUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("cuc", ouc);
        params.addParameter("time", lastSync);
        applyCommonHeaders(params);
        return x.http().get(params, new ApiCallback(callback));
    }

    /**
     * Lists chat partners changed since lastSync, under the current session.
     */
    public static Callback.Cancelable fetchChatUsers(Long lastSync, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getChatUserUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("time", lastSync);
        applyCommonHeaders(params);
        return x.http().get(params, new ApiCallback(callback));
    }

    /**
     * Needs no session, so it can run before an account exists. Only em is sent.
     */
    public static Callback.Cancelable checkEmail(String em, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getCheckEmailUrl());
        params.addParameter("em", em);
        applyCommonHeaders(params);
        return x.http().post(params, new ApiCallback(callback));
    }

    /**
     * Uses the same optional iso, isn and isv filters as fetchHookupsWithFlag, but without page or
     * np. Null arguments are omitted.
     */
    public static Callback.Cancelable fetchCupidChat(Integer io, Integer is, Integer iv, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getCupidChatUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        if (io != null)
            params.addParameter("iso", io);
        if (is != null)
            params.addParameter("isn", is);
        if (iv != null)
            params.addParameter("isv", iv);
        applyCommonHeaders(params);
        return x.http().get(params, new ApiCallback(callback));
    }

    /**
     * Deletes moment mtc, sent as an HTTP GET rather than a POST.
     */
    public static Callback.Cancelable deleteMoment(String mtc, ResponseCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(ApiUrls.getDeleteMomentUrl());
        params.addParameter("sessionid", App.getCurrentUser().getSessionid());
        params.addParameter("mtc", mtc);
        applyCommonHeaders(params);
        return x.http().get(params, new ApiCallback(callback));
    }
}
