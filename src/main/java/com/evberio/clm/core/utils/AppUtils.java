/*
 * Reads facts about the running app from the PackageManager: the manifest application meta-data,
 * the version code and the version name. It also ends the process on request. Every lookup uses
 * the app's own package name. A NameNotFoundException is logged and turned into null, which each
 * public getter maps to its own fallback of null, 0 or "".
 */
package com.evberio.clm.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * 应用信息工具类
 */
public final class AppUtils {

    private static final String TAG = AppUtils.class.getSimpleName();

    private AppUtils() {
    }

    /**
     * The application meta-data of the manifest, or null when there is none.
     */
    public static Bundle getManifestMeta(Context context) {
        try {
            // GET_META_DATA is needed, because without that flag metaData is not filled in.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Read manifest meta-data fail: " + e.getMessage());
            return null;
        }
    }

    /**
     * A meta-data entry as a string (numbers included), or null when absent.
     */
    public static String getManifestMetaValue(Context context, String name) {
        Bundle metaData = getManifestMeta(context);
        if (metaData == null) {
            return null;
        }
        // Bundle.get returns whatever type the manifest value was parsed to, such as Integer,
        // Boolean, Float or String. String.valueOf turns an integer 10 into "10".
        Object value = metaData.get(name);
        return value != null ? String.valueOf(value) : null;
    }

    /**
     * Flag 0 asks for no extra sections. Only versionCode and versionName are read from the
     * result.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Read package info fail: " + e.getMessage());
            return null;
        }
    }

    /**
     * 当前版本号, 读取失败时为0
     */
    public static int getAppCurrentVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    /**
     * 当前版本名称, 读取失败时为空串
     */
    public static String getAppCurrentVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /**
     * 退出应用: finishes the given activity, then ends the process.
     */
    public static void exit(Context context) {
        // Only an Activity can be finished. Any other context goes straight to killing the
        // process.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        // Ends this process at once, so no code after exit in the caller runs. Activities other
        // than the one passed in are not finished first.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
