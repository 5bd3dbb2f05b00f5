/*
 * Base search screen made of a header with back, clear and cancel buttons, a text box with a text
 * watcher and an editor-action listener built around this activity, and a RecyclerView of
 * SearchResultAdapter rows with a tap-to-load-more footer. Intent extras pick the box's icon and
 * hint by search type and can prefill the query. onQuerySubmitted does nothing here and is the
 * hook for fetching. Pages come in through refreshSearchChatAdapter, which fills the adapter and
 * lets showResults switch between the list and the no-result text.
 */
package com.melvenix.android.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.model.SearchResultItem;
import com.melvenix.android.ui.adapter.SearchResultAdapter;
import com.melvenix.client.R;

import java.util.List;

public class SearchTypeCommonActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Intent extra key for the search type, read as an int in applyIntentExtras, where 0 means no
     * type.
     */
    public static String searchTypeKey = "search_type";

    /** How many results the last search found in all, and whether more pages follow. */
    protected int totalResults;
    protected boolean isShowFooter;
    /** The results loaded so far, page after page. */
    protected List<SearchResultItem> searchModels = new java.util.ArrayList<SearchResultItem>();
    /** The list's last row while more pages follow: tapping it loads the next page. */
    protected View footerView;

    /** The server's search type when it has more results than the page it sent. */
    public static final String COLD_SEARCH = "cold";

    protected boolean searching;

    private ImageView backButton;

    public EditText searchEdit;

    public ImageView clearButton;

    private TextView cancelButton;

    public TextView noResultView;
    public SearchResultAdapter adapter;

    public com.melvenix.android.ui.view.FooterRecyclerView resultList;


    Runnable pendingRunnable = null;

    public void setSearching(boolean searching) {
        this.searching = searching;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_search_type_common);
        // The search header takes the place of the shared title bar, so both the title bar and the
        // support action bar are hidden.
        mTitleBar.setVisibility(View.GONE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Order matters: initView must find the views before applyIntentExtras writes into
        // searchEdit and clearButton, and before initEvent attaches listeners to them.
        initView();
        applyIntentExtras();
        initEvent();
    }

    private void applyIntentExtras() {
        // 0, which is also the value when the extra is missing, keeps the layout's own icon and
        // hint; 1 to 6 each choose an icon and hint, for example 3 gives the files icon with the
        // file search hint.
        int searchType = getIntent().getIntExtra(searchTypeKey, 0);
        String searchContent = getIntent().getStringExtra("search_content");
        // A prefilled query puts the cursor at its end and shows the clear button, as typed text
        // would through onTextChanged.
        if (searchContent != null && searchContent.length() > 0) {
            searchEdit.setText(searchContent);
            searchEdit.setSelection(searchContent.length());
            clearButton.setVisibility(View.VISIBLE);
        }
        if (searchType != 0) {
            int searchIconId = 0;
            String hintText = "";
            if (searchType == 1) {
                searchIconId = R.drawable.search_colleague_small;
                hintText = getResources().getString(R.string.tongxunlu);
            } else if (searchType == 2) {
                searchIconId = R.drawable.search_group_small;
                hintText = getResources().getString(R.string.search_groups);
            } else if (searchType == 3) {
                searchIconId = R.drawable.search_files_small;
                hintText = getResources().getString(R.string.search_file_searchbox_hint_text);
            } else if (searchType == 4) {
                searchIconId = R.drawable.search_chathistory_small;
                hintText = getResources().getString(R.string.search_chats);
            } else if (searchType == 5) {
                searchIconId = R.drawable.search_app_small;
                hintText = getResources().getString(R.string.search_common_tips_app);
            } else if (searchType == 6) {
                searchIconId = R.drawable.search_businessfriend_small;
                hintText = getResources().getString(R.string.partner_structure);
            }
            setSearchIcon(searchIconId, hintText);
        }
    }

    protected void initEvent() {
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        cancelButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    /**
     * Only switches the clear button, visible for any text and gone once the box is empty; it
     * starts no search.
     */
    protected void onTextChanged(Editable s) {
        String content = s.toString();
        if (content.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    protected void onQuerySubmitted(String query) {
    }

    private void clearResults() {
        adapter.clear();
    }

    /**
     * A changed query drops the old results through adapter.clear; subclasses override this to
     * start a new search.
     */
    protected void onQueryChanged(String query) {
        clearResults();
    }

    protected void initView() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        searchEdit = (EditText) findViewById(R.id.txtSearchedit);
        clearButton = (ImageView) findViewById(R.id.search_header_clear);
        cancelButton = (TextView) findViewById(R.id.searchCancelTv);
        clearButton.setVisibility(View.GONE);
        noResultView = (TextView) findViewById(R.id.search_common_noresult);
        resultList = (com.melvenix.android.ui.view.FooterRecyclerView) findViewById(R.id.recycler_result);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setHasFixedSize(true);
        // The footer is inflated against resultList so its layout params fit the list, but it is
        // not attached here. A tap re-submits the current trimmed text, the same call
        // triggerGetMoreTask makes, so onQuerySubmitted serves both a new search and the next
        // page.
        footerView = getLayoutInflater().inflate(R.layout.search_load_more, resultList, false);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onQuerySubmitted(searchEdit.getText().toString().trim());
            }
        });
        // The adapter must exist before bindAdapterListener, which calls into it.
        initAdapter();
        bindAdapterListener();
        bindScrollListener();
    }

    protected void initAdapter() {
        adapter = new SearchResultAdapter();
        resultList.setAdapter(adapter);
    }

    /**
     * A null list and an empty list both show the no-result text and hide the list; only
     * visibility changes, never the adapter's data.
     */
    public void showResults(List<SearchResultItem> list) {
        if (list == null || (list != null && list.size() == 0)) {
            noResultView.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both the list and the no-result text, unlike showResults, which always shows one of
     * them; the null check covers calls made before initAdapter.
     */
    public void clearSearch() {
        noResultView.setVisibility(View.GONE);
        resultList.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.clear();
        }
    }

    private void setSearchIcon(int searchIconId, String hintText) {
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size; the padding of 12 is in pixels.
        Drawable drawable = getResources().getDrawable(searchIconId);
        searchEdit.setCompoundDrawablePadding(12);
        searchEdit.setHint(hintText);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        searchEdit.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton || view == cancelButton) {
            finish();
        } else if (view == clearButton) {
            // setText fires the text watcher as typing would; the keyboard is then requested for
            // the now-empty box, and the results and no-result text are hidden.
            searchEdit.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
            clearSearch();
        }
    }

    protected void bindAdapterListener() {
        adapter.setOnItemClickListener(new SearchItemClickListener(this));
    }

    protected void bindScrollListener() {
        resultList.addOnScrollListener(new SearchScrollListener(this));
    }

    /** Shows a page of chat records: in place of the list (clear) or after it. */
    protected void refreshSearchChatAdapter(com.melvenix.android.domain.SearchResultList result, boolean clear,
                                            boolean show) {
        // Example: a first page of 20 with clear set replaces the adapter's data, and a second
        // page of 20 without it leaves 40 rows. With show set, every adapter item is cast to
        // SearchResultItem, so the adapter must hold only that type.
        if (clear) {
            adapter.clearData();
        }
        adapter.addData(result.getList());
        if (show) {
            List<SearchResultItem> shown = new java.util.ArrayList<SearchResultItem>();
            for (Object item : adapter.getData()) {
                shown.add((SearchResultItem) item);
            }
            showResults(shown);
        }
    }

    /** Fetches the next page of the keyword in the box, as submitting it does. */
    protected void triggerGetMoreTask() {
        onQuerySubmitted(searchEdit.getText().toString().trim());
    }
}
