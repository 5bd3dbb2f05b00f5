package com.dornemex.eas.eclite.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.EditText;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.config.PathConfig;
import com.melvenix.android.domain.ShareFileItem;
import com.melvenix.android.ui.activity.MakeVideoActivity;
import com.melvenix.android.ui.activity.SelectLocationActivity;
import com.melvenix.android.ui.view.AttachmentPanel;
import com.melvenix.android.util.AppConfig;
import com.melvenix.client.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The attachment panel's items: pictures (the chooser), camera, video, a file (the system's
 * picker), a mention ("@" typed at the cursor, which opens the picker of whom), a voice meeting,
 * the location (the map), and traceless mode (its own panel).
 */
class PanelItemClickListener implements AttachmentPanel.OnItemClickListener {

    final ChatActivity activity;

    PanelItemClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int nameId) {
        activity.attachmentPanel.hide();
        switch (nameId) {
            case R.string.multexpression_item_image:
            case R.string.multexpression_item_image_traceless:
                activity.openImageChooser();
                break;
            case R.string.multexpression_item_camera:
            case R.string.multexpression_item_camera_traceless:
                openCamera();
                break;
            case R.string.multexpression_item_camera_video:
                activity.startActivityForResult(new Intent(activity, MakeVideoActivity.class), 53);
                break;
            case R.string.multexpression_item_file:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                        .addCategory(Intent.CATEGORY_OPENABLE);
                activity.startActivityForResult(pick, 4);
                break;
            case R.string.multexpression_item_at:
                EditText input = activity.inputEditText;
                input.getText().insert(Math.max(input.getSelectionStart(), 0), "@");
                break;
            case R.string.multexpression_item_agora:
                activity.joinOrCreateVoice(true);
                break;
            case R.string.multexpression_item_location:
                activity.startActivityForResult(new Intent(activity, SelectLocationActivity.class)
                        .putExtra("come_from", "SEND_LOCATION"), 8);
                break;
            case R.string.multexpression_item_traceless:
                activity.toggleTraceless();
                activity.initTracelessPanel();
                break;
            case R.string.multexpression_item_traceless_exit:
                activity.exitTraceless();
                activity.initAttachmentPanel();
                break;
            default:
                break;
        }
    }

    /** The camera writes its picture under a new name, which the chat's result (code 2) reads. */
    private void openCamera() {
        String fileName = System.nanoTime() + ".png";
        Cache.setCameraFileName(fileName);
        new File(PathConfig.IMAGE_PATH).mkdirs();
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", Uri.fromFile(new File(PathConfig.IMAGE_PATH, fileName)));
        intent.putExtra("return-data", false);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * The file picked in the system's picker (its content address), copied under its name into
     * the app's attachments, as the list of files the chat's result (code 4) sends; none when it
     * can't be read.
     */
    static ArrayList<ShareFileItem> pickedFile(Context context, Uri uri) {
        ArrayList<ShareFileItem> files = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME},
                null, null, null)) {
            File file = new File(AppConfig.ATTACH_DIR, new File(
                    c != null && c.moveToFirst() ? c.getString(0) : uri.getLastPathSegment()).getName());
            file.getParentFile().mkdirs();
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            files.add(new ShareFileItem(file.getPath()));
        } catch (IOException | RuntimeException e) {
            // nothing to send
        }
        return files;
    }
}
