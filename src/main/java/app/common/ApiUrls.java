/*
 * Builds the full address for each server endpoint by appending a fixed relative path to one
 * shared base address. The base is chosen once, when the class is first initialized. If a current
 * user with a non-empty session id and domain exists at that moment, it is built from that user's
 * domain; otherwise a fixed default host is used. Every getter concatenates at call time, so each
 * one follows whatever baseUrl holds when it is called, including any later reassignment of this
 * public field.
 */
package app.common;

import android.core.compat.app.App;
import android.text.TextUtils;

public class ApiUrls {
    /**
     * Must end with a slash, because every getter appends its path with no separator. The field is
     * public, static and not final, so other code may replace it, and each getter reads it again
     * on every call.
     */
    public static String baseUrl = "";

    static {
        // Runs once, during class initialization. All three checks must pass before the user's
        // domain is used. TextUtils.isEmpty treats null and "" alike, so a null user, a missing or
        // empty session id, or a missing or empty domain each selects the default host. A user who
        // signs in after this point does not change baseUrl unless some code reassigns it.
        if (App.getCurrentUser() != null
                && !TextUtils.isEmpty(App.getCurrentUser().getSessionid())
                && !TextUtils.isEmpty(App.getCurrentUser().getRTDomain())) {
            baseUrl = "https://www." + App.getCurrentUser().getRTDomain() + "/";
        } else {
            // Fallback for when no user with both a session id and a domain exists at class
            // initialization. It already ends with the slash the getters rely on.
            baseUrl = "https://www.app-server.example/";
        }
    }

    /**
     * Each getter below returns baseUrl plus a fixed path ending in ".do". None of them checks or
     * encodes anything, so the result is only as well formed as baseUrl is.
     */
    public static String getMatchUsersUrl() {
        return baseUrl + "getmatchusers.do";
    }

    public static String getMomentByCodeUrl() {
        return baseUrl + "getmomentbycode.do";
    }

    public static String getMomentPraisesUrl() {
        return baseUrl + "getmomentpraises.do";
    }

    public static String getMomentsUrl() {
        return baseUrl + "getmoments.do";
    }

    public static String getMyMediaUrl() {
        return baseUrl + "getmymedia.do";
    }

    public static String getMyMomentsUrl() {
        return baseUrl + "getmymoments.do";
    }

    public static String getMyMomentsNoticeUrl() {
        return baseUrl + "getmymomentsnotice.do";
    }

    public static String getNearUserByBrowseUrl() {
        return baseUrl + "getnearuserbybrowse.do";
    }

    public static String getPriAlbumRequestUrl() {
        return baseUrl + "getprialbumrequest.do";
    }

    public static String getRegisterUrl() {
        return baseUrl + "register.do";
    }

    public static String getResetPasswordUrl() {
        return baseUrl + "resetpw.do";
    }

    public static String getSyncUserInfoUrl() {
        return baseUrl + "syncuserinfo.do";
    }

    public static String getUnreadUrl() {
        return baseUrl + "getunread.do";
    }

    public static String getUserInfoUrl() {
        return baseUrl + "getuserinfo.do";
    }

    public static String getUserMomentsUrl() {
        return baseUrl + "getusermoments.do";
    }

    public static String getUserProfileUrl() {
        return baseUrl + "getuserprofile.do";
    }

    public static String getViewUserUrl() {
        return baseUrl + "viewuser.do";
    }

    public static String getUploadImageUrl() {
        return baseUrl + "uploadimage.do";
    }

    public static String getUploadImageTempUrl() {
        return baseUrl + "uploadimagetemp.do";
    }

    public static String getGoogleOrderVerifyUrl() {
        // Some paths carry a "v1/" segment, which places the endpoint one level below the base,
        // e.g. base plus "v1/googleorderverify.do".
        return baseUrl + "v1/googleorderverify.do";
    }

    public static String getMatchCallCancelUserOfflineUrl() {
        return baseUrl + "matchcallcanceluseroffline.do";
    }

    public static String getMatchCallUserEventUrl() {
        return baseUrl + "matchcalluserevent.do";
    }

    public static String getMatchUserUrl() {
        return baseUrl + "v1/matchuser.do";
    }

    public static String getPostBlockUserUrl() {
        return baseUrl + "postblockuser.do";
    }

    public static String getPostFeedbackUrl() {
        return baseUrl + "postfeedback.do";
    }

    public static String getPostFeedbackReplyUrl() {
        return baseUrl + "postfeedbackreply.do";
    }

    public static String getActivationUrl() {
        return baseUrl + "activation.do";
    }

    public static String getPostMomentUrl() {
        return baseUrl + "postmoment.do";
    }

    public static String getBrowseUserUrl() {
        return baseUrl + "browseuser.do";
    }

    public static String getPostPraiseUrl() {
        return baseUrl + "postpraise.do";
    }

    /**
     * Differs from getBrowseUserUrl only by the "v1/" segment, so the two reach separate server
     * paths.
     */
    public static String getBrowseUserV1Url() {
        return baseUrl + "v1/browseuser.do";
    }

    public static String getReportsUrl() {
        return baseUrl + "v1/reports.do";
    }

    public static String getCallCancelUserUrl() {
        return baseUrl + "callcanceluser.do";
    }

    public static String getUploadVerifyUrl() {
        return baseUrl + "uploadverify.do";
    }

    public static String getCallUserUrl() {
        return baseUrl + "calluser.do";
    }

    public static String getProfileSuggestedUrl() {
        return baseUrl + "profilesuggested.do";
    }

    public static String getCallUserEventUrl() {
        return baseUrl + "calluserevent.do";
    }

    public static String getRemoveBlockUserUrl() {
        return baseUrl + "removeblockuser.do";
    }

    public static String getChangeEmailUrl() {
        return baseUrl + "changedemail.do";
    }

    public static String getRequestPriAlbumUrl() {
        return baseUrl + "requestprialbum.do";
    }

    public static String getChangePasswordUrl() {
        return baseUrl + "changedpassword.do";
    }

    public static String getUploadMessageImageUrl() {
        return baseUrl + "uploadmessageimage.do";
    }

    public static String getChatHistoryUrl() {
        return baseUrl + "chathistory.do";
    }

    public static String getUploadMessageVideoUrl() {
        return baseUrl + "uploadmessagevideo.do";
    }

    public static String getChatUserUrl() {
        return baseUrl + "chatuser.do";
    }

    public static String getUploadVoiceUrl() {
        return baseUrl + "uploadvoice.do";
    }

    public static String getCheckEmailUrl() { return baseUrl + "checkemail.do"; }

    public static String getWithPriAlbumRequestUrl() {
        return baseUrl + "withprialbumrequest.do";
    }

    public static String getCupidChatUrl() {
        return baseUrl + "cupidchat.do";
    }

    public static String getDeleteMomentUrl() { return baseUrl + "delemymoment.do"; }

    public static String getDeleteUserMediaUrl() {
        return baseUrl + "v1/deleusermedia.do";
    }

    public static String getDeleteUrl() {
        return baseUrl + "v1/delete.do";
    }

    public static String getDisableUrl() {
        return baseUrl + "v1/disable.do";
    }

    public static String getGameOverUrl() {
        return baseUrl + "gameover.do";
    }

    public static String getBlockUsersUrl() {
        return baseUrl + "getblockusers.do";
    }

    public static String getConnectionUrl() {
        return baseUrl + "getconnection.do";
    }

    public static String getFbLoginUrl() {
        return baseUrl + "fblogin.do";
    }

    public static String getFeedbackByIdUrl() {
        return baseUrl + "getfeedbackbyid.do";
    }

    public static String getFeedbacksUrl() {
        return baseUrl + "getfeedbacks.do";
    }

    public static String getGoogleLoginUrl() {
        return baseUrl + "googlelogin.do";
    }

    public static String getHookupsUrl() {
        return baseUrl + "gethookups.do";
    }

    public static String getLoadVersionUrl() {
        return baseUrl + "loadversion.do";
    }

    public static String getLoginUrl() {
        return baseUrl + "login.do";
    }
}
