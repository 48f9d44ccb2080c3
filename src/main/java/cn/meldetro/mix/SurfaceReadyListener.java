/*
 * When its onStateChanged gets true, it unlocks the destroy guard so callbacks are handled again,
 * then queues the camera open.
 */
package cn.meldetro.mix;

final class SurfaceReadyListener extends PreviewStateBase {
	private CameraActivity activity;

	SurfaceReadyListener(CameraActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onStateChanged(boolean state) {
		if (state) {
			this.activity.muDestroyCamera.setLocked(false);
			this.activity.openTask.executeTask();
		}
	}
}
