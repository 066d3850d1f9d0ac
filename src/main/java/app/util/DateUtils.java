package app.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

	/**
	 * Shared SimpleDateFormat instances are not thread-safe, so use them from one thread only.
	 * They use the default locale and time zone.
	 */
	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat dateTimeShortFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	public static SimpleDateFormat usDateFormat = new SimpleDateFormat("MM/dd/yyyy");
	public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Locale.US keeps month abbreviations in English whatever the device locale.
     */
    private static final SimpleDateFormat usMonthDayYearFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);

    public static String formatMonthDay(Date targetDate) {
        if (targetDate != null) {
            return usMonthDayYearFormat.format(targetDate);
        } else {
            return "";
        }
    }

	public static String formatDate(Date input) {
    	return dateFormat.format(input);
    }
	
	/**
	 * Returns null for empty or unparseable input.
	 */
	public static Date parseDate(String input) {
		Date result = null;
		
		if (!TextUtils.isEmpty(input)) {
			try {
	    		result = dateFormat.parse(input);	
	    	}
	    	catch (Exception ex) {
	    		
	    	}
		}
		
		return result;
	}

    /**
     * Gets the number of full years since the given past date.
     * Returns -1 if the past date is actually not in the past.
     * @param pastDate The past date
     * @return The number of full years since the given past date
     */
    public static int yearsSince(Date pastDate) {
        Calendar todayCalendar = Calendar.getInstance();
        Calendar pastCalendar = Calendar.getInstance();
        pastCalendar.setTime(pastDate);

        int todayYear = todayCalendar.get(Calendar.YEAR);
        int todayMonth = todayCalendar.get(Calendar.MONTH) + 1;
        int todayDay = todayCalendar.get(Calendar.DAY_OF_MONTH);

        int pastYear = pastCalendar.get(Calendar.YEAR);
        int pastMonth = pastCalendar.get(Calendar.MONTH) + 1;
        int pastDay = pastCalendar.get(Calendar.DAY_OF_MONTH);

        if (pastYear > todayYear || (pastYear == todayYear && pastMonth > todayMonth) || (pastYear == todayYear && pastMonth == todayMonth && pastDay > todayDay)) {
            return -1;
        }

        int yearDiff = todayYear - pastYear;

        if (todayMonth > pastMonth || (todayMonth == pastMonth && todayDay >= pastDay)) {
            return yearDiff;
        } else {
            return yearDiff - 1;
        }
    }

    /**
     * Gets the GMT time in milliseconds
     * @return The GMT time in milliseconds
     */
    public static long gmtMillis() {
        Calendar cal = Calendar.getInstance(); //local device's current time and date
        cal.clear();
        cal.setTime(new Date()); //local device's current time and date
        // The zone change does not move the instant, so the result is the current epoch time in
        // milliseconds.
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        return cal.getTimeInMillis();
    }

    public static int secondsUntilMidnight() {
        long dayInMillis = (long) 24 * 60 * 60 * 1000;
        Date date = new Date();
        // The remainder is taken against UTC day boundaries, not local midnight. The result is
        // 1..86400; e.g. 18:00 UTC gives 21600.
        long currentTime = date.getTime() % dayInMillis;
        long timeFromLastNight = currentTime;
        long timeUntilNight = dayInMillis - timeFromLastNight;
        return (int)(timeUntilNight / 1000);
    }
}
