/*
 * Stops preview and releases the camera on the worker thread, ignoring stop errors. On success it
 * updates both helpers' flags and may notify the UI.
 */
package cn.meldetro.mix;

final class ReleaseCameraTask extends ExecutorTask {
	private CameraActivity activity4;

	ReleaseCameraTask(CameraActivity activity) {
		super(activity);
		this.activity4 = activity;
	}

	@Override
	public final void run() {
		boolean success = false;

		try {
			if (this.activity4.camera != null) {
				if (this.activity4.camera != null) {
					try {
						this.activity4.camera.stopPreview();
					} catch (Exception hmm) {
						// couldn't stop. whatever.
					}
				}
				this.activity4.camera.release();
				this.activity4.camera = null;
			}
			// Also reached when no camera is held, so a repeated release still reports success.
			success = true;
		} catch (Exception e) {
			this.activity4.releaseCamera();
		}

		if (success) {
			this.activity4.muDestroyCamera.setCameraOpen(false);
			this.activity4.previewState.setCameraReleased(true);
			// onIdleTimeout is posted to the UI thread only when this slot of the surface helper
			// is false.
			if (!this.activity4.previewState.flags.values[2]) {
				this.activity4.runOnUiThread(new CameraStoppedTask(this.activity4));
			}
		}
	}
}
