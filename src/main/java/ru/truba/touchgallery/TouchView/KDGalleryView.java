/*
 * A full-screen gallery pager that owns its picture list and its adapter. setImages replaces the
 * list and makes the inner adapter rebuild its pages, and each page is an ImageView filled through
 * the ImageLoader the caller set. The loader is read only when a page is created, so pages created
 * before setImageLoader stay blank until they are rebuilt. setCurrentIndex jumps to a page without
 * the scroll animation.
 */
package ru.truba.touchgallery.TouchView;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.model.GalleryImage;

/**
 * A full-screen gallery: one page a picture, each shown whole by the image loader it is given.
 */
public class KDGalleryView extends GalleryViewPager {

    /** Puts the picture at the path into the view. */
    public interface ImageLoader {
        void displayImage(Context context, String path, ImageView view);
    }

    private ImageLoader imageLoader;
    private final List<GalleryImage> images = new ArrayList<>();

    public KDGalleryView(Context context) {
        this(context, null);
    }

    public KDGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The adapter is set in the constructor, so getAdapter in setImages always returns this
        // Pages instance.
        setAdapter(new Pages());
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setImages(List<GalleryImage> images) {
        this.images.clear();
        // The images are copied into the owned list, so later changes to the caller's list reach
        // the pager only through another setImages call. A null argument makes addAll throw.
        this.images.addAll(images);
        getAdapter().notifyDataSetChanged();
    }

    public void setCurrentIndex(int index) {
        setCurrentItem(index, false);
    }

    private class Pages extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes each notifyDataSetChanged destroy and recreate every live page,
            // so a replaced picture shows even when it lands at the same index.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            GalleryImage image = images.get(position);
            view.setTag(image);
            if (imageLoader != null && image != null) {
                imageLoader.displayImage(container.getContext(), image.getPath(), view);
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
}
