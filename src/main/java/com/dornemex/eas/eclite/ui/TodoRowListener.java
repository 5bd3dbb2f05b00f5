/*
 * Each row gets its own instance bound to its message. A tap opens ChatActivity at that message,
 * and a long press shows a two-item action sheet that calls the activity's markRead or deleteMsg.
 */
package com.dornemex.eas.eclite.ui;

import android.content.Intent;
import android.view.View;

import com.dornemex.eas.eclite.model.ChatMessage;
import com.melvenix.android.dailog.ActionSheetDialog;
import com.melvenix.android.ui.view.ActionSheet;
import com.melvenix.client.R;

import java.util.Arrays;

/**
 * A row of the to-do list: a tap opens the message in its chat; a long press offers to mark it
 * done or to delete it.
 */
class TodoRowListener implements View.OnClickListener, View.OnLongClickListener {

    private final ChatMsgTodoActivity activity;
    private final ChatMessage msg;

    TodoRowListener(ChatMsgTodoActivity activity, ChatMessage msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void onClick(View v) {
        // The chat receives the message's group and id as the extras "groupId" and "msgId".
        activity.startActivity(new Intent(activity, ChatActivity.class).putExtra("groupId", msg.groupId)
                .putExtra("msgId", msg.msgId));
    }

    @Override
    public boolean onLongClick(View v) {
        new ActionSheet(activity).showMenu(Arrays.asList(R.string.todo_mark_done, R.string.todo_delete),
                new ActionSheetDialog.MenuItemListener() {
                    @Override
                    public void onMenuItemClick(int resId) {
                        // Any item other than mark done deletes, so a third menu entry would also
                        // delete.
                        if (resId == R.string.todo_mark_done) {
                            activity.markRead(msg);
                        } else {
                            activity.deleteMsg(msg);
                        }
                    }
                });
        // Returning true consumes the long press, so no tap follows it.
        return true;
    }
}
