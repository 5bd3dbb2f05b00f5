package com.dornemex.emp.net.message.password;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Asks the server for its password rules: whether a new password must be changed and which
 * pattern it must match.
 */
public class PasswordConfigRequest extends Request {

    @Override
    public Pair[] getParams() {
        return new Pair[0];
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "password/config");
    }
}
