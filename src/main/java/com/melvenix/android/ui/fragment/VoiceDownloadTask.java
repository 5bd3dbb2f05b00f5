/*
 * Downloads a voice attachment on a new thread. run() only starts that thread, so it returns at
 * once on whatever thread calls it. The thread creates the target folder, copies the stream from
 * the attachment's URL into the file, and deletes the partly written file on any failure. Whatever
 * the outcome, it then asks the chat's message list to redraw on the UI thread.
 */
package com.melvenix.android.ui.fragment;

import com.melvenix.android.domain.Attachment2;
import com.melvenix.android.domain.SessionMessage;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Fetches a voice message's file from its address into the voice folder, then shows the list again. */
class VoiceDownloadTask implements Runnable {

    private final SessionFragmentActivity activity;
    private final Attachment2 attachment;
    private final File file;
    private final SessionMessage session;

    VoiceDownloadTask(SessionFragmentActivity activity, Attachment2 attachment, File file, SessionMessage session) {
        this.activity = activity;
        this.attachment = attachment;
        this.file = file;
        this.session = session;
    }

    @Override
    public void run() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                OutputStream out = null;
                try {
                    file.getParentFile().mkdirs();
                    in = new URL(attachment.getUrl()).openStream();
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    // Each pass copies up to 8192 bytes, and the loop stops when read returns -1
                    // at the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                } catch (Exception e) {
                    // Deleting on any exception keeps a partial file from being left at the target
                    // path.
                    file.delete();
                } finally {
                    // Closes whatever was opened when an exception skipped the closes in the try
                    // block.
                    closeQuietly(out);
                    closeQuietly(in);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.messageList.adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Closes c, skipping null and ignoring any IOException from the close.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
