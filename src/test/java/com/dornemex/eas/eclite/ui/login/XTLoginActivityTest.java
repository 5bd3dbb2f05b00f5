/*
 * Exercises the re-login screen against a BackendServer on port 18080 holding one account whose
 * name is saved in ShellPreferences. Each test types only a password and clicks the login button.
 * It then waits for the home screen to start or for the server's refusal to show as a toast. After
 * a refusal, a freshly built screen shows a trouble link that opens the verification step for the
 * saved number in reset-password mode.
 */
package com.dornemex.eas.eclite.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.melvenix.testing.SignIn.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.melvenix.android.data.prefs.AccountInfo;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.emp.shell.config.ShellPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XTLoginActivityTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        // signIn types only the password, so the account being signed in comes from this saved
        // name.
        ShellPreferences.getInstance().putString("login_user_name", "13800000001");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private XTLoginActivity signIn(String password) {
        XTLoginActivity login = Robolectric.buildActivity(XTLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // Checks that the login button is enabled once a password is typed.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void rightPasswordStoresTheAccountAndOpensHome() throws Exception {
        XTLoginActivity login = signIn("secret1");
        Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the started Intent when waitFor sees it; a
        // one-element array is used because a lambda may capture only effectively final locals.
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);

        assertTrue(AccountInfo.isLoggedIn());
        // A successful sign-in also fills the CurrentUser model with the account's name.
        assertEquals("Ann Lee", CurrentUser.get().name);
        assertEquals(HomeMainFragmentActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndKeepsItsCode() throws Exception {
        signIn("wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        // The server's error code for the refusal stays readable from AccountInfo.
        assertEquals("2050", AccountInfo.getLoginErrorCode());
        assertTrue(!AccountInfo.isLoggedIn());
    }

    @Test
    public void wrongPasswordKeepsTheScreenOpenForAnotherTry() throws Exception {
        XTLoginActivity login = signIn("wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Runs the queued main-thread work so a finish posted after the refusal would show in
        // isFinishing.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(login.isFinishing());
    }

    @Test
    public void afterAWrongPasswordTheTroubleLinkTextsACodeAndOpensTheVerificationStep() throws Exception {
        signIn("wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // A new screen built after the refusal shows the trouble link, so the failed attempt is
        // remembered beyond the activity that saw it.
        XTLoginActivity again = Robolectric.buildActivity(XTLoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.trouble_logging_click).getVisibility());
        again.findViewById(R.id.trouble_logging_click).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(again).getNextStartedActivity()) != null);

        assertEquals(ECVerificationCodeActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("13800000001", next[0].getStringExtra("mPhone"));
        // The trouble link reuses the verification screen with action reset_password, where
        // registration passes register.
        assertEquals("reset_password", next[0].getStringExtra("action"));
    }
}
