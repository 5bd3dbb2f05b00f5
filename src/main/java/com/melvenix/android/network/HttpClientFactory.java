package com.melvenix.android.network;

/** The clients the private messages send with: one for messages, one for uploads. */
public class HttpClientFactory {

    private static final HttpClientFactory INSTANCE = new HttpClientFactory();

    public static HttpClientFactory getInstance() {
        return INSTANCE;
    }

    public HttpClient2 getMessageClient() {
        return NetworkManager.getInstance().getHttpClient();
    }

    public HttpClient2 getUploadClient() {
        return NetworkManager.getInstance().getHttpClient();
    }
}
