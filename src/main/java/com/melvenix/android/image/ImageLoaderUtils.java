package com.melvenix.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melvenix.android.config.MelvenixApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads pictures from addresses into image views, with Glide; fetches pictures to keep with
 * Universal Image Loader, whose disk cache then holds the file.
 */
public class ImageLoaderUtils {

    /** Told when a picture has been fetched, or why it could not be. */
    public interface ILoadBitmapListener {
        void onSuccess(Bitmap bp);

        void onError(String errMsg);
    }

    /** Fetches the picture into ImageLoader's disk cache, without showing it. */
    public static void downloadOnly(String url, final ILoadBitmapListener listener) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(new ImageLoaderConfiguration.Builder(MelvenixApplication.getContext()).build());
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
        loader.loadImage(url, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onSuccess(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.onError(String.valueOf(failReason.getType()));
            }
        });
    }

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
