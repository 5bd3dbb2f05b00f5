package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.melvenix.client.R;
import com.melvenix.testing.SignIn;

import org.robolectric.Robolectric;

/** Test step the timeline tests share: writing and sending a status in the editor the app opened. */
public final class StatusEditing {

    private StatusEditing() {
    }

    /** Opens the editor with the intent, sends the text and checks that it was sent. */
    public static void write(Intent intent, String text) throws InterruptedException {
        StatusNewActivity editor = Robolectric.buildActivity(StatusNewActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.status_new_content)).setText(text);
        editor.send();
        SignIn.waitFor(editor::isFinishing);
        assertEquals(2, shadowOf(editor).getResultIntent().getIntExtra("result", 0));
    }
}
