package android.core.compat.bean;

import java.io.Serializable;

/**
 * Call signal carried in the signaling field of a chat message: what happened (a
 * SignalingType value), who sent it, the call room, and the coins a call spent.
 */
public class SignalingBean implements Serializable {
	private int signalingType;
	private int spendCoins;
	private int appId;
	private int callRoomId;
	private String userCode;
	private String userName;
	private String headImageUrl;
	private String userSign;

	public int getSignalingType() {
		return signalingType;
	}

	public void setSignalingType(int signalingType) {
		this.signalingType = signalingType;
	}

	public int getSpendCoins() {
		return spendCoins;
	}

	public void setSpendCoins(int spendCoins) {
		this.spendCoins = spendCoins;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getCallRoomId() {
		return callRoomId;
	}

	public void setCallRoomId(int callRoomId) {
		this.callRoomId = callRoomId;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadImageUrl() {
		return headImageUrl;
	}

	public void setHeadImageUrl(String headImageUrl) {
		this.headImageUrl = headImageUrl;
	}

	public String getUserSign() {
		return userSign;
	}

	public void setUserSign(String userSign) {
		this.userSign = userSign;
	}
}
