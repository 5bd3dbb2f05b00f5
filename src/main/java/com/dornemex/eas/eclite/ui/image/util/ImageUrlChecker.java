package com.dornemex.eas.eclite.ui.image.util;

/**
 * Tells picture addresses on the network from local paths.
 */
public class ImageUrlChecker {

    public static boolean isNetworkUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
