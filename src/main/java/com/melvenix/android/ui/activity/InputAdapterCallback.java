/*
 * Sets each bound row's content view activated when the message text contains the current keyword.
 */
package com.melvenix.android.ui.activity;

import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.ui.ChatMessageAdapter;

/** Marks the rows whose text holds the keyword searched. */
class InputAdapterCallback implements ChatMessageAdapter.AdapterCallback {

    private final SearchConversationInputActivity activity;

    InputAdapterCallback(SearchConversationInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBind(ChatMessageAdapter.ViewHolder holder, ChatMessage message) {
        String key = activity.getKeyWord();
        // The state is set to false as well as true because rows are reused and would otherwise
        // keep an earlier message's mark.
        holder.contentView.setActivated(key != null && message.content != null && message.content.contains(key));
    }
}
