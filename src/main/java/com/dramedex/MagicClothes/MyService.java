/*
 * Holds one MediaPlayer for as long as the service lives: it is created in onCreate, started on
 * each start request, and stopped and released in onDestroy.
 */
package com.dramedex.MagicClothes;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Plays the background music in a loop while it is started; stopping the service stops it.
 */
public class MyService extends Service {

	/**
	 * MagicClothesTest reads this field directly. It is set in onCreate and must not be used after
	 * onDestroy releases it.
	 */
	MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, never bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = MediaPlayer.create(this, R.raw.sound_bg);
		player.setLooping(true);
	}

	// Called on every startService; a player that already plays goes on.
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		player.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		player.stop();
		player.release();
	}
}
