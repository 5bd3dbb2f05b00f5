/*
 * Checks where SwitchNetworkActivity goes after its reset, with and without a session, against a
 * backend on port 18080 holding one account. switchNetwork launches the screen for network e1 of
 * type company, moves the main looper's clock on by 2100 ms, and returns the intent the screen
 * started. When signed in, the saved network_id drops from e1 to empty and home opens; when signed
 * out, login opens.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.stubs.BackendServer;

import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * SwitchNetworkActivity resets the network and goes on to home when signed in, else to login.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkSwitchTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // The port is fixed, so stopBackend must run after each test before the next one can start
        // a server.
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private Intent switchNetwork() {
        Intent intent = new Intent().putExtra("NETWORK", "e1").putExtra("NETWORK_TYPE", "company");
        SwitchNetworkActivity screen = Robolectric.buildActivity(SwitchNetworkActivity.class, intent).setup().get();
        // The clock is moved on 2100 ms so that work posted with a delay up to that length has run
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void signedInGoesHomeWithTheNetworkReset() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        // Sign-in stores the account's network as e1; the switch is expected to clear it.
        assertEquals("e1", UserPrefs.getString("network_id"));

        Intent next = switchNetwork();
        assertEquals(HomeMainFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", UserPrefs.getString("network_id"));
    }

    @Test
    public void signedOutGoesToLogin() {
        Intent next = switchNetwork();
        assertEquals(XauthLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
