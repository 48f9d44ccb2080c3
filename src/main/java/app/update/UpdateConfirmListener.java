/*
 * Yes-button handler for the update dialog. If the screen's context is still alive, it passes the
 * version info and the expected .apk path to an ApkVerifyTask on a worker thread, so the MD5
 * hashing stays off the UI thread.
 */
package app.update;

import android.content.Context;

import com.evberio.clm.core.utils.ThreadUtils;
import com.evberio.clm.service.app.entity.VersionBean;
import com.evberio.clm.ui.dialog.CustomDialog;

import java.io.File;

final class UpdateConfirmListener implements CustomDialog.OnClickListener {
    final VersionBean versionBean;
    final UpdateCheckCallback owner;

    UpdateConfirmListener(UpdateCheckCallback owner, VersionBean versionBean) {
        this.owner = owner;
        this.versionBean = versionBean;
    }

    @Override
    public final void onClick(CustomDialog dialog) {
        Context context = owner.contextRef.get();
        if (context != null) {
            // Same base path as the download's temp file, with .apk in place of .temp.
            String savePath = AppUpdateManager.upgradeDir + ".apk";
            File apkFile = new File(savePath);

            ThreadUtils.executeWorkThread(new ApkVerifyTask(owner.updateManager, context, savePath, versionBean, apkFile));
        }
    }
}
