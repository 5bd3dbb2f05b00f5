/*
 * Holds a mixed list of result objects for a RecyclerView. describe turns each object into a title
 * and an optional second line, choosing by the object's runtime class. Results build up through
 * addData until cleared. The search key, author and footer state are values kept for the owning
 * screen and are not read while binding. A tap gives the listener the row's current adapter
 * position and the object bound to it.
 */
package com.melvenix.android.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.model.SearchResultItem;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screens' results: people, groups, apps or other results, each a title and a second
 * line, for the keyword searched (getSearchKey).
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.Holder> {

    public interface OnItemClickListener {
        /**
         * item is the object at that position as it was passed to addData.
         */
        void onItemClick(View view, int position, Object item);
    }

    private final List<Object> data = new ArrayList<Object>();
    /**
     * Never null: setSearchKey turns null into "".
     */
    private String searchKey = "";
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey == null ? "" : searchKey;
    }

    private String author = "";
    /**
     * Starts at 0 until setFooterState is called.
     */
    private int footerState;

    /** The author the results are narrowed to, "" for anyone. */
    public void setAuthor(String author) {
        // Stored as given, with no null check unlike setSearchKey.
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    /** The list's footer: 0 more pages follow, 2 the end. */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
    }

    public int getFooterState() {
        return footerState;
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * Returns the live list. A caller that changes it must notify the adapter itself.
     */
    public List<Object> getData() {
        return data;
    }

    /**
     * Same as clearData.
     */
    public void clear() {
        clearData();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addData(List<?> items) {
        // A null list adds nothing but still notifies.
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Apps go into the same list, and describe recognizes them by class.
     */
    public void addLightApps(List<com.dornemex.eas.eclite.model.CloudAppInfo> apps) {
        addData(apps);
    }

    /** The result's title and second line. */
    static String[] describe(Object item) {
        // The checks run in this order, so an object matching more than one class gets the first
        // match's text.
        if (item instanceof SearchResultItem) {
            return new String[]{((SearchResultItem) item).title, ((SearchResultItem) item).subtitle};
        } else if (item instanceof PersonDetail) {
            PersonDetail p = (PersonDetail) item;
            return new String[]{p.name, p.department};
        } else if (item instanceof com.dornemex.eas.eclite.model.CloudAppInfo) {
            com.dornemex.eas.eclite.model.CloudAppInfo app = (com.dornemex.eas.eclite.model.CloudAppInfo) item;
            return new String[]{app.getAppName(), app.getWebURL()};
        } else if (item instanceof GroupInfo) {
            GroupInfo g = (GroupInfo) item;
            // A group's second line is its userCount: 12 shows "12".
            return new String[]{g.groupName, g.userCount + ""};
        }
        // Any other type shows its toString, or "null", as the title with an empty second line.
        return new String[]{String.valueOf(item), ""};
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final Object item = data.get(position);
        String[] text = describe(item);
        holder.title.setText(text[0]);
        holder.subtitle.setText(text[1]);
        // A null or empty second line hides the subtitle entirely; otherwise it is made visible
        // again, since holders are reused.
        holder.subtitle.setVisibility(text[1] == null || text[1].isEmpty() ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // listener is read at tap time, so one set after binding still gets taps.
                    // getAdapterPosition reflects moves since binding, while item is the object
                    // captured at bind time.
                    listener.onItemClick(v, holder.getAdapterPosition(), item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        Holder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.search_result_title);
            subtitle = (TextView) view.findViewById(R.id.search_result_subtitle);
        }
    }
}
