package com.melvenix.android.location;

/** Told, once, where the device is, or why that could not be found. */
public interface LocationListener {

    void locationSuccess(LocationData locationData);

    /** The reason's code (LocationManager.NO_PROVIDER, NO_PERMISSION) and text. */
    void locationFail(int code, String message);
}
