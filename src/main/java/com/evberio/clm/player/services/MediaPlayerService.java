/*
 * Holds one process-wide player in a static field. Storing a different instance first stops the
 * old one if it is playing and releases it. The service returns null from onBind, so clients
 * cannot bind to it.
 */
package com.evberio.clm.player.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaPlayerService extends Service {

	private static IMediaPlayer player;

	public static void setPlayer(IMediaPlayer player) {
		if(MediaPlayerService.player!=null &&MediaPlayerService.player!=player){
			if (MediaPlayerService.player.isPlaying()) {
				MediaPlayerService.player.stop();
			}
			MediaPlayerService.player.release();
			MediaPlayerService.player = null;
		}
		MediaPlayerService.player = player;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
