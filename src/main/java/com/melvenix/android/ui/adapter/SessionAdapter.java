/*
 * Presents messages held in a shared TreeMap of time buckets as one flat list, ordered by bucket
 * key and then by order within each bucket. The map belongs to the caller. The adapter copies it
 * into items only in notifyDataSetChanged, so whoever changes the map must call that afterwards.
 * Here the map is read and cleared only while holding its own lock. Each row shows the sender, a
 * text summary and a send state, and routes taps and long presses to the item listener.
 */
package com.melvenix.android.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.domain.SessionMessage;
import com.melvenix.android.ui.view.SessionListView;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/** The session's messages, oldest first, from the list's time buckets. */
public class SessionAdapter extends BaseAdapter {

    /** What the list asks its screen to load. */
    public interface MessageListListener {
        void loadLatest();

        void loadOlder();

        void loadMoreHistory();
    }

    /**
     * Shared with the caller; this class locks on the map itself whenever it reads or clears it.
     */
    private final TreeMap<Long, ArrayList<SessionMessage>> sessionMap;
    private final SessionListView.MessageItemListener itemListener;
    /**
     * A snapshot of all buckets that the list reads between refreshes.
     */
    private final List<SessionMessage> items = new ArrayList<SessionMessage>();

    public SessionAdapter(TreeMap<Long, ArrayList<SessionMessage>> sessionMap,
            SessionListView.MessageItemListener itemListener) {
        this.sessionMap = sessionMap;
        this.itemListener = itemListener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilt before super notifies, so the list sees the new count.
        items.clear();
        // Holding the map's lock while copying keeps the snapshot consistent with writers that
        // lock the same map.
        synchronized (sessionMap) {
            // TreeMap values come in ascending key order, so bucket 100 is copied before bucket
            // 200.
            for (ArrayList<SessionMessage> bucket : sessionMap.values()) {
                items.addAll(bucket);
            }
        }
        super.notifyDataSetChanged();
    }

    public void clear() {
        synchronized (sessionMap) {
            // Clearing under the lock, then notifying, empties both the map and the snapshot.
            sessionMap.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SessionMessage getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The row that shows the message, or null when it is not on screen. */
    public View getItemView(ListView listView, SessionMessage session) {
        // The child index is the message's index minus the first visible position. A message at 15
        // with 12 first visible is child 3. A message missing from items gives -1 from indexOf,
        // which goes negative and yields null.
        int position = items.indexOf(session) - listView.getFirstVisiblePosition();
        return position < 0 || position >= listView.getChildCount() ? null : listView.getChildAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session_message, parent, false);
        }
        final SessionMessage message = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.session_message_name);
        TextView text = (TextView) convertView.findViewById(R.id.session_message_text);
        TextView state = (TextView) convertView.findViewById(R.id.session_message_state);
        name.setText(message.mUserName);
        // If bit 2 is set the voice summary shows, else if bit 0x10 is set the image summary, else
        // the text. A message with both bits shows the voice summary.
        text.setText((message.mAttachmentType & 2) > 0 ? parent.getContext().getString(R.string.reply_summary_voice)
                : (message.mAttachmentType & 0x10) > 0 ? parent.getContext().getString(R.string.reply_summary_image) : message.mText);
        // State 1 shows sending, 3 shows failed, and any other value shows the none text.
        state.setText(message.mMsgState == 1 ? R.string.session_sending
                : message.mMsgState == 3 ? R.string.session_failed : R.string.session_none);
        // Both listeners are set again on every bind, since a recycled row now shows a different
        // message.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Messages in state 3 go to the failed-message callback; all others go to the
                // plain click.
                if (message.mMsgState == 3) {
                    itemListener.onFailedMessageClick(v, message);
                } else {
                    itemListener.onMessageClick(v, message);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener's return value decides whether the long press is consumed.
                return itemListener.onMessageLongClick(v, message);
            }
        });
        return convertView;
    }
}
