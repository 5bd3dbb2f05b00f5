package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.a.a_2;

/**
 * Gallery pages over a list of pictures.
 */
public class f extends GalleryPagerAdapter {

    private final List<a_2> images;

    public f(Context context, List<a_2> images) {
        super(context);
        this.images = images == null ? new ArrayList<a_2>() : images;
    }

    @Override
    a_2 item(int position) {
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
