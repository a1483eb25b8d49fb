package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers for the server's date texts ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or
 * "yyyy-MM-dd") and for day and time differences. Every difference is first minus second.
 */
public class DateUtil {

	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	/**
	 * Parses a date-time or a day text in local time; null when the text is null or fits none
	 * of the patterns.
	 */
	public static Date parseDate(String text) {
		if (text == null) {
			return null;
		}
		for (int i = 0; i < PATTERNS.length; i++) {
			try {
				return new SimpleDateFormat(PATTERNS[i]).parse(text.trim());
			} catch (ParseException e) {
				// try the next, shorter pattern
			}
		}
		return null;
	}

	/** Whole minutes from the second date-time text to the first. */
	public static long minutesBetween(String first, String second) {
		return minutesBetween(parseDate(first), parseDate(second));
	}

	/** Whole minutes from second to first (negative when first is earlier). */
	public static long minutesBetween(Date first, Date second) {
		return diffMillis(first, second) / (60L * 1000);
	}

	/** Whole hours from second to first (negative when first is earlier). */
	public static long hoursBetween(Date first, Date second) {
		return diffMillis(first, second) / (60L * 60 * 1000);
	}

	public static long diffMillis(Date first, Date second) {
		return first.getTime() - second.getTime();
	}

	/**
	 * Calendar days from the day of second to the day of first, whatever the times of day:
	 * 0 = same day, 1 = first is the next day, -1 = the day before.
	 */
	public static int compareDays(Date first, Date second) {
		Calendar a = startOfDay(first);
		Calendar b = startOfDay(second);
		// The offsets keep a daylight-saving day from counting as 23 or 25 hours.
		long ma = a.getTimeInMillis() + a.get(Calendar.ZONE_OFFSET) + a.get(Calendar.DST_OFFSET);
		long mb = b.getTimeInMillis() + b.get(Calendar.ZONE_OFFSET) + b.get(Calendar.DST_OFFSET);
		return (int) ((ma - mb) / (24L * 60 * 60 * 1000));
	}

	public static boolean isSameDay(Date first, Date second) {
		return compareDays(first, second) == 0;
	}

	/** The same time of day, the given number of days later (earlier when negative). */
	public static Date shiftDays(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}

	public static Date nextDay(Date date) {
		return shiftDays(date, 1);
	}

	public static Date previousDay(Date date) {
		return shiftDays(date, -1);
	}

	private static Calendar startOfDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}
}
