/*
 * Opens the default camera on the worker thread and retries while the camera is not yet available.
 * Once a camera is held, it applies the subclass parameters, binds the SurfaceView holder and
 * starts preview. It then updates both helpers' flags and tells the UI the camera is ready.
 */
package cn.meldetro.mix;

import android.hardware.Camera;

import java.io.IOException;

final class OpenCameraTask extends ExecutorTask {
	private int retryCount;
	private Runnable retryTask;
	private CameraActivity activity3;

	OpenCameraTask(CameraActivity activity) {
		super(activity);
		this.retryTask = new Runnable() {
            @Override
			public final void run() {
				OpenCameraTask.super.executeTask();
			}
		};
		this.activity3 = activity;
	}

	@Override
    public final void executeTask() {
		// Each outside request gets a fresh retry budget; retries skip this reset by calling the
		// parent method directly.
		this.retryCount = 0;
		super.executeTask();
	}

	@Override
	public final void run() {
		try {
			this.activity3.camera = Camera.open();
		} catch (Exception e) {
			// if the camera is still locked, we'll try again later on.
		}

		boolean success = false;

		// Allows up to 20 retries, 200 ms apart: counts 0 to 19 each post a retry, so the 21st
		// run, about 4 s later, reaches the final attempt. The handler waits on the main thread,
		// then requeues on the worker.
		if ((activity3.camera == null) && (this.retryCount++ < 20)) {
			this.activity3.handler.postDelayed(this.retryTask, 200L);
		} else {
			try {

				// Final attempt; a failure here goes to releaseCamera and the busy dialog.
				if (activity3.camera == null) {
					activity3.camera = Camera.open();
				}

				if (activity3.camera != null) {

					// 设置相机参数
					this.activity3.applyCameraParams(activity3.cameraParams);
					// 设置预览载体
					this.activity3.camera.setPreviewDisplay(this.activity3.mSurfaceView.getHolder());


					this.activity3.startPreview();
					success = true;
				}

			} catch (IOException e) {
				this.activity3.releaseCamera();
			} catch (Exception e) {
				this.activity3.releaseCamera();
			}

			// Only a fully started preview clears the released state, marks the guard open and
			// notifies the UI.
			if (success) {
				this.activity3.previewState.setCameraReleased(false);
				this.activity3.muDestroyCamera.setCameraOpen(true);
				this.activity3.runOnUiThread(new CameraReadyTask(this.activity3));
			}
		}
	}
}
