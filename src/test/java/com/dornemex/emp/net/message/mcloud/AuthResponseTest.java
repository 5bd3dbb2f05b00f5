/*
 * Checks the auth answer for a signed-in account against a BackendServer on port 18080. Setup
 * signs in with a synchronous LoginRequest and puts the session token in the static
 * HttpSettings.openToken. The auth helper sends an AuthRequest with a given client version through
 * HttpInvoker and spins the main looper until the callback runs. The tests cover the success
 * fields, the sign-out broadcast on a changed control switch, and the version-limit error for an
 * old client.
 */
package com.dornemex.emp.net.message.mcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.stubs.BackendServer;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.eas.eclite.ui.utils.DfineAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuthResponseTest {

    private BackendServer backend;

    @Before
    public void signIn() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000002", "secret2", "Bo Chen", "Acme");
        // HttpSettings.send fills the LoginResponse before returning, so the token can be read on
        // the next line.
        LoginRequest login = new LoginRequest();
        login.setUserName("13800000002");
        login.setPassword("secret2");
        LoginResponse session = new LoginResponse();
        HttpSettings.send(login, session);
        // Later requests read the token from this static field, so the auth requests below are
        // sent as this account.
        HttpSettings.openToken = session.getToken();
    }

    @After
    public void stopBackend() {
        // The token is static and outlives the test, so it is cleared here as the server stops.
        HttpSettings.openToken = "";
        backend.stop();
    }

    private AuthResponse auth(String version) throws InterruptedException {
        AuthRequest request = new AuthRequest();
        request.setAppClientVersion(version);
        final AuthResponse response = new AuthResponse();
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals.
        final boolean[] done = new boolean[1];
        HttpInvoker.send(request, response, new ResponseCallback<AuthResponse>() {
            @Override
            public void onSuccess(AuthResponse r) {
                done[0] = true;
            }

            @Override
            public void onError(AuthResponse r) {
                done[0] = true;
            }
        });
        // Waits at most 250 × 20 ms, about 5 seconds, idling the main looper each time so
        // callbacks posted to it can run.
        for (int i = 0; i < 250 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here rather than hand back a response the callback never finished.
        assertTrue(done[0]);
        return response;
    }

    @Test
    public void signedInAccountGetsItsCompanyAndSettings() throws Exception {
        AuthResponse response = auth("2.1.0");

        assertTrue(response.isSuccess());
        assertEquals("Acme", response.code_success.customerName);
        assertEquals("13800000002", response.code_success.loginUser);
        assertFalse(response.code_success.authToken.isEmpty());
        // The server's settings arrive as fields of code_success: an upload limit of 50 and
        // watermark flag "1".
        assertEquals(50, response.code_success.fileUploadMaxSize);
        assertEquals("1", response.code_success.waterMarkVisibal);
        // The answer's control switch is kept for the next auth to compare with.
        assertEquals("1", AppPrefs.getUrgentControlle());
    }

    @Test
    public void changedControlSwitchSignsOut() throws Exception {
        // Stored as "0" while the server answers "1", as the first test shows, so the two differ
        // and auth signs out.
        AppPrefs.setUrgentControlle("0");
        auth("2.1.0");

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The sign-out is sent as the last broadcast, and the answer's "1" replaces the stored
        // switch.
        assertEquals(DfineAction.eclite_user_logout_inweb, sent.get(sent.size() - 1).getAction());
        assertEquals("1", AppPrefs.getUrgentControlle());
    }

    @Test
    public void oldAppIsToldTheNewVersion() throws Exception {
        // Version 1.9.5 is below the server's limit, so the answer is an error that names 2.3.0
        // and leaves code_success null.
        AuthResponse response = auth("1.9.5");

        assertFalse(response.isSuccess());
        assertEquals(AuthResponse.ERROR_VERSION_LIMIT, response.getErrorCode());
        assertNotNull(response.error_version_limit);
        assertEquals("2.3.0", response.error_version_limit.newVersion);
        assertNull(response.code_success);
    }
}
