package ru.truba.touchgallery.GalleryWidget;

import android.database.Cursor;
import android.provider.MediaStore;

import ru.truba.touchgallery.a.ImageInfo;

/**
 * Reads a gallery picture from the current row of a MediaStore images cursor.
 */
public class CursorImageReader {

    /** The picture of the cursor's current row; columns the query left out stay unset. */
    public static ImageInfo i(Cursor cursor) {
        ImageInfo image = new ImageInfo();
        image.mUrl = string(cursor, MediaStore.Images.Media.DATA);
        image.mContentType = string(cursor, MediaStore.Images.Media.MIME_TYPE);
        int size = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
        if (size >= 0) {
            image.mSize = cursor.getLong(size);
        }
        int orientation = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
        if (orientation >= 0) {
            image.rotateDegree = cursor.getInt(orientation);
        }
        image.isGifType = "image/gif".equals(image.mContentType) ? 1 : 0;
        return image;
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 ? cursor.getString(index) : null;
    }
}
