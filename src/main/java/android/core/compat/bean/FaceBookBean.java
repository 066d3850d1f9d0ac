/*
 * Keeps one shared set of Facebook profile strings for the process. Callers read it through
 * getInstance, swap in a filled bean with initFacebook, and reset the current bean's fields with
 * clear.
 */
package android.core.compat.bean;

public class FaceBookBean {
	/**
	 * Created eagerly; volatile makes a bean passed to initFacebook visible to other threads.
	 */
	private static volatile FaceBookBean instance = new FaceBookBean();
	private String id;
	private String name;
	private String email;
	private String gender;
	private String birthday;
	private String locale;
	private String timezone;
	private String verified;
	private String avator;

	/**
	 * Creates a new bean only when the field is null; otherwise every caller gets the same shared
	 * object.
	 */
	public static FaceBookBean getInstance() {
		if (instance == null) {
			instance = new FaceBookBean();
		}
		return instance;
	}

	/**
	 * Replaces the shared bean; passing null makes the next getInstance create a fresh empty one.
	 */
	public static void initFacebook(FaceBookBean facebook) {
		instance = facebook;
	}

	/**
	 * Empties all nine fields in place, so every holder of the instance sees the reset.
	 */
	public void clear() {
		id = null;
		name = null;
		email = null;
		gender = null;
		birthday = null;
		locale = null;
		timezone = null;
		verified = null;
		avator = null;
	}

	public String getAvator() {
		return avator;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getEmail() {
		return email;
	}

	public String getGender() {
		return gender;
	}

	public String getId() {
		return id;
	}

	public String getLocale() {
		return locale;
	}

	public String getName() {
		return name;
	}

	public String getTimezone() {
		return timezone;
	}

	public String getVerified() {
		return verified;
	}

	public void setAvator(String avator) {
		this.avator = avator;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public void setVerified(String verified) {
		this.verified = verified;
	}
}
