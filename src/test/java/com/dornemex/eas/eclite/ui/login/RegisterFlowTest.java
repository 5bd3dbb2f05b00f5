/*
 * Walks a new phone number through registration with Robolectric against a BackendServer on port
 * 18080. The register screen asks for a code and the verification screen checks the code the
 * server texted. The set-password screen then finishes registration and opens home. The new
 * account finally signs out and signs back in on the login screen. The code is read from the
 * server with textedCode, and a subclass of the register screen records the code field of the
 * server's answer, so a test can check that the answer does not carry it.
 */
package com.dornemex.eas.eclite.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.melvenix.testing.SignIn.nextStarted;
import static com.melvenix.testing.SignIn.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dornemex.eas.eclite.message.login.SmsResponse;
import com.melvenix.android.data.prefs.AccountInfo;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.LoginHelper;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Registering a new phone number: ECRegisterActivity texts the first code, ECVerificationCodeActivity
 * checks it and ECSetPwdActivity sets the password, against the backend stand-in; then the new
 * account signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterFlowTest {

    /**
     * No account is added for this number in setup, so each test registers it as new.
     */
    private static final String PHONE = "13700000003";

    /** The register screen, keeping the code that the answer to its code request carries. */
    public static class CodeKeepingRegisterActivity extends ECRegisterActivity {
        /**
         * Stays null until a code answer is handled, so null means no answer arrived, as
         * emptyPhoneIsRefusedWithTheScreensMessage checks.
         */
        String code;

        @Override
        protected void onCodeResponse(SmsResponse codeResponse) {
            // The screen handles the answer first, and then the code field is copied.
            super.onCodeResponse(codeResponse);
            code = codeResponse.code;
        }
    }

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static CodeKeepingRegisterActivity openRegister() {
        // Keeps the extras createIntent puts on the Intent but redirects it to the subclass, so
        // the answer's code can be read back.
        Intent intent = ECRegisterActivity.createIntent(RuntimeEnvironment.getApplication())
                .setClass(RuntimeEnvironment.getApplication(), CodeKeepingRegisterActivity.class);
        return Robolectric.buildActivity(CodeKeepingRegisterActivity.class, intent).setup().get();
    }

    @Test
    public void newPhoneGetsACodeSetsAPasswordAndSignsIn() throws Exception {
        CodeKeepingRegisterActivity register = openRegister();
        // With an empty phone field the next button starts disabled.
        assertFalse(register.findViewById(R.id.btn_login_next).isEnabled());
        ((EditText) register.findViewById(R.id.reg_phone_number)).setText(" " + PHONE + " ");
        assertTrue(register.findViewById(R.id.btn_login_next).isEnabled());
        register.findViewById(R.id.btn_login_next).performClick();

        Intent toCode = nextStarted(register, ECVerificationCodeActivity.class);
        assertNotNull(toCode);
        assertEquals(PHONE, toCode.getStringExtra("mPhone"));
        assertEquals("register", toCode.getStringExtra("action"));
        // The server keeps the six-digit code it texted, and the test types it into the
        // verification screen.
        assertEquals(6, backend.textedCode(PHONE).length());

        ECVerificationCodeActivity verify = Robolectric.buildActivity(ECVerificationCodeActivity.class, toCode).setup().get();
        ((EditText) verify.findViewById(R.id.reg_phone_number)).setText(backend.textedCode(PHONE));
        verify.findViewById(R.id.btn_next).performClick();

        Intent toPassword = nextStarted(verify, ECSetPwdActivity.class);
        assertNotNull(toPassword);
        assertEquals(PHONE, toPassword.getStringExtra("mPhone"));

        ECSetPwdActivity setPwd = Robolectric.buildActivity(ECSetPwdActivity.class, toPassword).setup().get();
        ((EditText) setPwd.findViewById(R.id.inputPassword)).setText("newpass7");
        ((EditText) setPwd.findViewById(R.id.inputPassword2)).setText("newpass7");
        setPwd.findViewById(R.id.btn_next).performClick();

        assertNotNull(nextStarted(setPwd, HomeMainFragmentActivity.class));
        assertTrue(AccountInfo.isLoggedIn());

        // Signs out so the login below has to succeed with the password set during registration.
        LoginHelper.getInstance().logout(setPwd, false);
        assertFalse(AccountInfo.isLoggedIn());
        // Built without an Intent, unlike the switch-account path in LoginFlowTest.
        ECLoginActivity login = Robolectric.buildActivity(ECLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.inputName)).setText(PHONE);
        ((EditText) login.findViewById(R.id.inputPassword)).setText("newpass7");
        login.findViewById(R.id.loginSubmitBtn).performClick();

        assertNotNull(nextStarted(login, HomeMainFragmentActivity.class));
        assertTrue(AccountInfo.isLoggedIn());
        assertEquals(PHONE, AccountInfo.getLastUserName());
    }

    @Test
    public void theCodeGoesToThePhoneAndNotIntoTheAppsAnswer() throws Exception {
        CodeKeepingRegisterActivity register = openRegister();
        ((EditText) register.findViewById(R.id.reg_phone_number)).setText(PHONE);
        register.findViewById(R.id.btn_login_next).performClick();
        assertNotNull(nextStarted(register, ECVerificationCodeActivity.class));

        assertEquals(6, backend.textedCode(PHONE).length());
        // The answer's code field comes back empty, although the server texted a six-digit code.
        assertEquals("", register.code);
    }

    @Test
    public void emptyPhoneIsRefusedWithTheScreensMessage() throws Exception {
        CodeKeepingRegisterActivity register = openRegister();
        EditText phone = (EditText) register.findViewById(R.id.reg_phone_number);
        // Spaces alone leave the button disabled, so the keyboard's next action is used to submit.
        phone.setText("   ");
        assertFalse(register.findViewById(R.id.btn_login_next).isEnabled());
        // The screen answers IME_ACTION_NEXT on a blank number with a toast.
        phone.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());
        // No code answer was handled and no next screen was started.
        assertNull(register.code);
        assertNull(shadowOf(register).getNextStartedActivity());
    }
}
