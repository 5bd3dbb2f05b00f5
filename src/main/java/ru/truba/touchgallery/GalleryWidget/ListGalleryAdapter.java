/*
 * Serves gallery pages straight from the list the caller passes in; it keeps that same list, so
 * clear empties the caller's list too.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.a.ImageInfo;

/**
 * Gallery pages over a list of pictures.
 */
public class ListGalleryAdapter extends GalleryPagerAdapter {

    private final List<ImageInfo> images;

    public ListGalleryAdapter(Context context, List<ImageInfo> images) {
        super(context);
        // A null list becomes an empty one, so getCount, item and clear need no null checks.
        this.images = images == null ? new ArrayList<ImageInfo>() : images;
    }

    @Override
    ImageInfo item(int position) {
        return images.get(position);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public void clear() {
        images.clear();
    }
}
