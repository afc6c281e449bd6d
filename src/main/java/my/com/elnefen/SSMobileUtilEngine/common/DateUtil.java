package my.com.elnefen.SSMobileUtilEngine.common;

import java.util.Locale;
import java.util.TimeZone;

import my.com.elnefen.SSMobileAndroidUtilEngine.internal.DateFormatUtil;

/**
 * DateUtil.
 * a class for converting between date format.
 */
public final class DateUtil {

	/**
	 * private constructor
	 */
	private DateUtil() {
	}

	/**
	 * HH is the 24-hour clock, so 1 PM is written as 13.
	 */
	public static final String  DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String  DATE_FORMAT = "yyyy-MM-dd";
	public static final String  TIME_FORMAT = "HH:mm:ss";

	/**
	 * checkDateFormat()
	 * Check the validity of a date in string format onto an expected format
	 * @param strDate string format date to see if it is valid or not on with required format
	 * @param expectedFormat expected format to with
	 * @return whether the date matches the expected format
	 */
	public final static boolean checkDateFormat(final String strDate,
			final String expectedFormat) {
		// Returns false when strDate does not fit expectedFormat.
		return DateFormatUtil.isValidFormat(strDate, expectedFormat);
	} // end method

	public final static long durationInMinutes(
			final String timeFrom,
			final String timeTo,
			final String dateformat) {
		// Both times are read with the same dateformat.
		return DateFormatUtil.minutesBetween(timeFrom, timeTo, dateformat);
	}

	/**
	 * format the string date by using default pattern.
	 * @param strDate Date in string format default to be format
	 * @return the parsed date as a Long
	 */
	public final static Long format(final String strDate) {

		// The format(String...) overloads parse a date string into a Long. The format(long...)
		// overloads turn milliseconds into a string.
		return DateFormatUtil.parseDefault(strDate);
	} // end method

	/**
	 * format the string date by using pattern.
	 * @param strDate Date in string format to be format
	 * @param pattern pattern that used to format date
	 * @return the parsed date as a Long
	 */
	public final static Long format(final String strDate, final String pattern) {

		// The pattern must describe strDate, for example DATE_FORMAT for "yyyy-MM-dd" text.
		return DateFormatUtil.parseWithPattern(strDate, pattern);
	} // end method

	/**
	 * format the string date by using pattern and locale.
	 * @param strDate Date in string format to be format
	 * @param pattern pattern that used to format date
	 * @param locale : Locale to use when formatting dates
	 * @return the parsed date as a Long
	 */
	public final static Long format(final String strDate, final String pattern, final Locale locale) {

		// The locale matters for patterns with month or day names.
		return DateFormatUtil.parseInLocale(strDate, pattern, locale);
	} // end method

	/**
	 * format the string date.
	 * @param strDate date in string format.
	 * @param pattern pattern of date format
	 * @param locale : Locale to use when formatting dates
	 * @param timeZone : timezone to use when formatting dates
	 * @return the parsed date as a Long
	 */
	public final static Long format(
			final String strDate,
			final String pattern,
			final Locale locale,
			final TimeZone timeZone) {

		// The time zone decides which instant the string maps to. The same text in two zones gives
		// different Long values.
		return DateFormatUtil.parseInZone(strDate, pattern, locale, timeZone);
	} // end method

	/**
	 * format the string date.
	 * @param strDate date in string format.
	 * @param pattern pattern of date format
	 * @param timeZone : timezone to use when formatting dates
	 * @return the parsed date as a Long
	 */
	public final static Long format(
			final String strDate,
			final String pattern,
			final TimeZone timeZone) {

		// Same as the overload above, without a locale.
		return DateFormatUtil.parseWithZone(strDate, pattern, timeZone);
	} // end method

	/**
	 * format the long date by using the default pattern.
	 * @param timeInMillis passed milliseconds that based on 1970-01-01-00:00:00
	 * @return string contains formatted date
	 */
	public final static String format(long timeInMillis) {

		// Milliseconds are counted from the epoch in the doc, 1970-01-01 00:00:00.
		return DateFormatUtil.formatDefault(timeInMillis);
	} // end method

	/**
	 * format the long date by using pattern.
	 * @param timeInMillis passed milliseconds that based on 1970-01-01-00:00:00
	 * @param pattern pattern of date format
	 * @return string contains formatted date
	 */
	public final static String format(long timeInMillis, final String pattern) {

		return DateFormatUtil.formatPattern(timeInMillis, pattern);
	} // end method

	/**
	 * format the long date by using pattern and locale.
	 * @param timeInMillis passed milliseconds that based on 1970-01-01-00:00:00
	 * @param pattern pattern of date format
	 * @param locale : Locale to use when formatting dates
	 * @return string contains formatted date
	 */
	public final static String format(long timeInMillis, final String pattern,final Locale locale) {

		// The locale affects month and day names in the output.
		return DateFormatUtil.formatLocale(timeInMillis, pattern, locale);
	} // end method

	/**
	 * format the long date to string.
	 * @param timeInMillis passed milliseconds that based on 1970-01-01-00:00:00
	 * @param pattern pattern of date format
	 * @param locale : Locale to use when formatting dates
	 * @param timeZone : timezone to use when formatting dates
	 * @return string contains formatted date
	 */
	public final static String format(
			final long timeInMillis,
			final String pattern,
			final Locale locale,
			final TimeZone timeZone) {
		// The time zone shifts the wall-clock time shown for the same millisecond value.
		return DateFormatUtil.formatZoned(timeInMillis, pattern, locale, timeZone);
	} // end method

	/**
	 * get the today's date in string format.
	 * @return string format of today's date.
	 */
	public final static String getCurrentDateInString() {
		return DateFormatUtil.currentDate();
	}

	/**
	 * get the current time in string format
	 * @return string format of the current time.
	 */
	public final static String getCurrentTimeInString() {
		return DateFormatUtil.currentTime();
	}

	/**
	 * to get time zone with minutes offset
	 * @param minutesOffset time offset in minutes
	 * @return time zone with time offset off minutesOffset
	 */
	public final static TimeZone getTimeZoneWithRawOffsetInMinutes(int minutesOffset) {
		// The offset is in minutes, so 480 means UTC+8 and -300 means UTC-5.
		return DateFormatUtil.timeZoneWithOffset(minutesOffset);
	}

	/**
	 * to check if a date is expired based on current date time
	 * @param strDate date in string format
	 * @param dateFormat the format of date
	 * @return boolean whether a date is expired
	 */
	public final static boolean isDateExpired(String strDate, String dateFormat){
		// Compares strDate, read with dateFormat, against the current date and time.
		return DateFormatUtil.isPast(strDate, dateFormat);
	}

	/**
	 * todayDatetime()
	 * @return Today's datetime
	 */
	public final static long todayDatetime() {
		// Returns a long, unlike the Long returned by the parsing overloads.
		return DateFormatUtil.startOfToday();
	} // end method

} // end class DateUtil
