/*
 * Serves MediaStore image queries from an in-memory list of real PNG files, so code that lists the
 * album sees only pictures the test wrote. install empties the list and registers the provider
 * under the MediaStore authority. addPicture then writes each file and puts it at the front of the
 * list. query walks the list in that order and builds one row per picture, filling only the
 * columns asked for. The list is static and outlives provider instances, so install must run
 * before a test adds pictures.
 */
package com.melvenix.android.ui.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's picture library for the tests: picture files the test makes, listed by a
 * MediaStore provider as the system's would list them (newest first), one folder ("bucket") each
 * directory.
 */
public class DeviceMedia extends ContentProvider {

    /**
     * Index 0 is the picture added last; adding the same path twice lists it twice.
     */
    private static final List<File> pictures = new ArrayList<>();

    /** Registers the library, empty. */
    public static void install() {
        // Without this clear, pictures from an earlier test would still be listed, because the
        // static list outlives each test.
        pictures.clear();
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    /** Writes a PNG of one colour into the directory and lists it, as the newest picture. */
    public static File addPicture(File dir, String name, int color) throws IOException {
        // The result of mkdirs is not checked; if the directory still does not exist, opening the
        // stream below throws the IOException.
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Inserting at the front keeps the list newest first, which query turns into ids and
        // dates.
        pictures.add(0, file);
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < pictures.size(); i++) {
            File file = pictures.get(i);
            // The bucket id is the parent path's String hash widened to long, so every file in one
            // directory shares one folder.
            long bucket = file.getParent().hashCode();
            // A row is kept only when the selection text holds this bucket id in single quotes;
            // for example, "bucket_id='123'" keeps only files whose parent path hashes to 123. A
            // null selection keeps every row, and the args and sort order are ignored.
            if (selection != null && !selection.contains("'" + bucket + "'")) {
                continue;
            }
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : projection) {
                switch (column) {
                    // _ID and DATE_MODIFIED come from the list position. With blue, green and red
                    // added in that order, red has index 0, _ID 1 and date 3, and blue has _ID 3
                    // and date 1, so sorting by date descending keeps the newest-first order.
                    case MediaStore.Images.Media._ID: row.add(i + 1); break;
                    case MediaStore.Images.Media.BUCKET_ID: row.add(bucket); break;
                    case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row.add(file.getParentFile().getName()); break;
                    case MediaStore.Images.Media.DATA: row.add(file.getPath()); break;
                    case MediaStore.Images.Media.ORIENTATION: row.add(0); break;
                    case MediaStore.Images.Media.DATE_MODIFIED: row.add(pictures.size() - i); break;
                    case MediaStore.Images.Media.MIME_TYPE: row.add("image/png"); break;
                    case MediaStore.Images.Media.DISPLAY_NAME: row.add(file.getName()); break;
                    case MediaStore.Images.Media.SIZE: row.add(file.length()); break;
                    // Any other column still gets a cell, as null, so every row is as wide as the
                    // projection.
                    default: row.add(null);
                }
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
