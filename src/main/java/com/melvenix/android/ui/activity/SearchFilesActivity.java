/*
 * Runs a file search that combines the typed query with an optional date range and sender, and
 * pages through the results. Date options appear twice: on an inline filter page and on a cover
 * page that slides over the results. The cover page is toggled by the title button and closed
 * again by typing, editor actions, author changes and searches. A tap on a date option goes
 * through onClick, which sets the header label and selectedFilter, turns that label into startDate
 * and endDate, then re-runs onQueryChanged. onQuerySubmitted then appends later pages using the
 * same filters.
 */
package com.melvenix.android.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.melvenix.android.domain.AtPersonInfo;
import com.melvenix.android.domain.SearchKdFileResponseResult;
import com.melvenix.android.manager.AuthorManager;
import com.melvenix.android.network.Callback;
import com.melvenix.android.network.ERROR_TYPE;
import com.melvenix.android.ui.SearchTypeCommonActivity;
import com.melvenix.android.ui.adapter.AuthorListAdapter;
import com.melvenix.android.ui.dialog.AtPersonDetailDialog;
import com.melvenix.android.ui.flowlayout.FlowDragLayoutManager;
import com.melvenix.android.ui.flowlayout.ItemDragCallback;
import com.melvenix.android.util.DateUtils;
import com.melvenix.android.util.SearchApi;
import com.melvenix.client.R;

public class SearchFilesActivity extends SearchTypeCommonActivity {

    /**
     * Filters sent with every searchFiles call. computeDateRange fills the two dates from the
     * chosen option, and resetSearch or clearDateFilter empties them.
     */
    String startDate = "";
    String endDate = "";
    String sender = "";
    /**
     * Page of results last requested. onQueryChanged restarts it at 1 and each onQuerySubmitted
     * advances it by one.
     */
    private int page = 1;

    /*4个筛选日期*/
    private TextView todayClick;
    private TextView yesterdayClick;
    private TextView lastMonthClick;
    private TextView lastWeekClick;
    private RecyclerView authorRecycler;

    /**
     * Each date option has a "default" view (not chosen) and a "click" view (chosen). On the cover
     * page exactly one of the pair is shown, as set by hideCoverOptions and
     * showSelectedCoverOption.
     */
    private TextView todayDefault;
    private TextView yesterdayDefault;
    private TextView lastMonthDefault;
    private TextView lastWeekDefault;

    /**
     * headerTime holds the chosen date label. While it or headerAuthor is visible, an empty query
     * still searches and the clear button stays shown.
     */
    TextView headerTime;
    TextView headerAuthor;
    private View searchTypeLayout;
    private View titleLayout;
    private View titleButton;
    private View screenCloseButton;
    private View screenOpenButton;
    private View filterPage;
    /**
     * Label of the chosen date option, copied from headerTime. It is matched by exact string
     * against the option resources in computeDateRange and showSelectedCoverOption, and becomes
     * empty when a chosen option is tapped again.
     */
    private String selectedFilter;

    /*遮罩筛选页中的视图*/
    private View coverFilterPage;
    private TextView coverTodayClick;
    private TextView coverYesterdayClick;
    private TextView coverLastMonthClick;
    private TextView coverLastWeekClick;

    private TextView coverTodayDefault;
    private TextView coverYesterdayDefault;
    private TextView coverLastMonthDefault;
    private TextView coverLastWeekDefault;
    private RecyclerView coverAuthorRecycler;
    private View coverAnimationView;
    private View filterAnimationView;
    private View titleLine;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    /**
     * True while the cover filter page is shown. Only openScreen sets it and only closeScreen
     * clears it.
     */
    private boolean isScreenOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // Starts with no key author in AuthorManager, the same state resetSearch restores.
        AuthorManager.getInstance().setKeyAuthor("");
        searchTypeLayout = findViewById(R.id.search_type_layout);
        searchTypeLayout.setVisibility(View.VISIBLE);

        filterPage = findViewById(R.id.search_file_filter_page);

        todayClick = (TextView) findViewById(R.id.search_file_today_click);
        yesterdayClick = (TextView) findViewById(R.id.search_file_yesterday_click);
        lastMonthClick = (TextView) findViewById(R.id.search_file_last_month_click);
        lastWeekClick = (TextView) findViewById(R.id.search_file_last_week_click);

        todayDefault = (TextView) findViewById(R.id.search_file_today_default);
        yesterdayDefault = (TextView) findViewById(R.id.search_file_yesterday_default);
        lastMonthDefault = (TextView) findViewById(R.id.search_file_last_month_default);
        lastWeekDefault = (TextView) findViewById(R.id.search_file_last_week_default);

        findViewById(R.id.iv_files_icon).setVisibility(View.VISIBLE);
        headerTime = (TextView) findViewById(R.id.search_file_header_time);
        headerAuthor = (TextView) findViewById(R.id.search_file_header_author);

        titleLayout = findViewById(R.id.ll_search_file_title);
        titleButton = findViewById(R.id.search_file_title_btn);
        screenCloseButton = findViewById(R.id.search_btn_screen_close_normal);
        screenOpenButton = findViewById(R.id.search_btn_screen_open_normal);
        findViewById(R.id.divide_view).setVisibility(View.GONE);

        initCoverFilter();
        initAnimations();
        authorRecycler = (RecyclerView) findViewById(R.id.search_file_autor_recycler);
        setupAuthorList(authorRecycler, findViewById(R.id.search_file_autor_title));
    }

    private void initCoverFilter() {
        coverFilterPage = findViewById(R.id.rl_search_cover_filter_page);
        coverAnimationView = findViewById(R.id.ll_cover_animation);
        filterAnimationView = findViewById(R.id.ll_filter_animation);
        titleLine = findViewById(R.id.search_file_title_line);

        // These lookups are scoped to coverFilterPage because the cover page reuses the inline
        // page's ids. An activity-wide lookup could return the inline views instead.
        coverTodayClick = (TextView) coverFilterPage.findViewById(R.id.search_file_today_click);
        coverYesterdayClick = (TextView) coverFilterPage.findViewById(R.id.search_file_yesterday_click);
        coverLastMonthClick = (TextView) coverFilterPage.findViewById(R.id.search_file_last_month_click);
        coverLastWeekClick = (TextView) coverFilterPage.findViewById(R.id.search_file_last_week_click);

        coverTodayDefault = (TextView) coverFilterPage.findViewById(R.id.search_file_today_default);
        coverYesterdayDefault = (TextView) coverFilterPage.findViewById(R.id.search_file_yesterday_default);
        coverLastMonthDefault = (TextView) coverFilterPage.findViewById(R.id.search_file_last_month_default);
        coverLastWeekDefault = (TextView) coverFilterPage.findViewById(R.id.search_file_last_week_default);

        coverAuthorRecycler = (RecyclerView) coverFilterPage.findViewById(R.id.search_file_autor_recycler);
        setupAuthorList(coverAuthorRecycler, coverFilterPage.findViewById(R.id.search_file_autor_title));

        // Both variants of every cover option route to onClick. A "default" view selects that date
        // range, while a "click" view, being the one already chosen, clears the date filter in
        // clearDateFilter.
        coverTodayDefault.setOnClickListener(SearchFilesActivity.this);
        coverYesterdayDefault.setOnClickListener(SearchFilesActivity.this);
        coverLastMonthDefault.setOnClickListener(SearchFilesActivity.this);
        coverLastWeekDefault.setOnClickListener(SearchFilesActivity.this);

        coverTodayClick.setOnClickListener(SearchFilesActivity.this);
        coverYesterdayClick.setOnClickListener(SearchFilesActivity.this);
        coverLastMonthClick.setOnClickListener(SearchFilesActivity.this);
        coverLastWeekClick.setOnClickListener(SearchFilesActivity.this);

        // Tapping the backdrop closes the cover page without changing any filter.
        coverAnimationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen();
            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        searchEdit.setCompoundDrawables(null, null, null, null);
        // Only the inline "default" views get listeners, so any tap on them runs the date branch
        // of onClick.
        todayDefault.setOnClickListener(SearchFilesActivity.this);
        yesterdayDefault.setOnClickListener(SearchFilesActivity.this);
        lastMonthDefault.setOnClickListener(SearchFilesActivity.this);
        lastWeekDefault.setOnClickListener(SearchFilesActivity.this);
        titleButton.setOnClickListener(SearchFilesActivity.this);
        searchEdit
                .setOnKeyListener(new View.OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // 按下退格键时
                        if (event.getAction() == KeyEvent.ACTION_UP
                                && keyCode == KeyEvent.KEYCODE_DEL
                                && searchEdit.getText().length() == 1) {
                            // When backspace is released while the box holds exactly one character
                            // and a header is showing, the hint stays empty rather than
                            // reappearing.
                            if (headerTime.getVisibility() == View.VISIBLE
                                    || headerAuthor.getVisibility() == View.VISIBLE) {
                                searchEdit.setHint("");
                            }
                        }
                        // Returning false leaves the key event unconsumed, so the edit box still
                        // deletes the character.
                        return false;
                    }
                });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any typing closes an open cover page before the search reacts to the new text.
                if (isScreenOpen) {
                    closeScreen();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Forwards to this activity's onTextChanged(Editable) override rather than
                // recursing into the watcher method.
                SearchFilesActivity.this.onTextChanged(s);
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (isScreenOpen) {
                    closeScreen();
                }
                // Returning false lets the default editor action still run after the cover page
                // closes.
                return false;
            }
        });
    }

    @Override
    protected void onTextChanged(Editable s) {
        super.onTextChanged(s);
        // After the base handling, the clear button is forced visible while a header is shown, so
        // the filters can still be removed through resetSearch even when the text is empty.
        if (headerTime.getVisibility() == View.VISIBLE ||
                headerAuthor.getVisibility() == View.VISIBLE) {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clear resets everything and the title button toggles the cover page. Any other clicked
        // view is treated as a date option.
        if (v == clearButton) {
            resetSearch();
        } else if (v == titleButton) {
            if (isScreenOpen) {
                closeScreen();
            } else {
                openScreen();
            }
        } else {
            // The order matters. applyDefaultFilter shows the header and sets its label,
            // clearDateFilter inside applyFilterSelection may hide it again, computeDateRange
            // reads the resulting selectedFilter, and only then does the search run with the new
            // dates. Example: tapping the inline "today" view sets the header to the today label,
            // sets the dates to today's start and end, and searches even with an empty box because
            // headerTime is visible.
            applyDefaultFilter(v);
            applyFilterSelection(v);
            computeDateRange();
            hideInput();
            onQueryChanged(searchEdit.getText().toString());
        }
    }

    final void hideInput() {
        // Hides the soft keyboard using the window token of the currently focused view.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 重置
     */
    final void resetSearch() {
        // Returns to the inline filter page and drops every filter: sender, both dates, the
        // adapter's key and author, and AuthorManager's key author. It then restores the search
        // hint.
        clearButton.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        filterPage.setVisibility(View.VISIBLE);
        coverFilterPage.setVisibility(View.GONE);
        sender = "";
        startDate = "";
        endDate = "";
        adapter.setSearchKey("");
        adapter.setAuthor("");
        AuthorManager.getInstance().setKeyAuthor("");
        searchTypeLayout.setVisibility(View.VISIBLE);
        clearSearch();
        searchEdit.setHint(getResources().getString(R.string.search_file_searchbox_hint_text));
        headerTime.setVisibility(View.GONE);
        headerAuthor.setVisibility(View.GONE);
    }

    private void computeDateRange() {
        // A null or empty selectedFilter leaves the dates untouched; in the deselect case
        // clearDateFilter has already emptied them. The week and month options run from their
        // start up to DateUtils.getDate(), while today and yesterday use fixed start and end
        // bounds. A label matching none of the four resources also leaves the dates as they were.
        if (selectedFilter != null && selectedFilter.length() != 0) {
            if (selectedFilter.equals(getResources().getString(
                    R.string.search_file_today_text))) {
                startDate = DateUtils.formatDate(DateUtils.getTodayStart());
                endDate = DateUtils.formatDate(DateUtils.getTodayEnd());
            } else if (selectedFilter.equals(getResources().getString(
                    R.string.search_file_yesterday_text))) {
                startDate = DateUtils.formatDate(DateUtils.getYesterdayStart());
                endDate = DateUtils.formatDate(DateUtils.getYesterdayEnd());
            } else if (selectedFilter.equals(getResources().getString(
                    R.string.search_file_week_text))) {
                startDate = DateUtils.formatDate(DateUtils.getLastWeekStart());
                endDate = DateUtils.formatDate(DateUtils.getDate());
            } else if (selectedFilter.equals(getResources().getString(
                    R.string.search_file_month_text))) {
                startDate = DateUtils.formatDate(DateUtils.getLastMonthStart());
                endDate = DateUtils.formatDate(DateUtils.getDate());
            }
        }
    }

    private void applyFilterSelection(View view) {
        searchEdit.setHint("");
        // Only cover "default" views change the label here. Inline views already got theirs in
        // applyDefaultFilter, and "click" views leave it unchanged.
        if (view == coverTodayDefault) {
            headerTime.setText(R.string.search_file_today_text);
        } else if (view == coverYesterdayDefault) {
            headerTime.setText(R.string.search_file_yesterday_text);
        } else if (view == coverLastMonthDefault) {
            headerTime.setText(R.string.search_file_month_text);
        } else if (view == coverLastWeekDefault) {
            headerTime.setText(R.string.search_file_week_text);
        }
        // clearDateFilter runs before selectedFilter is read, so deselecting leaves the header
        // empty and selectedFilter becomes "".
        clearDateFilter(view);
        selectedFilter = headerTime.getText().toString();
        closeScreen();
    }

    private void clearDateFilter(View view) {
        // Only a cover "click" view, which is the chosen option, lands here. Tapping it removes
        // the date filter and hides the header.
        if (view == coverTodayClick || view == coverYesterdayClick || view == coverLastWeekClick ||
                view == coverLastMonthClick) {
            startDate = "";
            endDate = "";
            headerTime.setText("");
            headerTime.setVisibility(View.GONE);
            // If no author header text and no query text remain, nothing is left to filter, so the
            // whole screen falls back to the inline filter page.
            if (headerAuthor.getText().length() == 0 && searchEdit.getText().toString().length() == 0) {
                resetSearch();
            }
        }
    }

    private void updateScreenButtons() {
        // Exactly one of the open and close buttons is visible, matching isScreenOpen.
        if (isScreenOpen) {
            screenOpenButton.setVisibility(View.GONE);
            screenCloseButton.setVisibility(View.VISIBLE);
        } else {
            screenOpenButton.setVisibility(View.VISIBLE);
            screenCloseButton.setVisibility(View.GONE);
        }
    }

    private void applyDefaultFilter(View v) {

        // Shared ids mean these id checks also match the cover page's "default" views. "click"
        // views match none of them, so the header keeps its previous label here.
        clearButton.setVisibility(View.VISIBLE);
        headerTime.setVisibility(View.VISIBLE);
        searchEdit.setHint("");
        if (v.getId() == R.id.search_file_today_default) {
            headerTime.setText(R.string.search_file_today_text);
        } else if (v.getId() == R.id.search_file_yesterday_default) {
            headerTime.setText(R.string.search_file_yesterday_text);
        } else if (v.getId() == R.id.search_file_last_month_default) {
            headerTime.setText(R.string.search_file_month_text);
        } else if (v.getId() == R.id.search_file_last_week_default) {
            headerTime.setText(R.string.search_file_week_text);
        }
        // Stored before applyFilterSelection, which may overwrite it again.
        selectedFilter = headerTime.getText().toString();
        titleLayout.setVisibility(View.VISIBLE);
        filterPage.setVisibility(View.GONE);
    }


    private void hideCoverOptions() {
        // Puts every cover option back to its "default" look. showSelectedCoverOption then marks
        // at most one option as chosen.
        coverTodayClick.setVisibility(View.GONE);
        coverTodayDefault.setVisibility(View.VISIBLE);
        coverYesterdayClick.setVisibility(View.GONE);
        coverYesterdayDefault.setVisibility(View.VISIBLE);
        coverLastMonthClick.setVisibility(View.GONE);
        coverLastMonthDefault.setVisibility(View.VISIBLE);
        coverLastWeekClick.setVisibility(View.GONE);
        coverLastWeekDefault.setVisibility(View.VISIBLE);
    }

    private void showSelectedCoverOption() {
        // Only an exact match with one of the four labels marks an option, so an empty
        // selectedFilter leaves all four unmarked.
        if (selectedFilter != null) {
            if (selectedFilter.equals(getResources().getString(R.string.search_file_today_text))) {
                coverTodayClick.setVisibility(View.VISIBLE);
                coverTodayDefault.setVisibility(View.GONE);
            } else if (selectedFilter.equals(getResources().getString(R.string.search_file_yesterday_text))) {
                coverYesterdayClick.setVisibility(View.VISIBLE);
                coverYesterdayDefault.setVisibility(View.GONE);
            } else if (selectedFilter.equals(getResources().getString(R.string.search_file_month_text))) {
                coverLastMonthClick.setVisibility(View.VISIBLE);
                coverLastMonthDefault.setVisibility(View.GONE);
            } else if (selectedFilter.equals(getResources().getString(R.string.search_file_week_text))) {
                coverLastWeekClick.setVisibility(View.VISIBLE);
                coverLastWeekDefault.setVisibility(View.GONE);
            }
        }
    }

    private void openScreen() {
        // 没有作者记录时列表未设置适配器
        if (coverAuthorRecycler.getAdapter() != null) {
            coverAuthorRecycler.getAdapter().notifyDataSetChanged();
        }
        // Resets all options before marking the chosen one, so a previously marked option never
        // stays highlighted.
        hideCoverOptions();
        showSelectedCoverOption();
        // The flag is set before updateScreenButtons, which reads it to pick the visible button.
        isScreenOpen = true;
        updateScreenButtons();
        titleLine.setVisibility(View.INVISIBLE);
        coverFilterPage.setVisibility(View.VISIBLE);
        coverAnimationView.startAnimation(fadeInAnimation);
        filterAnimationView.startAnimation(slideInAnimation);
    }

    final void closeScreen() {
        // Clearing the flag first makes updateScreenButtons show the open button. This method is
        // safe to call when the page is already closed, as the text watcher and searches do.
        isScreenOpen = false;
        hideCoverOptions();
        updateScreenButtons();
        titleLine.setVisibility(View.VISIBLE);
        if (filterAnimationView != null) {
            filterAnimationView.startAnimation(slideOutAnimation);
        }
        if (coverAnimationView != null) {
            coverAnimationView.startAnimation(fadeOutAnimation);
        }
        coverFilterPage.setVisibility(View.GONE);
    }

    private void initAnimations() {
        if (slideInAnimation == null) {
            // Y moves from -1.0 to 0 of the view's own height, so the filter panel slides down
            // from just above its resting place. slideOutAnimation reverses this from 0 to -1.
            // Each animation lasts 200 ms and is built only once thanks to the null checks.
            slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0);
            slideInAnimation.setDuration(200);
        }
        if (slideOutAnimation == null) {
            slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1);
            slideOutAnimation.setDuration(200);
        }
        if (fadeInAnimation == null) {
            fadeInAnimation = new AlphaAnimation(0f, 1f);
            fadeInAnimation.setDuration(200);
        }
        if (fadeOutAnimation == null) {
            fadeOutAnimation = new AlphaAnimation(1f, 0f);
            fadeOutAnimation.setDuration(200);
        }
    }

    private void setupAuthorList(RecyclerView recyclerView,View titleView) {
        // Shared by the inline and cover author lists. The adapter is attached only when
        // AuthorManager holds authors; otherwise the title is hidden, and the listeners below sit
        // on an adapter the list never shows.
        recyclerView.setHasFixedSize(true);
        final AuthorListAdapter authorAdapter = new AuthorListAdapter();
        if (AuthorManager.getInstance().getAuthorInfos().size() == 0) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            authorAdapter.setData(AuthorManager.getInstance().getAuthorInfos());
            recyclerView.setAdapter(authorAdapter);
        }
        // When the author selection changes, the cover page closes and the current query is
        // searched again with the updated filters.
        authorAdapter.setOnDataChangeListener(new AuthorListAdapter.OnDataChangeListener() {
            @Override
            public void onDataChange() {
                closeScreen();
                onQueryChanged(searchEdit.getText().toString());
            }
        });
        authorAdapter.setOnItemClickListener(new AuthorListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Integer integer, AtPersonInfo atPersonInfo) {
                // Opens the person detail dialog, passing the tapped item's Integer argument
                // through unchanged.
                AtPersonDetailDialog.show(SearchFilesActivity.this, getSupportFragmentManager(), atPersonInfo, integer);
            }
        });
        // The list gets the FlowDragLayoutManager and an ItemTouchHelper driven by
        // ItemDragCallback, which enables dragging items.
        recyclerView.setLayoutManager(new FlowDragLayoutManager());
        ItemDragCallback itemDragCallback = new ItemDragCallback();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    protected void onQueryChanged(String query) {
        super.onQueryChanged(query);
        // A search runs only for non-empty text or while a date or author header is showing.
        // Otherwise the screen stays on the filter page.
        if (query.length() != 0 || headerTime.getVisibility() != View.GONE ||
                headerAuthor.getVisibility() != View.GONE) {
            page = 1;
            closeScreen();
            filterPage.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.VISIBLE);
            // Always requests page 1 with the current filters; later pages come from
            // onQuerySubmitted.
            SearchApi.searchFiles(-1, query, startDate, endDate, sender, page, new Callback<SearchKdFileResponseResult>() {
                @Override
                public void onSuccess(SearchKdFileResponseResult searchKdFileResponseResult) {
                    adapter.clearData();
                    adapter.addData(searchKdFileResponseResult.lists);
                    totalResults = searchKdFileResponseResult.counts;
                    // This is an assignment: isShowFooter takes hasMore and the branch tests that
                    // value. The footer is removed before being added again, so it is never
                    // attached twice, and the adapter is set again after every footer change.
                    if (isShowFooter = searchKdFileResponseResult.hasMore) {
                        adapter.setFooterState(0);
                        resultList.removeFooterView(footerView);
                        resultList.addFooterView(footerView);
                        resultList.setAdapter(adapter);
                    } else {
                        adapter.setFooterState(2);
                        resultList.removeFooterView(footerView);
                        resultList.setAdapter(adapter);
                    }
                }

                @Override
                public void onError(ERROR_TYPE errorType, String errorReason) {
                    // On failure the old results are cleared and no footer is shown.
                    adapter.clearData();
                    isShowFooter = false;
                    adapter.setFooterState(2);
                    resultList.removeFooterView(footerView);
                    resultList.setAdapter(adapter);
                }
            });
        }
    }

    @Override
    protected void onQuerySubmitted(String query) {
        // Advances before requesting, and requestedPage records which page this call asked for.
        page++;
        final int requestedPage = page;
        SearchApi.searchFiles(-1, query, startDate, endDate, sender, page, new Callback<SearchKdFileResponseResult>() {
            @Override
            public void onSuccess(SearchKdFileResponseResult searchKdFileResponseResult) {
                searchModels.addAll(searchKdFileResponseResult.lists);
                adapter.addData(searchKdFileResponseResult.lists);
                isShowFooter = searchKdFileResponseResult.hasMore;
            }

            @Override
            public void onError(ERROR_TYPE errorType, String errorReason) {
                // Rolls back only if page was not changed meanwhile. Example: a request for page 3
                // fails while page is still 3, so page returns to 2. If a new query had reset page
                // to 1 in the meantime, page stays at 1.
                if (page == requestedPage) {
                    page--;
                }
            }
        });
    }
}
