/*
 * Keeps the thread id and its last message time from when the dialog was built. On confirm, it
 * hands both to the fragment's server delete.
 */
package com.melvenix.android.ui.fragment;

import android.content.DialogInterface;

/** The delete dialog's confirm: the thread is deleted on the server, then here. */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private final MessageFragment fragment;
    private final String tid;
    private final long lastMessageTime;

    DeleteConfirmListener(MessageFragment fragment, String tid, long lastMessageTime) {
        this.fragment = fragment;
        this.tid = tid;
        this.lastMessageTime = lastMessageTime;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, so it closes whatever the request does. which is not
        // checked, so any button given this listener deletes.
        dialog.dismiss();
        fragment.deleteSessionOnServer(tid, lastMessageTime);
    }
}
