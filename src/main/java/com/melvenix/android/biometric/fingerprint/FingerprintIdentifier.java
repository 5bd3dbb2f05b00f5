/*
 * Wraps the platform FingerprintManager: the constructor fetches it, isSupported checks for
 * hardware and an enrolled finger, startIdentify runs one check and counts mismatches, and stop
 * cancels it through the stored CancellationSignal. Errors from the service go to the
 * ExceptionListener instead of being thrown.
 */
package com.melvenix.android.biometric.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.melvenix.android.biometric.fingerprint.base.FingerprintCallbacks;

/**
 * Checks the user's fingerprint with the device's fingerprint service, allowing a number of
 * mismatches before it gives up.
 */
@SuppressWarnings("deprecation")
public class FingerprintIdentifier {

    private final FingerprintManager manager;
    private final FingerprintCallbacks.ExceptionListener exceptionListener;
    private CancellationSignal cancel;

    public FingerprintIdentifier(Context context, FingerprintCallbacks.ExceptionListener listener) {
        this.exceptionListener = listener;
        FingerprintManager m = null;
        try {
            // A failure here leaves manager null, which isSupported then reports as unsupported.
            m = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        } catch (RuntimeException e) {
            listener.onCatchException(e);
        }
        this.manager = m;
    }

    /** True when the device has a fingerprint reader and a finger is enrolled. */
    public boolean isSupported() {
        try {
            return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (RuntimeException e) {
            exceptionListener.onCatchException(e);
            return false;
        }
    }

    /** Starts the check: up to maxTimes mismatches before it fails. */
    public void startIdentify(final int maxTimes, final FingerprintCallbacks.ResultListener listener) {
        if (!isSupported()) {
            listener.onFailed(false);
            return;
        }
        cancel = new CancellationSignal();
        // A one-element array so the callback can count. Each start begins again at 0.
        final int[] misses = {0};
        manager.authenticate(null, cancel, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                listener.onSucceed();
            }

            @Override
            public void onAuthenticationFailed() {
                // With maxTimes 3, the first miss gives onNotMatch(2) and the second
                // onNotMatch(1); the third cancels and calls onFailed(false). A maxTimes of 0 or
                // less fails at the first miss.
                misses[0]++;
                if (misses[0] >= maxTimes) {
                    stop();
                    listener.onFailed(false);
                } else {
                    listener.onNotMatch(maxTimes - misses[0]);
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // A lockout after at least one miss in this check means these tries locked the
                // device. A lockout with no miss means the device was locked already when the
                // check started.
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT && misses[0] > 0) {
                    listener.onFailed(true);
                } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                    listener.onStartFailedByDeviceLocked();
                } else if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    // Reached for any error other than lockout or cancellation. A cancellation,
                    // such as the one stop() causes, reports nothing, so no second failure is
                    // reported.
                    listener.onFailed(false);
                }
            }
        }, null);
    }

    /** Stops a running check. */
    public void stop() {
        if (cancel != null) {
            cancel.cancel();
            // Cleared so that a second stop does nothing.
            cancel = null;
        }
    }
}
