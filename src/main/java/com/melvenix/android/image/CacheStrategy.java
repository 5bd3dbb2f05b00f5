package com.melvenix.android.image;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * What the picture loader keeps on disk, under the names the app's screens use.
 */
public final class CacheStrategy {

    /** Keeps the picture as it was loaded. */
    public static final DiskCacheStrategy SOURCE = DiskCacheStrategy.SOURCE;
    /** Keeps nothing. */
    public static final DiskCacheStrategy NONE = DiskCacheStrategy.NONE;

    private CacheStrategy() {
    }
}
