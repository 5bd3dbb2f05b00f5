package com.dornemex.eas.eclite.ui;

import android.net.Uri;

import com.dornemex.eas.eclite.config.PathConfig;
import com.dornemex.eas.eclite.ui.utils.ToastHelper;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;

import java.io.File;

/**
 * Sends the picture at a content or file address: a GIF is copied as it is, any other picture is
 * scaled to at most 1280 pixels, into the pictures' folder; then it goes as an image message.
 */
class SendImageUriTask extends ApiRequester.TaskCallback<Object> {

    private final ChatActivity activity;
    private final Uri uri;
    private final boolean isOriginalPic;
    private final String cachePath;
    private File file;

    SendImageUriTask(ChatActivity activity, Uri uri, boolean isOriginalPic, String cachePath) {
        this.activity = activity;
        this.uri = uri;
        this.isOriginalPic = isOriginalPic;
        this.cachePath = cachePath;
    }

    @Override
    public void run(Object input) throws AbsException {
        new File(PathConfig.IMAGE_PATH).mkdirs();
        boolean gif = activity.saveScaledImage(uri, null, 0, 0, 0, true);
        file = new File(PathConfig.IMAGE_PATH, System.nanoTime() + (gif ? ".gif" : ".png"));
        activity.saveScaledImage(uri, file, 1280, 1280, 80, false);
        if (!file.exists()) {
            throw new AbsException("Could not read the picture " + (cachePath != null ? cachePath : uri));
        }
    }

    @Override
    public void success(Object input) {
        ChatActivity.access$10700(activity, file.getPath(), isOriginalPic, file.getPath(), false);
    }

    @Override
    public void fail(Object input, AbsException exception) {
        ToastHelper.show(activity, exception.getMessage());
    }
}
