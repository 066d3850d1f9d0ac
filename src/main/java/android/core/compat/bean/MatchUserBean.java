/*
 * Pairs a count of online users, starting at 0, with a list of NearUserBean entries that stays
 * null until setMatchuserBeans is called.
 */
package android.core.compat.bean;

import java.util.List;

public class MatchUserBean {
	private int onlineUserCount = 0;
	private List<NearUserBean> matchuserBeans;

	public List<NearUserBean> getMatchuserBeans() {
		return matchuserBeans;
	}

	public int getOnlineUserCount() {
		return onlineUserCount;
	}

	public void setMatchuserBeans(List<NearUserBean> matchuserBeans) {
		this.matchuserBeans = matchuserBeans;
	}

	public void setOnlineUserCount(int onlineUserCount) {
		this.onlineUserCount = onlineUserCount;
	}
}
