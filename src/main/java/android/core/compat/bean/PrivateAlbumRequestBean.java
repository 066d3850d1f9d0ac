/*
 * Extends NearUserBean with a permissions int and its own isread field, which the overridden
 * accessors use in place of the inherited one.
 */
package android.core.compat.bean;

public class PrivateAlbumRequestBean extends NearUserBean {

	private int permissions;
	private int isread;

	@Override
	public int getIsread() {
		return isread;
	}

	public int getPermissions() {
		return permissions;
	}

	@Override
	public void setIsread(int isread) {
		this.isread = isread;
	}

	public void setPermissions(int permissions) {
		this.permissions = permissions;
	}

}
