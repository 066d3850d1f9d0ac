/*
 * Plain holder for one reply, the element type of FeedbackBean's reply list. feedbackid is a
 * primitive int, so an unset value reads as 0 rather than null.
 */
package android.core.compat.bean;

import java.util.Date;

public class FeedbackReplyBean {
	private int userid;
	private int feedbackid;
	private String content;
	private String url;
	private String nickname;
	/**
	 * Kept and returned by reference, so mutating the Date from outside changes this reply.
	 */
	private Date createtime;
	/**
	 * An int that defaults to 0 when not set.
	 */
	private int todelete;

	public String getContent() {
		return content;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public int getFeedbackid() {
		return feedbackid;
	}

	public String getNickname() {
		return nickname;
	}

	public int getTodelete() {
		return todelete;
	}

	public String getUrl() {
		return url;
	}

	public int getUserid() {
		return userid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public void setFeedbackid(int feedbackid) {
		this.feedbackid = feedbackid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setTodelete(int todelete) {
		this.todelete = todelete;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}
}
