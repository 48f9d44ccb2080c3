/*
 * Turns a byte count into short text with a 1024-based unit. It divides until the value is below
 * 1024 or the unit reaches TB, then picks the number of decimals from the size of the value. The
 * number is formatted in the default locale, so the decimal separator can be a comma.
 */
package com.evberio.clm.core.text;

import android.content.Context;

import java.util.Locale;

/**
 * 文件大小格式化, 以1024为进制(B, KB, MB, GB, TB)
 */
public final class Formatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private Formatter() {
    }

    /**
     * e.g. 0 gives "0B", 1536 gives "1.50KB", 15728640 gives "15.0MB". Negative sizes count as 0.
     */
    public static String formatFileSize(Context context, long sizeBytes) {
        if (sizeBytes <= 0) {
            return "0" + UNITS[0];
        }
        double value = sizeBytes;
        int unit = 0;
        // Stops at TB, so 2^51 bytes gives 2048 TB and, with pattern %.0f, "2048TB".
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Below 1024 the exact integer is printed, for example 512 gives "512B".
        if (unit == 0) {
            return sizeBytes + UNITS[0];
        }
        String pattern;
        // Keeps about three significant digits, as in 1.50, 15.0 and 150.
        if (value < 10) {
            pattern = "%.2f%s";
        } else if (value < 100) {
            pattern = "%.1f%s";
        } else {
            pattern = "%.0f%s";
        }
        return String.format(Locale.getDefault(), pattern, value, UNITS[unit]);
    }
}
