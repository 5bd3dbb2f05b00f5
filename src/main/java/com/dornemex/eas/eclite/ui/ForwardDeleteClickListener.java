/*
 * Acts on the messages picked in the chat: in forward mode 2 they are deleted at once; otherwise
 * the user chooses a target from the chats cached on the device, and the chat's message sender
 * gets one send item per message, or one merged text item. After deleting or sending, the chat's
 * forward bar is reset, and forwarding also shows a toast.
 */
package com.dornemex.eas.eclite.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.domain.SendMessageItem;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.ui.utils.ToastHelper;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The forward bar's main button. Forwarding (mode 1): the user picks one of the chats kept on
 * the device, and each picked message goes there as it is, one by one. Deleting (mode 2): the
 * picked messages are deleted. Either way the bar closes.
 */
class ForwardDeleteClickListener implements View.OnClickListener {

    final ChatActivity activity;

    ForwardDeleteClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final ArrayList<ChatMessage> picked = activity.messageAdapter.getSelectedMessages();
        // With nothing picked the tap does nothing and the bar stays open.
        if (picked.isEmpty()) {
            return;
        }
        if (activity.forwardMode == 2) {
            activity.resetAfterForward();
            activity.deleteMessages(picked);
            return;
        }
        pickChat(picked, false);
    }

    /** Asks for the chat to forward to; merged puts the messages' texts in one message. */
    void pickChat(final List<ChatMessage> picked, final boolean merged) {
        // names and chats share indexes, so the dialog's which maps straight back to the GroupInfo
        // that was picked.
        final List<GroupInfo> chats = GroupCacheItem.loadAll();
        String[] names = new String[chats.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = chats.get(i).groupName;
        }
        new AlertDialog.Builder(activity).setTitle(R.string.chat_forward_to)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        forward(picked, chats.get(which), merged);
                    }
                }).show();
    }

    private void forward(List<ChatMessage> picked, GroupInfo target, boolean merged) {
        List<SendMessageItem> items = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        for (ChatMessage m : picked) {
            if (merged) {
                // Texts are joined with a newline between them and none before the first, so
                // contents a and b become a, newline, b.
                text.append(text.length() == 0 ? "" : "\n").append(m.content);
                continue;
            }
            items.add(copy(target, m.msgType, m.content, m.paramJson));
        }
        if (merged) {
            // The merged item carries type 2 and no param, whatever the picked messages' own types
            // were.
            items.add(copy(target, 2, text.toString(), null));
        }
        activity.messageSender.sendMessages(items);
        activity.resetAfterForward();
        ToastHelper.show(activity, activity.getString(R.string.chat_forwarded));
    }

    private SendMessageItem copy(GroupInfo target, int msgType, String content, String param) {
        SendMessageItem item = new SendMessageItem();
        // The id is the current nanoTime as a decimal string, taken anew for each copy.
        item.msgId = "" + System.nanoTime();
        item.groupId = target.groupId;
        item.msgType = msgType;
        item.content = content;
        item.param = param;
        return item;
    }
}
