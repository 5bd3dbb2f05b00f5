package com.melvenix.stubs;

import static com.melvenix.stubs.BackendServer.error;
import static com.melvenix.stubs.BackendServer.ok;

import org.json.JSONObject;

import java.util.Map;

/**
 * The stand-in's password actions for a signed-up account: changing the password with the old one.
 */
class PasswordActions {

    private final BackendServer server;

    private PasswordActions(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        PasswordActions a = new PasswordActions(server);
        server.on("password/change", a::changePassword);
    }

    /** Both passwords come encrypted under the account name; the old one must be the account's. */
    private JSONObject changePassword(Map<String, String> p) throws Exception {
        String userName = p.get("account");
        BackendServer.Account account = userName == null ? null : server.accounts.get(userName);
        if (account == null) {
            return error(AccountActions.NOT_REGISTERED, "No account with this name");
        }
        String oldPassword = AccountActions.decrypt(userName, p.get("oldPassword"));
        if (!account.password.equals(oldPassword)) {
            return error(AccountActions.WRONG_PASSWORD, "The current password is wrong");
        }
        String newPassword = AccountActions.decrypt(userName, p.get("newPassword"));
        if (newPassword == null || newPassword.isEmpty()) {
            return error(1000, "Please enter a new password");
        }
        account.password = newPassword;
        return ok(new JSONObject());
    }
}
