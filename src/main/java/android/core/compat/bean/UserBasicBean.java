/*
 * Holds one user's profile, membership, location, notification and account data as plain mutable
 * fields behind getters and setters, with no checks and no links between fields. Yes/no and
 * category attributes are int codes, weight and coordinates are BigDecimal, and timestamps are
 * Date. Fields prefixed RT hold two nested beans, a domain string and a media list. The class is
 * Serializable, which lets deepCopy send the whole object graph through Java serialization in
 * memory and read back a copy that shares no mutable objects with the original.
 */
package android.core.compat.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Serializable is what deepCopy relies on. No serialVersionUID is declared, so the JVM computes
 * one from the class shape. Adding or removing members therefore changes it, and bytes serialized
 * from the older shape will no longer read back into this class.
 */
public class UserBasicBean implements Serializable {

    /**
     * id : 【用户ID】
     * email : 【邮箱】
     * password : 【密文密码】
     * newheadimg : 【最新头像图片】
     * newaboutme : 【最新自我介绍】
     * nickname : 【昵称】
     * usercode : 【引荐码】
     * headimage : 【资料头像】
     * headimgstate : 【头像所有状态】
     * gamecount : 【游戏次数】
     * highestscore : 【历史最高分】
     * gender : 【性别】
     * birthday : 【出生日期】
     * age : 【年龄】
     * state : 【所在州】
     * city : 【城市】
     * country : 【国家】
     * height : 【身高】
     * weight : 【体重】
     * bodytype : 【体型】
     * eyecolor : 【眼睛颜色】
     * haircolor : 【头发颜色】
     * marital : 【婚姻状况】
     * ethnicity : 【种族】
     * bloodtype : 【血型】
     * voicetime : 【语音时长秒】
     * voicetype : 【语音类型】
     * voiceurl : 【语音地址】
     * newvoicetime : 【新语音时长秒】
     * newvoicetype : 【新语音类型】
     * newvoiceurl : 【新语音地址】
     * showvideo : 【展示视频】
     * showvideoimg : 【展示视频预览图】
     * newshowvideo : 【新展示视频】
     * newshowvideoimg : 【新展示视频预览图】
     * profilerate : 【个人视频认证分数】
     * job : 【工作】
     * drive : 【驾驶】
     * notes : 【注释】
     * questions : 【所有回答】
     * datingindex : 【所有状态】
     * starttime : 【会员开始时间】
     * endtime : 【会员到期时间】
     * isgold : 【是否是黄金会员】
     * verifystate : 【认证状态】
     * codepath : 【认证二维码】
     * lookcodepath : 【展示二维码】
     * smoker : 【是否吸烟】
     * drinking : 【是否喝酒】
     * hivtest : 【是否HIV检测】
     * userstate : 【用户状态】
     * todelete : 【逻辑删除】
     * isonline : 【是否在线】
     * longitude : 【经度】
     * latitude : 【纬度】
     * createtime : 【创建时间】
     * lastlogin : 【最后一次登录时间】
     * sessionid : 【Session ID】
     * role : 【用户角色】
     * anymessage : 【是否需要任何人的消息】
     * lookfor : 【寻找谁】
     * maxage : 【最大寻找年龄】
     * minage : 【最小寻找年龄】
     * safesex : 【是否保护性行为】
     * ishookup : 【是否约会】
     * want : 【想要什么】
     * signin : 【注册类型】
     * googletoken : 【谷歌Token】
     * googleid : 【谷歌ID】
     * facebooktoken : 【Facebook Token】
     * facebookid : 【Facebook ID】
     * sexual : 【性取向】
     * fcmtoken : 【FCMToken】
     * distance : 【距离】
     * oftengo : 【喜欢去哪里】
     * ncoins : 【金币数】
     * charm : 【女神魅力】
     * flowers : 【鲜花数】
     * wealth : 【土豪指数】
     * likenum : 【喜欢数】
     * ismatch : 【是否配对】
     * noticematch : 【配对通知】
     * noticelikeme : 【喜欢通知】
     * noticechat : 【聊天通知】
     * noticesystem : 【系统通知】
     * RTimages : 【媒体地址】
     * RTDomain : 【域名】
     * RTgiftnumber : 【送出和收到鲜花和土豪指数】
     * RTtoponeuser : 【土豪对象】
     */

    private int id;
    /**
     * Until a setter runs, int fields read as 0 and object fields as null. For example, a freshly
     * constructed bean returns 0 from getAge and null from getWeight and getRTimages.
     */
    private String email;
    /**
     * Held as a plain String and returned by getPassword. deepCopy, and any other serialization of
     * this bean, carries it along with the session and token fields below.
     */
    private String password;
    private String newheadimg;
    private String newaboutme;
    /**
     * aboutme and newaboutme are independent fields; nothing here copies one into the other. The
     * same holds for headimage and newheadimg, the voice trio and the new-voice trio, and
     * showvideo and newshowvideo.
     */
    private String aboutme;
    private String nickname;
    private String usercode;
    private String headimage;
    /**
     * An int code with no range enforced here; what each value means is decided by the code that
     * reads it.
     */
    private int headimgstate;
    private int gamecount;
    private int highestscore;
    private int gender;
    /**
     * birthday is a String and age a separate int. Setting one never updates the other, so callers
     * must set both to keep them consistent.
     */
    private String birthday;
    private int age;
    private String state;
    private String city;
    private String country;
    private int height;
    /**
     * BigDecimal keeps the decimal value exactly. Compare with compareTo rather than equals:
     * equals also compares scale, so 60.0 and 60.00 are not equal.
     */
    private BigDecimal weight;
    private int bodytype;
    private int eyecolor;
    private int haircolor;
    private int marital;
    private int ethnicity;
    private int bloodtype;
    private int voicetime;
    private int voicetype;
    private String voiceurl;
    private int newvoicetime;
    private int newvoicetype;
    private String newvoiceurl;
    private String showvideo;
    private String showvideoimg;
    private String newshowvideo;
    private String newshowvideoimg;
    private String profilerate;
    private String job;
    private String drive;
    private String notes;
    private String questions;
    private String datingindex;
    /**
     * Date is mutable, and the getters hand back the stored reference. Changing a returned Date
     * changes this bean too; a bean made by deepCopy has its own Date instances.
     */
    private Date starttime;
    private Date endtime;
    /**
     * isgold and the later int flags, such as smoker, isonline and the notice fields, accept any
     * int value. Any 0/1 meaning lives with the callers.
     */
    private int isgold;
    private int verifystate;
    private String codepath;
    private String lookcodepath;
    private int smoker;
    private int drinking;
    private int hivtest;
    private int userstate;
    private int todelete;
    private int isonline;
    /**
     * Coordinates stay null until set, so code that does arithmetic on them must check for null
     * first.
     */
    private BigDecimal longitude;
    private BigDecimal latitude;
    private Date createtime;
    private Date lastlogin;
    private String sessionid;
    private String role;
    private int anymessage;
    private int lookfor;
    /**
     * maxage and minage are set independently with no ordering check. For example, setMaxage(30)
     * followed by setMinage(40) is stored as given.
     */
    private int maxage;
    private int minage;
    private int safesex;
    private int ishookup;
    private int want;
    private int signin;
    /**
     * The Google, Facebook and FCM token and id strings are stored and returned unchanged, and
     * they are included in serialization like every other non-transient field.
     */
    private String googletoken;
    private String googleid;
    private String facebooktoken;
    private String facebookid;
    private int sexual;
    private String fcmtoken;
    private int distance;
    private String oftengo;
    private int ncoins;
    private int charm;
    private int flowers;
    private int wealth;
    private int likenum;
    private int ismatch;
    private int noticematch;
    private int noticelikeme;
    private int noticechat;
    private int noticesystem;
    /**
     * The nested beans and the media list are serialized along with this bean. deepCopy therefore
     * needs GiftNumberBean, UserGiftTopBean, MediaBean and the List's runtime class to be
     * serializable; if one is not, writeObject throws and deepCopy returns null.
     */
    private GiftNumberBean RTgiftnumber;
    private UserGiftTopBean RTtoponeuser;
    private String RTDomain;
    /**
     * Holds whatever List the setter received, with no copy made. The getter returns the same
     * instance.
     */
    private List<MediaBean> RTimages;
    public int getAge() {
        return age;
    }

    /**
     * Builds a deep copy by serializing this object into a byte array and reading it back. Nested
     * beans, the media list and the Date fields come back as new instances rather than shared
     * references. Returns null instead of throwing if either step fails.
     */
    public UserBasicBean deepCopy(){
        // Stays null unless the whole round trip succeeds, and that null is what the caller
        // receives on failure.
        UserBasicBean userbean = null ;
        try {
            //利用字节流读取数据
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // ObjectOutputStream writes its stream header into bos as soon as it is built. The
            // bytes read back below therefore start with that header.
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // Writes this bean and every object reachable from its non-transient fields. An object
            // referenced twice is written once and comes back as a single shared instance inside
            // the copy.
            oos.writeObject(this);
            // The input stream reads a fresh array holding the bytes written so far.
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            // The constructor reads and checks the header right away. Bytes that are not a valid
            // stream throw here, and the catch turns that into a null result.
            ObjectInputStream ois = new ObjectInputStream(bis);
            // readObject creates a new UserBasicBean without running its constructor and fills its
            // fields from the stream. The cast matches because the stream holds exactly the object
            // written above.
            userbean = (UserBasicBean) ois.readObject();
        } catch (Exception e) {}
        // Callers must handle null. For example, if RTimages holds an element whose class is not
        // serializable, this returns null and the original bean is left as it was.
        return userbean;
    }
    public String getAboutme() {
        return aboutme;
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

    /**
     * Returns the stored Date itself, so calling setTime on the result changes this bean's
     * creation time.
     */
    public Date getCreatetime() {
        return createtime;
    }

    public String getDatingindex() {
        return datingindex;
    }

    public int getDistance() {
        return distance;
    }

    public int getDrinking() {
        return drinking;
    }

    public String getDrive() {
        return drive;
    }

    public String getEmail() {
        return email;
    }

    public Date getEndtime() {
        return endtime;
    }

    public int getEthnicity() {
        return ethnicity;
    }

    public int getEyecolor() {
        return eyecolor;
    }

    public String getFacebookid() {
        return facebookid;
    }

    public String getFacebooktoken() {
        return facebooktoken;
    }

    public String getFcmtoken() {
        return fcmtoken;
    }

    public int getFlowers() {
        return flowers;
    }

    public int getGamecount() {
        return gamecount;
    }

    public int getGender() {
        return gender;
    }

    public String getGoogleid() {
        return googleid;
    }

    public String getGoogletoken() {
        return googletoken;
    }

    public int getHaircolor() {
        return haircolor;
    }

    public String getHeadimage() {
        return headimage;
    }

    public int getHeadimgstate() {
        return headimgstate;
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

    public int getId() {
        return id;
    }

    public int getIsgold() {
        return isgold;
    }

    public int getIshookup() {
        return ishookup;
    }

    public int getIsmatch() {
        return ismatch;
    }

    public int getIsonline() {
        return isonline;
    }

    public String getJob() {
        return job;
    }

    public Date getLastlogin() {
        return lastlogin;
    }

    /**
     * May be null when no coordinate has been set; the value comes back with whatever scale it was
     * set with.
     */
    public BigDecimal getLatitude() {
        return latitude;
    }

    public int getLikenum() {
        return likenum;
    }

    public BigDecimal getLongitude() {
        return longitude;
    }

    public String getLookcodepath() {
        return lookcodepath;
    }

    public int getLookfor() {
        return lookfor;
    }

    public int getMarital() {
        return marital;
    }

    public int getMaxage() {
        return maxage;
    }

    public int getMinage() {
        return minage;
    }

    public int getNcoins() {
        return ncoins;
    }

    public String getNewaboutme() {
        return newaboutme;
    }

    public String getNewheadimg() {
        return newheadimg;
    }

    public String getNewshowvideo() {
        return newshowvideo;
    }

    public String getNewshowvideoimg() {
        return newshowvideoimg;
    }

    public int getNewvoicetime() {
        return newvoicetime;
    }

    public int getNewvoicetype() {
        return newvoicetype;
    }

    public String getNewvoiceurl() {
        return newvoiceurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNotes() {
        return notes;
    }

    public int getNoticechat() {
        return noticechat;
    }

    public int getNoticelikeme() {
        return noticelikeme;
    }

    public int getNoticematch() {
        return noticematch;
    }

    public int getNoticesystem() {
        return noticesystem;
    }

    public String getOftengo() {
        return oftengo;
    }

    /**
     * Returns the value exactly as it was set; nothing in this class transforms it.
     */
    public String getPassword() {
        return password;
    }

    public String getProfilerate() {
        return profilerate;
    }

    public String getQuestions() {
        return questions;
    }

    public String getRTDomain() {
        return RTDomain;
    }

    /**
     * Returns the shared nested bean, so edits to it are visible through this bean and through any
     * other holder of the same reference.
     */
    public GiftNumberBean getRTgiftnumber() {
        return RTgiftnumber;
    }

    /**
     * Returns the stored list itself, so adding or removing media through it changes this bean.
     * Returns null if setRTimages was never called.
     */
    public List<MediaBean> getRTimages() {
        return RTimages;
    }

    public UserGiftTopBean getRTtoponeuser() {
        return RTtoponeuser;
    }

    public String getRole() {
        return role;
    }

    public int getSafesex() {
        return safesex;
    }

    public String getSessionid() {
        return sessionid;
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

    public int getSignin() {
        return signin;
    }

    public int getSmoker() {
        return smoker;
    }

    /**
     * The membership start time is returned by reference, the same as getEndtime.
     */
    public Date getStarttime() {
        return starttime;
    }

    public String getState() {
        return state;
    }

    public int getTodelete() {
        return todelete;
    }

    public String getUsercode() {
        return usercode;
    }

    public int getUserstate() {
        return userstate;
    }

    public int getVerifystate() {
        return verifystate;
    }

    public int getVoicetime() {
        return voicetime;
    }

    public int getVoicetype() {
        return voicetype;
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

    /**
     * null until setWeight is called, unlike the int measurements such as height, which default to
     * 0.
     */
    public BigDecimal getWeight() {
        return weight;
    }

    public void setAboutme(String aboutme) {
        this.aboutme = aboutme;
    }

    /**
     * Stores age alone, without deriving it from or checking it against birthday.
     */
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

    /**
     * Keeps the caller's Date instance. Later changes the caller makes to that Date show up in
     * this bean.
     */
    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public void setDatingindex(String datingindex) {
        this.datingindex = datingindex;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setDrinking(int drinking) {
        this.drinking = drinking;
    }

    public void setDrive(String drive) {
        this.drive = drive;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEndtime(Date endtime) {
        this.endtime = endtime;
    }

    public void setEthnicity(int ethnicity) {
        this.ethnicity = ethnicity;
    }

    public void setEyecolor(int eyecolor) {
        this.eyecolor = eyecolor;
    }

    public void setFacebookid(String facebookid) {
        this.facebookid = facebookid;
    }

    public void setFacebooktoken(String facebooktoken) {
        this.facebooktoken = facebooktoken;
    }

    public void setFcmtoken(String fcmtoken) {
        this.fcmtoken = fcmtoken;
    }

    public void setFlowers(int flowers) {
        this.flowers = flowers;
    }

    public void setGamecount(int gamecount) {
        this.gamecount = gamecount;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGoogleid(String googleid) {
        this.googleid = googleid;
    }

    public void setGoogletoken(String googletoken) {
        this.googletoken = googletoken;
    }

    public void setHaircolor(int haircolor) {
        this.haircolor = haircolor;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public void setHeadimgstate(int headimgstate) {
        this.headimgstate = headimgstate;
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

    public void setId(int id) {
        this.id = id;
    }

    public void setIsgold(int isgold) {
        this.isgold = isgold;
    }

    public void setIshookup(int ishookup) {
        this.ishookup = ishookup;
    }

    public void setIsmatch(int ismatch) {
        this.ismatch = ismatch;
    }

    public void setIsonline(int isonline) {
        this.isonline = isonline;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setLastlogin(Date lastlogin) {
        this.lastlogin = lastlogin;
    }

    /**
     * Accepts null and any scale, with no range check on the coordinate value.
     */
    public void setLatitude(BigDecimal latitude) {
        this.latitude = latitude;
    }

    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }

    public void setLongitude(BigDecimal longitude) {
        this.longitude = longitude;
    }

    public void setLookcodepath(String lookcodepath) {
        this.lookcodepath = lookcodepath;
    }

    public void setLookfor(int lookfor) {
        this.lookfor = lookfor;
    }

    public void setMarital(int marital) {
        this.marital = marital;
    }

    /**
     * No check against minage; the pair can end up with the minimum above the maximum.
     */
    public void setMaxage(int maxage) {
        this.maxage = maxage;
    }

    public void setMinage(int minage) {
        this.minage = minage;
    }

    public void setNcoins(int ncoins) {
        this.ncoins = ncoins;
    }

    public void setNewaboutme(String newaboutme) {
        this.newaboutme = newaboutme;
    }

    public void setNewheadimg(String newheadimg) {
        this.newheadimg = newheadimg;
    }

    public void setNewshowvideo(String newshowvideo) {
        this.newshowvideo = newshowvideo;
    }

    public void setNewshowvideoimg(String newshowvideoimg) {
        this.newshowvideoimg = newshowvideoimg;
    }

    public void setNewvoicetime(int newvoicetime) {
        this.newvoicetime = newvoicetime;
    }

    public void setNewvoicetype(int newvoicetype) {
        this.newvoicetype = newvoicetype;
    }

    public void setNewvoiceurl(String newvoiceurl) {
        this.newvoiceurl = newvoiceurl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setNoticechat(int noticechat) {
        this.noticechat = noticechat;
    }

    public void setNoticelikeme(int noticelikeme) {
        this.noticelikeme = noticelikeme;
    }

    public void setNoticematch(int noticematch) {
        this.noticematch = noticematch;
    }

    public void setNoticesystem(int noticesystem) {
        this.noticesystem = noticesystem;
    }

    public void setOftengo(String oftengo) {
        this.oftengo = oftengo;
    }

    /**
     * Stores the value exactly as passed. Any encryption that the field comment refers to must
     * already have been applied by the caller.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setProfilerate(String profilerate) {
        this.profilerate = profilerate;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }

    public void setRTDomain(String RTDomain) {
        this.RTDomain = RTDomain;
    }

    public void setRTgiftnumber(GiftNumberBean RTgiftnumber) {
        this.RTgiftnumber = RTgiftnumber;
    }

    /**
     * Keeps the caller's list rather than copying it, so both sides see each other's later
     * changes. deepCopy is the way to get an independent list.
     */
    public void setRTimages(List<MediaBean> RTimages) {
        this.RTimages = RTimages;
    }

    public void setRTtoponeuser(UserGiftTopBean RTtoponeuser) {
        this.RTtoponeuser = RTtoponeuser;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSafesex(int safesex) {
        this.safesex = safesex;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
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

    public void setSignin(int signin) {
        this.signin = signin;
    }

    public void setSmoker(int smoker) {
        this.smoker = smoker;
    }

    public void setStarttime(Date starttime) {
        this.starttime = starttime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTodelete(int todelete) {
        this.todelete = todelete;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public void setUserstate(int userstate) {
        this.userstate = userstate;
    }

    public void setVerifystate(int verifystate) {
        this.verifystate = verifystate;
    }

    public void setVoicetime(int voicetime) {
        this.voicetime = voicetime;
    }

    public void setVoicetype(int voicetype) {
        this.voicetype = voicetype;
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

    /**
     * Keeps the caller's BigDecimal. Because BigDecimal is immutable, sharing it cannot change
     * this bean's weight afterwards.
     */
    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }
}
