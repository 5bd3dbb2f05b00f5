package com.dornemex.eas.eclite.ui;

import android.view.View;

import com.dornemex.eas.eclite.model.ChatMessage;

import java.util.List;

/** The forward bar's "forward as one": the picked messages' texts go to one chat as one message. */
class MergeForwardClickListener implements View.OnClickListener {

    private final ChatActivity activity;

    MergeForwardClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<ChatMessage> picked = activity.messageAdapter.getSelectedMessages();
        if (!picked.isEmpty()) {
            new ForwardDeleteClickListener(activity).pickChat(picked, true);
        }
    }
}
