/*
 * Shutter callback that tracks whether the ringer stream is muted; TakePictureTask passes no
 * shutter callback while silent is true.
 */
package cn.meldetro.mix;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;

public final class ShutterSoundHelper implements Camera.ShutterCallback {
	private CameraActivity activity;
	boolean silent;

	ShutterSoundHelper(CameraActivity activity) {
		this.activity = activity;
		this.silent = false;
	}

	/**
	 * Silent stays false until this is called; a ring volume of 0 sets it.
	 */
	public final void updateSilentState() {
		this.silent = ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_RING) == 0;
	}

	@Override
	public final void onShutter() {
	}
}
