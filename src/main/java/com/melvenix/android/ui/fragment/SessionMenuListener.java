/*
 * Applies a thread's long-press menu choice to the thread stored in the list's data source, found
 * by the item's server id; any other choice number does nothing.
 */
package com.melvenix.android.ui.fragment;

import android.content.DialogInterface;

import com.melvenix.android.dao.ThreadDao;
import com.melvenix.android.domain.DmThread;
import com.melvenix.android.domain.SessionItem;

/**
 * A thread's long-press menu: 0 pins it to the top (or unpins it), 1 asks to delete it.
 */
class SessionMenuListener implements DialogInterface.OnClickListener {

    private final MessageFragment fragment;
    private final SessionItem item;

    SessionMenuListener(MessageFragment fragment, SessionItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The list's data source is cast to ThreadDao.
        ThreadDao dao = (ThreadDao) fragment.listHolder.dataSource;
        DmThread thread = dao.findThread(item.mMessageServiceID);
        // A thread that is no longer stored makes every choice do nothing.
        if (thread == null) {
            return;
        }
        if (which == 0) {
            // Toggles the pin: 0 becomes 1, any other value becomes 0, and the item takes the same
            // value as the saved thread.
            thread.priority = item.mPriority == 0 ? 1 : 0;
            item.mPriority = thread.priority;
            dao.update(thread);
        } else if (which == 1) {
            // A missing update time is passed as 0.
            fragment.showDeleteDialog(thread.id, item.mUpdateTime == null ? 0 : item.mUpdateTime.getTime());
        }
    }
}
