/*
 * Supplies MediaMessageTask with the file and the type code of a video attachment.
 */
package com.melvenix.android.ui.fragment;

import com.melvenix.android.domain.Attachment;

import java.io.File;

/** Sends the video recorded (its file on the device). */
class VideoUploadTask extends MediaMessageTask {

    private final Attachment video;

    VideoUploadTask(SessionFragmentActivity activity, Attachment video) {
        super(activity);
        this.video = video;
    }

    @Override
    File getFile() {
        // The file comes from the attachment's thumb path. A null path or a file that does not
        // exist gives null instead of a File.
        File file = video.getThumbUrl() == null ? null : new File(video.getThumbUrl());
        return file != null && file.exists() ? file : null;
    }

    @Override
    int getType() {
        return 4;
    }
}
