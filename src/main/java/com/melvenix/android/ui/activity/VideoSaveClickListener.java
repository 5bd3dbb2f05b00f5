/*
 * Copies the reviewed clip into AppConfig.VIDEO_DIR under its own file name, making the folder if
 * needed, and toasts the saved path. A null path, a source that is not a file, or a failed copy
 * toasts the failure message instead.
 */
package com.melvenix.android.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.melvenix.android.util.AppConfig;
import com.melvenix.client.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The review screen's save button: keeps a copy of the clip in the app's video folder.
 */
class VideoSaveClickListener implements View.OnClickListener {

    private final CompleteVideoActivity activity;

    VideoSaveClickListener(CompleteVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        File source = activity.videoPath == null ? null : new File(activity.videoPath);
        if (source == null || !source.isFile()) {
            Toast.makeText(activity, R.string.video_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The target keeps the source's name, so saving the same clip twice replaces the earlier
        // copy.
        File target = new File(AppConfig.VIDEO_DIR, source.getName());
        try {
            target.getParentFile().mkdirs();
            // When source and target are the same file, such as a clip recorded straight into this
            // folder, the copy is skipped and the clip still counts as saved.
            if (!target.equals(source)) {
                Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            Toast.makeText(activity, activity.getString(R.string.video_saved, target.getPath()),
                    Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(activity, R.string.video_save_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
