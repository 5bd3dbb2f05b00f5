package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.service.CompanySyncListener;
import com.dornemex.eas.eclite.ui.utils.MessageSendState;

/**
 * A message the open chat sent changed state (1 sent, 2 failed): it is no longer "sending", and
 * its row shows the state; a failed one is sent again when tapped.
 */
class SendStateListener implements CompanySyncListener {

    private final ChatActivity.MessageSender sender;

    SendStateListener(ChatActivity.MessageSender sender) {
        this.sender = sender;
    }

    @Override
    public void onSendStateChanged(final String msgId, final int state) {
        final ChatActivity chat = ChatActivity.getCurrentInstance();
        if (chat == null) {
            return;
        }
        chat.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MessageSendState.sendingIds.remove(msgId);
                ChatMessage message = chat.messageAdapter.findMessage(msgId);
                if (message != null) {
                    message.status = state;
                    chat.refreshList();
                }
            }
        });
    }
}
