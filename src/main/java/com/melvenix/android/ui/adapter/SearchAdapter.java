/*
 * Flattens the search results into a row list and renders them with two view types: heading
 * strings and SearchInfo results. Every change to the items or to showCategory goes through
 * rebuild, which recomputes rows from scratch and notifies the list. The list methods read only
 * rows. Heading rows are disabled, so only results can be tapped.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.android.domain.SearchInfo;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The combined search's results, a person or a group each, in the order added; with categories
 * shown, a heading (contacts, groups, files) comes before the first result of each kind.
 */
public class SearchAdapter extends BaseAdapter {

    /**
     * getItemViewType returns these two values and getViewTypeCount says 2, so they must stay 0
     * and 1.
     */
    private static final int TYPE_HEADING = 0;
    private static final int TYPE_RESULT = 1;

    private final Context context;
    /**
     * The results in the order added; rows is rebuilt from this list.
     */
    private final List<SearchInfo> items = new ArrayList<SearchInfo>();
    /** The rows: a SearchInfo, or the heading's text. */
    private final List<Object> rows = new ArrayList<Object>();
    /**
     * Read only in getView, so a change shows on the next redraw; unlike setShowCategory, it
     * triggers no rebuild.
     */
    private boolean searchMode;
    private boolean showCategory;

    public SearchAdapter(Context context) {
        this.context = context;
    }

    /** In search mode (one kind searched) a result shows its second line too. */
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    public void setShowCategory(boolean showCategory) {
        this.showCategory = showCategory;
        // Headings depend on this flag, so rows are recomputed.
        rebuild();
    }

    public void setItems(List<SearchInfo> list) {
        // Clearing first makes this a replace, with a single rebuild through addItems.
        items.clear();
        addItems(list);
    }

    public void addItems(List<SearchInfo> list) {
        // A null list adds nothing, but the rows are still rebuilt and the list notified.
        if (list != null) {
            items.addAll(list);
        }
        rebuild();
    }

    public void removeItems(List<SearchInfo> list) {
        if (list != null) {
            // removeAll matches by SearchInfo's equals and drops every equal entry.
            items.removeAll(list);
        }
        rebuild();
    }

    private void rebuild() {
        rows.clear();
        // -1 matches no kind, so the first result gets a heading whenever categories show.
        int lastKind = -1;
        for (SearchInfo item : items) {
            // A result with a group counts as kind 5 whatever its searchType; otherwise searchType
            // is the kind.
            int kind = item.group != null ? 5 : item.searchType;
            // A heading is added only when the kind differs from the previous result's. Results
            // not grouped by kind get repeated headings: kinds 0, 5, 0 give a contacts, a groups
            // and a second contacts heading.
            if (showCategory && kind != lastKind) {
                // Kind 5 takes the groups heading, kind 6 the files heading, and any other kind
                // the contacts heading.
                rows.add(context.getString(kind == 5 ? R.string.search_category_groups
                        : kind == 6 ? R.string.search_category_files : R.string.search_category_contacts));
            }
            lastKind = kind;
            rows.add(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Heading rows hold a String, result rows a SearchInfo.
        return rows.get(position) instanceof SearchInfo ? TYPE_RESULT : TYPE_HEADING;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_RESULT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = rows.get(position);
        // The list recycles views per view type, so a convertView here was inflated as a heading.
        if (!(row instanceof SearchInfo)) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_category, parent, false);
            }
            ((TextView) convertView).setText((String) row);
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_result, parent, false);
        }
        SearchInfo item = (SearchInfo) row;
        TextView title = (TextView) convertView.findViewById(R.id.search_result_title);
        TextView subtitle = (TextView) convertView.findViewById(R.id.search_result_subtitle);
        String second;
        if (item.group != null) {
            title.setText(item.group.groupName);
            // A group's second line is its participant count plus one: 4 in paticipant shows "5".
            second = item.group.paticipant.size() + 1 + "";
        } else {
            title.setText(item.person.name);
            second = item.person.department;
        }
        // The second line shows only in search mode and only when non-empty. Otherwise the text is
        // cleared and the view is GONE, so a recycled row keeps no old text.
        boolean showSecond = searchMode && second != null && second.length() > 0;
        subtitle.setText(showSecond ? second : "");
        subtitle.setVisibility(showSecond ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
