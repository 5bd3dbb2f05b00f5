/*
 * Lists the users related to one user in pages of 20: either those the user follows
 * ("focus_fragment") or their followers ("followers_fragment"). The user id, relation type and
 * count come from fragment arguments, and the signed-in user's id is used when no id is given.
 * loadPage builds a paged request and passes its load type to RelationPageCallback. updateList
 * merges the fetched page into the shown list (type 0 replaces, type 1 appends), and
 * updateFooterState reads the same page to decide whether more pages remain. Pull-to-refresh
 * reloads the first page.
 */
package com.melvenix.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.android.config.AppConfig;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.domain.Contact;
import com.melvenix.android.http.api.DocCacheHelper;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.pulltorefresh.PullToRefreshLayout;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.adapter.UserListAdapter;
import com.melvenix.android.ui.view.LoadMoreFooter;
import com.melvenix.android.ui.view.LoadMoreFooter.FooterState;
import com.melvenix.android.util.ArgKeys;
import com.melvenix.android.util.NetworkUtils;
import com.melvenix.android.util.StrUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

public class UserInfoRelationshipFragment extends KDBaseFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	private String userId;
	/**
	 * Held by each instance. newInstance writes it, and initData overwrites it whenever arguments
	 * exist.
	 */
	private String relationType;
	/**
	 * Static, so one value is shared by every instance in the process. It is true until
	 * newInstance is first called, and from then on every instance hides the hint header,
	 * including ones created with new.
	 */
	private static boolean showColleagueHint = true;

	com.melvenix.android.ui.view.LoadMoreFooter footerView;
	private Context mContext;
	private com.melvenix.android.network.NetworkManager requestManager;
	private com.melvenix.android.network.NetworkRequest request;

	PullToRefreshLayout refreshLayout;
	ListView listView;
	RelativeLayout containerLayout;
	UserListAdapter adapter; // 页面填充显示adapter

	/**
	 * The most recently fetched page, read by updateList and updateFooterState.
	 */
	List<Contact> fetchedUsers;
	private List<Contact> userList;

	/**
	 * Offset of the last requested page: type 0 resets it to 0 and type 1 adds pageSize, so two
	 * load-more calls after a refresh give 40.
	 */
	private int pageOffset = 0;
	private final int pageSize = 20;
	private int relationCount = 0;
	private View hintHeader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		requestManager = NetworkManager.getInstance();
		mContext = getActivity();
		View inflaterView = inflater.inflate(R.layout.userinfo_focus_fragment,null);
		return inflaterView;
	}

	public static UserInfoRelationshipFragment newInstance(String relationType){
		UserInfoRelationshipFragment fragment = new UserInfoRelationshipFragment();
		fragment.relationType = relationType;
		showColleagueHint = false;
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		refreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.focus_refresh_layout);
		refreshLayout.setOnRefreshListener(this);
		containerLayout = (RelativeLayout) view.findViewById(R.id.show_layout);
		listView = (ListView) view.findViewById(R.id.focusListView);

		// The header and footers are added here, before updateList sets the adapter, because older
		// platform versions require headers to be added before setAdapter. The separator and
		// load-more footers are not selectable.
		hintHeader = LayoutInflater.from(mContext).inflate(
				R.layout.colleague_hint_header, null, false);
		View separator = new View(mContext);
		separator.setBackgroundColor(getResources().getColor(
				R.color.common_bg_frame_line));
		separator
				.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						getResources().getDimensionPixelSize(
								R.dimen.common_bg_frame_line)));
		footerView = new LoadMoreFooter(mContext);
		listView.addHeaderView(hintHeader);
		listView.addFooterView(separator, null, false);
		listView.addFooterView(footerView.getView(), null, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData must run first, because loadPage needs userId and relationType and updateList
		// binds the adapter.
		initData();
		setListeners();
		loadPage(0);
		// Opening the followers list resets the unread-followers counter to zero.
		if ("followers_fragment".equals(relationType)) {
			AppConfig.getUnreadCounter().setFollowers(0L);
		}
	}

	private void initData() {
		userList = new ArrayList<Contact>();
		Bundle args = getArguments();
		if (args != null) {
			userId = args.getString(ArgKeys.USER_ID_KEY);
			// Arguments override any relationType set by newInstance.
			relationType = args.getString("showWhatUsers");
			relationCount = args.getInt("relationNumbers", 0);
		}
		if (StrUtils.isEmpty(userId)) {
			userId = AppConfig.getUser().getId();
		}
		// The hint shows a label followed by the count, e.g. a relationCount of 35 gives
		// "label(35)".
		if (showColleagueHint) {
			setHintVisible(true);
			if ("focus_fragment".equals(relationType)) {
				((TextView)hintHeader.findViewById(R.id.hint_text)).setText(getString(R.string.footer_menu_focus)+"("+relationCount+")");
			}else if("followers_fragment".equals(relationType)){
				((TextView)hintHeader.findViewById(R.id.hint_text)).setText(getString(R.string.footer_menu_friend)+"("+relationCount+")");
			}
		} else {
			setHintVisible(false);
		}
		// fetchedUsers is still null here, so this only binds the adapter to the new empty list.
		updateList(0);
	}

	private void setListeners() {
		listView.setOnScrollListener(new RelationScrollListener(this));
	}

	final void updateList(int type) {
		// A null or empty page leaves userList unchanged. Type 0 makes userList the same list
		// object as fetchedUsers, so a later append adds into that object. Any other type only
		// refreshes the adapter.
		if (fetchedUsers != null && fetchedUsers.size() > 0) {
			switch (type) {
			case 0:
				userList = fetchedUsers;
				break;
			case 1:
				userList.addAll(fetchedUsers);
				break;
			}
		}
		if (adapter == null) {
			adapter = new UserListAdapter(mContext, userList);
			listView.setAdapter(adapter);
		} else {
			adapter.setData(userList);
			adapter.notifyDataSetChanged();
		}
	}
	
	final void loadPage(int type) {
		// Without a connection a toast is shown, the container is made visible, and the offset
		// stays as it was.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.show(getActivity(), getString(R.string.no_connection));
			containerLayout.setVisibility(View.VISIBLE);
			return;
		}

		footerView.setState(FooterState.Loading);
		// Any type other than 0 or 1 keeps the offset, so the same page is requested again.
		switch (type) {
		case 0:
			pageOffset = 0;
			break;
		case 1:
			pageOffset += pageSize;
			break;
		}
		if ("focus_fragment".equals(relationType)) {
			request = DocCacheHelper.buildFocusRequest(userId, pageSize,
					pageOffset);
		} else if ("followers_fragment".equals(relationType)) {
			request = DocCacheHelper.buildFollowersRequest(userId, pageSize,
					pageOffset);
		}
		requestManager.getHttpClient().execute(request,
				MelvenixApplication.getContext(),
				new RelationPageCallback(this, type));
	}

	private void setHintVisible(boolean visible) {
		if (visible) {
			hintHeader.findViewById(R.id.colleague_hint_layout).setVisibility(
					View.VISIBLE);
		} else {
			hintHeader.findViewById(R.id.colleague_hint_layout).setVisibility(
					View.GONE);
		}
	}

	/**
	 * A page with fewer than 20 users, or no page at all, shows the end marker; a full page
	 * returns to idle after 3000 ms. For example, 20 users lead to idle and 7 lead to the end.
	 */
	final void updateFooterState() {
		if (fetchedUsers != null) {
			if (fetchedUsers.size() < pageSize) {
				showTheEnd();
			} else {
				showIdleFooter();
			}
		} else {
			showTheEnd();
		}
	}

	private void showTheEnd() {
		footerView.setState(FooterState.TheEnd);
	}

	private void showIdleFooter() {
		footerView.setStateDelayed(FooterState.Idle, 3000L);
	}

	/**
	 * A refresh always restarts from the first page, and the callback then replaces the list.
	 */
	@Override
	public void onRefresh() {
		loadPage(0);
	}
}
