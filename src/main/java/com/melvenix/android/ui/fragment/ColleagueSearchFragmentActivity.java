/*
 * Searches colleagues by the text typed into an edit box inside the list header, and shows results
 * in pages with a load-more footer. Search or Enter on the keyboard clears the current results and
 * calls searchPage in replace mode. searchPage checks connectivity, builds a request from the
 * current text and gives the network client a ColleagueSearchCallback that carries the mode.
 * applyData adds the fetched rows to resultItems or swaps them in, then refreshes the adapter, and
 * updateSearchFooter chooses Idle or TheEnd from the page size. Taps on result rows open the
 * profile screen, and long presses open a ColleagueMenu.
 */
package com.melvenix.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.model.Colleague;
import com.melvenix.android.request.api.ColleagueApi;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.ColleagueAdapter;
import com.melvenix.android.ui.view.LoadMoreFooter;
import com.melvenix.android.ui.view.LoadMoreFooter.FooterState;
import com.melvenix.android.util.ArgKeys;
import com.melvenix.android.util.ColleagueMenu;
import com.melvenix.android.util.KeyboardUtils;
import com.melvenix.android.util.NetworkUtils;
import com.melvenix.android.util.ResourceUtils;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Colleague search screen.
 */
public class ColleagueSearchFragmentActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, TextView.OnEditorActionListener {
    // region Members

    ColleagueAdapter adapter;

    private Context mContext;
    /**
     * Rows backing the adapter. Replace mode swaps this reference for the fetched list.
     */
    List<Colleague> resultItems;
    List<Colleague> fetchedColleagues;
    /**
     * Rows per search request. A full page is taken to mean more may follow.
     */
    private final int pageSize = 20;
    /**
     * Page passed to each new search; onEditorAction does not change it.
     */
    int pageIndex = 1;
    private NetworkRequest request;
    EditText searchInput;
    TextView searchButton;
    private View headerView;
    private NetworkManager requestManager;
    LoadMoreFooter loadingFooter;
    ListView resultList;

    /**
     * The text watcher is created together with the activity and attached to the search box in
     * initListeners.
     */
    private TextWatcher mTextWatcher = new SearchTextWatcher(this);
    // endregion

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.colleague_search_fragment);
        mContext = ColleagueSearchFragmentActivity.this;
        requestManager = NetworkManager.getInstance();
        initLayout();
        initListeners();
        initData();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setRightBtnStatus(View.INVISIBLE);
        getTitleBar().setTopTitle(ResourceUtils.getString(R.string.college));
    }

    @Override
    protected void initLayout() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The header holds both the search box and the button, and it is not long-clickable, so
        // long presses on it are refused.
        headerView = inflater.inflate(R.layout.colleage_search_header, null);
        searchButton = (TextView) headerView.findViewById(R.id.searchBtn);
        headerView.setLongClickable(false);
        searchInput = (EditText) headerView.findViewById(R.id.txtSearchedit);
        searchInput.setHint(mContext.getResources().getString(R.string.search_text_hint));

        View dumView = new View(mContext);
        int height = getResources().getDimensionPixelSize(R.dimen.common_bg_frame_line);
        dumView.setBackgroundColor(getResources().getColor(R.color.common_bg_frame_line));
        dumView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));

        loadingFooter = new LoadMoreFooter(mContext);

        resultList = (ListView) findViewById(R.id.query_list);
        resultList.addHeaderView(headerView);
        resultList.addFooterView(dumView);
        resultList.addFooterView(loadingFooter.getView());
        // The footer starts at TheEnd because no search has run yet.
        showFooterEnd();
    }

    public void initListeners() {
        resultList.setOnItemClickListener(this);
        resultList.setOnItemLongClickListener(this);
        // The scroll listener and the search button listener are built with this activity as their
        // argument.
        resultList.setOnScrollListener(new ScreenOnReceiver(this));
        searchInput.addTextChangedListener(mTextWatcher);
        searchInput.setOnEditorActionListener(this);
        // Focus goes to the search box at once.
        searchInput.requestFocus();
        searchButton.setOnClickListener(new ScreenOffReceiver(this));
    }

    public void initData() {
        showFooterEnd();
        resultItems = new ArrayList<Colleague>();
        // 4386 is neither 0 nor 1, so applyData keeps the empty resultItems and only creates and
        // attaches the adapter.
        applyData(4386);
    }

    /**
     * Apply fetched data to the result list.
     *
     * @param requestMode 1 appends the fetched data, 0 replaces the results with it.
     */
    public void applyData(final int requestMode) {

        // With no fetched list, neither mode touches resultItems and only the adapter refresh
        // runs.
        if (fetchedColleagues != null) {
            if (requestMode == 1) {
                resultItems.addAll(fetchedColleagues);
            } else if (requestMode == 0) {
                // Replace shares the fetched list object rather than copying it.
                resultItems = fetchedColleagues;
            }
        }

        // The first call creates the adapter. Later calls pass resultItems again because replace
        // mode may have swapped the list.
        if (adapter == null) {
            adapter = new ColleagueAdapter(mContext, resultItems, false);
            resultList.setAdapter(adapter);
        } else {
            adapter.setData(resultItems);
            adapter.notifyDataSetChanged();
        }
    }


    final void searchPage(int page, final int requestMode) {
        boolean isConnected = NetworkUtils.isConnected(this);
        // Offline, only the footer and a toast change, because this screen has no pull-to-refresh
        // spinner to stop.
        if (!isConnected) {
            showFooterEnd();
            ToastUtils.showToast(this, getString(R.string.no_connection));
            return;
        }
        loadingFooter.setState(FooterState.Loading);
        // The query text is read when the request is sent, so edits made after this point do not
        // affect the request.
        request = ColleagueApi.createSearchRequest(searchInput.getText().toString(), page, pageSize);
        requestManager.getRequestClient().execute(request, MelvenixApplication.getContext(), new ColleagueSearchCallback(this, requestMode));

    }

    final void updateSearchFooter() {
        // Example: a page of 20 results sets Idle after 3000 ms, and 3 results or a null list give
        // TheEnd.
        if (fetchedColleagues != null && fetchedColleagues.size() >= pageSize) {
            scheduleFooterIdle();
        } else {
            showFooterEnd();
        }
    }

    final void showFooterEnd() {
        loadingFooter.setState(FooterState.TheEnd);
    }

    private void scheduleFooterIdle() {
        final long delay = 3000;
        loadingFooter.setStateDelayed(FooterState.Idle, delay);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Subtracting the header count gives the result index. Negative values (the header) and
        // values past the results (footers) are refused.
        int index = position - resultList.getHeaderViewsCount();
        if (index < 0 || index >= resultItems.size()) {
            return false;
        }
        ColleagueMenu menu = new ColleagueMenu(mContext);
        menu.show(resultItems.get(index));
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The header is excluded by view identity, and footer rows because their index falls
        // beyond the results.
        if (view != headerView && position - resultList.getHeaderViewsCount() < resultItems.size()) {
            int headerViewCount = resultList.getHeaderViewsCount();
            Intent intent = new Intent(ColleagueSearchFragmentActivity.this,
                    UserInfoFragmentActivity.class);
            intent.putExtra(ArgKeys.EXTRA_PERSON, resultItems.get(position
                    - headerViewCount));
            // The step extra is common here, marking this screen as the profile's source.
            intent.putExtra("step", "common");
            intent.putExtra(ArgKeys.EXTRA_USER_ID, resultItems.get(position
                    - headerViewCount).userid);
            intent.putExtra("userName", resultItems.get(position
                    - headerViewCount).name);
            intent.putExtra("profileImageURL",
                    resultItems.get(position - headerViewCount).ProfileImageURL);
            intent.putExtra("isFromAdrressBook", true);
            ColleagueSearchFragmentActivity.this.startActivity(intent);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_NULL:
                // Enter on a hardware keyboard sends a down and an up event, so this branch acts
                // only on ACTION_UP. That way one key press starts one search.
                if (actionId == EditorInfo.IME_NULL) {
                    if (event != null && event.getAction() == KeyEvent.ACTION_UP && !StringUtils2.isBlank(searchInput.getText().toString())) {
                        KeyboardUtils.hideKeyboard(this);
                        if (resultItems != null) {
                            // Old results are cleared and the adapter is notified before the
                            // request goes out, so stale rows disappear at once.
                            resultItems.clear();
                            adapter.notifyDataSetChanged();
                        }
                        searchPage(pageIndex, 0);
                    }
                } else {
                    // The Search action has no key event, so only the blank check applies.
                    if (!StringUtils2.isBlank(searchInput.getText().toString())) {
                        KeyboardUtils.hideKeyboard(this);
                        if (resultItems != null) {
                            resultItems.clear();
                            adapter.notifyDataSetChanged();
                        }
                        searchPage(pageIndex, 0);
                    }
                }
                break;
        }
        // Returns true for every action, including ones not handled, so the editor never applies
        // its own default handling.
        return true;
    }

}
