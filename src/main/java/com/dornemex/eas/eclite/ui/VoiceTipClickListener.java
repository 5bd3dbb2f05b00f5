package com.dornemex.eas.eclite.ui;

import android.view.View;

/** The bar of a voice meeting going on in this chat: tapping it joins the meeting. */
class VoiceTipClickListener implements View.OnClickListener {

    private final ChatActivity activity;

    VoiceTipClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.joinOrCreateVoice(false);
    }
}
