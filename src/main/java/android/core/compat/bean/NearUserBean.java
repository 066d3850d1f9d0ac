/*
 * Holds one user record as a flat, mutable, Serializable bean: location and coordinates, profile
 * and appearance values, membership flags and counters, plus nested lists of moments and media, a
 * gift count, a top-gift user, suggested profiles and a voice clip. Three fields start from
 * in-class defaults: type is 0, and the isViewed and isSelected flags are false. Each accessor
 * reads or writes one field, with no checks and no copying. PrivateAlbumRequestBean extends this
 * class and changes where isread is stored.
 */
package android.core.compat.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class NearUserBean implements Serializable {

	/**
	 * Explicitly 0, the same as the int default, so type reads 0 until setType is called.
	 */
	private int type = 0;

	private String country, state, city;
	/**
	 * Both coordinates are BigDecimal, which keeps exact decimal digits. Use compareTo for
	 * comparisons, because equals also compares scale.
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
	private int bodytype;
	private int wealth;// 贡
	private int charm;// 魅
	private String usercode;
	private int seq;
	private String nickname;

	private String role;
	/**
	 * PrivateAlbumRequestBean overrides both isread accessors to use its own field, so for those
	 * instances this field is never written through setIsread and stays 0.
	 */
	private int isread;
	private int mylike;
	private int sexual;
	private int want;
	private String job;
	private int marital;
	/**
	 * Kept as an unparsed String, and age is set separately, so nothing here keeps the two
	 * consistent.
	 */
	private String birthday;
	private int haircolor;
	private int eyecolor;
	private int ethnicity;
	private int drinking;
	private int smoker;
	private int bloodtype;
	private int hivtest;
	private int safesex;
	private int lookfor;
	private int isonline;
	private int isrecent;

	/**
	 * Set on its own; it is not computed from RTgiftnumber or any other field.
	 */
	private int sumgiftvalue;
	/**
	 * For the RT-prefixed fields, JavaBeans keeps the capitals in the property name because the
	 * first two letters are uppercase. For example, getRTmoments yields property RTmoments, the
	 * same key a field-based mapper sees.
	 */
	private String RTDomain;
	/**
	 * The lists are null until set and are stored and returned by reference, so callers share them
	 * with the bean.
	 */
	private List<MomentsBean> RTmoments;
	private GiftNumberBean RTgiftnumber;
	private UserGiftTopBean RTtoponeuser;
	private List<NearUserMediaBean> RTimages;
	/**
	 * false until setByblocked runs; read through isByblocked.
	 */
	private boolean byblocked;
	private int isrequest;
	/**
	 * voiceurl and voicetime are set independently; nothing ties the duration to the url.
	 */
	private String voiceurl;
	private int voicetime;

	/**
	 * The field is named isViewed, but isViewed and setViewed define the JavaBeans property
	 * viewed, so accessor-based and field-based mapping use different keys.
	 */
	private boolean isViewed = false;
	private int highestscore;
	/**
	 * The getter isSelected() shares the field's name, which is legal because Java keeps field and
	 * method names in separate namespaces. The property is selected.
	 */
	private boolean isSelected = false;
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

	public String getBirthday() {
		return birthday;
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

	public String getCountry() {
		return country;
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

	public int getHighestscore() {
		return highestscore;
	}

	public int getHivtest() {
		return hivtest;
	}

	public int getIsgold() {
		return isgold;
	}

	public int getIsonline() {
		return isonline;
	}

	public int getIsread() {
		return isread;
	}

	public int getIsrecent() {
		return isrecent;
	}

	public int getIsrequest() {
		return isrequest;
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

	public int getLookfor() {
		return lookfor;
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

	public int getMylike() {
		return mylike;
	}

	public int getNcoins() {
		return ncoins;
	}

	public String getNickname() {
		return nickname;
	}

	public String getRole() {
		return role;
	}

	public String getRTDomain() {
		return RTDomain;
	}

	public GiftNumberBean getRTgiftnumber() {
		return RTgiftnumber;
	}

	public List<NearUserMediaBean> getRTimages() {
		return RTimages;
	}

	public List<MomentsBean> getRTmoments() {
		return RTmoments;
	}

	public UserGiftTopBean getRTtoponeuser() {
		return RTtoponeuser;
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

	public List<SuggestedProfileBean> getSuggestedProfileBeans() {
		return suggestedProfileBeans;
	}

	public int getSumgiftvalue() {
		return sumgiftvalue;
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

	public int getVoicetime() {
		return voicetime;
	}

	public String getVoiceurl() {
		return voiceurl;
	}

	public int getWant() {
		return want;
	}

	public int getWealth() {
		return wealth;
	}

	public boolean isByblocked() {
		return byblocked;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public boolean isViewed() {
		return isViewed;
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

	public void setBirthday(String birthday) {
		this.birthday = birthday;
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

	public void setByblocked(boolean byblocked) {
		this.byblocked = byblocked;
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

	public void setHighestscore(int highestscore) {
		this.highestscore = highestscore;
	}

	public void setHivtest(int hivtest) {
		this.hivtest = hivtest;
	}

	public void setIsgold(int isgold) {
		this.isgold = isgold;
	}

	public void setIsonline(int isonline) {
		this.isonline = isonline;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}

	public void setIsrecent(int isrecent) {
		this.isrecent = isrecent;
	}

	public void setIsrequest(int isrequest) {
		this.isrequest = isrequest;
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

	public void setLookfor(int lookfor) {
		this.lookfor = lookfor;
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

	public void setMylike(int mylike) {
		this.mylike = mylike;
	}

	public void setNcoins(int ncoins) {
		this.ncoins = ncoins;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRole(String role) {
		this.role = role;
	}

	/**
	 * The parameter differs from the field only in letter case, so the plain assignment reaches
	 * the field without this.
	 */
	public void setRTDomain(String rTDomain) {
		RTDomain = rTDomain;
	}

	public void setRTgiftnumber(GiftNumberBean rTgiftnumber) {
		RTgiftnumber = rTgiftnumber;
	}

	public void setRTimages(List<NearUserMediaBean> rTimages) {
		RTimages = rTimages;
	}

	public void setRTmoments(List<MomentsBean> rTmoments) {
		RTmoments = rTmoments;
	}

	public void setRTtoponeuser(UserGiftTopBean rTtoponeuser) {
		RTtoponeuser = rTtoponeuser;
	}

	public void setSafesex(int safesex) {
		this.safesex = safesex;
	}

	/**
	 * The parameter shadows the field of the same name, which is why this is needed for the
	 * assignment to reach the field.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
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

	public void setSumgiftvalue(int sumgiftvalue) {
		this.sumgiftvalue = sumgiftvalue;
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

	public void setViewed(boolean isViewed) {
		this.isViewed = isViewed;
	}

	public void setVoicetime(int voicetime) {
		this.voicetime = voicetime;
	}

	public void setVoiceurl(String voiceurl) {
		this.voiceurl = voiceurl;
	}

	public void setWant(int want) {
		this.want = want;
	}

	public void setWealth(int wealth) {
		this.wealth = wealth;
	}

}
