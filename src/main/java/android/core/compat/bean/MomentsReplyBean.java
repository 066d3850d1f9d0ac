/*
 * Holds one reply as two parallel groups of user fields, one prefixed reply and one prefixed
 * byreply, plus the reply's code, text and time. All fields are objects, so each reads null until
 * set, and the accessors pass values through with no checks.
 */
package android.core.compat.bean;

import java.util.Date;

public class MomentsReplyBean {

	private String replyusercode;
	private String replyheadimage;
	private String replyusername;
	private String replycode;
	private String replycontent;
	/**
	 * getReplytime returns this same mutable Date instance, so changing it changes the stored
	 * reply time.
	 */
	private Date replytime;
	/**
	 * The byreply fields are independent of the reply fields; setting one group never fills in the
	 * other.
	 */
	private String byreplyusercode;
	private String byreplyheadimage;
	private String byreplyusername;

	public String getByreplyheadimage() {
		return byreplyheadimage;
	}

	public String getByreplyusercode() {
		return byreplyusercode;
	}

	public String getByreplyusername() {
		return byreplyusername;
	}

	public String getReplycode() {
		return replycode;
	}

	public String getReplycontent() {
		return replycontent;
	}

	public String getReplyheadimage() {
		return replyheadimage;
	}

	public Date getReplytime() {
		return replytime;
	}

	public String getReplyusercode() {
		return replyusercode;
	}

	public String getReplyusername() {
		return replyusername;
	}

	public void setByreplyheadimage(String byreplyheadimage) {
		this.byreplyheadimage = byreplyheadimage;
	}

	public void setByreplyusercode(String byreplyusercode) {
		this.byreplyusercode = byreplyusercode;
	}

	public void setByreplyusername(String byreplyusername) {
		this.byreplyusername = byreplyusername;
	}

	public void setReplycode(String replycode) {
		this.replycode = replycode;
	}

	public void setReplycontent(String replycontent) {
		this.replycontent = replycontent;
	}

	public void setReplyheadimage(String replyheadimage) {
		this.replyheadimage = replyheadimage;
	}

	public void setReplytime(Date replytime) {
		this.replytime = replytime;
	}

	public void setReplyusercode(String replyusercode) {
		this.replyusercode = replyusercode;
	}

	public void setReplyusername(String replyusername) {
		this.replyusername = replyusername;
	}
}
