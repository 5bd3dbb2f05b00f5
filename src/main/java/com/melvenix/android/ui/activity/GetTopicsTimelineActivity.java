/*
 * Lets the user pick a topic and returns it wrapped in '#' as the "topic" extra. The list has two
 * non-clickable headers (a search box and a topic header) and a load-more footer. initData starts
 * a loader pass, and an IME search or the search button runs a paged network search that first
 * clears the list. filterTopics narrows the loaded topics in memory and sets isFiltering.
 * onItemClick reads that flag to choose which list to index, and searchTopics clears it.
 */
package com.melvenix.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.api.timeline.TimelineApi;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.TopicDao;
import com.melvenix.android.model.TopicItem;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.TopicAdapter;
import com.melvenix.android.ui.view.LoadMoreFooter;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

public class GetTopicsTimelineActivity extends SwipeBackActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

    private View searchHeaderView;
    
    private List<TopicItem> filteredTopics;
    
    TopicDao topicDao;

    LoadMoreFooter topicLoadingFooter; 
        
    TopicAdapter topicAdapter;
    
    List<TopicItem> topics;
    
    List<TopicItem> cachedTopics;
    
    EditText searchEdit;
    
    View topicHeaderView;

    TextView searchButton;

    TextView topicNameView;
    
    ListView mListView;

    String content;
    
    int pageSize = 30;

    int page = 1;
    
    /**
     * True while the adapter shows filteredTopics rather than topics.
     */
    boolean isFiltering = false;
    
    @Override
    public void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
    	setContentView(R.layout.trend_timelines);
    	initViews();
    	initData();
    	bindListeners();
    }
    
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getString(R.string.topic_input));
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
    }

    public void initViews() {
        mListView = (ListView) this.findViewById(R.id.listView);
        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        searchHeaderView = vi.inflate(R.layout.colleage_search_header, null);
        topicHeaderView = vi.inflate(R.layout.topic_view_header, null);
        searchEdit = (EditText) searchHeaderView.findViewById(R.id.txtSearchedit);
        searchButton = (TextView) searchHeaderView.findViewById(R.id.searchBtn);
        topicNameView = (TextView) topicHeaderView.findViewById(R.id.name);
        topicHeaderView.findViewById(R.id.layout).setVisibility(View.GONE);
        // Both headers and the footer are added as non-selectable, so taps on them do not reach
        // onItemClick.
        mListView.addHeaderView(searchHeaderView, null, false);
        mListView.addHeaderView(topicHeaderView, null, false);
        topicLoadingFooter = new LoadMoreFooter(this); 
        mListView.addFooterView(topicLoadingFooter.getView(), null, false);
        // Creates the adapter once the headers and footer are attached; later data changes only
        // need notifyDataSetChanged.
        notifyDataSetChanged();
    }
    
    private TextWatcher mTextWatcher = new TopicTextWatcher(this);

    public void initData() {
    	topicDao = new TopicDao("");
    	fetchTopics();
    }
    
    public void bindListeners() {
    	mListView.setOnItemClickListener(this);
    	searchEdit.addTextChangedListener(mTextWatcher);
    	searchEdit.setOnEditorActionListener(this);
    	mListView.setOnScrollListener(new TopicScrollListener(this));
    	searchButton.setOnClickListener(new TopicSearchClickListener(this));
    	topicHeaderView.setOnClickListener(new TopicHeaderClickListener(this));
    }
    
    final void searchTopics(String content){
        topicLoadingFooter.setState(LoadMoreFooter.FooterState.Loading);
        // A network search replaces any in-memory filter, so item taps index topics again.
        isFiltering = false;
        NetworkRequest request = TimelineApi.buildTopicSearchRequest(content, 0, page, pageSize);
        NetworkManager.getInstance()
        .getRequester()
        .sendRequest(request, MelvenixApplication.getContext(), new TopicSearchCallback(this));
    }
    
    @Override
    public void onItemClick(AdapterView<?> lv, View view, int position, long id) {
        Intent datas = new Intent();
        // Subtracts the two headers. For example, a tap at position 2 picks item 0 of whichever
        // list is on screen.
        String topic = isFiltering && (filteredTopics != null)?filteredTopics.get(position - mListView.getHeaderViewsCount()).getName()
                :topics.get(position - mListView.getHeaderViewsCount()).getName();
        datas.putExtra("topic", "#"+topic+"#");
        setResult(RESULT_OK, datas);
        finish();
    }

    @Override
    public void onClick(View v) {

    }
    
	private void createAdapter() {
		topicAdapter = new TopicAdapter(this);
		topicAdapter.setItems(topics);
		mListView.setAdapter(topicAdapter);
	}

    public void notifyDataSetChanged() {
        if (topicAdapter == null) {
            createAdapter();
        } else {
            // Resets the items to the full topics list, even if filterTopics had shown a subset.
            topicAdapter.setItems(topics);
            topicAdapter.notifyDataSetChanged();
        }
    }
    
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Stores the box text for every editor action; only the search action acts on it.
		content = searchEdit.getText().toString();
		switch (actionId) {
		case EditorInfo.IME_ACTION_SEARCH:
			performSearch(content);
			break;
		}
		return true;
	}
	
	final void performSearch(String content){
        // Empty text does nothing; otherwise the list is cleared and shown empty before the page
        // resets and the request is sent.
        if (!StringUtils.isNotEmpty(content)){
            return;
        }
        topics.clear();
        notifyDataSetChanged();
        page = 1;
        searchTopics(content);
    }
    
    final void loadLocalTopics(){
    	LocalTopicsLoader localTopicsLoader = new LocalTopicsLoader(this, null);
        ApiRequester.getInstance().getLoader()
                .load(localTopicsLoader, getApplicationContext());
    }

    final void loadTopicList(boolean refresh) {
    	topicLoadingFooter.setState(LoadMoreFooter.FooterState.Loading);
    	TopicListLoader topicListLoader = new TopicListLoader(this,
                null, refresh);
        ApiRequester.getInstance().getLoader()
                .load(topicListLoader, getApplicationContext());
    }
    
    
    private void fetchTopics() {
    	loadTopicList(true);
    }

    /**
     * Requests the whole topic list, with no query or paging.
     */
    final void refresh(){
    	NetworkRequest request = TimelineApi.buildTopicListRequest();
    	NetworkManager.getInstance()
        .getRequester()
        .sendRequest(request, MelvenixApplication.getContext(), new TopicRefreshCallback(this));
    }
    
    final void filterTopics(String content){
    	filteredTopics = new ArrayList<TopicItem>();
    	for(TopicItem topic:topics){
    		// Case-sensitive substring match; empty content keeps every topic.
    		if(topic.getName().indexOf(content)>=0){
    			filteredTopics.add(topic);
    		}
    	}
    	isFiltering = true;
    	// Before the adapter exists, only the filtered list and the flag are set.
    	if(topicAdapter != null){
    		topicAdapter.setItems(filteredTopics);
    		topicAdapter.notifyDataSetChanged();
    	}
    }
    
}
