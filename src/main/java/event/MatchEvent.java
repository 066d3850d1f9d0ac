/*
 * Carries the user that a like matched with, fixed at construction and read back through getters
 * only; nothing here changes after the event is built.
 */
package event;

/**
 * A like that made a match, with the matched user.
 */
public class MatchEvent {
    private String userCode;
    private String userName;
    private String headImage;
    /**
     * gender is a plain int, so an unknown value arrives as 0.
     */
    private int gender;

    public MatchEvent(String userCode, String userName, String headImage, int gender) {
        this.userCode = userCode;
        this.userName = userName;
        this.headImage = headImage;
        this.gender = gender;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public int getGender() {
        return gender;
    }
}
