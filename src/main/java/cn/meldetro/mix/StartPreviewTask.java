/*
 * Queued job that restarts preview on the camera worker after each captured picture.
 */
package cn.meldetro.mix;

final class StartPreviewTask extends ExecutorTask {
	private CameraActivity activity6;

	StartPreviewTask(CameraActivity activity) {
		super(activity);
		this.activity6 = activity;
	}

	@Override
	public final void run() {
		this.activity6.startPreview();
	}
}
