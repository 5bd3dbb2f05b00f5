package com.melvenix.android.domain;

/**
 * The user signed in on this device, as the account store hands it out.
 */
public class LoginUser extends Contact {
}
