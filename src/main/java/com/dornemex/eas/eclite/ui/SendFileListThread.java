package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.domain.SendMessageItem;
import com.melvenix.android.domain.ShareFileItem;

import java.util.List;

/**
 * ChatActivity.sendFileList's thread: a video message being sent again uploads its cover (the
 * message's oriPath) and then its video at oriPath given here; otherwise the files go as
 * SendImagesTask sends them.
 */
class SendFileListThread extends Thread {

    private final ChatActivity activity;
    private final List<ShareFileItem> files;
    private final SendMessageItem sMessage;
    private final String oriPath;
    private final int videoTimeLength;

    SendFileListThread(ChatActivity activity, List<ShareFileItem> files, SendMessageItem sMessage, String oriPath,
            int videoTimeLength) {
        this.activity = activity;
        this.files = files;
        this.sMessage = sMessage;
        this.oriPath = oriPath;
        this.videoTimeLength = videoTimeLength;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sMessage != null) {
                    activity.uploadMessageFile(sMessage, oriPath, videoTimeLength);
                } else {
                    activity.sendImages(files, null);
                }
            }
        });
    }
}
