/*
 * Opens the status behind a tapped inbox entry. The tapped position is mapped to a cursor row and
 * read as an InboxItem. An unread item is set to read with a zero count and saved through the
 * inbox DAO. The status activity is then started by class name with the status id and the inbox
 * id.
 */
package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.melvenix.android.domain.InboxItem;

/**
 * Tapping an inbox entry marks it read and opens its status with the comments
 * (TimeLineBodyFragmentActivity, with the status and inbox ids).
 */
class InboxItemClickListener implements AdapterView.OnItemClickListener {

    private final InboxFragment fragment;

    InboxItemClickListener(InboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views, so they are subtracted: with one header, position 3
        // is cursor row 2, and a tap on the header gives -1 and is ignored.
        int row = position - fragment.listView.getHeaderViewsCount();
        Cursor cursor = fragment.adapter.getCursor();
        // A missing cursor, or a row the cursor cannot move to, ends the tap without effect.
        if (cursor == null || row < 0 || !cursor.moveToPosition(row)) {
            return;
        }
        InboxItem item = InboxItem.fromCursor(cursor);
        if (item.isUnRead()) {
            item.setUnRead(false);
            item.setUnReadCount(0);
            fragment.inboxDao.update(item);
        }
        Intent intent = new Intent();
        intent.setClassName(fragment.mContext, "com.melvenix.android.ui.fragment.TimeLineBodyFragmentActivity");
        intent.putExtra("TimelineStatusId", item.statusId);
        intent.putExtra("InboxId", item.id);
        fragment.startActivity(intent);
    }
}
