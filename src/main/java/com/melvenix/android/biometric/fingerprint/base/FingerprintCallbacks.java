package com.melvenix.android.biometric.fingerprint.base;

/**
 * What a fingerprint check tells its caller.
 */
public class FingerprintCallbacks {

    /** Told of an error of the device's fingerprint service. */
    public interface ExceptionListener {
        void onCatchException(Throwable throwable);
    }

    /** Told how the check went. */
    public interface ResultListener {
        void onSucceed();

        /** The finger did not match; the tries left. */
        void onNotMatch(int availableTimes);

        /** The check failed; true when the device locked it for too many tries. */
        void onFailed(boolean isDeviceLocked);

        void onStartFailedByDeviceLocked();
    }
}
