package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Changes the password of an account: the old and the new password go encrypted with
 * PwdEncryptor under the account's name.
 */
public class ChangePasswordRequest extends Request {

    private String account;
    private String oldPassword;
    private String newPassword;

    @Override
    public Pair[] getParams() {
        return Pair.p("account", account).p("oldPassword", oldPassword).p("newPassword", newPassword).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "password/change");
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
