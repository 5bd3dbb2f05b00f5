/*
 * startForResult puts the title, the chosen list and the maximum into the Intent. onCreate copies
 * the chosen list, reads the maximum (9 by default), queries MediaStore for image paths newest
 * first, and feeds them to the grid. A tap passes the picture to choose, which skips duplicates by
 * path and refuses any past the maximum. The title bar's right button returns the chosen list
 * under "sl" with RESULT_OK. Choosing only adds; nothing here takes a picture back out.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melvenix.android.domain.Attachment;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.ui.adapter.PhotoAdapter;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The device's pictures: tapping one adds it to those already chosen (up to the maximum), and OK
 * hands them all back under "sl".
 */
public class PhotoAlbumActivity extends SwipeBackActivity2 {

    /**
     * Every device picture, newest first; grid positions index straight into this list.
     */
    private final ArrayList<Attachment> album = new ArrayList<>();
    /**
     * Starts as a copy of the incoming list, grows only through choose, and goes back as it stands
     * on OK.
     */
    ArrayList<Attachment> chosen;
    private int max;

    /**
     * Opens the album under the title with the pictures already chosen; the mode, kind and the
     * two flags are the caller's and change nothing here.
     */
    public static void startForResult(Activity activity, String title, ArrayList<Attachment> chosen,
                                      int requestCode, int max, int mode, int kind,
                                      boolean original, boolean single) {
        Intent intent = new Intent(activity, PhotoAlbumActivity.class);
        intent.putExtra("title", title);
        // The cast is needed because putExtra takes a Serializable here; ArrayList is one.
        intent.putExtra("sl", (Serializable) chosen);
        intent.putExtra("max", max);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chosen = new ArrayList<>((ArrayList<Attachment>) getIntent().getSerializableExtra("sl"));
        // Falls back to 9 when the caller set no maximum.
        max = getIntent().getIntExtra("max", 9);
        setContentView(R.layout.act_photo_album);
        // try-with-resources closes the cursor even if reading throws. query can return null,
        // which the loop condition allows for.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Column 0 is the DATA path asked for above; File.length gives 0 when the file no
                // longer exists.
                File file = new File(cursor.getString(0));
                album.add(new Attachment(file.getAbsolutePath(), file.length()));
            }
        }
        PhotoAdapter adapter = new PhotoAdapter(this);
        adapter.setAttachments(album);
        GridView grid = (GridView) findViewById(R.id.gv_photo_album);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps at positions past the end of the album list.
                if (position < album.size()) {
                    choose(album.get(position));
                }
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getIntent().getStringExtra("title"));
        mTitleBar.setRightBtnText(getString(R.string.sure));
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands back the whole chosen list, including the pictures that came in with the
                // Intent.
                setResult(RESULT_OK, new Intent().putExtra("sl", chosen));
                finish();
            }
        });
    }

    final void choose(Attachment picture) {
        // The duplicate check runs before the limit check, so re-tapping a chosen picture at the
        // maximum does nothing rather than showing the limit toast.
        for (Attachment one : chosen) {
            if (picture.getPath().equals(one.getPath())) {
                return;
            }
        }
        // With max 9 and nine chosen, a tenth new picture shows the limit toast and is not added.
        if (chosen.size() >= max) {
            ToastUtils.show(this, getString(R.string.img_most_limit));
            return;
        }
        chosen.add(picture);
    }
}
