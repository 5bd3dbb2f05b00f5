/*
 * Checks that the map picture's file exists, then copies the place into ChatActivity's static
 * latitude, longitude and address before success sends the picture through
 * ChatActivity.access$10700; a missing file reaches fail, which shows a short toast.
 */
package com.dornemex.eas.eclite.ui;

import android.net.Uri;
import android.widget.Toast;

import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;

import java.io.File;

/**
 * Sends the map picture of a place picked on the map as a location message, with the place's
 * address and coordinates (kept in ChatActivity's latitude, longitude and address).
 */
class SendLocationImageTask extends ApiRequester.TaskCallback<Object> {

    private final ChatActivity activity;
    private final double latitude;
    private final double longitude;
    private final String address;
    private final Uri uri;
    private final String thumbUrl;

    SendLocationImageTask(ChatActivity activity, double latitude, double longitude, String address, Uri uri,
            String thumbUrl) {
        this.activity = activity;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.uri = uri;
        this.thumbUrl = thumbUrl;
    }

    @Override
    public void run(Object input) throws AbsException {
        if (!new File(uri.getPath()).exists()) {
            throw new AbsException("No picture at " + uri);
        }
        // These fields are static and shared by every chat screen, so each task that passes the
        // check overwrites the values of the one before; a task that fails leaves them as they
        // were.
        ChatActivity.latitude = latitude;
        ChatActivity.longitude = longitude;
        ChatActivity.address = address;
    }

    @Override
    public void success(Object input) {
        // The file path and the separate thumbUrl are passed here, where the image tasks pass one
        // path twice.
        ChatActivity.access$10700(activity, uri.getPath(), false, thumbUrl, true);
    }

    @Override
    public void fail(Object input, AbsException exception) {
        Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
