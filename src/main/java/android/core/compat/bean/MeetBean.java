/*
 * Plain holder for one meet record and the profile of the user tied to it. Every setter stores its
 * argument unchecked and every getter returns the stored value, so ranges and codes are whatever
 * the filling code supplies. The request-user list uses the accessor name RTmeetRequestUsers, and
 * selected starts false.
 */
package android.core.compat.bean;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class MeetBean {
	/**
	 * Meet fields; meettime is a boxed Long, so it can be null, while the int fields default to 0.
	 */
	private int meetid;
	private String meetcode;
	private Long meettime;
	private int meetstate;

	/**
	 * Profile attributes stored as ints; an absent value reads as 0 and cannot be told apart from
	 * a real 0.
	 */
	private int wealth;
	private int charm;
	private int hivtest;
	private int sexual;
	/**
	 * Held and returned by reference, so changing the Date from outside alters this bean.
	 */
	private Date createtime;
	private int seq;
	/**
	 * String identifiers and text; each is null until its setter runs.
	 */
	private String usercode;
	private String nickname;
	private int gender;
	private int age;
	private int height;
	private String city;
	private String state;
	private String country;
	private String headimage;
	private String aboutme;// 个人描述
	/**
	 * BigDecimal coordinates keep exact decimal digits; both are null until set.
	 */
	private BigDecimal longitude;
	private BigDecimal latitude;
	/**
	 * mediacount through verifystate are plain ints with no range checks here.
	 */
	private int mediacount;
	private int isgold;
	private int isonline;
	private int ncoins;
	private int memberships;
	private int boostme;
	private int verifystate;
	private String showvideo;
	private String showvideoimg;
	private String codepath;
	/**
	 * isnow, isrecent and anymessage are ints, not booleans; each reads 0 unless set.
	 */
	private int isnow;
	private int isrecent;
	private int anymessage;
	/**
	 * bloodtype through transgender are int codes; this class assigns no meaning to any value.
	 */
	private int bloodtype;
	private int eyecolor;
	private int haircolor;
	private int bodytype;
	private int smoker;
	private int drinking;
	private int ethnicity;
	private int safesex;
	private int marital;
	private int transgender;
	private String job;
	private int want;
	/**
	 * The only field with an explicit initial value; isSelected and setSelected use the boolean
	 * is-prefix accessor form.
	 */
	private boolean selected = false;
	/**
	 * Typed List<Object>, so the elements carry no static type and callers must cast them.
	 */
	private List<Object> meetRequestUsers;
	/**
	 * role is a String, unlike the int codes around it, and is null until setRole is called.
	 */
	private String role;

	public String getAboutme() {
		return aboutme;
	}

	public int getAge() {
		return age;
	}

	public int getAnymessage() {
		return anymessage;
	}

	public int getBloodtype() {
		return bloodtype;
	}

	public int getBodytype() {
		return bodytype;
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

	public String getCodepath() {
		return codepath;
	}

	public String getCountry() {
		return country;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public int getDrinking() {
		return drinking;
	}

	public int getEthnicity() {
		return ethnicity;
	}

	public int getEyecolor() {
		return eyecolor;
	}

	public int getGender() {
		return gender;
	}

	public int getHaircolor() {
		return haircolor;
	}

	public String getHeadimage() {
		return headimage;
	}

	public int getHeight() {
		return height;
	}

	public int getHivtest() {
		return hivtest;
	}

	public int getIsgold() {
		return isgold;
	}

	public int getIsnow() {
		return isnow;
	}

	public int getIsonline() {
		return isonline;
	}

	public int getIsrecent() {
		return isrecent;
	}

	public String getJob() {
		return job;
	}

	/**
	 * Returns the BigDecimal itself; BigDecimal is immutable, so sharing it cannot change this
	 * bean.
	 */
	public BigDecimal getLatitude() {
		return latitude;
	}

	public BigDecimal getLongitude() {
		return longitude;
	}

	public int getMarital() {
		return marital;
	}

	public int getMediacount() {
		return mediacount;
	}

	public String getMeetcode() {
		return meetcode;
	}

	public int getMeetid() {
		return meetid;
	}

	public int getMeetstate() {
		return meetstate;
	}

	/**
	 * Returns the boxed value; assigning it to a long throws NullPointerException when no time was
	 * set.
	 */
	public Long getMeettime() {
		return meettime;
	}

	public int getMemberships() {
		return memberships;
	}

	public int getNcoins() {
		return ncoins;
	}

	public String getNickname() {
		return nickname;
	}

	/**
	 * Returns the stored list itself, possibly null; edits made through it change this bean.
	 */
	public List<Object> getRTmeetRequestUsers() {
		return meetRequestUsers;
	}

	public String getRole() {
		return role;
	}

	public int getSafesex() {
		return safesex;
	}

	public int getSeq() {
		return seq;
	}

	public int getSexual() {
		return sexual;
	}

	public String getShowvideo() {
		return showvideo;
	}

	public String getShowvideoimg() {
		return showvideoimg;
	}

	public int getSmoker() {
		return smoker;
	}

	public String getState() {
		return state;
	}

	public int getTransgender() {
		return transgender;
	}

	public String getUsercode() {
		return usercode;
	}

	public int getVerifystate() {
		return verifystate;
	}

	public int getWant() {
		return want;
	}

	public int getWealth() {
		return wealth;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setAboutme(String aboutme) {
		this.aboutme = aboutme;
	}

	/**
	 * Stores any int, including negatives; no age range is enforced.
	 */
	public void setAge(int age) {
		this.age = age;
	}

	public void setAnymessage(int anymessage) {
		this.anymessage = anymessage;
	}

	public void setBloodtype(int bloodtype) {
		this.bloodtype = bloodtype;
	}

	public void setBodytype(int bodytype) {
		this.bodytype = bodytype;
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

	public void setCodepath(String codepath) {
		this.codepath = codepath;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public void setDrinking(int drinking) {
		this.drinking = drinking;
	}

	public void setEthnicity(int ethnicity) {
		this.ethnicity = ethnicity;
	}

	public void setEyecolor(int eyecolor) {
		this.eyecolor = eyecolor;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setHaircolor(int haircolor) {
		this.haircolor = haircolor;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setHivtest(int hivtest) {
		this.hivtest = hivtest;
	}

	public void setIsgold(int isgold) {
		this.isgold = isgold;
	}

	public void setIsnow(int isnow) {
		this.isnow = isnow;
	}

	public void setIsonline(int isonline) {
		this.isonline = isonline;
	}

	public void setIsrecent(int isrecent) {
		this.isrecent = isrecent;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public void setLatitude(BigDecimal latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(BigDecimal longitude) {
		this.longitude = longitude;
	}

	public void setMarital(int marital) {
		this.marital = marital;
	}

	public void setMediacount(int mediacount) {
		this.mediacount = mediacount;
	}

	/**
	 * Stores the code as given; null and empty strings are kept as they are.
	 */
	public void setMeetcode(String meetcode) {
		this.meetcode = meetcode;
	}

	/**
	 * meetid is a primitive int, so it cannot be null; an unset id reads 0.
	 */
	public void setMeetid(int meetid) {
		this.meetid = meetid;
	}

	public void setMeetstate(int meetstate) {
		this.meetstate = meetstate;
	}

	/**
	 * Accepts null, which clears the time.
	 */
	public void setMeettime(Long meettime) {
		this.meettime = meettime;
	}

	public void setMemberships(int memberships) {
		this.memberships = memberships;
	}

	public void setNcoins(int ncoins) {
		this.ncoins = ncoins;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Keeps the caller's list reference without copying it, so later changes to that list show up
	 * here.
	 */
	public void setRTmeetRequestUsers(List<Object> meetRequestUsers) {
		this.meetRequestUsers = meetRequestUsers;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setSafesex(int safesex) {
		this.safesex = safesex;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setSexual(int sexual) {
		this.sexual = sexual;
	}

	public void setShowvideo(String showvideo) {
		this.showvideo = showvideo;
	}

	public void setShowvideoimg(String showvideoimg) {
		this.showvideoimg = showvideoimg;
	}

	public void setSmoker(int smoker) {
		this.smoker = smoker;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTransgender(int transgender) {
		this.transgender = transgender;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public void setVerifystate(int verifystate) {
		this.verifystate = verifystate;
	}

	public void setWant(int want) {
		this.want = want;
	}

	/**
	 * Like every other setter, this stores the argument without validation.
	 */
	public void setWealth(int wealth) {
		this.wealth = wealth;
	}
}
