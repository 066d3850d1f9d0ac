package k;

/**
 * A chat partner as stored in the local database: one row per conversation.
 */
public class ChatContact {
    private String userCode;
    private String userName;
    private String avatarUrl;
    private int gender;
    /**
     * Messages received since the conversation was last opened.
     */
    private int unread;
    /**
     * Set while the user has blocked this contact; no notifications are shown for it.
     */
    private boolean blocked;

    public ChatContact() {
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }
}
