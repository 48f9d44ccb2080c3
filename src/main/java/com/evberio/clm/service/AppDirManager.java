/*
 * Builds File paths for the app's working directories under external storage. Every getter
 * recomputes from sRootDirName, so setRootDir affects all later calls. Nothing here creates
 * directories or checks that they exist.
 */
package com.evberio.clm.service;

import android.os.Environment;

import com.evberio.clm.core.utils.LogUtil;

import java.io.File;

/**
 * 配置各个业务目录名称
 */
public class AppDirManager {
    private static final String TAG = "AppDirManager";

    public static final String APP_UPGRADE_DIR_NAME = "upgrade";

    public static final String COURSE_DOWNLOAD_DIR_NAME = "downloadCourse";

    /**
     * 异常错误log写入目录
     */
    public static final String CRASH_DIR_NAME = "crash";

    /**
     * 直播目录
     */
    public static final String LIVE_DIR_NAME = "live";

    /**
     * Default root, relative to external storage, joined with the platform separator.
     */
    public static String sRootDirName = "qida" + File.separator + "clm";

    public static File getAppUpgradeDir() {
        return new File(getRootDir(), APP_UPGRADE_DIR_NAME);
    }

    public static File getCourseDownloadDir() {
        return new File(getRootDir(), COURSE_DOWNLOAD_DIR_NAME);
    }

    public static File getCrashDir() {
        return new File(getRootDir(), CRASH_DIR_NAME);
    }

    /**
     * Resolves any relative name against Environment.getExternalStorageDirectory().
     */
    public static File getDir(String name) {
        final File dir = new File(Environment.getExternalStorageDirectory(), name);
        return dir;
    }

    public static File getLiveDir() {
        return new File(getRootDir(), LIVE_DIR_NAME);
    }

    public static File getRootDir() {
        return getDir(sRootDirName);
    }

    /**
     * 根目录名称, 相对于外部存储目录
     */
    public static void setRootDir(String dir) {
        // File objects returned before this call keep the old path.
        sRootDirName = dir;
        LogUtil.i(TAG, "config root dir: " + dir);
    }
}
