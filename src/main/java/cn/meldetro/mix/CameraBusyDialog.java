/*
 * Runnable posted to the UI thread that shows a warning saying the camera is in use; pressing OK
 * or cancelling the dialog finishes the owning activity.
 */
package cn.meldetro.mix;

import android.app.AlertDialog;

final class CameraBusyDialog implements Runnable {
	CameraActivity activity;

	CameraBusyDialog(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		new AlertDialog.Builder(this.activity)
				.setTitle("警告").setMessage("相机被占用")
				.setPositiveButton(android.R.string.ok, new BusyDialogOkListener(this))
				.setOnCancelListener(new BusyDialogCancelListener(this)).show();
	}
}
