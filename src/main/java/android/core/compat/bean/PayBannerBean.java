/*
 * Holds five values for a pay banner: four int ids for description, title, image and background,
 * and a description String. Nothing here chooses between descId and descStr, and each value reads
 * 0 or null until set.
 */
package android.core.compat.bean;

public class PayBannerBean {

	private int descId;
	private String descStr;
	private int titleId;
	private int imageId;
	private int bgId;

	public int getBgId() {
		return bgId;
	}

	public int getDescId() {
		return descId;
	}

	public String getDescStr() {
		return descStr;
	}

	public int getImageId() {
		return imageId;
	}

	public int getTitleId() {
		return titleId;
	}

	public void setBgId(int bgId) {
		this.bgId = bgId;
	}

	public void setDescId(int descId) {
		this.descId = descId;
	}

	public void setDescStr(String descStr) {
		this.descStr = descStr;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public void setTitleId(int titleId) {
		this.titleId = titleId;
	}
}
