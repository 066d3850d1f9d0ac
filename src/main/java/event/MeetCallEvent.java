/*
 * Carries the caller and room details of an incoming meet call, fixed in the constructor and read
 * through getters only. It has the same fields as MatchCallEvent but is a separate class, so code
 * can tell the two kinds of call apart by type alone.
 */
package event;

/**
 * An incoming meet call.
 */
public class MeetCallEvent {
    private String userCode;
    private String userName;
    private String headImageUrl;
    /**
     * As in the match call, the int room and app ids arrive as 0 when the poster had none.
     */
    private int callRoomId;
    private int appId;
    private String userSign;

    public MeetCallEvent(String userCode, String userName, String headImageUrl, int callRoomId, int appId, String userSign) {
        this.userCode = userCode;
        this.userName = userName;
        this.headImageUrl = headImageUrl;
        this.callRoomId = callRoomId;
        this.appId = appId;
        this.userSign = userSign;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public int getCallRoomId() {
        return callRoomId;
    }

    public int getAppId() {
        return appId;
    }

    public String getUserSign() {
        return userSign;
    }
}
