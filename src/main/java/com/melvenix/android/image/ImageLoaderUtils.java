package com.melvenix.android.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads pictures from addresses into image views, with Glide.
 */
public class ImageLoaderUtils {

    /**
     * Shows the picture at the url in the view, and the placeholder until it is there or when it
     * can't be had; cache keeps it on disk, radius is unused here.
     */
    public static void displayImage(Context context, String url, ImageView view, int placeholder,
                                    boolean cache, int radius) {
        view.setImageResource(placeholder);
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .diskCacheStrategy(cache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE).into(view);
    }
}
