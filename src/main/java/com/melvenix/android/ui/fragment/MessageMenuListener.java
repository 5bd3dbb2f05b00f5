/*
 * Handles a tap in a message's context menu by comparing the tapped item's text to localized
 * strings. Copy puts the message text on the clipboard, and resend sets the state and hands the
 * message back to the activity. Delete removes the message from the list's in-memory buckets and
 * from the database, then refreshes the adapter. Any other item does nothing here.
 */
package com.melvenix.android.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.melvenix.android.domain.SessionMessage;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A message's menu: the item's name says what it does (copy the text, send again, delete it);
 * cancel and others only close the menu.
 */
class MessageMenuListener implements AdapterView.OnItemClickListener {

    final SessionFragmentActivity activity;
    final SessionMessage session;

    MessageMenuListener(SessionFragmentActivity activity, SessionMessage session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items are matched by their displayed text, so the menu's labels must equal these
        // resources; String.valueOf turns a null item into "null", which matches none of them.
        String item = String.valueOf(parent.getItemAtPosition(position));
        if (item.equals(activity.getString(R.string.fuzhiwenben))) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("message", session.mText));
        } else if (item.equals(activity.getString(R.string.chongxinfasong))) {
            session.mMsgState = 1;
            activity.resendMessage(session);
        } else if (item.equals(activity.getString(R.string.delete))) {
            delete();
        }
    }

    private void delete() {
        // Empty buckets' keys are collected and removed after the loop, because removing from the
        // map while iterating its key set can throw ConcurrentModificationException.
        synchronized (activity.messageList.sessionMap) {
            List<Long> emptied = new ArrayList<Long>();
            for (Long key : activity.messageList.sessionMap.keySet()) {
                List<SessionMessage> bucket = activity.messageList.sessionMap.get(key);
                // remove runs first, so only a bucket emptied by this removal is dropped; a bucket
                // that was already empty stays.
                if (bucket.remove(session) && bucket.isEmpty()) {
                    emptied.add(key);
                }
            }
            for (Long key : emptied) {
                activity.messageList.sessionMap.remove(key);
            }
        }
        activity.messageDao.deleteByLocalId(session.mId);
        activity.messageList.adapter.notifyDataSetChanged();
    }
}
