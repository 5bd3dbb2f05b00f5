/*
 * Runs a contact search that can be narrowed by a colleague label, on top of the shared search
 * screen it extends. On creation it clears the shared label name, wires the views and requests one
 * page of labels. Tapping the title bar toggles a filter cover, and opening it rebuilds a label
 * list inside the cover. Each query change sends an asynchronous contact search with the keyword
 * and the chosen tag id. A label returned by the picker activity is stored and the current query
 * is run again, and resetSearch brings the screen back to its starting state.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.config.AuthorManager;
import com.melvenix.android.ui.SearchTypeCommonActivity;
import com.melvenix.android.ui.adapter.LabelAdapter;
import com.melvenix.android.ui.flowlayout.FlowDragLayoutManager;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.SearchContactRequest;
import com.dornemex.eas.eclite.message.SearchContactResponse;
import com.dornemex.eas.eclite.model.ColleagueLabel;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.ui.ColleagueLabelActivity;
import com.dornemex.emp.net.message.label.LabelListRequest;
import com.dornemex.emp.net.message.label.LabelListResponse;

import java.util.List;

public class SearchContantsActivity extends SearchTypeCommonActivity {

    /**
     * Labels handed to the adapter built in setupAuthorList, used only when the filter cover is
     * open.
     */
    List<ColleagueLabel> labelList;
    /**
     * True while the filter cover is shown; read by onClick to choose between expanding and
     * collapsing.
     */
    private boolean filterExpanded;

    /**
     * Tag id of the chosen label, sent with every contact search; null or empty means no label
     * filter.
     */
    String		labelTagId;

    View		searchTypeLayout;
    View		filterPageLayout;

    View		titleLayout;
    RecyclerView	authorRecycler;
    /**
     * Shows the chosen label's name; its text is also copied into AuthorManager when the cover
     * list is built.
     */
    TextView	labelTimeHeader;
    private View filterCoverLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any label name left in the shared AuthorManager singleton so a new screen starts
        // with no label.
        AuthorManager.getInstance().setLabelName("");
        initViews();
        loadLabels();
    }

    private void loadLabels() {
        LabelListRequest request = new LabelListRequest();
        request.setPage(0);
        // Asks for page 0 with up to 11 labels; the response goes to LabelLoadCallback.
        request.setCount(11);
        HttpInvoker.sendRequest(this, request, new LabelListResponse(), new LabelLoadCallback(this));
    }

    private void initViews() {
        searchTypeLayout = findViewById(R.id.search_type_layout);
        
        // The time title and time filter do not apply to contacts, so they are hidden and the
        // author slot is relabelled as a label section.
        findViewById(R.id.search_file_time_title).setVisibility(View.GONE);
        findViewById(R.id.search_file_time_filter).setVisibility(View.GONE);
        
        TextView textView = ((TextView)findViewById(R.id.search_file_autor_title));
        textView.setText(R.string.label);
        
        filterPageLayout = findViewById(R.id.search_file_filter_page);
        
        ImageView imageView = (ImageView) findViewById(R.id.iv_files_icon);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.search_colleague_small);
        titleLayout = findViewById(R.id.ll_search_file_title);
        filterCoverLayout = findViewById(R.id.rl_search_cover_filter_page);

        titleLayout.setOnClickListener(this);

        labelTimeHeader = (TextView) findViewById(R.id.search_file_header_time);
        authorRecycler = (RecyclerView) findViewById(R.id.search_file_autor_recycler);
        // The flag is still false here, so this list gets an adapter with no labels set.
        setupAuthorList(authorRecycler);

        findViewById(R.id.ll_cover_animation).setOnClickListener(new CoverClickListener(this));
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        searchEdit.setCompoundDrawables(null, null, null, null);
        searchEdit.setOnKeyListener(new SearchKeyListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A tap on the title toggles the cover; a tap on the clear button resets the search.
        if (v == titleLayout) {
            if (this.filterExpanded)
                collapseFilter();
            else
                expandFilter();
        }

        if (v == clearButton) {
            resetSearch();
        }
    }

    private void expandFilter() {
        // The flag must be set before setupFilterCover, because setupAuthorList only fills the
        // adapter with labels while it is true.
        this.filterExpanded = true;
        filterCoverLayout.setVisibility(View.VISIBLE);
        titleLayout.findViewById(R.id.search_btn_screen_close_normal).setVisibility(View.VISIBLE);
        titleLayout.findViewById(R.id.search_btn_screen_open_normal).setVisibility(View.GONE);

        setupFilterCover();
    }

    /**
     * Repeats the hide-and-relabel steps from initViews on the cover's own copies of those views,
     * then builds the cover's label list.
     */
    private void setupFilterCover() {
        filterCoverLayout.findViewById(R.id.search_file_time_title).setVisibility(View.GONE);
        filterCoverLayout.findViewById(R.id.search_file_time_filter).setVisibility(View.GONE);

        TextView textView = ((TextView)filterCoverLayout.findViewById(R.id.search_file_autor_title));
        textView.setText(R.string.label);

        setupAuthorList((RecyclerView) filterCoverLayout.findViewById(R.id.search_file_autor_recycler));
    }

    final void collapseFilter() {
        this.filterExpanded = false;

        filterCoverLayout.setVisibility(View.GONE);
        titleLayout.findViewById(R.id.search_btn_screen_close_normal).setVisibility(View.GONE);
        titleLayout.findViewById(R.id.search_btn_screen_open_normal).setVisibility(View.VISIBLE);
    }

    /**
     * Gives the list a flow layout and a fresh LabelAdapter. Only when the cover is open does it
     * pass labelList and copy the header text into AuthorManager. Item taps go to
     * AuthorItemClickListener.
     */
    private void setupAuthorList(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new FlowDragLayoutManager());
        LabelAdapter adapter = new LabelAdapter();
        if(filterExpanded){
            adapter.setLabels(labelList);
            AuthorManager.getInstance().setLabelName(labelTimeHeader.getText().toString());
        }
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new AuthorItemClickListener(this));
    }

    /**
     * Shows the filter page again and hides the result title, cover and label header. Setting
     * labelTagId to empty makes onQueryChanged treat the label as unset, so an empty keyword sends
     * no request.
     */
    final void resetSearch() {
        clearSearch();
        clearButton.setVisibility(View.GONE);
        filterPageLayout.setVisibility(View.VISIBLE);
        searchEdit.setHint(R.string.tongxunlu);
        titleLayout.setVisibility(View.GONE);
        filterCoverLayout.setVisibility(View.GONE);
        labelTimeHeader.setVisibility(View.GONE);
        labelTimeHeader.setText("");
        labelTagId = "";
        AuthorManager.getInstance().setLabelName("");
    }

    /**
     * The picker is started with request code 0x36, which onActivityResult checks before reading
     * the result.
     */
    final void openLabelPicker() {
        Intent intent = new Intent();
        intent.setClass(this, ColleagueLabelActivity.class);
        intent.putExtra("searchLabel", true);
        startActivityForResult(intent, 0x36);
    }

    @Override
    protected void onQueryChanged(String content) {
        super.onQueryChanged(content);

        // nothing to search without a keyword or a selected label
        if (content.length() == 0 && (labelTagId == null || labelTagId.length() == 0)) {
            return;
        }

        // Switches the screen to results mode by showing the title and clear button, hiding the
        // filter page and blanking the hint.
        titleLayout.setVisibility(View.VISIBLE);
        searchEdit.setHint("");
        filterPageLayout.setVisibility(View.GONE);
        clearButton.setVisibility(View.VISIBLE);

        SearchContactRequest request = new SearchContactRequest();
        request.setKeyword(content);
        // Each change starts from offset 0. For example, keyword "" with tag "t1" passes the guard
        // and searches every contact under that tag.
        request.setStart(0);
        request.setTagId(labelTagId);
        HttpInvoker.sendRequestAsync(this, request, new SearchContactResponse(), new SearchResultCallback(this, content));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 0x36) && (resultCode == RESULT_OK)) {
            // Reads the tag id and name from the picker's result, shows the name in the header and
            // stores both.
            String tagId = data.getStringExtra("tagId");
            String tagName = data.getStringExtra("tagName");
            labelTimeHeader.setVisibility(View.VISIBLE);
            labelTimeHeader.setText(tagName);
            labelTagId = tagId;
            AuthorManager.getInstance().setLabelName(tagName);
            // Reruns the search with the current text so the new label applies at once, even when
            // the text is empty.
            onQueryChanged(searchEdit.getText().toString());
        }
    }

}
