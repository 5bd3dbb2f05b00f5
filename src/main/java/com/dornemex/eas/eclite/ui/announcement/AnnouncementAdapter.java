/*
 * Shows each announcement in a row inflated from item_announcement and reports taps on a row to a
 * single listener. The adapter keeps its own copy of the list; showAnnouncements replaces it and
 * then notifies either a wrapper adapter, when one has been set, or itself. Holder looks up the
 * four text views once for each row view.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The announcements of the list: title, text, publisher and time, one row each.
 */
class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.Holder> {

    interface OnItemClickListener {
        void onItemClick(Announcement announcement);
    }

    private final Context context;
    private final List<Announcement> announcements = new ArrayList<>();
    /**
     * When set, this adapter sends change notices to the wrapper instead of to itself.
     */
    private RecyclerView.Adapter<?> wrapperAdapter;
    /**
     * Read at tap time, not at bind time, so a listener set after the rows are bound still
     * receives taps; a null listener ignores them.
     */
    private OnItemClickListener listener;

    AnnouncementAdapter(Context context) {
        this.context = context;
    }

    void setWrapperAdapter(RecyclerView.Adapter<?> wrapperAdapter) {
        this.wrapperAdapter = wrapperAdapter;
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list's contents are copied, so later changes to the caller's list do not show. The
     * argument must not be null, because addAll would throw.
     */
    void showAnnouncements(List<Announcement> list) {
        announcements.clear();
        announcements.addAll(list);
        (wrapperAdapter != null ? wrapperAdapter : this).notifyDataSetChanged();
    }

    Announcement getItem(int position) {
        return announcements.get(position);
    }

    @Override
    public int getItemCount() {
        return announcements.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_announcement, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The final local is captured by the click handler, so a tap reports the announcement
        // bound at this position. Rebinding the row replaces the handler.
        final Announcement a = announcements.get(position);
        holder.title.setText(a.getTitle());
        holder.content.setText(a.getContent());
        holder.publisher.setText(a.getPublisherName());
        holder.time.setText(a.getPublishTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(a);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView publisher;
        final TextView time;

        /**
         * The four views are looked up only once, so each bind avoids repeated findViewById calls.
         */
        Holder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.announcement_title);
            content = (TextView) v.findViewById(R.id.announcement_content);
            publisher = (TextView) v.findViewById(R.id.announcement_publisher);
            time = (TextView) v.findViewById(R.id.announcement_publish_time);
        }
    }
}
