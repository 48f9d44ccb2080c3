/*
 * Finishes the camera activity when the OK button of the camera-busy dialog is pressed.
 */
package cn.meldetro.mix;

import android.content.DialogInterface;

final class BusyDialogOkListener implements DialogInterface.OnClickListener {
	private CameraBusyDialog owner;

	BusyDialogOkListener(CameraBusyDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int arg1) {
		this.owner.activity.finish();
	}
}
