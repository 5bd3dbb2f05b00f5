package com.melvenix.android.event;

/**
 * The push connection's state changed: the retry count it reached (0 when none is new), and why
 * it failed or closed (null when that did not change).
 */
public class ConnetStatusEvent {

    public final int retryCount;
    public final String failReason;
    public final String closeReason;

    public ConnetStatusEvent(int retryCount, String failReason, String closeReason) {
        this.retryCount = retryCount;
        this.failReason = failReason;
        this.closeReason = closeReason;
    }
}
