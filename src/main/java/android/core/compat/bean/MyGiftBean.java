/*
 * Adds two int values, gifttype and giftvalue, to everything inherited from MomentNoticeBean; both
 * read 0 until set.
 */
package android.core.compat.bean;

public class MyGiftBean extends MomentNoticeBean {

	private int gifttype;
	private int giftvalue;

	public int getGifttype() {
		return gifttype;
	}

	public int getGiftvalue() {
		return giftvalue;
	}

	public void setGifttype(int gifttype) {
		this.gifttype = gifttype;
	}

	public void setGiftvalue(int giftvalue) {
		this.giftvalue = giftvalue;
	}
}
