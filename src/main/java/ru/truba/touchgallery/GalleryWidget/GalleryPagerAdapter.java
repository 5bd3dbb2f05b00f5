/*
 * Builds one full-screen ImageView per page, tags it with its ImageInfo and gives the picture's
 * mUrl to ImageConfig to load; subclasses supply only the count, the item lookup and clear. Both
 * setPosition and the pager's setPrimaryItem write the one position field. aBP therefore reports
 * the page last made primary, or the position set before the pager showed anything.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvenix.android.image.ImageConfig;

import ru.truba.touchgallery.a.ImageInfo;

/**
 * The pages of a gallery pager, one picture each, fitted to the screen; keeps track of the page
 * shown.
 */
abstract class GalleryPagerAdapter extends PagerAdapter implements GalleryAdapter {

    protected final Context context;
    private int position;

    GalleryPagerAdapter(Context context) {
        this.context = context;
    }

    /** The picture of the page at position. */
    abstract ImageInfo item(int position);

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public ImageInfo aBP() {
        // The position is clamped to the last page, so a position left from a longer data set
        // still returns a picture. With 3 pages and position 5 it returns item(2); with no pages
        // it returns null without calling item.
        return getCount() == 0 ? null : item(Math.min(position, getCount() - 1));
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        this.position = position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageInfo image = item(position);
        view.setTag(image);
        if (image != null && image.mUrl != null) {
            ImageConfig.with(context).load(image.mUrl).into(view);
        }
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
