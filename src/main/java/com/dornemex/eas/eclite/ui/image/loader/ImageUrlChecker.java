package com.dornemex.eas.eclite.ui.image.loader;

import com.melvenix.android.config.MelvenixApplication;

import java.io.File;

/**
 * Picture addresses, as com.dornemex.eas.eclite.ui.image.util.ImageUrlChecker tells them, and the
 * folder where pictures are cached.
 */
public class ImageUrlChecker extends com.dornemex.eas.eclite.ui.image.util.ImageUrlChecker {

    /** Where pictures are kept on the device. */
    public static class ImageCache {
        /** The cache folder, with a trailing separator. */
        public static final String cacheDir = new File(MelvenixApplication.getContext().getCacheDir(), "images")
                .getPath() + File.separator;
    }
}
