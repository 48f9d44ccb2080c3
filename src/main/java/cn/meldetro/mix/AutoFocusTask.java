/*
 * Queued autofocus job that runs on the camera worker thread. It switches the camera to the
 * requested focus mode when one is set, then starts autofocus with the activity as the callback.
 */
package cn.meldetro.mix;

import android.hardware.Camera;

public final class AutoFocusTask extends ExecutorTask {
	String focusMode;
	private CameraActivity activity2;

	AutoFocusTask(CameraActivity activity) {
		super(activity);
		this.activity2 = activity;
	}

	@Override
	public final void run() {
		if (this.activity2.camera != null) {
			if (this.focusMode != null) {
				Camera.Parameters params = this.activity2.camera.getParameters();
				String currentFocusMode = params.getFocusMode();
				// Parameters are written back only when the mode differs, so repeated focus passes
				// skip setParameters.
				if (!this.focusMode.equals(currentFocusMode)) {
					params.setFocusMode(this.focusMode);
					this.activity2.camera.setParameters(params);
				}
			}
			this.activity2.camera.autoFocus(this.activity2);
		}
	}
}
