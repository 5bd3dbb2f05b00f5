/*
 * Maps a tapped attachment-panel item, identified by its label's string resource, to an action.
 * The gallery pick uses request code 3 and the camera capture uses request code 1 with a fixed
 * output file. The location item opens the activity's place picker. The codes identify each result
 * when it returns to the activity.
 */
package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.melvenix.android.ui.view.AttachmentPanel;
import com.melvenix.client.R;

import java.io.File;

/** The panel's functions: pick a picture (3), take one (1), send a place (7). */
class PanelItemClickListener implements AttachmentPanel.OnItemClickListener {

    private final SessionFragmentActivity activity;

    PanelItemClickListener(SessionFragmentActivity activity) {
        this.activity = activity;
    }

    /** Where the camera puts the photo it takes for a message. */
    static File cameraFile(SessionFragmentActivity activity) {
        // The name is fixed, so every capture writes the same file and replaces the previous
        // photo.
        return new File(activity.getExternalFilesDir(null), "dm_camera.jpg");
    }

    @Override
    public void onItemClick(int nameId) {
        if (nameId == R.string.pic1) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, 3);
        } else if (nameId == R.string.takepic) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT asks the camera app to write the full picture to this file instead of
            // returning a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile(activity)));
            activity.startActivityForResult(intent, 1);
        } else if (nameId == R.string.weizhi) {
            activity.openLocationPicker();
        }
    }
}
