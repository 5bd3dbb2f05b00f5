package com.dornemex.eas.eclite.ui.image.lib;

import com.melvenix.android.config.MelvenixApplication;

import java.io.File;

/** Where the app keeps pictures it fetches. */
public class ImageUitls {

    public static class Cache {
        /** Apps' logos and pictures saved from pages, in the app's cache folder. */
        public static final String cachePathAppLogo = MelvenixApplication.getContext().getCacheDir()
                + File.separator + "applogo" + File.separator;
    }
}
