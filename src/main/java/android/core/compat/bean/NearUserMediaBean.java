/*
 * Holds one entry of NearUserBean's RTimages list: a media code, an int media type, a url and an
 * icon url, and a canmedia int, each 0 or null until set.
 */
package android.core.compat.bean;

public class NearUserMediaBean {

	private String mediacode;
	private int mediatype;
	/**
	 * url and iconurl are separate Strings; neither is derived from the other.
	 */
	private String url, iconurl;
	private int canmedia;

	public int getCanmedia() {
		return canmedia;
	}

	public String getIconurl() {
		return iconurl;
	}

	public String getMediacode() {
		return mediacode;
	}

	public int getMediatype() {
		return mediatype;
	}

	public String getUrl() {
		return url;
	}

	public void setCanmedia(int canmedia) {
		this.canmedia = canmedia;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public void setMediacode(String mediacode) {
		this.mediacode = mediacode;
	}

	public void setMediatype(int mediatype) {
		this.mediatype = mediatype;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
