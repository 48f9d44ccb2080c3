/*
 * Formats a count of seconds or milliseconds as a clock string. Every call reuses one shared
 * StringBuilder and Formatter.
 */
package com.evberio.clm.core.utils;

import java.util.Formatter;
import java.util.Locale;

/**
 * 时间工具类
 *
 */
public final class TimeUtils {

    private static final StringBuilder mFormatBuilder = new StringBuilder();
    private static Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

    /**
     * 时间格式化,格式:00:00:00
     */
    public static String formatTime(int seconds) {
        // Example: 3725 seconds gives secs 5, mins 2 and hours 1, formatted as "1:02:05"; 125
        // seconds has no hours and gives "02:05".
        int secs = seconds % 60;
        int mins = (seconds / 60) % 60;
        int hours = seconds / 3600;

        // Clearing comes first because the shared formatter appends to the same builder on every
        // call.
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, mins, secs).toString()
                : mFormatter.format("%02d:%02d", mins, secs).toString();
    }

    /**
     * 时间格式化,格式:00:00:00
     */
    public static String formatTimeMillis(long millis) {
        // Integer division truncates, so 61999 ms becomes 61 seconds, or "01:01".
        int seconds = (int) (millis / 1000);
        return formatTime(seconds);
    }

}
