/*
 * Singleton that coordinates the in-app update flow. checkUpdate asks the app service for a newer
 * version and passes the answer to UpdateCheckCallback; that leads through the confirm dialog to
 * ApkVerifyTask and, when needed, to an ApkDownloadTask run on this manager's single-thread
 * executor. The package-private fields downloadTask, expectedMd5 and prefs are shared state
 * written by those helpers. installDownloadedApk closes the loop: it turns the finished .temp file
 * into the .apk and installs it only when its MD5 matches.
 */
package app.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.junlebao.clm.R;
import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.core.callback.ParamCallback;
import com.evberio.clm.core.utils.AppUtils;
import com.evberio.clm.core.utils.FileUtil;
import com.evberio.clm.core.utils.SystemUiUtils;
import com.evberio.clm.service.AppDirManager;
import com.evberio.clm.service.app.biz.AppBizImpl;
import com.evberio.clm.service.app.biz.IAppBiz;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppUpdateManager {
    static final String TAG = AppUpdateManager.class.getSimpleName();

    /**
     * Base path without an extension; .apk and .temp are appended to name the final file and the
     * partial file.
     */
    public static String upgradeDir = AppDirManager.getAppUpgradeDir().getAbsolutePath()
            + File.separator + "exampleapp";

    public static final String appendTempSuffix(String path) {
        return path + ".temp";
    }

    /**
     * Single thread, so download tasks started on it run one after another.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    volatile ApkDownloadTask downloadTask;
    volatile String expectedMd5;
    private IAppBiz appBiz = AppBizImpl.getInstance();
    SharedPreferences prefs;
    /**
     * Read when the static instance is built at class load, so the global context must already be
     * set before AppUpdateManager is first used.
     */
    Context context = AppGlobalContext.getInstance().get();

    private AppUpdateManager() {
        prefs = context.getSharedPreferences("downloadConfig", Context.MODE_PRIVATE);
    }

    final void saveTotalSize(long totalLen) {
        prefs.edit().putLong("totalSize", totalLen).apply();
    }

    private static AppUpdateManager instance = new AppUpdateManager();

    public static AppUpdateManager getInstance() {
        return instance;
    }

    /**
     * Detect new version
     */
    public final void checkUpdate(Context context, ParamCallback<String> callback) {
        // While a download is in progress no new check is sent; the callback receives the
        // update_downloading_tips string instead.
        if (!isDownloading()) {
            int currentVersionCode = AppUtils.getAppCurrentVersionCode(context);
            UpdateCheckCallback appUpdateCallback = new UpdateCheckCallback(this, context, callback);
            appUpdateCallback.setCurrentVersionCode(currentVersionCode);
            appBiz.checkUpdate(currentVersionCode, appUpdateCallback);
        } else {
            if (callback != null) {
                callback.onCallback(context.getResources().getString(R.string.update_downloading_tips));
            }
        }
    }

    final void installDownloadedApk(File tempFile) {
        // Cleared first, so isDownloading reports false from here on even if the later steps fail.
        downloadTask = null;
        // Example: /dir/exampleapp.temp becomes /dir/exampleapp.apk.
        String apkPath = tempFile.getAbsolutePath().replace(".temp", ".apk");
        File apkFile = new File(apkPath);
        if (apkFile.exists()) {
            // If the old APK cannot be removed, the method stops and leaves the .temp file in
            // place.
            if (!apkFile.delete()) {
                return;
            }
            Log.i(TAG, "Delete old apk file success:" + apkPath);
        }

        if (FileUtil.renameTo(tempFile, apkFile)) {
            Log.e(TAG, String.format("rename success:%s to %s", tempFile, apkFile));
            String md5 = expectedMd5;
            // A null expectedMd5 counts as a mismatch, so the file is deleted rather than
            // installed.
            if (md5 != null && md5.equals(FileUtil.getMd5ByFile(apkFile))) {
                SystemUiUtils.installApk(context, apkFile);
            } else {
                Log.e(TAG, "Md5 mismatch, discard apk file:" + apkPath);
                apkFile.delete();
            }
        }
    }

    public final boolean isDownloading() {
        // True only while a task exists and reports itself as downloading; a finished task that
        // has not been cleared reads as false.
        return downloadTask != null && downloadTask.isDownloading();
    }
}
