package com.melvenix.android.network;

/** Why a request failed: the server could not be reached, or it refused the request. */
public enum ERROR_TYPE {
    NETWORK, SERVER
}
