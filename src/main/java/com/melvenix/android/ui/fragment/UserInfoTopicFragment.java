/*
 * Lists topics for a user, or hot topics when the "TOPIC_HOT" argument is true, with
 * pull-to-refresh and a load-more footer. onActivityCreated reads the arguments, registers the
 * listeners, draws the current state with applyTopics(0) and then requests a page with
 * loadTopics(0). Each request gets a load callback built with a mode: in applyTopics, mode 0
 * replaces the shown topics and mode 1 appends to them. fetchedTopics holds the latest page and is
 * read by both applyTopics and updateFooter.
 */
package com.melvenix.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvenix.android.config.AppConfig2;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.model.PageRequest;
import com.melvenix.android.model.TopicItem;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.pulltorefresh.PullToRefreshLayout;
import com.melvenix.android.request.api.TimelineApi;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.adapter.TopicAdapter;
import com.melvenix.android.ui.view.LoadMoreFooter;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.ArgKeys;
import com.melvenix.android.util.NetworkUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.util.List;

public class UserInfoTopicFragment extends KDBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener {
	
	private NetworkRequest topicRequest;
	private NetworkManager networkManager;
	
	private List<TopicItem> topicItems;
	TopicAdapter topicAdapter;
	
	private Context mContext;
	
	PullToRefreshLayout refreshLayout;
	ListView topicList;

	LoadMoreFooter footerView;
	/**
	 * One-based page sent by loadTopics; onRefresh resets it to 1, and nothing in this class
	 * advances it.
	 */
	int pageIndex = 1;

	private View spacerView;
	/**
	 * updateFooter treats a page shorter than this as the last one.
	 */
	private int pageSize = 20;
	/**
	 * Most recent page received; while it is null or empty, applyTopics keeps the current list.
	 */
	List<TopicItem> fetchedTopics;

	private View noDataView = null;

	private boolean hotTopics = false;
	
	private String userId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		networkManager = NetworkManager.getInstance();
		mContext = getActivity();
		
		// Inflated with no parent, so the root view's layout attributes are not applied.
		return inflater.inflate(R.layout.userinfo_topic_fragment, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.topic_refresh_layout);
		refreshLayout.setOnRefreshListener(this);
		
		// Thin row in the divider colour, its height taken from a dimension, placed above the
		// load-more footer.
		spacerView = new View(mContext);
		spacerView.setBackgroundColor(getResources().getColor(R.color.common_bg_frame_line));
		
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.common_bg_frame_line));
		
		spacerView.setLayoutParams(layoutParams);
		
		noDataView = view.findViewById(R.id.fag_nodata_view);
		noDataView.setVisibility(View.GONE);
		
		footerView = new LoadMoreFooter(mContext);

		topicList = (ListView) view.findViewById(R.id.topicListView);
		// Both footers are added as selectable, so onItemClick must filter them out by view.
		topicList.addFooterView(spacerView);
		topicList.addFooterView(footerView.getView());

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		readArguments();
		
		initListener();
		// Drawing before the request creates the adapter at once; with nothing fetched yet, the
		// no-data view is shown.
		applyTopics(0);
		loadTopics(0);
	}

	private void initListener() {

		topicList.setOnItemClickListener(this);
		topicList.setOnScrollListener(new UserInfoTopicScrollListener(this));

	}

	private void readArguments() {
		// Without arguments, the current user's topics are loaded and hotTopics stays false.
		if (getArguments() == null) {
			userId = AppConfig2.getUser().id;
		} else {
			userId = getArguments().getString(ArgKeys.USER_ID);
			hotTopics = getArguments().getBoolean("TOPIC_HOT", false);
		}
	}
	
	final void loadTopics(final int mode) {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			// When offline, only a refresh (mode 0) ends the pull animation and redraws from the
			// current data; a load-more (mode 1) just shows the toast and leaves the footer as it
			// is.
			if (mode == 0) {
				refreshLayout.setRefreshComplete();
				applyTopics(mode);
			}
			ToastUtils.showToast(getActivity(), getString(R.string.no_connection));
			return;
		}
		noDataView.setVisibility(View.GONE);
		footerView.setState(LoadMoreFooter.FooterState.Loading);
		// The local PageRequest shadows the field of the same name, so this.pageSize supplies the
		// count.
		PageRequest pageSize = new PageRequest();
		pageSize.setCount(this.pageSize);
		pageSize.setPage(pageIndex);
		
		if (hotTopics) {
			topicRequest = TimelineApi.getHotTopics(pageSize);
		} else {
			topicRequest = TimelineApi.getUserTopics(userId, pageSize);
		}
		
		UserInfoTopicLoadCallback callback = new UserInfoTopicLoadCallback(this, mode);
		
		networkManager.getDispatcher().execute(topicRequest, MelvenixApplication.getContext(), callback);
	}

	final void applyTopics(int mode) {
		// A null or empty page leaves topicItems unchanged in both modes. Mode 0 takes the fetched
		// list itself rather than a copy; mode 1 appends to the existing list.
		if (fetchedTopics != null && fetchedTopics.size() > 0) {
			if (mode == 0) {
				topicItems = fetchedTopics;
			} else if (mode == 1) {
				topicItems.addAll(fetchedTopics);
			}
		}

		if (topicItems == null || topicItems.size() == 0) {
			noDataView.setVisibility(View.VISIBLE);
		} else {
			noDataView.setVisibility(View.GONE);
		}

		// The adapter is created on the first call and reused afterwards with
		// notifyDataSetChanged.
		if (topicAdapter == null) {
			topicAdapter = new TopicAdapter(getActivity());
			topicAdapter.setTopics(topicItems);
			topicList.setAdapter(topicAdapter);
		} else {
			topicAdapter.setTopics(topicItems);
			topicAdapter.notifyDataSetChanged();
		}
	}


	@Override
	public void onRefresh() {
		pageIndex = 1;
		loadTopics(0);
	}

	final void updateFooter() {

		// With pageSize 20, a full page of 20 leaves the footer idle for another load, while 7
		// items or no page at all shows the end state.
		if (fetchedTopics == null || fetchedTopics.size() < pageSize) {
			showFooterEnd();
		} else {
			showFooterIdle();
		}

	}

	private void showFooterEnd() {
		footerView.setState(LoadMoreFooter.FooterState.TheEnd);
	}

	private void showFooterIdle() {
		// The idle state is applied after a 3000 ms delay.
		footerView.setStateDelayed(LoadMoreFooter.FooterState.Idle, 3000L);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions index topicItems directly because the list has no header; the two footers are
		// skipped by comparing the clicked view.
		if ((view != spacerView) && (view != footerView.getView())) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("ItemTopic", topicItems.get(position));
			bundle.putBoolean("IfMyTopic", false);
			bundle.putString("Topic", topicItems.get(position).getName());
			// Group id and name are sent explicitly as null for topics opened from this list.
			bundle.putString("GroupId", null);
			bundle.putString("GroupName", null);

			ActivityLauncher.start(mContext,
					TopicTimelineFragmentActivity.class, bundle);
		}
	}

}
