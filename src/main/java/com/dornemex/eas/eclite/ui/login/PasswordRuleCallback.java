package com.dornemex.eas.eclite.ui.login;

import com.dornemex.emp.net.message.pwd.PasswordRuleResponse;
import com.dornemex.emp.shell.bean.Item;
import com.dornemex.emp.shell.prefs.AutoLoadManager;
import com.dornemex.eas.eclite.support.net.ResponseCallback;

/**
 * Keeps the password rules the server sent in AutoLoadManager, where the change-password screen
 * reads them when its button is tapped; without an answer the rules kept before stay.
 */
class PasswordRuleCallback implements ResponseCallback<PasswordRuleResponse> {

    PasswordRuleCallback(ECEditPwdActivity activity) {
    }

    @Override
    public void onSuccess(PasswordRuleResponse response) {
        Item rules = response.passwordConfig;
        if (rules != null) {
            AutoLoadManager manager = AutoLoadManager.getInstance();
            manager.setForceChangePwd(rules.isFlag());
            manager.setPwdRegexEnabled(rules.isRegexEnabled());
            manager.setPwdRegex(rules.getRegex());
            manager.setPwdRegexMessage(rules.getMessage());
        }
    }

    @Override
    public void onError(PasswordRuleResponse response) {
    }
}
