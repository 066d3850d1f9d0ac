/*
 * Holds one element of the list that MomentsBean keeps in its praises field, as a flat, mutable
 * record: a user code and profile fields, wealth and charm counters, a mylike value, a praise time
 * and a seq. Every accessor reads or writes one field directly, so unset ints read 0 and unset
 * strings, coordinates and the date read null.
 */
package android.core.compat.bean;

import java.math.BigDecimal;
import java.util.Date;

public class MomentsPraisesBean {

	private String usercode;
	private String nickname;
	private int gender;
	private int age;
	/**
	 * This comma declaration creates three separate String fields, each null until its own setter
	 * runs.
	 */
	private String country, state, city;
	/**
	 * Both coordinates are BigDecimal and null until set; compare them with compareTo, since
	 * equals treats 1.50 and 1.5 as unequal.
	 */
	private BigDecimal longitude, latitude;
	private int mediacount;
	private String headimage;
	private String aboutme;
	private int isgold;
	private String showvideo;
	private String showvideoimg;
	private int memberships;
	private int ncoins;
	private int boostme;
	private int verifystate;
	private int anymessage;
	private int mylike;
	/**
	 * The getter returns the stored mutable Date itself, so editing the result alters this bean's
	 * praise time.
	 */
	private Date praisestime;
	/**
	 * Both start at 0 and are only ever changed through their setters; neither is computed from
	 * other fields.
	 */
	private int wealth, charm;
	/**
	 * Stored exactly as given; nothing in this class orders or numbers the entries by it.
	 */
	private int seq;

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

	public int getMylike() {
		return mylike;
	}

	public int getNcoins() {
		return ncoins;
	}

	public String getNickname() {
		return nickname;
	}

	public Date getPraisestime() {
		return praisestime;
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

	public void setMylike(int mylike) {
		this.mylike = mylike;
	}

	public void setNcoins(int ncoins) {
		this.ncoins = ncoins;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPraisestime(Date praisestime) {
		this.praisestime = praisestime;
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

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public void setVerifystate(int verifystate) {
		this.verifystate = verifystate;
	}

	public void setWealth(int wealth) {
		this.wealth = wealth;
	}
}
