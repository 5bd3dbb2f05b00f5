/*
 * Builds a pull-to-refresh conversation list. The summary entries become ListView header rows, and
 * rows come from a cursor loader. Callers set the listener and data source, then call createView,
 * then initialize. createView inflates the layout, makes one header per entry and sets the
 * adapter. initialize wires pull and scroll-end callbacks, starts loader 0 with this object as its
 * callbacks, and asks for a first refresh. Each load turns cursor rows into SessionItems through
 * the listener and replaces the adapter's rows. Headers and rows share the static bind.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.domain.SessionItem;
import com.melvenix.android.pulltorefresh.PullToRefreshLayout;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A pull-to-refresh list of conversations: its fixed summary entries (items) at the top, then
 * the rows its data source's loader gives, each made into a SessionItem by the listener. Pulling
 * refreshes, scrolling to the end loads older rows.
 */
public class ListHolder<T> implements LoaderManager.LoaderCallbacks<Cursor> {

    /** Where the rows come from. */
    public interface DataSource {
        /**
         * Called from onCreateLoader when the LoaderManager creates loader 0.
         */
        Loader<Cursor> getCursorLoader();
    }

    /** What the list's owner does for it. */
    public interface ListCallback {
        void onRefresh();

        void onLoadOlder();

        void onLoadNewer();

        /**
         * Called once per cursor row in onLoadFinished, with the cursor already moved to that row.
         */
        SessionItem createItem(Cursor cursor);

        /**
         * Caps how many of the converted rows are shown.
         */
        int getItemCount(Cursor cursor);

        void onAvatarClick(View view, SessionItem item);

        /**
         * Fired by taps on the header rows.
         */
        void onContentClick(View view, SessionItem item);

        boolean onContentLongClick(View view, SessionItem item);

        boolean onItemLongClick(View view, SessionItem item);

        /**
         * Fired by taps on loaded rows.
         */
        void onItemClick(View view, SessionItem item);

        /**
         * Fired by taps on a loaded row's avatar.
         */
        void onDetailClick(View view, SessionItem item);
    }

    /** The summary entries at the top of the list. */
    public ArrayList<SessionItem> items;
    public DataSource dataSource;
    public PullToRefreshLayout refreshLayout;
    public ListView listView;
    /**
     * Created once and kept; each load replaces its rows list and notifies it.
     */
    public final RowAdapter adapter = new RowAdapter();

    private ListCallback listener;
    private LoaderManager loaderManager;
    private TextView emptyView;
    /**
     * Parallel to items by index; refreshItems pairs headers.get(i) with items.get(i).
     */
    private final List<View> headers = new ArrayList<View>();

    public ListHolder() {
        this(new ArrayList<SessionItem>());
    }

    /**
     * The list is kept as passed, so later changes to it show after refreshItems.
     */
    public ListHolder(ArrayList<SessionItem> items) {
        this.items = items;
    }

    public void setListener(ListCallback listener) {
        this.listener = listener;
    }

    /**
     * Both must be set before initialize, which starts the loader through loaderManager.
     */
    public void setDataSource(DataSource dataSource, LoaderManager loaderManager) {
        this.dataSource = dataSource;
        this.loaderManager = loaderManager;
    }

    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.list_holder, container, false);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.list_holder_refresh);
        listView = (ListView) view.findViewById(R.id.list_holder_list);
        emptyView = (TextView) view.findViewById(R.id.list_holder_empty);
        // a page made again (the home screen's refresh) gets new header rows, in place of the old ones
        headers.clear();
        for (final SessionItem item : items) {
            // Inflated with listView as parent for its layout params but not attached;
            // addHeaderView attaches it.
            View header = inflater.inflate(R.layout.item_session, listView, false);
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onContentClick(v, item);
                }
            });
            headers.add(header);
            // Headers are added before setAdapter below, the order older ListView versions
            // require.
            listView.addHeaderView(header);
        }
        listView.setAdapter(adapter);
        // Fills the new header rows from their entries.
        refreshItems();
        return view;
    }

    /** Starts loading the rows and the first refresh. */
    public void initialize(Context context) {
        // Needs createView to have run, since refreshLayout and listView are assigned there.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                // Loads older rows when scrolling stops with the last position visible. ListView
                // counts include headers: with 2 headers and 10 rows the count is 12, so it fires
                // once position 11 is visible. With no loaded rows it never fires, even at the
                // bottom.
                if (state == SCROLL_STATE_IDLE && adapter.getCount() > 0
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    listener.onLoadOlder();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
        // initLoader reuses an existing loader with id 0 and redelivers its last result instead of
        // creating a new one.
        loaderManager.initLoader(0, null, this);
        listener.onRefresh();
    }

    /** Shows the summary entries again after they changed. */
    public void refreshItems() {
        // items must hold at least as many entries as there are headers.
        for (int i = 0; i < headers.size(); i++) {
            bind(headers.get(i), items.get(i));
        }
    }

    public void setEmptyState(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Shared by header rows and loaded rows, so both look the same.
     */
    static void bind(View view, SessionItem item) {
        ((TextView) view.findViewById(R.id.session_item_name)).setText(item.mName);
        ((TextView) view.findViewById(R.id.session_item_text)).setText(item.mText);
        ((TextView) view.findViewById(R.id.session_item_time)).setText(item.mUpdateTime == null ? ""
                : DateFormat.format("MM-dd HH:mm", item.mUpdateTime));
        TextView tip = (TextView) view.findViewById(R.id.session_item_tip);
        // mTipNum 0 hides the badge, a negative value shows "new", and 3 shows "3".
        tip.setVisibility(item.mTipNum == 0 ? View.GONE : View.VISIBLE);
        tip.setText(item.mTipNum < 0 ? "new" : String.valueOf(item.mTipNum));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return dataSource.getCursorLoader();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        List<SessionItem> rows = new ArrayList<SessionItem>();
        // Walks positions from 0 until moveToPosition returns false past the end; an empty cursor
        // yields no rows.
        for (int i = 0; cursor.moveToPosition(i); i++) {
            rows.add(listener.createItem(cursor));
        }
        // With 30 rows and getItemCount 20, 20 are shown; if getItemCount returns 50, all 30 are.
        int count = Math.min(rows.size(), listener.getItemCount(cursor));
        adapter.rows = rows.subList(0, count);
        adapter.notifyDataSetChanged();
        // The empty text shows only when there are neither summary entries nor loaded rows.
        setEmptyState(items.isEmpty() && count == 0);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader's data is going away, so the adapter drops the items built from it.
        adapter.rows = new ArrayList<SessionItem>();
        adapter.notifyDataSetChanged();
    }

    /** The loaded rows, each a SessionItem. */
    public class RowAdapter extends BaseAdapter {

        List<SessionItem> rows = new ArrayList<SessionItem>();

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public SessionItem getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they carry no identity across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is rebound and its listeners replaced, so its taps go to the item now
            // shown.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session, parent, false);
            final SessionItem item = rows.get(position);
            bind(view, item);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, item);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return listener.onItemLongClick(v, item);
                }
            });
            view.findViewById(R.id.session_item_avatar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDetailClick(v, item);
                }
            });
            return view;
        }
    }
}
