package com.melvenix.android.ui.fragment;

import com.melvenix.android.domain.SessionMessage;

/** The upload of a voice or video message's first file. */
class VideoUploadCallback extends UploadCallback {

    VideoUploadCallback(SessionFragmentActivity activity, SessionMessage session) {
        super(activity, session);
    }

    @Override
    void setFileId(String fileId) {
        session.mAttachments.get(0).setFileId(fileId);
    }
}
