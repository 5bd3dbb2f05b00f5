package com.melvenix.android.ui.fragment;

import com.melvenix.android.domain.SessionMessage;

/** The upload of a photo message's first picture. */
class PhotoUploadCallback extends UploadCallback {

    PhotoUploadCallback(SessionFragmentActivity activity, SessionMessage session) {
        super(activity, session);
    }

    @Override
    void setFileId(String fileId) {
        session.mPhotos.get(0).fileId = fileId;
    }
}
