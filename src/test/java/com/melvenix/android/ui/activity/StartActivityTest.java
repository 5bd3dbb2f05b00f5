/*
 * Checks where StartActivity sends the user: it finishes at once and starts either the login
 * screen or the home screen. Which one depends on whether a token is saved in UserPrefs. The login
 * case also builds the login screen and checks that its login button stays disabled while only the
 * password is filled in.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.login.XTLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Asserts that StartActivity finishes during setup and returns the intent it started next.
     */
    private Intent launch() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(start.isFinishing());
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void withoutAccountOpensLoginScreenWithItsLayout() {
        Intent next = launch();
        assertEquals(XTLoginActivity.class.getName(), next.getComponent().getClassName());

        XTLoginActivity login = Robolectric.buildActivity(XTLoginActivity.class, next).setup().get();
        Button loginButton = login.findViewById(R.id.btn_login);
        // The login button starts disabled when both fields are empty.
        assertFalse(loginButton.isEnabled());
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        // The button also needs a known login name before it is enabled.
        assertFalse(loginButton.isEnabled());
    }

    @Test
    public void withSignedInAccountOpensHome() {
        // A saved token and network id are enough for StartActivity to choose the home screen.
        UserPrefs.setTokenAndNetworkId("token-1", "secret-1", "net-1");
        Intent next = launch();
        assertEquals(HomeMainFragmentActivity.class.getName(), next.getComponent().getClassName());
    }
}
