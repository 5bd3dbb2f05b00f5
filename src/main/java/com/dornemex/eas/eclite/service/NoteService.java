/*
 * Plays the device's default notification sound and a short vibration each time an intent reaches
 * this background service. onCreate looks up the ringtone and the vibrator once, and every handled
 * intent reuses them.
 */
package com.dornemex.eas.eclite.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

public class NoteService extends IntentService {
	/**
	 * Vibrator reads the array as alternating off and on durations in milliseconds, starting with
	 * the delay before the first buzz.
	 */
	long[] vibratePattern = new long[] {
	        100, // 停100毫秒
	        400 // 振动400毫秒
	};
	Ringtone ringtone;
	Vibrator vibrator;
	public NoteService() {
		super("com.melvenix.android.push.NoteService");

	}
	@Override
	public void onCreate() {
		super.onCreate();
	    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); 
	    ringtone = RingtoneManager.getRingtone(getApplicationContext().getApplicationContext(), notification);
		vibrator = (Vibrator) getApplicationContext().getSystemService(
				Context.VIBRATOR_SERVICE);
	
	}
	/** Each intent sounds the new-message notice: the notification sound, and the pattern once. */
	@Override
	protected void onHandleIntent(Intent intent) {
		if (ringtone != null) {
			ringtone.play();
		}
		if (vibrator != null) {
			vibrator.vibrate(vibratePattern, -1);
		}
	}

}
