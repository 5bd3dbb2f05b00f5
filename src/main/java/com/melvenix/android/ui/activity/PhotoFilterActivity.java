/*
 * onCreate reads the PhotoItem list under "sl", builds the mark text once from
 * "waterMark_location" plus the current time, and previews the first photo's thumbnail. OK calls
 * markAndReturn. For each photo it decodes the original, rotates it by its stored degree, draws
 * the mark at the bottom left and writes a JPEG copy into AppConfig.IMAGE_DIR. It then returns the
 * copies under "sl". Any unreadable or unwritable photo stops the batch with a toast and no
 * result.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.domain.Attachment;
import com.melvenix.android.domain.PhotoItem;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.util.AppConfig;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Puts the place and time on the photos ("fromwhere" waterMark, the place under
 * "waterMark_location"): shows the first one with its mark, and OK hands the marked copies back
 * under "sl" as Attachments.
 */
public class PhotoFilterActivity extends SwipeBackActivity2 {

    private ArrayList<PhotoItem> photos;
    /**
     * Fixed in onCreate, so every photo in one batch carries the same minute even if OK is pressed
     * later.
     */
    private String mark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_photo_filter);
        photos = (ArrayList<PhotoItem>) getIntent().getSerializableExtra("sl");
        // Minute precision, formatted in the device's default time zone and locale.
        mark = getIntent().getStringExtra("waterMark_location") + "  "
                + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        ((TextView) findViewById(R.id.tv_photo_filter_mark)).setText(mark);
        // Only the first photo is previewed; with no photos the image view stays empty.
        if (photos != null && !photos.isEmpty()) {
            ((ImageView) findViewById(R.id.iv_photo_filter)).setImageBitmap(
                    BitmapFactory.decodeFile(photos.get(0).getThumbUrl()));
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.checkin_photo_mark);
        mTitleBar.setRightBtnText(getString(R.string.sure));
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markAndReturn();
            }
        });
    }

    final void markAndReturn() {
        ArrayList<Attachment> marked = new ArrayList<>();
        for (PhotoItem photo : photos) {
            Bitmap source = BitmapFactory.decodeFile(photo.getOriginalUrl());
            // One unreadable photo abandons the whole batch and the screen stays open. Files
            // already written for earlier photos stay on disk.
            if (source == null) {
                ToastUtils.show(this, getString(R.string.checkin_photo_unreadable));
                return;
            }
            Matrix turn = new Matrix();
            turn.postRotate(photo.getRotateDegree());
            // The matrix turns the picture upright; the final true filters the result so the
            // rotation is smoothed.
            Bitmap upright = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), turn, true);
            // Canvas can only draw on a mutable bitmap, hence the mutable ARGB_8888 copy.
            Bitmap copy = upright.copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            // Text size scales with width: 2400 px wide gives 100. A 240 px photo would give 10,
            // so the floor of 12 applies.
            paint.setTextSize(Math.max(12, copy.getWidth() / 24f));
            paint.setShadowLayer(2, 1, 1, Color.BLACK);
            // The text starts half a text size in from the left, with its baseline half a text
            // size above the bottom. At size 100 that is x 50, y height-100+50.
            new Canvas(copy).drawText(mark, paint.getTextSize() / 2, copy.getHeight() - paint.getTextSize() / 2, paint);
            // The output is named "mark_" plus the original file name. Two sources with the same
            // name in different folders map to the same output file, and the later one overwrites
            // the earlier.
            File out = new File(AppConfig.IMAGE_DIR, "mark_" + new File(photo.getOriginalUrl()).getName());
            // mkdirs creates IMAGE_DIR when missing. Its result is not checked; a failure surfaces
            // as the stream's IOException below.
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // Every output is JPEG at quality 85, whatever format the source had.
                copy.compress(Bitmap.CompressFormat.JPEG, 85, stream);
            } catch (IOException e) {
                ToastUtils.show(this, getString(R.string.checkin_photo_unreadable));
                return;
            }
            marked.add(new Attachment(out.getAbsolutePath(), out.length()));
        }
        // Attachments come back in the same order as the incoming photos.
        setResult(RESULT_OK, new Intent().putExtra("sl", marked));
        finish();
    }
}
