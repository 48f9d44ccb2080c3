/*
 * Response handler for the version check. It compares the server's fix id with the installed
 * version code and, when the fix id is higher, shows a confirm dialog whose yes button starts the
 * verify-or-download step. Errors and the up-to-date case are reported as strings through the
 * optional ParamCallback. The context is held weakly so a pending check does not keep a closed
 * screen alive. It must be an Activity, because onSuccess casts it to check isFinishing.
 */
package app.update;

import android.app.Activity;
import android.content.Context;

import com.junlebao.clm.R;
import com.evberio.clm.core.callback.ParamCallback;
import com.evberio.clm.service.app.entity.VersionBean;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.dialog.CustomDialog;

import java.lang.ref.WeakReference;

public final class UpdateCheckCallback implements ResponseCallback {

    /**
     * Read by UpdateConfirmListener, which skips the update if the context has been collected.
     */
    WeakReference<Context> contextRef;
    private ParamCallback<String> callback;
    /**
     * Created once per callback and reused; the content and buttons are set again on each success.
     */
    private CustomDialog dialog;
    AppUpdateManager updateManager;

    public UpdateCheckCallback(AppUpdateManager updateManager, Context context, ParamCallback<String> callback) {
        contextRef = new WeakReference<>(context);
        this.updateManager = updateManager;
        this.callback = callback;
    }

    /**
     * Must be called before the request is sent; otherwise the field stays 0 and any fix id above
     * 0 counts as newer.
     */
    final void setCurrentVersionCode(int currentVersionCode) {
        this.currentVersionCode = currentVersionCode;
    }

    private int currentVersionCode;

    @Override
    public final void onFailure(int errCode, String errDesc) {
        if (callback != null) {
            callback.onCallback(errDesc);
        }
    }

    @Override
    public final void onRequestFinish() {

    }

    @Override
    public final void onSuccess(Object object) {
        Response response = (Response) object;
        VersionBean versionBean = (VersionBean) response.getValues();
        // Example: with installed version 5, a fixId of 6 shows the dialog, while a fixId of 5 or
        // a null VersionBean falls through to the up-to-date message.
        if (versionBean != null && versionBean.getFixId() > currentVersionCode) {
            Context context = contextRef.get();
            // When the context is gone or finishing, the newer version is dropped without
            // notifying the callback.
            if (context != null && !((Activity) context).isFinishing()) {
                if (dialog == null) {
                    dialog = new CustomDialog(context);
                    dialog.setContentGravity(CustomDialog.Gravity.LEFT);
                    dialog.setTitle(R.string.new_update_tips_title);
                }
                dialog.setContent(versionBean.getContent());
                dialog.setButtonRight(R.string.yes_text, new UpdateConfirmListener(this, versionBean));
                dialog.setButtonLeftText(R.string.not_text);
                dialog.show();
            }
        } else if (callback != null && contextRef.get() != null) {
            callback.onCallback(contextRef.get().getString(R.string.account_update_latest));
        }
    }
}
