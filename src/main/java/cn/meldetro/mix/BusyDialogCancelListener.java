/*
 * Finishes the camera activity when the camera-busy dialog is cancelled instead of answered with
 * its button.
 */
package cn.meldetro.mix;

import android.content.DialogInterface;

final class BusyDialogCancelListener implements DialogInterface.OnCancelListener {
	private CameraBusyDialog owner;

	BusyDialogCancelListener(CameraBusyDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.owner.activity.finish();
	}
}
