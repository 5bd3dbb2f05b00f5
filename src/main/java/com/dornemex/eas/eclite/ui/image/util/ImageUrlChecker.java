package com.dornemex.eas.eclite.ui.image.util;

/**
 * Tells picture addresses on the network from local paths, and names the kinds of pictures.
 */
public class ImageUrlChecker {

    /** The kinds of pictures: an app's logo among them. */
    public enum ImageType {
        IMAGELOGO
    }

    public static boolean isNetworkUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
