/*
 * Sends each path in ChatActivity.galleryPicPaths as a file Uri through ChatActivity.access$9900.
 */
package com.dornemex.eas.eclite.ui;

import android.net.Uri;

import java.io.File;
import java.util.List;

/** The pictures shared into the chat from the gallery (ChatActivity.galleryPicPaths) are sent once. */
class SharePicturesRunnable implements Runnable {

    private final ChatActivity activity;

    SharePicturesRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<String> paths = ChatActivity.galleryPicPaths;
        // Cleared before sending, so running this again, or a second posted copy, sends nothing
        // more; a null list does nothing.
        ChatActivity.galleryPicPaths = null;
        if (paths != null) {
            for (String path : paths) {
                ChatActivity.access$9900(activity, Uri.fromFile(new File(path)), false, path);
            }
        }
    }
}
