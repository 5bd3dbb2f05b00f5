package com.melvenix.android.location;

/** Finds where the device is, for the listeners added before each start. */
public interface LocationClient {

    void addListener(LocationListener listener);

    void startLocation();
}
