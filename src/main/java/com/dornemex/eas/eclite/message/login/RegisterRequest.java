package com.dornemex.eas.eclite.message.login;

/**
 * Starts the registration of a phone number with the token its checked code earned; it sends
 * what a bind request sends, to the register action.
 */
public class RegisterRequest extends BindPhoneRequest {

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "register");
    }
}
