/*
 * Plain holder for one moment notice: the acting user's profile plus the notice's own fields
 * (mtcode, mticons, mtcontent, mttype, replycontent, isread and time). Setters store arguments
 * unchecked and getters return them as stored. It shares many field names and types with MeetBean
 * but is a separate class with no link to it.
 */
package android.core.compat.bean;

import java.math.BigDecimal;
import java.util.Date;

public class MomentNoticeBean {
	/**
	 * Null until set; stored as given, with no format check.
	 */
	private String mtcode;
	/**
	 * wealth, charm and seq are ints and read 0 when never set.
	 */
	private int wealth;
	private int charm;
	private int seq;
	private String usercode;
	private String nickname;
	/**
	 * gender and age are ints with no range checks.
	 */
	private int gender;
	private int age;
	private String city;
	private String state;
	private String country;
	private String headimage;
	private String aboutme;// 个人描述
	/**
	 * Exact-decimal coordinates, null until set; BigDecimal is immutable, so returning them cannot
	 * expose the bean to change.
	 */
	private BigDecimal longitude;
	private BigDecimal latitude;
	/**
	 * Profile counters and flags as plain ints, each defaulting to 0.
	 */
	private int mediacount;
	private int isgold;
	private int ncoins;
	private int memberships;
	private int boostme;
	private int verifystate;
	private String showvideo;
	private String showvideoimg;
	private int anymessage;
	/**
	 * mticons, mtcontent and replycontent are free strings; nothing here parses or limits them.
	 */
	private String mticons;
	private String mtcontent;
	/**
	 * An int rather than a boolean, 0 until setIsread is called.
	 */
	private int isread;
	private String replycontent;
	/**
	 * Held by reference: getTime hands out this same Date, so mutating it changes the notice.
	 */
	private Date time;
	/**
	 * mttype is an int code; this class assigns no meaning to its values.
	 */
	private int mttype;

	public String getAboutme() {
		return aboutme;
	}

	public int getAge() {
		return age;
	}

	public int getAnymessage() {
		return anymessage;
	}

	public int getBoostme() {
		return boostme;
	}

	public int getCharm() {
		return charm;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public int getGender() {
		return gender;
	}

	public String getHeadimage() {
		return headimage;
	}

	public int getIsgold() {
		return isgold;
	}

	public int getIsread() {
		return isread;
	}

	public BigDecimal getLatitude() {
		return latitude;
	}

	public BigDecimal getLongitude() {
		return longitude;
	}

	public int getMediacount() {
		return mediacount;
	}

	public int getMemberships() {
		return memberships;
	}

	public String getMtcode() {
		return mtcode;
	}

	public String getMtcontent() {
		return mtcontent;
	}

	public String getMticons() {
		return mticons;
	}

	public int getMttype() {
		return mttype;
	}

	public int getNcoins() {
		return ncoins;
	}

	public String getNickname() {
		return nickname;
	}

	public String getReplycontent() {
		return replycontent;
	}

	public int getSeq() {
		return seq;
	}

	public String getShowvideo() {
		return showvideo;
	}

	public String getShowvideoimg() {
		return showvideoimg;
	}

	public String getState() {
		return state;
	}

	/**
	 * May return null when no time was set.
	 */
	public Date getTime() {
		return time;
	}

	public String getUsercode() {
		return usercode;
	}

	public int getVerifystate() {
		return verifystate;
	}

	public int getWealth() {
		return wealth;
	}

	public void setAboutme(String aboutme) {
		this.aboutme = aboutme;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setAnymessage(int anymessage) {
		this.anymessage = anymessage;
	}

	public void setBoostme(int boostme) {
		this.boostme = boostme;
	}

	public void setCharm(int charm) {
		this.charm = charm;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	public void setIsgold(int isgold) {
		this.isgold = isgold;
	}

	/**
	 * Accepts any int; callers decide which values count as read.
	 */
	public void setIsread(int isread) {
		this.isread = isread;
	}

	public void setLatitude(BigDecimal latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(BigDecimal longitude) {
		this.longitude = longitude;
	}

	public void setMediacount(int mediacount) {
		this.mediacount = mediacount;
	}

	public void setMemberships(int memberships) {
		this.memberships = memberships;
	}

	public void setMtcode(String mtcode) {
		this.mtcode = mtcode;
	}

	public void setMtcontent(String mtcontent) {
		this.mtcontent = mtcontent;
	}

	public void setMticons(String mticons) {
		this.mticons = mticons;
	}

	public void setMttype(int mttype) {
		this.mttype = mttype;
	}

	public void setNcoins(int ncoins) {
		this.ncoins = ncoins;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setReplycontent(String replycontent) {
		this.replycontent = replycontent;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setShowvideo(String showvideo) {
		this.showvideo = showvideo;
	}

	public void setShowvideoimg(String showvideoimg) {
		this.showvideoimg = showvideoimg;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Keeps the caller's Date, so later changes to it show up here.
	 */
	public void setTime(Date time) {
		this.time = time;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public void setVerifystate(int verifystate) {
		this.verifystate = verifystate;
	}

	/**
	 * Stores the value without bounds checks.
	 */
	public void setWealth(int wealth) {
		this.wealth = wealth;
	}
}
