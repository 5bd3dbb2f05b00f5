package com.dornemex.eas.eclite.ui.login;

import android.content.Intent;

import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.LoginHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the sign-in screens that also register and choose among several accounts.
 */
public class LoginReqBaseFrameActivity2 extends LoginReqBaseFrameActivity {

    private static final String RESET_PASSWORD = "reset_password";

    protected String actionType = "";

    /** The accounts found for the entered name, for the user to choose from. */
    protected List<String> accountList = new ArrayList<>();

    @Override
    protected void onLoginFailed(String error) {
        onLoginError(error);
    }

    protected void onLoginError(String error) {
    }

    protected void prepareRegister() {
    }

    /** The invitation link the screen was opened with (extra "invite_url"), or null. */
    protected String inviteUrl;

    /** Whether the invitation's details are loaded, or there are none to load. */
    protected boolean inviteInfoReady = true;

    @Override
    protected void initArgs(Intent intent) {
        super.initArgs(intent);
        inviteUrl = intent == null ? null : intent.getStringExtra("invite_url");
    }

    /**
     * Texts the first verification code to the phone; once it went out the registration goes on
     * in onRegisterSubmit, and when it did not, showServerError tells why.
     */
    protected void sendAccountRequest(String phone) {
        phoneNumber = phone;
        requestCheckCode("register", true);
    }

    /** The first code went out: a password reset opens the verification step, a registration goes on. */
    @Override
    protected void onSmsSent(String phone) {
        if (RESET_PASSWORD.equals(action)) {
            gotoVerifyCode();
        } else {
            onRegisterSubmit();
        }
    }

    @Override
    protected void onSmsError(String smsError) {
        showServerError(smsError);
    }

    /** The first code went out: the registration goes on to the verification step. */
    protected void onRegisterSubmit() {
    }

    /** Opens the verification code step with the entered phone number. */
    public void goToVerification() {
        gotoVerifyCode();
    }

    /** A request was refused with this message. */
    protected void showErrorDialog(String error) {
    }

    /** The server could not do what was asked, for this reason. */
    protected void showServerError(String error) {
    }

    /** Opens the verification code step of the registration. */
    protected void startRegister() {
        gotoVerifyCode();
    }

    protected void onRegisterError(String phone) {
    }

    protected boolean isXtLogin() {
        return false;
    }

    protected void onAccountReady() {
    }

    protected void showAccountList() {
    }

    /** Signs out and opens the login screen, where another account signs in with name and password. */
    protected void switchAccount() {
        LoginHelper.getInstance().logout(this, false);
        ActivityLauncher.start(this, ECLoginActivity.class);
    }

    /** Texts a code to the account's phone and opens the step that sets a new password. */
    protected void handleLoginTrouble(String userName) {
        phoneNumber = userName;
        action = RESET_PASSWORD;
        requestCheckCode(action, true);
    }
}
