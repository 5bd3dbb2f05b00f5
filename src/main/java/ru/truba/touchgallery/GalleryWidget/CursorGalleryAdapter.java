/*
 * Serves gallery pages from a MediaStore image cursor, reading each page's picture from the row
 * the cursor is moved to. A null or closed cursor counts as no pages, and clear closes the cursor,
 * so getCount is 0 afterwards.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.database.Cursor;

import ru.truba.touchgallery.a.ImageInfo;

/**
 * Gallery pages over the rows of a MediaStore images cursor.
 */
public class CursorGalleryAdapter extends GalleryPagerAdapter {

    private Cursor cursor;

    public CursorGalleryAdapter(Context context, Cursor cursor) {
        super(context);
        this.cursor = cursor;
    }

    @Override
    ImageInfo item(int position) {
        // The move has to come first because CursorImageReader reads whatever row is current. A
        // failed move, such as a position past the last row, returns null.
        if (cursor == null || cursor.isClosed() || !cursor.moveToPosition(position)) {
            return null;
        }
        return CursorImageReader.i(cursor);
    }

    @Override
    public int getCount() {
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    @Override
    public void clear() {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
