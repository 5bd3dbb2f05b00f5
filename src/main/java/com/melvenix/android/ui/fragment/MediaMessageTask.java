package com.melvenix.android.ui.fragment;

import com.melvenix.android.domain.Attachment2;
import com.melvenix.android.domain.SessionMessage;
import com.melvenix.android.ui.view.SessionListView;

import java.io.File;

/**
 * Adds a message that carries a file picked or recorded on the device to the session (stored
 * and shown) and sends it: the file is uploaded first.
 */
abstract class MediaMessageTask implements Runnable {

    final SessionFragmentActivity activity;

    MediaMessageTask(SessionFragmentActivity activity) {
        this.activity = activity;
    }

    /** The file to send, or null when there is none. */
    abstract File getFile();

    /** The message's kind (SessionMessage.mAttachmentType). */
    abstract int getType();

    @Override
    public void run() {
        final File file = getFile();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.mProgressDialog != null) {
                    activity.mProgressDialog.dismiss();
                }
                if (file != null) {
                    send(file);
                }
            }
        });
    }

    private void send(File file) {
        SessionMessage message;
        if (getType() == 0x10) {
            message = SessionListView.createPhotoMessage(file.getPath(), activity.threadId);
        } else {
            message = SessionListView.createTextMessage(file.getName(), activity.threadId);
            message.mAttachmentType = getType();
            message.mAttachments.add(new Attachment2(null, file.getName(), file.getPath()));
        }
        java.util.List<SessionMessage> added = new java.util.ArrayList<SessionMessage>();
        added.add(message);
        activity.messageDao.insert(activity.toDirectMessage(message));
        activity.messageList.addSessions(added, true);
        activity.resendMessage(message);
        activity.messageList.scrollToBottom(true);
    }
}
