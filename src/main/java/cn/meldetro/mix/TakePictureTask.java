/*
 * Queued capture: with a camera open, it takes a picture, sends the JPEG bytes to the activity's
 * onPictureTaken and skips the shutter callback when silent.
 */
package cn.meldetro.mix;

final class TakePictureTask extends ExecutorTask {
	private CameraActivity activity5;

	TakePictureTask(CameraActivity activity) {
		super(activity);
		this.activity5 = activity;
	}

	@Override
	public final void run() {
		if (this.activity5.camera != null) {
			this.activity5.camera.takePicture(this.activity5.camSound.silent ? null : this.activity5.camSound, null, this.activity5);
		}
	}
}
