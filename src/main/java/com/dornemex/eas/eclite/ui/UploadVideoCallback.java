package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.domain.SendMessageItem;
import com.melvenix.android.network.NetRequest;

/**
 * A video message's video is uploaded: its file id and length go in the message's param and the
 * message is sent; a failed upload marks the message as not sent.
 */
class UploadVideoCallback extends UploadFileCallback {

    private final int videoTimeLength;

    UploadVideoCallback(ChatActivity activity, SendMessageItem sMessage, int videoTimeLength) {
        super(activity, sMessage);
        this.videoTimeLength = videoTimeLength;
    }

    @Override
    public void onSuccess(NetRequest request) {
        putParam(sMessage, "videoTimeLength", videoTimeLength);
        super.onSuccess(request);
    }
}
