package com.dornemex.emp.shell;

/**
 * Encrypts passwords under the account's name before they are sent, as EncryptUtils.
 */
public class PwdEncryptor extends EncryptUtils {
}
