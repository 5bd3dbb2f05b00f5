package com.melvenix.android.util;

import com.bumptech.glide.Glide;
import com.melvenix.android.config.MelvenixApplication;

/**
 * The pictures kept in memory (the image loader's memory cache), which a screen with many
 * pictures empties when it closes.
 */
public class MemoryCache {

    private static final MemoryCache instance = new MemoryCache();

    public static MemoryCache getInstance() {
        return instance;
    }

    /** Drops the pictures kept in memory; runs on the main thread. */
    public void clear() {
        Glide.get(MelvenixApplication.getContext()).clearMemory();
    }
}
