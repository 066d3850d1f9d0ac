/*
 * Holds the values for one call entry: an int room id and app id, the user's code and sign
 * strings, a nickname, a head image and an isoffline flag. All are set and read directly.
 */
package android.core.compat.bean;

public class OnlineCallBean {

	private int roomid;
	private int appid;
	private String usercode;
	private String usersign;
	private String nickname;
	private String headimage;

	/**
	 * false by default. Under JavaBeans naming, isIsoffline and setIsoffline define the property
	 * isoffline, which matches the field name.
	 */
	private boolean isoffline;

	public int getAppid() {
		return appid;
	}

	public String getHeadimage() {
		return headimage;
	}

	public String getNickname() {
		return nickname;
	}

	public int getRoomid() {
		return roomid;
	}

	public String getUsercode() {
		return usercode;
	}

	public String getUsersign() {
		return usersign;
	}

	public boolean isIsoffline() {
		return isoffline;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	public void setIsoffline(boolean isoffline) {
		this.isoffline = isoffline;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRoomid(int roomid) {
		this.roomid = roomid;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public void setUsersign(String usersign) {
		this.usersign = usersign;
	}
}
