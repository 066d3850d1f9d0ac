/*
 * Keeps the process-wide current location: GPS coordinates plus country, state and city names and
 * codes. getInstance recreates the bean if the field was set to null, while getLocationBean
 * returns the field as it is, and setLocationBean replaces the shared bean outright.
 */
package android.core.compat.bean;

public class LocationBean {
	/**
	 * Volatile so that a bean swapped in by setLocationBean is seen by other threads.
	 */
	private static volatile LocationBean instance = new LocationBean();
	private Double gpsLon;
	private Double gpsLat;
	private String countryName;
	private String countryCode;
	private String countryLongName;
	private String stateName;
	private String stateCode;
	private String stateLongName;
	private String cityName;
	private String cityCode;
	private String cityLongName;
	private String codepath;

	public static LocationBean getInstance() {
		if (instance == null) {
			instance = new LocationBean();
		}
		return instance;
	}

	/**
	 * Unlike getInstance, this may return null after setLocationBean(null).
	 */
	public static LocationBean getLocationBean() {
		return instance;
	}

	public static void setLocationBean(LocationBean locationBean) {
		instance = locationBean;
	}

	/**
	 * Nulls the names, long names, coordinates and codepath but leaves countryCode, stateCode and
	 * cityCode set, so those three codes outlive a clear.
	 */
	public void clear() {
		countryName = null;
		countryLongName = null;
		stateName = null;
		stateLongName = null;
		cityName = null;
		cityLongName = null;
		gpsLon = null;
		gpsLat = null;
		codepath = null;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCityLongName() {
		return cityLongName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCodepath() {
		return codepath;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getCountryLongName() {
		return countryLongName;
	}

	public String getCountryName() {
		return countryName;
	}

	/**
	 * Boxed Double that is null until set or after clear, so unboxing it into a double throws
	 * NullPointerException.
	 */
	public Double getGps_lat() {
		return gpsLat;
	}

	public Double getGps_lon() {
		return gpsLon;
	}

	public String getStateCode() {
		return stateCode;
	}

	public String getStateLongName() {
		return stateLongName;
	}

	public String getStateName() {
		return stateName;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCityLongName(String cityLongName) {
		this.cityLongName = cityLongName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCodepath(String codepath) {
		this.codepath = codepath;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCountryLongName(String countryLongName) {
		this.countryLongName = countryLongName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	/**
	 * The accessor names use gps_ with underscores while the fields are gpsLat and gpsLon, so
	 * JavaBeans introspection reports properties gps_lat and gps_lon.
	 */
	public void setGps_lat(Double gps_lat) {
		this.gpsLat = gps_lat;
	}

	public void setGps_lon(Double gps_lon) {
		this.gpsLon = gps_lon;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public void setStateLongName(String stateLongName) {
		this.stateLongName = stateLongName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
}
