package com.melvenix.android.ui.fragment;

import java.io.File;

/** Sends the photo the camera took (into the file given, or the camera's own file). */
class CameraUploadTask extends MediaMessageTask {

    private final File photo;

    CameraUploadTask(SessionFragmentActivity activity, File photo) {
        super(activity);
        this.photo = photo;
    }

    @Override
    File getFile() {
        File file = photo != null ? photo : PanelItemClickListener.cameraFile(activity);
        return file.exists() ? file : null;
    }

    @Override
    int getType() {
        return 0x10;
    }
}
