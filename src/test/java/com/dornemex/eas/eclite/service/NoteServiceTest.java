/*
 * Sets up a notification sound that Robolectric's MediaPlayer shadow can play and raises the ring
 * volume. It then builds NoteService and calls onHandleIntent directly, so the work runs on the
 * test thread. Finally it checks the service's ringtone and vibrator fields.
 */
package com.dornemex.eas.eclite.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * NoteService, the new-message notice: each intent it gets plays the notification sound and
 * vibrates (GroupEventManagerTest: the sync starts it).
 */
@RunWith(RobolectricTestRunner.class)
public class NoteServiceTest {

    @Test
    public void soundsTheNotificationAndVibratesForAnIntent() {
        Context app = RuntimeEnvironment.getApplication();
        // the device's notification sound, playable, with the ring volume up
        Uri ding = Uri.parse("file:///system/media/audio/notifications/ding.ogg");
        // Registers 800 ms of playable media for the default notification URI, which the ringtone
        // is opened from.
        RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION, ding);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(800, 0));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);

        Intent notice = new Intent(app, NoteService.class);
        NoteService service = Robolectric.buildService(NoteService.class, notice).create().get();
        // Called directly on the created service rather than through a started intent, so the
        // ringtone and vibrator are set by the time the asserts run.
        service.onHandleIntent(notice);
        assertTrue(service.ringtone.isPlaying());
        assertTrue(shadowOf(service.vibrator).isVibrating());
        // In Android's vibration pattern the first value is a pause and the second is vibration
        // time: wait 100 ms, then vibrate for 400 ms.
        assertArrayEquals(new long[]{100, 400}, shadowOf(service.vibrator).getPattern());
    }
}
