/*
 * Provides stateless helpers: regex word masking from WordMasker.replacements, finding the nth
 * regex match, a coarse distance label between two coordinates, an email syntax check, a random
 * coordinate, and showing the rate dialog while its preference flag is set.
 */
package app.util;

import android.content.Context;
import android.core.compat.app.WordMasker;
import android.core.compat.bean.GPSBean;
import android.core.compat.dialog.RateUsStarDialog;

import com.telritix.hookupsapp.R;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MiscUtils {

	public static String applyReplacements(String text) {
        // Each key is compiled as a case-insensitive regex and applied in the map's iteration
        // order, so later patterns see earlier replacements. Replacement values follow
        // replaceAll's rules for $ and backslash.
        for (String key : WordMasker.replacements.keySet()) {
            Pattern sensitiveWordPattern = Pattern.compile(key, Pattern.CASE_INSENSITIVE);
            
            Matcher matcher = sensitiveWordPattern.matcher(text);
            text = matcher.replaceAll(WordMasker.replacements.get(key));
        }
        return text;
    }
	
	public static int indexOfNthMatch(String str, String pattern, int nth) {
	    int index = -1;
	    try {
	    	Pattern pt = Pattern.compile(pattern);
	        Matcher m = pt.matcher(str);
	        int found = 0;
	        // The loop stops at the nth match. Example: "," in "a,b,c" with nth 2 returns 3. For
	        // nth of 0 or less the counter never equals nth, so the loop runs past the last match
	        // and -1 results.
	        while (m.find() && ++found != nth) {
	        }
	        // start() throws when the last find() failed, leaving -1
	        index = m.start();
	    } catch (Exception e) {
	    }
	    return index ;
	}
	
	private static double toRadians(double degrees) {
        return (degrees * Math.PI) / 180.0;
    }

	
	public static String distanceLabel(BigDecimal longitude1, BigDecimal latitude1, BigDecimal longitude2, BigDecimal latitude2) {
		if (longitude1 == null || latitude1 == null || longitude2 == null || latitude2 == null)
			return "";
		
		BigDecimal radLat1 = new BigDecimal(String.valueOf(latitude1));
		BigDecimal radLat2 = new BigDecimal(String.valueOf(latitude2));
		BigDecimal radLng1 = new BigDecimal(String.valueOf(longitude1));
		BigDecimal radLng2 = new BigDecimal(String.valueOf(longitude2));
		
		double radLat1RadianValue = toRadians(radLat1.doubleValue());
		double radLat2RadianValue = toRadians(radLat2.doubleValue());
		
		double radRadianValue1 = toRadians(radLng1.doubleValue());
		double radRadianValue2 = toRadians(radLng2.doubleValue());
		
		double a = radLat1RadianValue - radLat2RadianValue; // 纬度
		double b = radRadianValue1 - radRadianValue2; // 经度
		
		// Haversine great-circle distance on a sphere, scaled to metres below. Example: two points
		// 0.05° of latitude apart give about 5566 m and the label "< 10 km".
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1RadianValue) * Math.cos(radLat2RadianValue)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * 6378137.0;// 取WGS84标准参考椭球中的地球长半径(单位:m)
		s = Math.round(s * 10000) / 10000;
		
		// Each bucket is an exclusive upper bound in metres, so exactly 5000 m falls into "< 10
		// km".
		if (s < 5000)
			return "< 5 km";
		else if (s < 10000)
			return "< 10 km";
		else if (s < 20000)
			return "< 20 km";
		else if (s < 50000)
			return "< 50 km";
		else if (s < 80000)
			return "< 80 km";		
		else if (s < 100000)
			return "< 100 km";
		else if (s < 200000)
			return "< 200 km";
		else if (s < 500000)
			return "< 500 km";
		else
			return "> 500 km";
	}
	
	
	/**
	 * 验证email是否正确
	 * @param email
	 *            email 待验证邮件地址
	 * @return boolean 邮箱验证结果
	 */
	public static boolean isValidEmail(String email) {
		String pattern = "[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+";  
		if (!email.matches(pattern)) {  
			return false;  
		}
		return true;
	}
	
	public static GPSBean randomGps() {
        // random point inside a fixed longitude/latitude box
        BigDecimal longt = new BigDecimal(Math.random() * 16.722882999999996 + -97.214551).setScale(6, BigDecimal.ROUND_HALF_UP);
        BigDecimal lat = new BigDecimal(Math.random() * 12.118442000000002 + 32.559447).setScale(6, BigDecimal.ROUND_HALF_UP);

		GPSBean gpsBean = new GPSBean();
		gpsBean.setLatitude(lat);
		gpsBean.setLongitude(longt);
		return gpsBean;
	}
	
	public static void showRateDialog(Context context) {
		// isFlagG defaults to true, so the dialog shows until AppPrefs.resetFlagG stores false.
		if (AppPrefs.isFlagG()) {
			RateUsStarDialog mRateUsStarDialog = new RateUsStarDialog(context);
			mRateUsStarDialog.setContentText(context.getString(R.string.rate_us_in_the_google_play));
			mRateUsStarDialog.show();
		}
	}
}
