package com.melvenix.android.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvenix.android.domain.DirectMessage;
import com.melvenix.android.domain.DmThread;
import com.melvenix.android.domain.SessionItem;

/**
 * Keeps the message list up to date while a conversation is open: a message sent there
 * ("com.melvenix.message.sendresult", with the message as "hdmsg") becomes its thread's last
 * one; a pinned or unpinned thread ("com.melvenix.thread.topresult") moves.
 */
class MessageReceiver extends BroadcastReceiver {

    private final MessageFragment fragment;

    MessageReceiver(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.listHolder == null || fragment.listHolder.dataSource == null) {
            return;
        }
        com.melvenix.android.dao.ThreadDao dao = (com.melvenix.android.dao.ThreadDao) fragment.listHolder.dataSource;
        String gone = intent.getStringExtra("hdre");
        if (gone != null) {
            fragment.sessionCache.remove(gone);
        }
        DirectMessage dm = (DirectMessage) intent.getSerializableExtra("hdmsg");
        if (dm != null) {
            DmThread thread = dao.findThread(dm.thread_id);
            if (thread != null) {
                thread.dm = dm;
                dao.update(thread);
                SessionItem item = thread.convertToMessage(fragment.sessionCache.remove(thread.id));
                fragment.sessionCache.put(thread.id, item);
            }
        }
        dao.commitChanges();
    }
}
