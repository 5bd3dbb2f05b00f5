package com.dornemex.eas.eclite.ui;

import android.net.Uri;
import android.view.View;

import java.io.File;

/** The offered new picture (its tag is its path) is tapped: it is sent, and the offer hidden. */
class QuickImageClickListener implements View.OnClickListener {

    private final ChatActivity activity;

    QuickImageClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String path = (String) v.getTag();
        activity.uiHandler.removeMessages(3);
        activity.uiHandler.sendEmptyMessage(3);
        ChatActivity.access$9900(activity, Uri.fromFile(new File(path)), false, path);
    }
}
