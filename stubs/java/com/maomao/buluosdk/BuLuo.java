package com.maomao.buluosdk;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the BuLuo community SDK, which no package registry serves. The community's server
 * can't be had here, so opening it always reports an error to the error callback, and logging
 * out has nothing to end. Only the members the app calls.
 */
public class BuLuo {

    /** Told when the community page has opened in the web view. */
    public interface OpenCallback {
        void onOpened(String url);
    }

    /** Told when the community can't be opened. */
    public interface ErrorCallback {
        void onError(int code, String message);
    }

    /** Error code: the community service can't be reached. */
    public static final int ERROR_UNAVAILABLE = -1;

    public static void openCommunity(Activity activity, WebView webView, OpenUser user,
                                     OpenCallback callback, ErrorCallback errorCallback) {
        if (errorCallback != null) {
            errorCallback.onError(ERROR_UNAVAILABLE, "The community of network " + user.getNetworkId()
                    + " can't be reached");
        }
    }

    public static void userLogout(Context context) {
    }
}
