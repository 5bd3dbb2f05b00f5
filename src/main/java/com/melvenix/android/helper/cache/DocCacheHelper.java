package com.melvenix.android.helper.cache;

import com.melvenix.android.network.CheckPointDetailRequest;

/**
 * Builds the account requests that the screens send.
 */
public class DocCacheHelper {

    /** Asks for the state of the account registered with the given phone number. */
    public static CheckPointDetailRequest createCheckpointRequest(String phone) {
        return new CheckPointDetailRequest("account/checkpoint").param("phone", phone);
    }
}
