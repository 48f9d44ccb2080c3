/*
 * Converts strings to int or Long without throwing, returning the caller's default, or 0 when none
 * is given, for null, empty or malformed input.
 */
package com.evberio.clm.core.utils;

public class CastUtil {
    public static boolean isEmpty(String string) {
        return null == string || string.length() == 0;
    }

    public static int string2Int(String string) {
        return string2Int(string, 0);
    }

    public static int string2Int(String string, int value) {
        int result = value;

        try {
            result = Integer.parseInt(string);
        } catch (NumberFormatException e) {
        } catch (Exception e) {
        }

        return result;
    }

    public static Long string2Long(String string) {
        return string2Long(string, 0L);
    }

    /**
     * Null or empty input returns the default without parsing, and a parse failure prints its
     * stack trace before returning it too.
     */
    public static Long string2Long(String src, long defaultLong) {
        try {
            return !isEmpty(src) ? Long.parseLong(src) : defaultLong;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            return defaultLong;
        }
        return defaultLong;
    }
}
