/*
 * Stand-in for the media-picker library's crop launcher (the maker's, which no registry
 * serves): it opens the app's own crop screen on the picture, saving the crop to the output path.
 */
package com.galvonex.mediapicker.crop;

import android.app.Activity;

import com.edmodo.cropper.activity.CropActivity;

public final class CropLauncher {

    private CropLauncher() {
    }

    public static void start(Activity activity, String sourcePath, String outputPath, int requestCode) {
        CropActivity.start(activity, sourcePath, outputPath, requestCode);
    }
}
