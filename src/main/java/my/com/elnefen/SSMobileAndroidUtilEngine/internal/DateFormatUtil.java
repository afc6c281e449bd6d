package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import my.com.elnefen.SSMobileUtilEngine.common.DateUtil;

/**
 * Date parsing and formatting behind DateUtil. Parsing is strict (not lenient) and must use the
 * whole text; a text that does not parse gives null. Without a locale or time zone the device's
 * defaults are used; the default pattern is DateUtil.DATETIME_FORMAT.
 */
public final class DateFormatUtil {

    private DateFormatUtil() {
    }

    public static boolean isValidFormat(String date, String pattern) {
        return parseWithPattern(date, pattern) != null;
    }

    /** Minutes from "from" to "to" (negative when "to" is earlier); 0 when either does not parse. */
    public static long minutesBetween(String from, String to, String pattern) {
        Long start = parseWithPattern(from, pattern);
        Long end = parseWithPattern(to, pattern);
        if (start == null || end == null) {
            return 0;
        }
        return (end - start) / 60000L;
    }

    public static Long parseDefault(String date) {
        return parseWithPattern(date, DateUtil.DATETIME_FORMAT);
    }

    public static Long parseWithPattern(String date, String pattern) {
        return parseInZone(date, pattern, Locale.getDefault(), TimeZone.getDefault());
    }

    public static Long parseInLocale(String date, String pattern, Locale locale) {
        return parseInZone(date, pattern, locale, TimeZone.getDefault());
    }

    public static Long parseWithZone(String date, String pattern, TimeZone timeZone) {
        return parseInZone(date, pattern, Locale.getDefault(), timeZone);
    }

    public static Long parseInZone(String date, String pattern, Locale locale, TimeZone timeZone) {
        if (date == null || pattern == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
            format.setTimeZone(timeZone);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date parsed = format.parse(date, position);
            if (parsed == null || position.getIndex() != date.length()) {
                return null;
            }
            return parsed.getTime();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String formatDefault(long timeInMillis) {
        return formatPattern(timeInMillis, DateUtil.DATETIME_FORMAT);
    }

    public static String formatPattern(long timeInMillis, String pattern) {
        return formatZoned(timeInMillis, pattern, Locale.getDefault(), TimeZone.getDefault());
    }

    public static String formatLocale(long timeInMillis, String pattern, Locale locale) {
        return formatZoned(timeInMillis, pattern, locale, TimeZone.getDefault());
    }

    public static String formatZoned(long timeInMillis, String pattern, Locale locale, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        format.setTimeZone(timeZone);
        return format.format(new Date(timeInMillis));
    }

    public static String currentDate() {
        return formatPattern(System.currentTimeMillis(), DateUtil.DATE_FORMAT);
    }

    public static String currentTime() {
        return formatPattern(System.currentTimeMillis(), DateUtil.TIME_FORMAT);
    }

    /** A fixed time zone offset from GMT by the given minutes, named like "GMT+08:00". */
    public static TimeZone timeZoneWithOffset(int minutes) {
        int absolute = Math.abs(minutes);
        String id = String.format(Locale.US, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+", absolute / 60, absolute % 60);
        return new SimpleTimeZone(minutes * 60000, id);
    }

    /**
     * True once the period the date names is over: a date without a day (e.g. "MMyy" card
     * expiry) stays valid through the end of its month (or year without a month), a date without
     * an hour through the end of its day; a full date and time is past from that instant on.
     * A date that does not parse is not past.
     */
    public static boolean isPast(String date, String pattern) {
        Long start = parseWithPattern(date, pattern);
        if (start == null) {
            return false;
        }
        String fields = pattern.replaceAll("'[^']*'", "");
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(start);
        if (!fields.contains("d") && !fields.contains("D")) {
            end.add(fields.contains("M") || fields.contains("L") ? Calendar.MONTH : Calendar.YEAR, 1);
        } else if (!fields.matches(".*[HhKk].*")) {
            end.add(Calendar.DAY_OF_MONTH, 1);
        } else {
            return System.currentTimeMillis() > start;
        }
        return System.currentTimeMillis() >= end.getTimeInMillis();
    }

    /** Today at 00:00:00.000 in the default time zone. */
    public static long startOfToday() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }
}
