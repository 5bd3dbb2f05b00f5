package com.dornemex.eas.eclite.ui.login;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the sign-in screens that also register and choose among several accounts.
 */
public class LoginReqBaseFrameActivity2 extends LoginReqBaseFrameActivity {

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

    /** Signs out, so that another account can sign in on this screen. */
    protected void switchAccount() {
    }

    protected void handleLoginTrouble(String userName) {
    }
}
