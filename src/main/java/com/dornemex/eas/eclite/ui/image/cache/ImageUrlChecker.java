package com.dornemex.eas.eclite.ui.image.cache;

/**
 * The picture checks (ui.image.checker.ImageUrlChecker) under the name the to-do list uses: what
 * it remembered is forgotten when the list closes.
 */
public class ImageUrlChecker extends com.dornemex.eas.eclite.ui.image.checker.ImageUrlChecker {

    /** Forgets the kinds checked, as clearCache. */
    public static void reset() {
        clearCache();
    }
}
