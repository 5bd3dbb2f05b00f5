/*
 * Shows every colleague as a paged list with pull-to-refresh, a search header row and a load-more
 * footer. onCreate builds the views and listeners, then initData requests page 1 through loadPage.
 * loadPage checks connectivity, sets the footer to Loading and gives the shared network client a
 * ColleagueAllLoadCallback that carries the request mode. applyData merges fetchedColleagues into
 * colleagues in replace or append mode and hands them to the adapter, and updateFooterState
 * chooses Idle or TheEnd from the page size. The click handlers map list positions back to
 * colleagues and skip the header and footer rows.
 */
package com.melvenix.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.model.Colleague;
import com.melvenix.android.request.api.ColleagueApi;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.pulltorefresh.PullToRefreshLayout;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.ColleagueAdapter;
import com.melvenix.android.ui.view.LoadMoreFooter;
import com.melvenix.android.ui.view.LoadMoreFooter.FooterState;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.ArgKeys;
import com.melvenix.android.util.ColleagueMenu;
import com.melvenix.android.util.NetworkUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All-tab colleague listing
 */
public class ColleagueAllFragmentActivity extends SwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    // region Members

    LoadMoreFooter loadingFooter;
    ListView listView;
    ColleagueAdapter adapter;
    PullToRefreshLayout refreshLayout;

    Context mContext;
    /**
     * Rows backing the adapter. Replace mode makes this field point at the fetched list itself,
     * while append mode adds the fetched rows to the list already held here.
     */
    private List<Colleague> colleagues;
    /**
     * Latest page of results. Nothing in this class assigns it; applyData and updateFooterState
     * only read it.
     */
    List<Colleague> fetchedColleagues;
    /**
     * Request modes passed through loadPage into the callback and back to applyData: 0 replaces
     * the rows and 1 appends them.
     */
    private final int modeReplace = 0;
    private final int modeAppend = 1;
    /**
     * Rows asked for per request. A page holding at least this many rows is taken to mean more may
     * follow.
     */
    private final int pageSize = 20;
    /**
     * Page number starting at 1. onRefresh resets it, and loadPage never advances it.
     */
    int pageIndex = 1;
    private NetworkRequest request;
    private View headerView;
    private NetworkManager requestManager;

    // endregion

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        // The content view must be set before initLayout looks up views. initLayout must run
        // before initListeners and initData, because both use the list and header it creates.
        setContentView(R.layout.colleague_all_fragment);
        requestManager = NetworkManager.getInstance();
        initLayout();
        initListeners();
        initData();
    }

    public String getStringById(final Context context, final int resid) {
        return context.getResources().getString(resid).toString();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // The title comes from a string resource, and the right-hand title bar button is hidden.
        getTitleBar().setTopTitle(getStringById(mContext, R.string.all));
        getTitleBar().setRightBtnStatus(View.INVISIBLE);
    }

    @Override
    protected void initLayout() {
        loadingFooter = new LoadMoreFooter(mContext);

        View dumView = new View(mContext);
        // The divider row is a bare view whose height and colour come from resources, and it
        // becomes the first footer under the data rows.
        int height = getResources().getDimensionPixelSize(R.dimen.common_bg_frame_line);
        dumView.setBackgroundColor(getResources().getColor(R.color.common_bg_frame_line));
        dumView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        headerView = LayoutInflater.from(mContext).inflate(R.layout.colleague_search_static_header, null);

        listView = (ListView) findViewById(R.id.colleague_all_list);
        // Header and footers are added here, before initData attaches the adapter, because older
        // ListView versions reject addHeaderView after setAdapter.
        listView.addHeaderView(headerView);
        listView.addFooterView(dumView);
        // The divider comes first and the load-more footer last. Both sit past the data rows, so
        // their positions give an index of at least colleagues.size(), which the click handlers
        // reject.
        listView.addFooterView(loadingFooter.getView());

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.colleague_all_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
    }

    public void initListeners() {
        // the static search header does not react to long clicks
        headerView.setLongClickable(false);
        listView.setOnItemClickListener(this);                 // listen for clicks
        listView.setOnItemLongClickListener(this);                 // listen for long clicks
        listView.setOnScrollListener(new ColleagueAllScrollListener(this));              // listen for scrolling
    }

    public void initData() {
        colleagues = new ArrayList<Colleague>();
        // Runs before any fetch, so the adapter exists when the first response arrives.
        applyData(modeReplace);
        loadCurrentPage();
    }

    /**
     * Load the current page.
     */
    private void loadCurrentPage() {
        // Always replace mode, so the loaded page overwrites whatever rows were shown.
        loadPage(pageIndex, modeReplace);
    }

    /**
     * Load specified page.
     *
     * @param page        the page index.
     * @param requestMode the mode for data loading request.
     */
    final void loadPage(int page, final int requestMode) {
        // When offline, the footer is marked ended, the pull-to-refresh spinner is stopped and a
        // toast is shown. No request is sent and the current rows stay as they are.
        boolean isConnected = NetworkUtils.isConnected(this);
        if (!isConnected) {
            showFooterEnd();
            refreshLayout.setRefreshComplete();
            ToastUtils.showToast(this, getString(R.string.no_connection));
            return;
        }
        // Loading is shown before the request is sent. The request is built from the page argument
        // and pageSize, and requestMode travels inside the callback so the response can later be
        // replaced or appended.
        loadingFooter.setState(FooterState.Loading);
        request = ColleagueApi.createAllColleaguesRequest(page, pageSize);
        requestManager.getRequestClient().execute(request, MelvenixApplication.getContext(), new ColleagueAllLoadCallback(this, requestMode));

    }

    final void updateFooterState() {
        // Example: with 20 rows fetched another page may exist, so the footer returns to Idle
        // after 3000 ms. With 7 rows, or a null list, it shows TheEnd.
        if (fetchedColleagues != null && fetchedColleagues.size() >= pageSize) {
            scheduleFooterIdle();
        } else {
            showFooterEnd();
        }
    }

    /**
     * Set the footer state to the end.
     */
    final void showFooterEnd() {
        loadingFooter.setState(FooterState.TheEnd);
    }

    /**
     * Set the footer state to idle with some delay.
     */
    private void scheduleFooterIdle() {
        final long delay = 3000;
        // Idle is set after a delay rather than at once.
        loadingFooter.setStateDelayed(FooterState.Idle, delay);
    }

    /**
     * Apply loaded data to the list view.
     *
     * @param requestMode the mode for the data loading request.
     */
    public void applyData(final int requestMode) {

        if (requestMode == modeReplace) {
            // Replace shares the fetched list object rather than copying it.
            colleagues = fetchedColleagues;
        } else if (requestMode == modeAppend && fetchedColleagues != null) {
            // In append mode a null fetch leaves the rows unchanged.
            colleagues.addAll(fetchedColleagues);
        }

        // sync data
        if (adapter == null) {
            // The first call creates and attaches the adapter. Later calls must pass the list
            // again, because replace mode may have swapped the list object the adapter held.
            adapter = new ColleagueAdapter(mContext, colleagues, false);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(colleagues);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

        if (view == headerView) return false;
        // Divider and footer rows give no menu and return false, so the long press is not
        // consumed.
        if (position - listView.getHeaderViewsCount() >= colleagues.size()) return false;
        ColleagueMenu menu = new ColleagueMenu(mContext);
        menu.show(colleagues.get(position - 1));
        return true;
    }

    // user click the list item
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (view == headerView) {
            // A header tap opens the search screen with its transition animation turned off.
            ActivityLauncher.launch(mContext, ColleagueSearchFragmentActivity.class, new Bundle());
            overridePendingTransition(0, 0);
        } else {
            int headerViewCount = listView.getHeaderViewsCount();
            // Example: with one header and 20 colleagues, positions 1 to 20 map to indices 0 to
            // 19, and position 21, the divider, returns early.
            if (position - headerViewCount >= colleagues.size()) return;
            Intent intent = new Intent(this, UserInfoFragmentActivity.class);
            intent.putExtra(ArgKeys.EXTRA_PERSON, colleagues.get(position - headerViewCount));
            // The step extra tells the profile screen which listing opened it; the other tabs send
            // fav and common.
            intent.putExtra("step", "all");
            intent.putExtra(ArgKeys.EXTRA_USER_ID, colleagues.get(position - headerViewCount).userid);
            intent.putExtra("userName", colleagues.get(position - headerViewCount).name);
            intent.putExtra("profileImageURL", colleagues.get(position - headerViewCount).ProfileImageURL);
            intent.putExtra("isFromAdrressBook", true);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // A pull-to-refresh always restarts from page 1 in replace mode.
        loadPage(pageIndex, modeReplace);
    }
}
