/*
 * Runs SignStateManageActivity against a local stub backend with two accounts in one company, and
 * only the first of them is made a manager. Each test signs in, builds a fresh screen and taps a
 * switch. It then checks up to three places: the switch itself, the device-side SignSettingStore,
 * and the flags the server returns for the feedback-setting action. serverFlag sends the current
 * open token, so it speaks for whichever account signed in last and must run after a sign-in.
 */
package com.zenleMex.checkin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.CompanyActions;
import com.melvenix.testing.SignIn;
import com.zenleMex.checkin.setting.SignSettingStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The company's sign-in states on SignStateManageActivity: a manager's change is kept by the
 * server and on the device; a member's is refused and the switch goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class SignStateManageActivityTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Every test gets a new backend on port 18080, so accounts and settings from one test
        // cannot reach the next; stopBackend frees the port again.
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        backend.addAccount("13800000002", "secret2", "Bo Chen", "Acme");
        // Only the first account is a manager; the member-versus-manager contrast in the first
        // test rests on this.
        CompanyActions.addManager(backend, "13800000001", "Acme");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Asks the server rather than the device for a setting flag, reading the boolean under
     * data.<key> of the JSON reply.
     */
    private static boolean serverFlag(String key) throws Exception {
        return HttpSettings.post("attendance/attendance-feedback-setting.json",
                Collections.singletonMap("openToken", HttpSettings.openToken))
                .getJSONObject("data").getBoolean(key);
    }

    @Test
    public void managerChangeIsKeptAndMemberChangeIsRefused() throws Exception {
        SignIn.signIn("13800000002", "secret2");
        SignStateManageActivity screen = Robolectric.buildActivity(SignStateManageActivity.class).setup().get();
        SwitchCompat outside = (SwitchCompat) screen.findViewById(R.id.sign_outside_check_sw);
        outside.performClick();
        // Right after the tap the switch already shows the change, before the server has answered;
        // the refusal then has to flip it back.
        assertTrue(outside.isChecked());
        // The refusal arrives asynchronously, so the test waits for the toast; asserting at once
        // would race the request.
        SignIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Only the company's managers may change this", ShadowToast.getTextOfLatestToast());
        assertFalse(outside.isChecked());
        // The refused change must also leave the server's flag off, not just the switch.
        assertFalse(serverFlag("isOutWorkFeedbackOn"));

        // Signing in as the manager replaces HttpSettings.openToken, so the serverFlag calls below
        // read the manager's view.
        SignIn.signIn("13800000001", "secret1");
        screen = Robolectric.buildActivity(SignStateManageActivity.class).setup().get();
        SwitchCompat managerOutside = (SwitchCompat) screen.findViewById(R.id.sign_outside_check_sw);
        managerOutside.performClick();
        // Waiting on the device store gives the asynchronous save time to finish before the server
        // flags are read.
        SignIn.waitFor(() -> SignSettingStore.getBoolean("CAN_CHECK_SIGN_OUTSIDE"));
        assertTrue(SignSettingStore.getBoolean("CAN_CHECK_SIGN_OUTSIDE"));
        assertTrue(managerOutside.isChecked());
        assertTrue(serverFlag("isOutWorkFeedbackOn"));
        // Turning on outside sign-in must not switch on the exception-feedback flag as well.
        assertFalse(serverFlag("isExceptionFeedbackOn"));
    }

    @Test
    public void managerBindChangeIsKeptAndShownAgain() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        SignStateManageActivity screen = Robolectric.buildActivity(SignStateManageActivity.class).setup().get();
        ((SwitchCompat) screen.findViewById(R.id.sign_bind_sw)).performClick();
        SignIn.waitFor(() -> SignSettingStore.getBoolean("SIGN_BIND_PHONE"));
        assertTrue(serverFlag("isBindPhoneOn"));

        // A new screen instance has to read the saved state, so a checked switch here shows the
        // setting survives reopening, not only the old view.
        screen = Robolectric.buildActivity(SignStateManageActivity.class).setup().get();
        assertTrue(((SwitchCompat) screen.findViewById(R.id.sign_bind_sw)).isChecked());
    }
}
