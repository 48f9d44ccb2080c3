/*
 * Two small string helpers: format passes straight to String.format with the default locale, and
 * isLength treats null as failing.
 */
package com.evberio.clm.core.utils;

/**
 * 字符串工具类
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    /**
     * 长度是否正好为length
     */
    public static boolean isLength(CharSequence text, int length) {
        return text != null && text.length() == length;
    }
}
