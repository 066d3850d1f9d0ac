/*
 * Holds a longitude and latitude pair as BigDecimal, so values keep their exact decimal digits;
 * both are null until set.
 */
package android.core.compat.bean;

import java.math.BigDecimal;

public class GPSBean {
	private BigDecimal longitude;
	private BigDecimal latitude;

	public BigDecimal getLatitude() {
		return latitude;
	}

	public BigDecimal getLongitude() {
		return longitude;
	}

	public void setLatitude(BigDecimal latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(BigDecimal longitude) {
		this.longitude = longitude;
	}
}
