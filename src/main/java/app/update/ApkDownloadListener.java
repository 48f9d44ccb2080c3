/*
 * Download listener for the update APK that mirrors download events onto a horizontal
 * ProgressDialog. On completion it hands the file to AppUpdateManager for renaming, the checksum
 * check and the install. Each callback first lets DefaultDownloadListener run its own handling
 * through super. The dialog is created only in showProgress and the other callbacks dereference
 * it, so showProgress must run before the download starts, as ApkVerifyTask does.
 */
package app.update;

import android.app.ProgressDialog;
import android.content.Context;

import com.junlebao.clm.R;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.download.observe.DefaultDownloadListener;
import com.evberio.download.task.AbsDownloadTask;

import java.io.File;

public final class ApkDownloadListener extends DefaultDownloadListener {
    private ProgressDialog progressDialog;
    private Context context;
    private AppUpdateManager updateManager;

    public ApkDownloadListener(Context context, AppUpdateManager updateManager) {
        this.context = context;
        this.updateManager = updateManager;
    }

    private void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Created once and reused on later showProgress calls.
            progressDialog.setTitle(R.string.online_update_download_text);
        }
        progressDialog.show();
    }

    @Override
    public final void onCancel(AbsDownloadTask task, String msg) {
        super.onCancel(task,msg);
        dismissProgress();
    }

    @Override
    public final void onFail(AbsDownloadTask task, String url, int errCode, String msg) {
        super.onFail(task,url,errCode,msg);
        // The downloader's failure message is shown as a toast before the dialog closes.
        ToastUtil.showCustomToast(context, msg);
        dismissProgress();
    }

    @Override
    public final void onFinish(AbsDownloadTask task, String url, File file) {
        super.onFinish(task,url,file);
        dismissProgress();
        // The file received here is the .temp download; installDownloadedApk derives the final
        // .apk name from its path.
        updateManager.installDownloadedApk(file);
    }

    @Override
    public final void onUpdateProgress(AbsDownloadTask task, long currentSize, long totalSize, int progress) {
        super.onUpdateProgress(task,currentSize,totalSize,progress);
        // Progress is applied only while the dialog is visible, so updates that arrive after a
        // cancel or dismissal are dropped.
        if (progressDialog.isShowing()) {
            progressDialog.setProgress(progress);
        }
    }
}
