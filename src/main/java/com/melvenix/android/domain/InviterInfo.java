package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * The colleague who invited the user, handed on from screen to screen while signing up.
 */
public class InviterInfo implements Serializable {
}
