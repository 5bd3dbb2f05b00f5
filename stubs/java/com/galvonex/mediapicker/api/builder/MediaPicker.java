/*
 * Stand-in for the media-picker library (the maker's, which no registry serves): the builder
 * that opens the picker for a result. The picker is MediaPickActivity, which hands on to the
 * app's own picture chooser (MultiImageChooseActivity), which shows pictures only.
 */
package com.galvonex.mediapicker.api.builder;

import android.app.Activity;
import android.content.Intent;

import com.galvonex.mediapicker.ui.MediaPickActivity;

public final class MediaPicker {

    /** The picked files, an ArrayList of BMediaFile. */
    public static final String EXTRA_MEDIA_PICK_DATA = "EXTRA_MEDIA_PICK_DATA";
    /** Whether the user asked for the pictures at their original size. */
    public static final String EXTRA_OPEN_ORIGIN = "EXTRA_OPEN_ORIGIN";
    static final String EXTRA_MAX = "max";

    private final Activity activity;
    private int maxSelectCount = 9;
    private boolean singleSelect;

    private MediaPicker(Activity activity) {
        this.activity = activity;
    }

    public static MediaPicker from(Activity activity) {
        return new MediaPicker(activity);
    }

    public MediaPicker maxSelectCount(int count) {
        maxSelectCount = count;
        return this;
    }

    /** Whether the "original" choice is offered: the app's chooser always offers it. */
    public MediaPicker showOrigin(boolean show) {
        return this;
    }

    /** Pictures only: the app's chooser shows nothing else. */
    public MediaPicker imageOnly(boolean imageOnly) {
        return this;
    }

    public MediaPicker singleSelect(boolean single) {
        singleSelect = single;
        return this;
    }

    /** The single-select mode (0: pick and return). */
    public MediaPicker selectMode(int mode) {
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity, MediaPickActivity.class);
        intent.putExtra(EXTRA_MAX, singleSelect ? 1 : maxSelectCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
