/*
 * Holds one moment record as plain mutable state: the moment's id, codes, text, image and icon
 * strings, a block of profile fields, the praise counters, a list of praise entries and a list of
 * suggested profiles. Each accessor reads or writes exactly one field, with no validation, copying
 * or cross-field checks. Callers may therefore set fields in any order, and any field may be read
 * before it is set. Unset int fields read as 0 and unset object fields read as null.
 */
package android.core.compat.bean;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class MomentsBean {

	/**
	 * Explicitly 0, the same value an int field gets by default, so a bean built without calling
	 * setType reports type 0.
	 */
	private int type = 0;

	private int mtid;
	private String usercode;
	private String codepath;

	private String mtcode;
	private String mtcontent;
	private String mtimage;
	private int ispass;

	private String mticons;
	/**
	 * The run from nickname to smoker matches NearUserBean fields of the same names and types, but
	 * nothing here copies values between the two classes.
	 */
	private String nickname;
	private String country, state, city;
	/**
	 * Coordinates are BigDecimal, so they keep exact decimal digits. Compare them with compareTo
	 * rather than equals, because equals also checks scale and treats 51.50 and 51.5 as different.
	 */
	private BigDecimal longitude;
	private BigDecimal latitude;
	private int mediacount;
	private int gender;
	private String headimage;
	private int age;
	private String aboutme;
	private int isgold;
	private String showvideo;
	private String showvideoimg;
	private int memberships;
	private int ncoins;
	private int boostme;
	private int verifystate;
	private int anymessage;
	private int height;
	private int sexual;
	private int want;
	private String job;
	private int marital;
	private int haircolor;
	private int eyecolor;
	private int bodytype;
	private int ethnicity;
	private int drinking;
	private int smoker;
	/**
	 * praise and praised are independent ints with no link to each other or to the size of
	 * praises; setting one never changes the others.
	 */
	private int praise;
	private int praised;
	/**
	 * getCreatetime hands back the stored Date instance itself, and Date is mutable, so changing
	 * the returned object changes this bean's value too.
	 */
	private Date createtime;
	/**
	 * Null until setRTpraises runs; the bean stores and returns the caller's list reference, so
	 * the caller and the bean share one list.
	 */
	private List<MomentsPraisesBean> praises;
	private int seq;
	/**
	 * Also held by reference and null until set, so readers must handle a null list as well as an
	 * empty one.
	 */
	private List<SuggestedProfileBean> suggestedProfileBeans;

	public String getAboutme() {
		return aboutme;
	}

	public int getAge() {
		return age;
	}

	public int getAnymessage() {
		return anymessage;
	}

	public int getBodytype() {
		return bodytype;
	}

	public int getBoostme() {
		return boostme;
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

	public int getIsgold() {
		return isgold;
	}

	public int getIspass() {
		return ispass;
	}

	public String getJob() {
		return job;
	}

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

	public int getMtid() {
		return mtid;
	}

	public String getMtimage() {
		return mtimage;
	}

	public int getNcoins() {
		return ncoins;
	}

	public String getNickname() {
		return nickname;
	}

	public int getPraise() {
		return praise;
	}

	public int getPraised() {
		return praised;
	}

	/**
	 * Under JavaBeans naming, this getter and setRTpraises define a property called RTpraises,
	 * which keeps its capitals because its first two letters are uppercase. The field, however, is
	 * named praises, so mapping by accessor and mapping by field name use different keys.
	 */
	public List<MomentsPraisesBean> getRTpraises() {
		return praises;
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
	
   public List<SuggestedProfileBean> getSuggestedProfileBeans() {
		return suggestedProfileBeans;
	}

	public String getState() {
		return state;
	}

	public int getType() {
		return type;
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

	public void setAboutme(String aboutme) {
		this.aboutme = aboutme;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setAnymessage(int anymessage) {
		this.anymessage = anymessage;
	}

	public void setBodytype(int bodytype) {
		this.bodytype = bodytype;
	}

	public void setBoostme(int boostme) {
		this.boostme = boostme;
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

	public void setIsgold(int isgold) {
		this.isgold = isgold;
	}

	public void setIspass(int ispass) {
		this.ispass = ispass;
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

	public void setMtid(int mtid) {
		this.mtid = mtid;
	}

	public void setMtimage(String mtimage) {
		this.mtimage = mtimage;
	}

	public void setNcoins(int ncoins) {
		this.ncoins = ncoins;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	public void setPraised(int praised) {
		this.praised = praised;
	}

	/**
	 * Stores the given list as is, so later additions or removals the caller makes to that list
	 * show through getRTpraises.
	 */
	public void setRTpraises(List<MomentsPraisesBean> praises) {
		this.praises = praises;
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
	
	public void setSuggestedProfileBeans(
			List<SuggestedProfileBean> suggestedProfileBeans) {
		this.suggestedProfileBeans = suggestedProfileBeans;
	}

	public void setType(int type) {
		this.type = type;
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
}
