/*
 * Drives the account-and-password sign-in screen and the change-password screen with Robolectric
 * against a BackendServer on port 18080 that holds two accounts. Each sign-in reaches
 * ECLoginActivity through the re-login screen's switch-account button, fills the name and password
 * fields and clicks submit. The test then waits either for the home screen to start or for a
 * toast. The result is checked in AccountInfo and in the login name saved in ShellPreferences.
 * Setup saves the first account's name, so the tests can tell whether a sign-in replaced it.
 */
package com.dornemex.eas.eclite.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.melvenix.testing.SignIn.nextStarted;
import static com.melvenix.testing.SignIn.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.melvenix.android.data.prefs.AccountInfo;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.dornemex.emp.shell.config.ShellPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing in with account and password on ECLoginActivity, and changing the password on
 * ECEditPwdActivity, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        backend.addAccount("13900000002", "secret2", "Bob Chen", "Acme");
        // The tests read this saved name back: a successful switch to the second account
        // overwrites it, and a refused password leaves it at 13800000001.
        ShellPreferences.getInstance().putString("login_user_name", "13800000001");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Opens the login screen the way the re-login screen's switch-account link does. */
    private Intent switchAccountIntent() {
        // The re-login screen is built only to click its switch-account button and capture the
        // Intent it starts; the assertion fails early if that button stops leading to
        // ECLoginActivity.
        XTLoginActivity relogin = Robolectric.buildActivity(XTLoginActivity.class).setup().get();
        relogin.findViewById(R.id.btn_switching_account).performClick();
        Intent next = shadowOf(relogin).getNextStartedActivity();
        assertEquals(ECLoginActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private ECLoginActivity submit(Intent intent, String name, String password) {
        // Built with the captured Intent so the login screen gets whatever extras the
        // switch-account path puts on it; the click sends the sign-in, whose outcome the caller
        // waits for.
        ECLoginActivity login = Robolectric.buildActivity(ECLoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.inputName)).setText(name);
        ((EditText) login.findViewById(R.id.inputPassword)).setText(password);
        login.findViewById(R.id.loginSubmitBtn).performClick();
        return login;
    }

    /** Signs in on the login screen and answers the home screen it opened, or null. */
    private Intent signIn(String name, String password) throws Exception {
        ECLoginActivity login = submit(switchAccountIntent(), name, password);
        Intent[] home = new Intent[1];
        // nextStarted waits for the login screen to start HomeMainFragmentActivity and hands back
        // that Intent.
        home[0] = nextStarted(login, HomeMainFragmentActivity.class);
        return home[0];
    }

    private String waitForToast() throws InterruptedException {
        // Polls until any toast has been shown, then reads the newest one, so a toast left from an
        // earlier step in the same test satisfies it at once; changedPasswordReplacesTheOldOne
        // resets ShadowToast for that reason.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void switchAccountSignsInAnotherAccountAndOpensHome() throws Exception {
        // The saved name still holds the first account, so the assertions below show that the
        // switch took effect.
        Intent home = signIn("13900000002", "secret2");

        assertEquals(HomeMainFragmentActivity.class.getName(), home.getComponent().getClassName());

        assertTrue(AccountInfo.isLoggedIn());
        assertEquals("13900000002", AccountInfo.getLastUserName());
        assertEquals("13900000002", ShellPreferences.getInstance().getString("login_user_name"));
        assertEquals("Bob Chen", AccountInfo.getUser().getScreenName());
    }

    @Test
    public void emptyNameAndWrongPasswordShowTheirMessages() throws Exception {
        Intent intent = switchAccountIntent();
        // An empty name is answered on the screen with an alert dialog, while the wrong password
        // below comes back as a toast carrying the server's message.
        submit(intent, "", "secret2");
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please enter your account", shadowOf(tip).getMessage().toString());

        // The same switch-account Intent is reused to build a second, fresh login screen.
        submit(intent, "13900000002", "wrong-password");
        assertEquals("Wrong account or password", waitForToast());
        assertFalse(AccountInfo.isLoggedIn());
        // The server's error code for the refused password stays readable from AccountInfo after
        // the failure.
        assertEquals("2050", AccountInfo.getLoginErrorCode());
    }

    @Test
    public void wrongPasswordKeepsTheLoginScreenOpenAndTheLastAccount() throws Exception {
        ECLoginActivity login = submit(switchAccountIntent(), "13900000002", "wrong-password");
        assertEquals("Wrong account or password", waitForToast());
        // Runs the queued main-thread work after the toast, so a finish posted by the failure
        // handling would already have taken effect before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(login.isFinishing());
        assertEquals("13800000001", ShellPreferences.getInstance().getString("login_user_name"));
    }

    @Test
    public void changedPasswordReplacesTheOldOne() throws Exception {
        // The change-password screen acts on the signed-in account, so a sign-in comes first.
        assertTrue(signIn("13900000002", "secret2") != null);

        ECEditPwdActivity edit = Robolectric.buildActivity(ECEditPwdActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.inputPassword)).setText("secret2");
        ((EditText) edit.findViewById(R.id.inputPassword2)).setText("better22");
        ((EditText) edit.findViewById(R.id.inputPassword3)).setText("better22");
        // The old password goes in the first field and the new one twice in the next two.
        edit.findViewById(R.id.btn_next).performClick();
        assertEquals("Your password was changed", waitForToast());
        assertTrue(edit.isFinishing());

        // Clears the success toast so that the next wait sees only the answer to the old password.
        ShadowToast.reset();
        submit(switchAccountIntent(), "13900000002", "secret2");
        assertEquals("Wrong account or password", waitForToast());
        assertFalse(AccountInfo.isLoggedIn());

        assertTrue(signIn("13900000002", "better22") != null);
        assertTrue(AccountInfo.isLoggedIn());
    }
}
