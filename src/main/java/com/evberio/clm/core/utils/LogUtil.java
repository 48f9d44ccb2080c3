/*
 * Wraps android.util.Log with one static switch: info messages print only while the switch is on,
 * which it is by default, and every error message prints.
 */
package com.evberio.clm.core.utils;

import android.util.Log;

/**
 * 日志工具类, 调试日志可整体开关, 错误日志总是输出
 */
public final class LogUtil {

    private static boolean sDebug = true;

    private LogUtil() {
    }

    /**
     * true prints info logs too; false keeps only error logs.
     */
    public static void setLogDegree(boolean debug) {
        sDebug = debug;
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, String detail) {
        Log.e(tag, msg + " " + detail);
    }

    public static void e(String tag, Throwable tr, String msg) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
