/*
 * Camera-side state holder: whenever its onStateChanged receives true, it queues the release task
 * on the camera worker thread.
 */
package cn.meldetro.mix;

public final class CameraDestroyGuard extends CameraFlags {
	private CameraActivity activity;

	CameraDestroyGuard(CameraActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onStateChanged(boolean state) {
		if (state) {
		    this.activity.releaseTask.executeTask();
		}
	}
}
