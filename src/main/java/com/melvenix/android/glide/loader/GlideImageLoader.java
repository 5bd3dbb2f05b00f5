package com.melvenix.android.glide.loader;

import android.content.Context;
import android.widget.ImageView;

import com.melvenix.android.image.ImageConfig;

import ru.truba.touchgallery.TouchView.KDGalleryView;

/**
 * Shows the gallery's pictures, files of the device or addresses, through Glide (ImageConfig).
 */
public class GlideImageLoader implements KDGalleryView.ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView view) {
        ImageConfig.with(context).load(path).fitCenter().into(view);
    }
}
