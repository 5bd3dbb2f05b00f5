/*
 * Stand-in for the media-picker library's picker screen (the maker's, which no registry
 * serves): it opens the app's picture chooser and hands its choice back in the library's form
 * (MediaPicker.EXTRA_MEDIA_PICK_DATA, EXTRA_OPEN_ORIGIN).
 */
package com.galvonex.mediapicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvonex.mediapicker.api.builder.MediaPicker;
import com.galvonex.mediapicker.bean.BMediaFile;
import com.melvenix.android.domain.PhotoItem;
import com.melvenix.android.ui.activity.MultiImageChooseActivity;

import java.util.ArrayList;
import java.util.List;

public class MediaPickActivity extends Activity {

    private static final int REQUEST_CHOOSE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent choose = new Intent(this, MultiImageChooseActivity.class);
            choose.putExtra("max", getIntent().getIntExtra("max", 9));
            startActivityForResult(choose, REQUEST_CHOOSE);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<BMediaFile> files = new ArrayList<>();
            List<PhotoItem> chosen = (List<PhotoItem>) data.getSerializableExtra("result");
            if (chosen != null) {
                for (PhotoItem item : chosen) {
                    files.add(new BMediaFile(item.getOriginalUrl()));
                }
            }
            setResult(RESULT_OK, new Intent()
                    .putExtra(MediaPicker.EXTRA_MEDIA_PICK_DATA, files)
                    .putExtra(MediaPicker.EXTRA_OPEN_ORIGIN, data.getBooleanExtra("result_original", false)));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
