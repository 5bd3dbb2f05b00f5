/*
 * Opens ChangeUserInfoActivity with the extras that the settings screen passes, types into its
 * input and presses Save in the title bar. A valid value finishes the screen with RESULT_OK and
 * returns the value in data_value. An invalid value shows a toast and leaves the screen open. Each
 * test runs after a backend has been started and the user signed in.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.melvenix.android.ui.fragment.Screens;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Edits one of the user's properties on ChangeUserInfoActivity, as the settings screen opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeUserInfoActivityTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        SignIn.signIn("13800000001", "secret1");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * The prop_type decides the check. Going by the toasts below, 1 is validated as an email and 2
     * as a phone number.
     */
    private ChangeUserInfoActivity open(int type, String value) {
        Intent intent = new Intent().putExtra("title_name", "Email").putExtra("prop_type", type)
                .putExtra("prop_value", value);
        return Robolectric.buildActivity(ChangeUserInfoActivity.class, intent).setup().get();
    }

    private void save(ChangeUserInfoActivity screen, String value) {
        ((EditText) screen.findViewById(R.id.input_company)).setText(value);
        // Save is found by its text inside the title bar, not by an id.
        Screens.findText(screen.findViewById(R.id.titlebar), "Save").performClick();
    }

    @Test
    public void savedEmailComesBackToTheSettings() throws Exception {
        ChangeUserInfoActivity screen = open(1, "");
        save(screen, "ann@acme.example");
        // Finishing does not happen at once, so the test polls for it.
        SignIn.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("ann@acme.example", shadowOf(screen).getResultIntent().getStringExtra("data_value"));
    }

    @Test
    public void invalidValuesGetTheirMessageAndStay() throws Exception {
        ChangeUserInfoActivity email = open(1, "old@acme.example");
        // prop_value prefills the input.
        assertEquals("old@acme.example", ((EditText) email.findViewById(R.id.input_company)).getText().toString());
        save(email, "not an address");
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
        assertFalse(email.isFinishing());

        ChangeUserInfoActivity mobile = open(2, "");
        // A leading plus is rejected, while brackets, spaces and a dash pass on the next save.
        save(mobile, "+12 345");
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
        save(mobile, "(12) 34-56");
        SignIn.waitFor(mobile::isFinishing);
        assertEquals("(12) 34-56", shadowOf(mobile).getResultIntent().getStringExtra("data_value"));
    }
}
