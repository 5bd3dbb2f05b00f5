package com.melvenix.android.ui.view;

import android.graphics.Bitmap;

import com.melvenix.android.config.AppGlobals;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the watermark picture to its file, off the screen's thread, and notes whose phone
 * number it shows, so that the next watermark for that number is read from the file.
 */
class BitmapSaveTask implements Runnable {

    private final WaterMarkView.WatermarkSaver saver;

    BitmapSaveTask(WaterMarkView.WatermarkSaver saver) {
        this.saver = saver;
    }

    @Override
    public void run() {
        String phone = AppGlobals.AccountInfo.getPhoneNumber();
        try (FileOutputStream out = new FileOutputStream(saver.file)) {
            if (saver.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                AppGlobals.AccountInfo.setLastPhoneNumber(phone);
            }
        } catch (IOException e) {
            saver.file.delete();
        }
    }
}
