/*
 * Shows a paged list of status posts: a user's own, a topic's, or, for type 1, a general timeline
 * in mention mode, chosen by the "Type" argument. onViewCreated builds the list with a hint header
 * and a load-more footer. onActivityCreated reads the arguments, attaches the adapter and requests
 * page 1. After that, pull-to-refresh calls refreshTimeline and the scroll listener can call
 * loadNextPage. Both go through loadTimeline, which sends one network request and hands the
 * response to a load callback holding this fragment and a clear flag. While resumed, the fragment
 * also starts a client service and binds an external office service once, unbinding it in
 * onDestroyView.
 */
package com.melvenix.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.demo.client.MOfficeClientService;
import cn.norvavio.moffice.helper.WpsOfficeHelper;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.domain.Contact;
import com.melvenix.android.model.PageRequest;
import com.melvenix.android.model.Status;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.pulltorefresh.PullToRefreshLayout;
import com.melvenix.android.request.api.TimelineApi;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.adapter.TimelineAdapter2;
import com.melvenix.android.ui.view.LoadMoreFooter;
import com.melvenix.android.util.AppLog;
import com.melvenix.android.util.NetworkUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

public class UserInfoTimelineFragment extends KDBaseFragment  implements SwipeRefreshLayout.OnRefreshListener {
	
	private final String tag = "UserInfoTimeline";
	
	
	/**
	 * Backing list for the adapter; it is created in onActivityCreated, so it is null before that.
	 */
	List<Status> timelineItems;
	TimelineAdapter2 timelineAdapter;
	/**
	 * One-based page number. refreshTimeline resets it to 1, and loadNextPage requests whatever
	 * value it holds, since nothing in this class advances it.
	 */
	int pageIndex = 1;
	/**
	 * Items per page for the user and topic requests; the type 1 request is built from the page
	 * number alone.
	 */
	private final int pageSize = 20;
	
	private String topic;
	private String groupId;
	
	
	private Contact user;
	
	View noDataView = null;
	
	LoadMoreFooter footerView;
	
	private TextView hintText;
	private View hintHeader;
	ListView timelineList;
	PullToRefreshLayout refreshLayout;
	/**
	 * Read from the "Type" argument, default 0. Type 1 selects the general timeline in mention
	 * mode, 3 the topic timeline, and any other value the given user's timeline. Only type 0 keeps
	 * the hint header layout visible.
	 */
	private int type;

	/**
	 * Count shown in the hint header; for example, 12 gives the label followed by "(12)".
	 */
	private int statusCount;
	
	boolean loadingFlag;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.userinfo_timeline_fragment, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.userinfo_timeline_refresh_layout);
		refreshLayout.setOnRefreshListener(this);
		// Inflated without a parent, so the header root's own layout attributes are not applied.
		hintHeader = LayoutInflater.from(getActivity()).inflate(R.layout.colleague_hint_header, null, false);
		
		hintText = (TextView) hintHeader.findViewById(R.id.hint_text);
		
		timelineList = (ListView) view.findViewById(R.id.userinfo_timeline_lv);
		
		footerView = new LoadMoreFooter(getActivity());

		// Header and footer are added before onActivityCreated calls setAdapter, which older
		// platform versions require, and both are marked not selectable. Because of the header,
		// click positions are one higher than indexes into timelineItems.
		timelineList.addHeaderView(hintHeader, null, false);
		timelineList.addFooterView(footerView.getView(), null, false);
		
		noDataView = view.findViewById(R.id.fag_nodata_view);
		// Stays hidden until updateNoDataView decides from the adapter count.
		noDataView.setVisibility(View.GONE);
	}
	
	/**
	 * True only between a successful bindService and onDestroyView; it keeps the fragment from
	 * binding twice or unbinding a connection that was never bound.
	 */
	boolean serviceBound;
	WpsOfficeHelper wpsCallback;
	
	@Override
	public void onResume() {
		super.onResume();
		// Binds only when not already bound and office support is enabled; the local client
		// service is started first, then the external office service is bound by its action.
		if (!serviceBound&&wps.WpsSupport.isEnabled()) {
			Intent it = new Intent(getActivity(),MOfficeClientService.class);
			getActivity().startService(it);
			bindOfficeService();
		}
	}
	
    private ServiceConnection officeConnection = new UserInfoTimelineOfficeConnection(this);
	
	private boolean bindOfficeService(){
		Intent intent = new Intent();
		intent.setAction("cn.norvavio.moffice.service.ProOfficeService");
		intent.putExtra("DisplayView", true);
		// From API 21 the platform rejects implicit intents for binding services, so the package
		// is set to make the intent explicit.
		if(Build.VERSION.SDK_INT>=21){
			intent.setPackage("com.kingsoft.moffice_pro");
		}
		// release the connection again when binding fails
		if(!getActivity().bindService(intent, officeConnection, Context.BIND_AUTO_CREATE)){
			getActivity().unbindService(officeConnection);
			// serviceBound stays false on failure, so the next onResume tries again.
			return false;
		}
		serviceBound = true;
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		
		// readArguments reads the Bundle without a null check, so the fragment must be created
		// with arguments.
		readArguments(getArguments());
			timelineItems = new ArrayList<Status>();
			timelineAdapter = new TimelineAdapter2(getActivity(), timelineItems);
			// Mention mode is on exactly when type is 1.
			if (type == 1) {
				timelineAdapter.setMentionMode(true);
			} else {
				timelineAdapter.setMentionMode(false);
			}
			// The office helper is passed on only when one has been set.
			if (wpsCallback != null) {
				timelineAdapter.setOfficeHelper(wpsCallback);
			}
			timelineList.setAdapter(timelineAdapter);
			if (type != 0) {
				hintHeader.findViewById(R.id.colleague_hint_layout).setVisibility(View.GONE);
			}
			hintText.setText(getString(R.string.footer_menu_weibo) + "(" + statusCount + ")");
			int padding = getActivity().getResources().getDimensionPixelSize(R.dimen.timeline_item_diver);
			hintText.setPadding(0, padding, 0, 0);
			initListener();
			
		// The first page is requested only after the adapter is attached, so the load callback has
		// a list to fill.
		refreshTimeline();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the bind in onResume; resetting the flag lets a recreated view bind again.
		if(serviceBound){
			getActivity().unbindService(officeConnection);
			serviceBound = false;
		}
		
		
	}


	private void readArguments(Bundle args) {
		// Missing keys give count 0, type 0, and null for user, topic and group id. For the user
		// timeline, loadTimeline dereferences user.id, so "User" must be present whenever type is
		// neither 1 nor 3.
		statusCount = args.getInt("count_status", 0);
		type = args.getInt("Type", 0);
		user = (Contact) args.getSerializable("User");
		topic = args.getString("Topic");
		groupId = args.getString("GroupId");
		AppLog.d(tag,"mTopic == " + topic);
		AppLog.d(tag,"mGroupId == " + groupId);
	}
	
	private void initListener() {
		timelineList.setOnItemClickListener(new UserInfoTimelineItemClickListener(this));
		timelineList.setOnScrollListener(new UserInfoTimelineScrollListener(this));
	}

	@Override
	public void onRefresh() {
		refreshTimeline();
	}
	
	/**
	 * Passing clear as true lets the callback replace the list instead of appending to it.
	 */
	private void refreshTimeline() {
		pageIndex = 1;
		loadTimeline(pageIndex, true);
	}
	
	final void loadNextPage() {
		loadTimeline(pageIndex, false);
	}

	private void loadTimeline(final int pageNo, final boolean clear) {
		
		// When offline, marks the footer as ended, hides the hint layout, shows a toast and stops
		// the refresh spinner, all without sending a request.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			footerView.setState(LoadMoreFooter.FooterState.TheEnd);
			hintHeader.findViewById(R.id.colleague_hint_layout).setVisibility(View.GONE);
			ToastUtils.showToast(getActivity(), getString(R.string.no_connection));
			refreshLayout.setRefreshing(false);
			return;
		}
		
		footerView.setState(LoadMoreFooter.FooterState.Loading);

		
		PageRequest pageData = new PageRequest(pageNo, pageSize);

		// 发新的数据请求
		NetworkRequest request = null;
		if (1 == type) {
			request = TimelineApi.getTimeline(pageNo);
		} else if (3 == type){ // 话题
			request = TimelineApi.getTopicTimeline(topic, groupId, pageData);
		} else {
			request = TimelineApi.getUserTimeline(user.id, pageData);
		}
		
		UserInfoTimelineLoadCallback callback = new UserInfoTimelineLoadCallback(this, clear);
		
		// The application context is handed to the dispatcher; the callback keeps the fragment and
		// the clear flag for when the response arrives.
		NetworkManager.getInstance().getDispatcher().execute(request, MelvenixApplication.getContext(), callback);
	}

	final void updateNoDataView() {
		// Counts only timeline items, because this is the adapter passed to setAdapter, not the
		// header-and-footer wrapper the list builds around it.
		if (timelineAdapter.getCount() > 0) {
			noDataView.setVisibility(View.GONE);

		} else {
			noDataView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns the footer to its idle state after a load.
	 */
	final void showFooterIdle() {
		footerView.setState(LoadMoreFooter.FooterState.Idle);
	}
}
