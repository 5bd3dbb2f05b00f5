package com.dornemex.eas.eclite.ui.image.util;

/** How a picture's address is checked before it is loaded. */
public class ImageUrlChecker {

    /** The kinds of pictures: an app's logo among them. */
    public enum ImageType {
        IMAGELOGO
    }
}
