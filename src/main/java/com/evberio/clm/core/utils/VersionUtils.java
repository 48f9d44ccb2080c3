package com.evberio.clm.core.utils;

import android.os.Build;

/**
 * Android版本判断工具类
 */
public class VersionUtils {

    /**
     * 获取当前Android版本号
     *
     * @return Android版本号
     */
    public static int getVersionCode() {
        // Each has* method below is true on the named API level and every later one, e.g.
        // hasJellyBean is true on 16 and above.
        return Build.VERSION.SDK_INT;
    }

    /**
     * 是否为安卓2.2及以上版本
     *
     * @return boolean
     */
    public static boolean hasFroyo() {
        return getVersionCode() >= 8;
    }

    /**
     * 是否为安卓2.3及以上版本
     *
     * @return boolean
     */
    public static boolean hasGingerbread() {
        return getVersionCode() >= 9;
    }

    /**
     * 是否为安卓3.0及以上版本
     *
     * @return boolean
     */
    public static boolean hasHoneycomb() {
        return getVersionCode() >= 11;
    }

    /**
     * 是否为安卓3.1及以上版本
     *
     * @return boolean
     */
    public static boolean hasHoneycombMR1() {
        return getVersionCode() >= 12;
    }

    /**
     * 是否为安卓4.1及以上版本
     *
     * @return boolean
     */
    public static boolean hasJellyBean() {
        return getVersionCode() >= 16;
    }

    /**
     * 是否为安卓4.3及以上版本
     *
     * @return boolean
     */
    public static boolean hasJellyBeanMR2() {
        return getVersionCode() >= 18;
    }

    /**
     * 是否为安卓4.4及以上版本
     *
     * @return boolean
     */
    public static boolean hasKitKat() {
        return getVersionCode() >= 19;
    }
}
