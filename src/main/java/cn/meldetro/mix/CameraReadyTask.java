/*
 * Posted to the UI thread after a successful open to call onCameraReady.
 */
package cn.meldetro.mix;

final class CameraReadyTask implements Runnable {
	private CameraActivity activity;

	CameraReadyTask(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.onCameraReady();
	}
}
