package com.dornemex.emp.net.message.pwd;

import com.dornemex.emp.net.message.password.PasswordConfigRequest;

/**
 * Asks the server for its password rules, as PasswordConfigRequest.
 */
public class PasswordRuleRequest extends PasswordConfigRequest {
}
