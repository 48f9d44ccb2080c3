/*
 * Formats durations as Chinese day, hour, minute and second strings, compares dates by calendar
 * day, and turns timestamp strings into relative labels. All patterns are shared static
 * SimpleDateFormat instances in the default locale. CURRENT_DATE is a shared Date that isSameToDay
 * overwrites with the current time on each call. SimpleDateFormat is not thread-safe, so
 * concurrent use of these fields needs outside synchronization.
 */
package com.evberio.clm.core.utils;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static final Date CURRENT_DATE = new Date(System.currentTimeMillis());
    private static final String TAG = DateUtil.class.getSimpleName();
    private static final int DAY = 86400000;
    private static final int HOUR = 3600000;
    private static final int MIMUTE = 60000;
    private static final int SECOND = 1000;
    public static final SimpleDateFormat sdf = newFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat sdf2 = newFormat("yyyy.MM.dd HH:mm");
    public static final SimpleDateFormat sdf3 = newFormat("HH:mm");
    public static final SimpleDateFormat sdf4 = newFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat sdf5 = newFormat("MM-dd HH:mm");
    public static final SimpleDateFormat sdf6 = newFormat("yyyy-MM-dd");
    public static final SimpleDateFormat sdf7 = newFormat("yyyyMMdd");

    /**
     * Splits the value into days, hours, minutes, seconds and leftover milliseconds by successive
     * subtraction. With days or hours present it shows at most the two largest units, and
     * otherwise a single unit. Example: 90061001 ms is 1 day, 1 hour, 1 minute, 1 second and 1 ms,
     * and prints 1天1小时, while 500 prints 500毫秒 and 0 prints 0毫秒.
     */
    public static String formatMs2String(long time) {
        long day = time / 86400000L;
        long hour = (time - 86400000L * day) / 3600000L;
        long min = (time - 86400000L * day - 3600000L * hour) / 60000L;
        long s = (time - 86400000L * day - 3600000L * hour - 60000L * min) / 1000L;
        long ms = time - 86400000L * day - 3600000L * hour - 60000L * min - 1000L * s;
        StringBuffer sb = new StringBuffer();
        if (day > 0L) {
            sb.append(day).append("天");
            if (hour > 0L) {
                sb.append(hour).append("小时");
            }

            return sb.toString();
        } else if (hour > 0L) {
            sb.append(hour).append("小时");
            if (min > 0L) {
                sb.append(min).append("分");
            }

            return sb.toString();
        } else if (min > 0L) {
            sb.append(min).append("分");
            return sb.toString();
        } else if (s > 0L) {
            sb.append(s).append("秒");
            return sb.toString();
        } else {
            sb.append(ms).append("毫秒");
            return sb.toString();
        }
    }

    /**
     * Follows the same rules as formatMs2String for whole seconds but has no millisecond unit, so
     * 0 seconds gives an empty string. Multiplying by 1000 overflows for inputs beyond about
     * 9.2e15 seconds.
     */
    public static String formatSec2String(long timeSec) {
        long time = timeSec * 1000L;
        long day = time / 86400000L;
        long hour = (time - 86400000L * day) / 3600000L;
        long min = (time - 86400000L * day - 3600000L * hour) / 60000L;
        long s = (time - 86400000L * day - 3600000L * hour - 60000L * min) / 1000L;
        StringBuffer sb = new StringBuffer();
        if (day > 0L) {
            sb.append(day).append("天");
            if (hour > 0L) {
                sb.append(hour).append("小时");
            }

            return sb.toString();
        } else if (hour > 0L) {
            sb.append(hour).append("小时");
            if (min > 0L) {
                sb.append(min).append("分");
            }

            return sb.toString();
        } else if (min > 0L) {
            sb.append(min).append("分");
            return sb.toString();
        } else {
            if (s > 0L) {
                sb.append(s).append("秒");
            }

            return sb.toString();
        }
    }

    /**
     * Joins both ends with a hyphen in yyyy.MM.dd HH:mm form, shortening the end to HH:mm when
     * both fall on the same day.
     */
    public static String getBetweenDateStr(Date start, Date end) {
        StringBuffer sb = new StringBuffer();
        sb.append(sdf2.format(start)).append("-");
        if (isSameDay(start, end)) {
            sb.append(sdf3.format(end));
        } else {
            sb.append(sdf2.format(end));
        }

        return sb.toString();
    }

    public static boolean isSameDay(Calendar c1, Calendar c2) {
        return c1 != null && c2 != null ? isSameDay(c1.getTime(), c2.getTime()) : false;
    }

    /**
     * Compares year, month and day of month in the default time zone, and a null on either side
     * gives false.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        return date1 != null && date2 != null ? date1.getYear() == date2.getYear() && date1.getMonth() == date2.getMonth() && date1.getDate() == date2.getDate() : false;
    }

    public static boolean isSameToDay(Date d) {
        CURRENT_DATE.setTime(System.currentTimeMillis());
        return isSameDay(CURRENT_DATE, d);
    }

    private DateUtil() {
    }

    private static SimpleDateFormat newFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss string and labels it as 今天 (today) or 昨天 (yesterday) plus
     * HH:mm, as MM-dd HH:mm within the current year, or as yyyy-MM-dd HH:mm otherwise. Days are
     * compared through their yyyy-MM-dd text, and an unparseable string gives an empty string.
     */
    public static String parseDate(String paramString) {
        String str = "";

        try {
            long time = sdf.parse(paramString).getTime();
            Calendar senddate = Calendar.getInstance();
            senddate.setTime(sdf.parse(paramString));
            Calendar yesterday = Calendar.getInstance();
            // Field 6 is Calendar.DAY_OF_YEAR. The lenient calendar rolls day 0 back to the last
            // day of the previous year, so yesterday stays right at the start of a year.
            yesterday.set(6, yesterday.get(6) - 1);
            Date yesterdaydate = yesterday.getTime();
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());
            Date nowdate = now.getTime();
            if (sdf6.format(nowdate).equals(sdf6.format(senddate.getTime()))) {
                return "今天 " + sdf3.format(time);
            } else if (sdf6.format(yesterdaydate).equals(sdf6.format(senddate.getTime()))) {
                return "昨天 " + sdf3.format(time);
            } else if (senddate.get(1) == now.get(1)) {
                System.out.println(paramString);
                return sdf5.format(time);
            } else {
                return sdf4.format(time);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Returns null when parsing fails, and otherwise a Calendar in the default zone set to the
     * parsed instant.
     */
    public static Calendar parserCalendar(String date, DateFormat format) {
        Date out = parserDate(date, format);
        if (out == null) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(out);
        return cal;
    }

    public static Date parserDate(String date, DateFormat format) {
        Date out;
        try {
            out = format.parse(date);
        } catch (ParseException e) {
            Log.i(TAG, "parse error:" + e.getMessage());
            out = null;
        }

        return out;
    }
}
