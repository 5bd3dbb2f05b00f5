/*
 * Copies the content behind the gallery result's URI into a timestamp-named .jpg in the app's
 * files directory and hands that file to MediaMessageTask. The returned type 0x10 takes its
 * photo-message branch. The file's name is appended to the shared buffer only after a complete
 * copy.
 */
package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Sends the picture picked from the gallery: copied to the app's files first; names go to the buffer. */
class MultiUploadTask extends MediaMessageTask {

    private final StringBuffer names;
    private final Intent data;

    MultiUploadTask(SessionFragmentActivity activity, StringBuffer names, Intent data) {
        super(activity);
        this.names = names;
        this.data = data;
    }

    @Override
    File getFile() {
        // No intent or no URI means nothing was picked; returning null makes MediaMessageTask skip
        // sending.
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        File file = new File(activity.getFilesDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            return null;
        }
        names.append(file.getName());
        return file;
    }

    @Override
    int getType() {
        return 0x10;
    }
}
