/*
 * Background step run after the user confirms an update. call checks whether an APK already saved
 * at apkFile matches the server's MD5, and onResult either installs it directly or starts a
 * resumable download. The download writes to upgradeDir plus .temp, resumes from that file's
 * current length and reuses the total size saved under totalSize in the manager's prefs. Before
 * starting, it stores the expected MD5 and the new task on the shared AppUpdateManager, so
 * installDownloadedApk can verify the result and isDownloading can block duplicate downloads.
 */
package app.update;

import android.content.Context;
import android.util.Log;

import com.evberio.clm.core.async.WorkRunnable;
import com.evberio.clm.core.utils.FileUtil;
import com.evberio.clm.core.utils.SystemUiUtils;
import com.evberio.clm.service.app.entity.VersionBean;
import com.evberio.download.DownloadRequest;

import java.io.File;

// Verify the file and install the application, otherwise download it
final class ApkVerifyTask extends WorkRunnable {

    final Context context;
    final File apkFile;
    final String savePath;
    final VersionBean versionBean;
    final AppUpdateManager updateManager;

    ApkVerifyTask(AppUpdateManager updateManager, Context context, String savePath, VersionBean versionBean, File apkFile) {
        this.updateManager = updateManager;
        this.context = context;
        this.savePath = savePath;
        this.versionBean = versionBean;
        this.apkFile = apkFile;
    }

    @Override
    public final Object call() {
        String newMd5 = versionBean.getFileMd5();
        Log.e(AppUpdateManager.TAG, String.format("New version file md5:%s", newMd5));
        // Returns false when the file is missing; otherwise true only when the computed MD5
        // exactly matches the server's string.
        return FileUtil.isFileExist(apkFile) && FileUtil.getMd5ByFile(apkFile).equals(newMd5);
    }

    @Override
    public final void onResult(Object verifyApkFile) {
        if ((Boolean) verifyApkFile) {
            SystemUiUtils.installApk(context, savePath);
        } else {
            // If a download is already running, a second confirm does nothing instead of starting
            // a parallel download into the same temp file.
            if (!updateManager.isDownloading()) {
                ApkDownloadListener downloadListener = new ApkDownloadListener(context,updateManager);
                downloadListener.showProgress();
                String path = versionBean.getPath();

                // Example: an upgradeDir ending in /exampleapp gives /exampleapp.temp here, while
                // the verified install path is /exampleapp.apk.
                String tempSavePath = AppUpdateManager.appendTempSuffix(AppUpdateManager.upgradeDir);
                File file = new File(tempSavePath);

                // The current size comes from the temp file's length, which is 0 if the file does
                // not exist. The total size defaults to 0 when no earlier response was saved.
                DownloadRequest request = new DownloadRequest.Builder().downloadUrl(path)
                        .downloadListener(downloadListener)
                        .configSaveFilePath(tempSavePath)
                        .setCurrentSize(file.length())
                        .setTotalSize(updateManager.prefs.getLong("totalSize", 0)).build();

                // Set before the download starts, so the MD5 is in place when onFinish calls
                // installDownloadedApk.
                updateManager.expectedMd5 = versionBean.getFileMd5();
                updateManager.downloadTask = new ApkDownloadTask(updateManager.context, updateManager, request);
                updateManager.downloadTask.startDownload(updateManager.executor);
            }
        }
    }
}
