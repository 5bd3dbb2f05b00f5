package ru.truba.touchgallery.GalleryWidget;

import ru.truba.touchgallery.a.ImageInfo;

/**
 * A gallery pager's pages: how many, which one shows (aBP), and letting go of their pictures.
 */
public interface GalleryAdapter {

    int getCount();

    /** The page that shows first. */
    void setPosition(int position);

    /** The picture of the page now shown. */
    ImageInfo aBP();

    void clear();
}
