/*
 * Carries one feedback entry and its replies as plain fields, filled and read by other code. The
 * accessors for the reply list and the version name use names that differ from the fields
 * (RTreplys, Vsersionname), so JavaBeans-style property lookup sees those spellings, not the field
 * names.
 */
package android.core.compat.bean;

import java.util.Date;
import java.util.List;

public class FeedbackBean {

	/**
	 * Null until setRTreplys is called; the getter returns the stored list itself, so changes made
	 * through it alter this bean.
	 */
	private List<FeedbackReplyBean> replys;

	private int id;
	private int userid;
	private int type;
	private String title;
	private String content;
	private String url;
	private String nickname;
	private String email;
	private String versionName;
	private int versioncode;
	private int state;
	/**
	 * Stored as an int, not a boolean; reads 0 when never set.
	 */
	private int isread;
	/**
	 * getCreatetime hands out this Date object, not a copy, so a caller that mutates it changes
	 * the bean.
	 */
	private Date createtime;

	public String getContent() {
		return content;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public String getEmail() {
		return email;
	}

	public int getId() {
		return id;
	}

	public int getIsread() {
		return isread;
	}

	public String getNickname() {
		return nickname;
	}

	public List<FeedbackReplyBean> getRTreplys() {
		return replys;
	}

	public int getState() {
		return state;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public int getUserid() {
		return userid;
	}

	public int getVersioncode() {
		return versioncode;
	}

	public String getVsersionname() {
		return versionName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRTreplys(List<FeedbackReplyBean> replys) {
		this.replys = replys;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}

	public void setVsersionname(String vsersionname) {
		this.versionName = vsersionname;
	}

}
