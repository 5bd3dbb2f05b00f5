/*
 * A plain ViewPager subtype that the gallery views extend; both constructors only pass through, so
 * inflation from XML and creation in code behave as they do for ViewPager.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager that pages through a gallery's pictures.
 */
public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
