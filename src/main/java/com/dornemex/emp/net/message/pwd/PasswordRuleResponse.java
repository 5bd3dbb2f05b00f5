package com.dornemex.emp.net.message.pwd;

import com.dornemex.emp.net.message.password.PasswordConfigResponse;

/**
 * The server's password rules, as PasswordConfigResponse reads them.
 */
public class PasswordRuleResponse extends PasswordConfigResponse {
}
