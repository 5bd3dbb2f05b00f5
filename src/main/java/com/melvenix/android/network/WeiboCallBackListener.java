package com.melvenix.android.network;

/**
 * Told on the main thread what a request brought: onComplete with the answer (a
 * LocalDataResponse: its status code and data), onError when it could not be read.
 */
public interface WeiboCallBackListener {

    void onComplete(Object response);

    void onError(Object response);
}
