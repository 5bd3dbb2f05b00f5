package com.dornemex.eas.eclite.ui;

import android.view.View;

import com.melvenix.client.R;

/**
 * The title bar's left button. In a chat: while messages are picked for forwarding or deleting
 * it is "Cancel" and ends the picking; otherwise it leaves the chat.
 */
class TitleLeftClickListener implements View.OnClickListener {

    private final ChatActivity chat;

    TitleLeftClickListener(ChatActivity chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(View v) {
        if (chat != null) {
            if (chat.findViewById(R.id.rl_forwarding_delete).getVisibility() == View.VISIBLE) {
                chat.updateBottomMask();
                chat.resetAfterForward();
            } else {
                chat.finish();
            }
        }
    }
}
