/*
 * Describes one page that PageManager can open: its kind (activity, fragment or dialog), the alias
 * callers look it up by, and the fully qualified class name to load. Gson fills it from the JSON
 * array that PageManager reads.
 */
package app.page;

import java.io.Serializable;

public class PageInfo implements Serializable {

	private static final long serialVersionUID = 3736359137726536495L;

	public static final String PAGE_TYPE_ACTIVITY = "activity";

	public static final String PAGE_TYPE_FRAGMENT = "fragment";

	public static final String PAGE_TYPE_DIALOG = "dialog";

	/**
	 * Compared by PageManager with the PAGE_TYPE constants before a page is opened.
	 */
	public String type;

	public String nameAlias;

	public String clazz;

	public PageInfo(String type, String nameAlias, String clazz) {
		this.type = type;
		this.nameAlias = nameAlias;
		this.clazz = clazz;
	}

	public String getClazz() {
		return clazz;
	}

	public String getNameAlias() {
		return nameAlias;
	}

	public String getType() {
		return type;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public void setNameAlias(String nameAlias) {
		this.nameAlias = nameAlias;
	}

	public void setType(String type) {
		this.type = type;
	}
}
