package com.dornemex.eas.eclite.service;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * NoteService takes its queued intents with the vibrator ready.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteServiceTest {

    @Test
    public void handlesAQueuedIntentWithTheVibratorReady() {
        NoteService service = Robolectric.buildService(NoteService.class).create().get();
        assertNotNull(service.vibrator);
        service.onHandleIntent(new Intent());
    }
}
