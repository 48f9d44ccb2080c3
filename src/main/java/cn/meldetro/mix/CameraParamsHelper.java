/*
 * Gives subclasses access to the open camera's parameters. Reading returns null when no camera is
 * open, and writing swallows any exception, including the one thrown when no camera is open.
 */
package cn.meldetro.mix;

import android.hardware.Camera;

/**
 * 摄像头参数类
 *
 */
public final class CameraParamsHelper {
	private CameraActivity activity;

	public CameraParamsHelper(CameraActivity activity) {
		this.activity = activity;
	}

	public final Camera.Parameters getCameraParameters() {
		return this.activity.camera != null ? this.activity.camera.getParameters() : null;
	}

	public final void setCameraParameters(Camera.Parameters params) {
		try {
			this.activity.camera.setParameters(params);
		} catch (Exception e) {
		}
	}
}
