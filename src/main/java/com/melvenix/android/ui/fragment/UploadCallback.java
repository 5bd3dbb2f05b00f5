package com.melvenix.android.ui.fragment;

import com.melvenix.android.domain.SessionMessage;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.request.FileUploadRequest;

/**
 * The answer to a message's file upload: the file's id is kept and the message is sent; without
 * one, the message failed (3).
 */
abstract class UploadCallback implements RequestCallback<FileUploadRequest> {

    final SessionFragmentActivity activity;
    final SessionMessage session;

    UploadCallback(SessionFragmentActivity activity, SessionMessage session) {
        this.activity = activity;
        this.session = session;
    }

    /** Keeps the uploaded file's id on the message. */
    abstract void setFileId(String fileId);

    @Override
    public void onSuccess(FileUploadRequest request) {
        String fileId = request.getFileId();
        if (request.isSuccess() && fileId != null) {
            setFileId(fileId);
            activity.resendMessage(session);
        } else {
            onError(null);
        }
    }

    @Override
    public void onError(Exception e) {
        session.mMsgState = 3;
        activity.messageList.adapter.notifyDataSetChanged();
    }
}
