/*
 * Binds the inbox's rows from a Cursor, turning each row into an InboxItem. The row shows the
 * sender, the text, the update time and an unread count. In the inbox category the sender is
 * followed by whether the item is a mention or a comment.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.melvenix.android.constant.Category;
import com.melvenix.android.domain.InboxItem;
import com.melvenix.client.R;

/**
 * The inbox's rows: who commented or mentioned, what, when, and how many are unread.
 */
public class InboxAdapter extends CursorAdapter {

    private final Category category;

    public InboxAdapter(Context context, Category category) {
        // There is no cursor until one is swapped in, and no change observer.
        super(context, null, 0);
        this.category = category;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_inbox, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        InboxItem item = InboxItem.fromCursor(cursor);
        // Only the exact type "Metion" is labelled a mention; any other type, null included, is
        // labelled a comment.
        String kind = "Metion".equals(item.type) ? Category.mention.getDisplayName()
                : Category.comment.getDisplayName();
        ((TextView) view.findViewById(R.id.inbox_item_name)).setText(
                category == Category.inbox ? item.fromName + " · " + kind : item.fromName);
        ((TextView) view.findViewById(R.id.inbox_item_content)).setText(item.content);
        ((TextView) view.findViewById(R.id.inbox_item_time)).setText(
                DateFormat.format("yyyy-MM-dd HH:mm", item.getUpdateTime()));
        TextView unread = (TextView) view.findViewById(R.id.inbox_item_unread);
        // The count is hidden unless the item is unread, yet its text is always set, so a recycled
        // badge never shows an old number.
        unread.setVisibility(item.isUnRead() ? View.VISIBLE : View.GONE);
        unread.setText(String.valueOf(item.getUnReadCount()));
    }
}
