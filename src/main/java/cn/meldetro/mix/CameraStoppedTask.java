/*
 * Posted to the UI thread after a release to call the subclass's onIdleTimeout.
 */
package cn.meldetro.mix;

final class CameraStoppedTask implements Runnable {
	private CameraActivity activity;

	CameraStoppedTask(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.onIdleTimeout();
	}
}
