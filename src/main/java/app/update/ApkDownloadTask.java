/*
 * HTTP download task for the update APK. Once the server responds, it records the reported content
 * length through AppUpdateManager.saveTotalSize, so a later attempt can resume with the total size
 * known.
 */
package app.update;

import android.content.Context;

import com.evberio.download.DownloadRequest;
import com.evberio.download.task.HttpDownloadTask;

public final class ApkDownloadTask extends HttpDownloadTask {

    private AppUpdateManager updateManager;

    public ApkDownloadTask(Context context, AppUpdateManager updateManager, DownloadRequest downloadRequest) {
        super(context, downloadRequest);
        this.updateManager = updateManager;
    }

    @Override
    protected final void onRequestOk(long length) {
        super.onRequestOk(length);
        updateManager.saveTotalSize(length);
    }
}
