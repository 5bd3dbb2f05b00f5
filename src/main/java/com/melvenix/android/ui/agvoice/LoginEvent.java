/*
 * An immutable change in the voice account's sign-in state, read through its type and, on failure,
 * its error code.
 */
package com.melvenix.android.ui.agvoice;

/**
 * The voice account's sign-in: type 1 signed in, -1 failed (with its error code), 0 signed out,
 * 2 reconnecting, 3 reconnected.
 */
public class LoginEvent {
    public static final int TYPE_FAILED = -1;
    public static final int TYPE_LOGOUT = 0;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_RECONNECTING = 2;
    public static final int TYPE_RECONNECTED = 3;

    private final int type;
    private final int fd;
    private final int ecode;

    /**
     * Sets fd and ecode to 0, so an event built this way reports error code 0.
     */
    public LoginEvent(int type) {
        this(type, 0, 0);
    }

    public LoginEvent(int type, int fd) {
        this(type, fd, 0);
    }

    public LoginEvent(int type, int fd, int ecode) {
        this.type = type;
        this.fd = fd;
        this.ecode = ecode;
    }

    public int getType() {
        return type;
    }

    public int getEcode() {
        return ecode;
    }
}
