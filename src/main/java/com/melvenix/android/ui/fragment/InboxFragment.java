/*
 * Shows one inbox category (all, mentions or comments) as a list backed by a cursor loader from
 * InboxDao, and refreshes it from the network. The category arrives as the enum name in the
 * arguments and is parsed in onCreateView before the DAO is built. onViewCreated sets up the list,
 * adapter and loader, and onActivityCreated sends the first refresh. Network results go to
 * InboxLoadCallback. The last row of each loaded cursor sets endStatusId, which the next request
 * is built with. onStop marks unread items in inboxList as read and writes them back through the
 * DAO.
 */
package com.melvenix.android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melvenix.android.api.request.CheckPointRequests;
import com.melvenix.android.constant.Category;
import com.melvenix.android.dao.InboxDao;
import com.melvenix.android.domain.InboxItem;
import com.melvenix.android.domain.InboxList;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.pulltorefresh.PullToRefreshLayout;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.adapter.InboxAdapter;
import com.melvenix.android.ui.view.LoadMoreFooter;
import com.melvenix.client.R;

import java.util.List;

/**
 * 类InboxFragment.java的实现描述：
 * Inbox的Fragment
 */
@SuppressLint("ValidFragment")
public class InboxFragment extends KDBaseFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        SwipeRefreshLayout.OnRefreshListener {

    PullToRefreshLayout pullToRefreshLayout;
    ListView listView;

    /**
     * Read only in onStop; when it or its items are null, the read-marking is skipped.
     */
    InboxList inboxList;
    InboxAdapter adapter;

    InboxDao inboxDao;

    /**
     * Delegates to onCursorLoaded, which also handles a null cursor.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        onCursorLoaded(loader, data);
    }

    LoadMoreFooter footerView;
    private NetworkManager networkManager;

    private Category category;

    private View noDataView;
    Context mContext;

    private NetworkRequest request;
    /**
     * Mode values passed to loadData and on to InboxLoadCallback; they choose the spinner and
     * request kind.
     */
    private final int MODE_REFRESH = 0;
    private final int MODE_LOAD_MORE = 1;
    /**
     * Update time in milliseconds of the last row of the latest cursor, starting at 1. Both
     * refresh and load-more requests are built from it.
     */
    long endStatusId = 1L;

    /**
     * The framework needs this public no-argument constructor to re-create the fragment, so all
     * state is passed through the arguments.
     */
    public InboxFragment() {
    }

    public static InboxFragment newInstance(Category cat) {
        InboxFragment newFrag = new InboxFragment();
        Bundle b = new Bundle();
        // Stored by enum name so parseCategoryArg can restore it with Category.valueOf.
        b.putString("INBOX_CATEGORY", cat.name());
        newFrag.setArguments(b);
        return newFrag;
    }

    /**
     * Expects the arguments set by newInstance. A missing key leaves category null, and a name
     * that is not a Category constant makes valueOf throw IllegalArgumentException.
     */
    private void parseCategoryArg() {
        Bundle b = getArguments();
        String str = b.getString("INBOX_CATEGORY");
        if (str != null) {
            this.category = Category.valueOf(b.getString("INBOX_CATEGORY"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mContext = getActivity();
        networkManager = NetworkManager.getInstance();

        View view = inflater.inflate(R.layout.inbox_fragment, container,
                false);
        parseCategoryArg();

        // The DAO is built for the category, so parseCategoryArg must run first.
        inboxDao = new InboxDao(mContext, category);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        footerView = new LoadMoreFooter(mContext);
        listView = (ListView) view.findViewById(R.id.inbox_listView);
        View headerView = LayoutInflater.from(mContext).inflate(
                R.layout.fag_timeline_item_null_header, null);
        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView.getView());
        adapter = new InboxAdapter(getActivity(), category);
        listView.setAdapter(adapter);
        // Loader id 0; onCreateLoader supplies the DAO's cursor loader, and results come back
        // through onLoadFinished.
        getLoaderManager().initLoader(0, null, this);
        noDataView = view.findViewById(R.id.fag_nodata_view);
        noDataView.setVisibility(View.GONE);
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.inbox_refresh_layout);
        pullToRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first refresh is sent before the item click and scroll listeners are bound.
        loadInitialData();
        bindListeners();
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new InboxItemClickListener(this));
        listView.setOnScrollListener(new InboxScrollListener(this));
    }

    private void loadInitialData() {
        loadData(MODE_REFRESH, endStatusId);
    }

    @Override
    public void onShowInParentActivity(Activity activity) {
        // Every time the fragment is shown in its parent activity, it refreshes using the current
        // endStatusId.
        super.onShowInParentActivity(activity);
        loadData(MODE_REFRESH, endStatusId);
    }

    @Override
    public void onShowRepeat(Activity activity) {
        // switchCategory calls this when the shown category is chosen again; it adds nothing
        // beyond the superclass.
        super.onShowRepeat(activity);
    }

    final void showFooterIdle() {
        // The footer returns to Idle after a 3000 ms delay, not at once.
        footerView.setStateDelayed(LoadMoreFooter.State.Idle, 3000);
    }

    final void showFooterEnd() {
        footerView.setState(LoadMoreFooter.State.TheEnd);
    }

    private void showFooterLoading() {
        footerView.setState(LoadMoreFooter.State.Loading);
    }

    void loadData(int mode, Long endStatus) {
        noDataView.setVisibility(View.GONE);
        // Load-more shows the footer spinner; any other mode shows the pull-to-refresh spinner.
        if (mode == MODE_LOAD_MORE) {
            showFooterLoading();
        } else {
            pullToRefreshLayout.setRefreshing(true);
        }

        // Maps the category to the server's type list: inbox gives "Comment,Metion", mention gives
        // "Metion", comment gives "Comment". Any other category sends an empty string.
        String catStr = "";
        if (category == Category.inbox) {
            catStr = "Comment,Metion";
        } else if (category == Category.mention) {
            catStr = "Metion";
        } else if (category == Category.comment) {
            catStr = "Comment";
        }

        // Both request kinds are built from the field endStatusId. A mode other than the two
        // constants keeps the previous request object.
        if (mode == MODE_REFRESH) {
            request = CheckPointRequests.createRefreshRequest(catStr, endStatusId);
        } else if (mode == MODE_LOAD_MORE) {
            request = CheckPointRequests.createLoadMoreRequest(catStr, endStatusId);
        }
        networkManager.getClient().execute(request, mContext, new InboxLoadCallback(this, mode));
    }

    @Override
    public void onRefresh() {
        loadData(MODE_REFRESH, endStatusId);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
        return inboxDao.getCursorLoader();
    }

    public void onCursorLoaded(Loader<Cursor> arg0, Cursor cursor) {
        // A null cursor or zero rows shows the no-data view; otherwise the adapter takes the
        // cursor.
        if (cursor == null) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            adapter.changeCursor(cursor);
            if (cursor.getCount() == 0) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
                // Only the last row sets endStatusId. For example, a last row updated at 1000 ms
                // gives 1000, while a null item or update time leaves the old value.
                if (cursor.moveToLast()) {
                    InboxItem obj = InboxItem.fromCursor(cursor);
                    if (obj != null) {
                        if (obj.getUpdateTime() != null) {
                            endStatusId = obj.getUpdateTime().getTime();
                        }
                    }
                    Log.d("onLoadFinished", "mEndStatusId:" + endStatusId);
                }

            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        // Drops the adapter's cursor when the loader resets, so the list no longer refers to
        // released data.
        adapter.changeCursor(null);

    }

    @Override
    public void onStop() {
        // Each unread item gets count 0 and unread false and is saved with inboxDao.update before
        // super.onStop runs.
        if (inboxList != null && inboxList.getItems() != null) {
            List<InboxItem> items = inboxList.getItems();
            for (int i = 0; i < items.size(); i++)
                if (items.get(i).isUnRead()) {
                    items.get(i).setUnReadCount(0);
                    items.get(i).setUnRead(false);
                    inboxDao.update(items.get(i));
                }
        }
        super.onStop();
    }
}
