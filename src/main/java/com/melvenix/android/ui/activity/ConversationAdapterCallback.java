package com.melvenix.android.ui.activity;

import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.ui.ChatMessageAdapter;

/** Keeps each bound row's views by its content, so the screen can find a message's row. */
class ConversationAdapterCallback implements ChatMessageAdapter.AdapterCallback {

    private final SearchConversationActivity activity;

    ConversationAdapterCallback(SearchConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBind(ChatMessageAdapter.ViewHolder holder, ChatMessage message) {
        if (message.content != null) {
            activity.cacheHolder(holder, message.content);
        }
    }
}
