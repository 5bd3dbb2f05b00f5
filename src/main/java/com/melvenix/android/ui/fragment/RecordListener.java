/*
 * Sends a finished voice recording. The file is kept on the activity, and an anonymous
 * MediaMessageTask with type 2 runs at once on the calling thread. That task then dismisses any
 * progress dialog and posts the message on the UI thread.
 */
package com.melvenix.android.ui.fragment;

import com.melvenix.android.dailog.VoiceRecordDialog;

import java.io.File;

/** A finished recording is sent as a voice message. */
class RecordListener implements VoiceRecordDialog.OnRecordListener {

    private final SessionFragmentActivity activity;

    RecordListener(SessionFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecorded(final File file, long duration) {
        activity.recordFile = file;
        new MediaMessageTask(activity) {
            @Override
            File getFile() {
                return file;
            }

            @Override
            int getType() {
                return 2;
            }
        }.run();
    }
}
