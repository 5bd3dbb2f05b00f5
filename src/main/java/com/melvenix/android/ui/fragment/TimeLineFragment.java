/*
 * Shows a timeline of statuses, either a category timeline (public, friends, bulletin, hot) or one
 * group's timeline, from a local cursor that is refreshed over the network. Creation picks the
 * data source, and a loader feeds its cursor to TimelineAdapter; onCursorLoaded records
 * startStatusId and endStatusId and decides whether to refresh at once. Pull-to-refresh, a repeat
 * tap and auto-load go through refreshTimeline, while reaching the list bottom goes through
 * loadMore; both end in loadTimeline, which saves fetched statuses into the data source. The
 * shared AutoLoadManager forward flag, set after each fetch, decides whether the next refresh asks
 * from startStatusId or restarts at page 1. When office support is enabled, the fragment also
 * binds an office service and hands its helper to the adapter.
 */
package com.melvenix.android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.b.OfficeHelper;
import cn.norvavio.moffice.demo.client.MOfficeClientService;

import com.fasterxml.jackson.core.type.TypeReference;
import com.melvenix.android.api.timeline.TimelineApi;
import com.melvenix.android.config.AppConfig2;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.GroupTimelineDataSource;
import com.melvenix.android.dao.TimelineDataSource;
import com.melvenix.android.dao.UserTimelineDataSource;
import com.melvenix.android.data.TimelineCategory;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.event.CommunityEvent;
import com.melvenix.android.model.PageRequest;
import com.melvenix.android.model.Status;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.KDException;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkProxy;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.pulltorefresh.PullToRefreshLayout;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.activity.StatusDetailsActivity;
import com.melvenix.android.ui.activity.StatusNewActivity;
import com.melvenix.android.ui.activity.TimelineActivity;
import com.melvenix.android.ui.activity.WeiboSearchActivity;
import com.melvenix.android.ui.adapter.ListViewHelper;
import com.melvenix.android.ui.adapter.TimelineAdapter;
import com.melvenix.android.ui.dialog.DialogConfig;
import com.melvenix.android.ui.dialog.DialogHelper;
import com.melvenix.android.ui.dialog.ShadowConfig;
import com.melvenix.android.ui.view.LoadMoreFooter;
import com.melvenix.android.ui.view.LoadMoreFooter.FooterState;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.AppLog;
import com.melvenix.android.util.Analytics;
import com.melvenix.android.util.EventBus;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;
import com.dornemex.emp.shell.common.AutoLoadManager;

import office.OfficeSupport;

import java.util.List;

/**
 * 主页时间线
 */
@SuppressLint("ValidFragment")
public class TimeLineFragment extends KDBaseFragment implements
		LoaderManager.LoaderCallbacks,
		SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener {

	/**
	 * Log tag for every AppLog call in this fragment.
	 */
	private final String tag = "TimeLineFragment";
	/**
	 * Having text selects group mode: UserTimelineDataSource, the group API, the updatetime column
	 * as end marker and no search header.
	 */
	String mGroupId = null;
	/**
	 * From TIMELINE_IFNEEDREFRESH; when true, the first cursor load forces a refresh through
	 * onShowRepeat instead of the auto-load branch.
	 */
	private boolean needRefresh = false;
	/**
	 * Keeps the forced refresh from needRefresh to the first cursor load only.
	 */
	private boolean refreshTriggered = false;
	/**
	 * Copied from the data source on each non-empty cursor load; with text and the forward flag
	 * set, refreshTimeline asks for statuses from this id instead of page 1.
	 */
	private String startStatusId = "";
	/**
	 * Taken from the last cursor row and passed to loadMore as the "before" bound of the next
	 * older page.
	 */
	String endStatusId = "";
	TimelineCategory timelineType;
	ListView mListView;
	TimelineAdapter adapter;
	TimelineDataSource<Status> dataSource;
	LoadMoreFooter footerView;
	/**
	 * Page number used only by the hot timeline; the first non-empty cursor load moves it from 1
	 * to 2, and refreshHotTimeline sets it back to 1.
	 */
	int pageIndex = 1;
	/**
	 * 50 by default and 20 for hot and bulletin timelines; a fetch returning fewer rows than this
	 * sets the forward flag to true.
	 */
	int PAGESIZE = 50;
	PullToRefreshLayout refreshLayout;
	private NetworkManager networkManager;
	View noDataView = null;
	private TextView searchHint;

	@Override
	public void onLoadFinished(Loader arg0, Object arg1) {
		// The raw callback is cast to a Cursor, which is what the data source's loader returns.
		onCursorLoaded(arg0, (Cursor) arg1);
	}

	/**
	 * loadCounts sends the ids of this list and does nothing while it is null.
	 */
	List<Status> statusList = null;
	/**
	 * Set true by refreshTimeline and false by loadMore and by each successful fetch.
	 */
	boolean pullRefreshing = false;
	/**
	 * Cleared on the first non-empty cursor load outside a forced refresh, so that path calls
	 * fetchCounts once.
	 */
	private boolean firstLoad = true;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * Fragment recreation needs a public no-argument constructor, and newInstanceByType uses it
	 * too.
	 */
	public TimeLineFragment() {
	}

	/**
	 * The group id is also stored in the arguments Bundle, so readArguments restores it after
	 * recreation.
	 */
	private TimeLineFragment(String groupId, boolean needRefresh) {
		this.mGroupId = groupId;
		this.needRefresh = needRefresh;
	}

	/**
	 * 根据类型创建实例
	 */
	public static TimeLineFragment newInstanceByType(
			TimelineCategory timelineType, boolean ifNeedRefresh) {
		// The category is stored by enum name so readArguments can turn it back with valueOf;
		// creating a public or friends instance also records it as the last category in UserPrefs.
		TimeLineFragment f = new TimeLineFragment();
		Bundle args = new Bundle();

		args.putString("TIMELINE_CATEGORY",
				timelineType.name());
		args.putBoolean("TIMELINE_IFNEEDREFRESH", ifNeedRefresh);

		f.setArguments(args);
		if (timelineType.equals(TimelineCategory.publicTimeline)
				|| timelineType.equals(TimelineCategory.friendsTimeline)) {
			UserPrefs.setLastTimelineCategory(timelineType.name());
		}
		return f;
	}

	/**
	 * 为群组创建实例
	 */
	public static TimeLineFragment newInstanceForGroup(String groupId,
			boolean ifNeedRefresh) {
		// The group id goes both into the field and into the arguments, so group mode holds before
		// and after recreation.
		TimeLineFragment f = new TimeLineFragment(groupId, ifNeedRefresh);
		Bundle args = new Bundle();
		args.putString("TIMELINE_GROUPID", groupId);
		args.putBoolean("TIMELINE_IFNEEDREFRESH", ifNeedRefresh);

		f.setArguments(args);
		return f;
	}

	@Override
	public void onShowInParentActivity(Activity parentActivity) {
		// The parent must be a TimelineActivity, or the cast throws; the right title button then
		// opens the composer through onClick.
		TimelineActivity activity = (TimelineActivity) parentActivity;
		TitleBar titleBar = activity.getTitleBar();

		titleBar.setRightBtnStatus(View.VISIBLE);
		titleBar.setRightBtnIcon(R.drawable.selector_common_btn_eidt);
		titleBar.setTopRightClickListener(this);
	}

	@Override
	public void onShowRepeat(Activity parentActivity) {
		// Scrolls to the top and starts a refresh only when none is running, so repeated taps do
		// not send parallel requests.
		ListViewHelper.scrollToTop(mListView);
		if (null != refreshLayout && !refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(true);
			refreshTimeline(true);
		}
	}

	@Override
	public PullToRefreshLayout getPullToRefreshLayout() {
		return refreshLayout;
	}

	@Override
	public void onResume() {
		super.onResume();
		// officeBound turns true once bindService succeeds. Until then, each resume starts and
		// binds the service again.
		if (!officeBound && OfficeSupport.isOfficeEnabled()) {
			// The client service is started before the bind is tried.
			final Intent officeIntent = new Intent(getActivity(),
					MOfficeClientService.class);
			getActivity().startService(officeIntent);
			bindOfficeService();
		}
	}

	boolean officeBound = false;

	/**
	 * Binds by action name; from API 21 on, service intents must be explicit, so the package is
	 * set there. On failure the connection is released, officeBound stays false and the next
	 * onResume tries again.
	 */
	private boolean bindOfficeService() {
		boolean ret = true;
		Intent it = new Intent();
		it.setAction("cn.norvavio.moffice.service.ProOfficeService");
		it.putExtra("DisplayView", true);
		if (Build.VERSION.SDK_INT >= 21) {// android 5.0 added
			it.setPackage("com.kingsoft.moffice_pro");
		}
		boolean isbindone = getActivity().bindService(it, officeConnection,
				Context.BIND_AUTO_CREATE);
		if (!isbindone) {
			getActivity().unbindService(officeConnection);
			ret = false;
		} else {
			officeBound = true;
		}
		return ret;
	}

	/**
	 * Set when the service connects; whichever of this callback and onCreateView runs second hands
	 * it to the adapter.
	 */
	OfficeHelper officeHelper;
	/* OFFICE */
	private ServiceConnection officeConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Wraps the binder; if the view and adapter already exist they get the helper now,
			// otherwise onCreateView passes it later.
			officeHelper = new OfficeHelper(service);
			officeBound = true;
			if (adapter != null) {
				adapter.setOfficeHelper(officeHelper);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		networkManager = NetworkManager.getInstance();

		View view = inflater.inflate(R.layout.status_timeline, container, false);
		this.mListView = (ListView) view.findViewById(R.id.listView);
		// Must run before the data source is chosen because it sets mGroupId, timelineType and
		// PAGESIZE.
		readArguments();
		// A group id or a missing category gives a UserTimelineDataSource keyed by group; a
		// category alone gives a GroupTimelineDataSource keyed by category, matching the casts in
		// onCursorLoaded.
		if (StringUtils.hasText(mGroupId) || timelineType == null) {
			dataSource = new UserTimelineDataSource(
					MelvenixApplication.getContext(), mGroupId);
		} else {
			dataSource = new GroupTimelineDataSource(
					MelvenixApplication.getContext(), timelineType);
		}

		// Hidden until a load finds no rows.
		noDataView = view.findViewById(R.id.fag_nodata_view);
		noDataView.setVisibility(View.GONE);
		adapter = new TimelineAdapter(getActivity(), dataSource);
		adapter.setGroupMode(StringUtils.hasText(mGroupId));
		if (officeHelper != null) {
			adapter.setOfficeHelper(officeHelper);
		}
		footerView = new LoadMoreFooter(getActivity());
		// The empty header is always first; the search header follows only for category timelines,
		// so list positions are shifted by one or two.
		View header = inflater.inflate(R.layout.fag_timeline_item_null_header,
				null);
		mListView.addHeaderView(header);
		View staticHeader = inflater.inflate(
				R.layout.weibo_search_static_header, null);
		int staticHeaderPadding = mActivity.getResources()
				.getDimensionPixelSize(R.dimen.timeline_item_margin_vertical);
		staticHeader.setPadding(0, 0, 0, 0);
		searchHint = (TextView) staticHeader.findViewById(R.id.txtSearchedit);
		searchHint.setHint(getString(R.string.search_btn));
		staticHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.trackEvent("tendency_search_weibo");
				Intent intent = new Intent(mActivity,
						WeiboSearchActivity.class);
				mActivity.startActivity(intent);
			}
		});
		if (!StringUtils.hasText(mGroupId) && timelineType != null) {// 群 自定义tab
																// 不显示
			mListView.addHeaderView(staticHeader);
		}

		mListView.addFooterView(footerView.getView());
		mListView.setAdapter(adapter);

		// Loader id 0 with this fragment as callbacks; onCreateLoader builds it from the data
		// source.
		getLoaderManager().initLoader(0, null, this);
		refreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.ptr_layout);
		refreshLayout.setOnRefreshListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions include headers and footer, so only items that are Status objects open
				// the details screen.
				Object o = parent.getItemAtPosition(position);
				if (o instanceof Status) {
					Status status = (Status) o;
					if (null != status) {
						Intent intent = new Intent(getActivity(),
								StatusDetailsActivity.class);
						Bundle bd = new Bundle();
						bd.putInt("Type",
								StatusDetailsActivity.STATUSDETAILSTYPE.WEIBO);
						bd.putSerializable("Status", status);
						intent.putExtras(bd);
						// Started from the activity with request code 0, so the result goes to the
						// activity.
						getActivity().startActivityForResult(intent, 0);
					}
				}
			}

		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView listView,
					int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// With firstVisibleItem 40 and 10 visible of 50 total, 40 + 10 >= 50 counts as the
				// bottom; this fires on every scroll event there, so onScrollToBottom guards
				// against repeats.
				int lastVisibleItem = firstVisibleItem + visibleItemCount;

				if (lastVisibleItem >= totalItemCount) {
					onScrollToBottom();
				}
			}

			boolean canFetchMore(AbsListView view) {
				// Needs more data on the source, a non-empty adapter and the last visible position
				// at or past the adapter count; with one header and 50 rows, rows sit at 1 to 50,
				// so seeing position 50 (the last row) passes.
				boolean canFetchMore = (dataSource.hasMore()
						&& adapter.getCount() > 0 && view
						.getLastVisiblePosition() >= adapter.getCount());
				return canFetchMore;
			}

			void onScrollToBottom() {
				if (footerView == null) {
					return;
				}

				if (canFetchMore(mListView)) {
					// A footer already loading means a request is in flight, so no second loadMore
					// is issued.
					if (!footerView.isLoading()) {
						footerView.setState(FooterState.Loading);
						loadMore(endStatusId);
					}
				} else {
					// Nothing more to fetch: the footer returns to idle after a delay and the
					// spinner stops.
					resetFooter();
				}
			}
		});
		return view;
	}

	private void readArguments() {
		Bundle bd = getArguments();
		if (null != bd) {
			// Missing key means no forced refresh.
			needRefresh = bd.getBoolean("TIMELINE_IFNEEDREFRESH",
					false);
			// Only overwrites the group id when the key exists, so a constructor value survives
			// otherwise.
			if (null != bd.getString("TIMELINE_GROUPID")) {
				mGroupId = bd.getString("TIMELINE_GROUPID");
			}
			if (null != bd.getString("TIMELINE_CATEGORY")) {
				// valueOf throws IllegalArgumentException for a name that is not a constant.
				timelineType = TimelineCategory.valueOf(bd
						.getString("TIMELINE_CATEGORY"));
				if (TimelineCategory.hotsTimeline.equals(timelineType)
						|| TimelineCategory.bulletinTimeline.equals(timelineType)) {
					// Hot and bulletin timelines use 20-row pages instead of 50.
					PAGESIZE = 20;
				}
			}

		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		return dataSource.createCursorLoader();
	}

	public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {

		AppLog.debug(tag, "onLoadFinished");
		if (null != cursor) {
			adapter.changeCursor(cursor);
			if (cursor.getCount() > 0) {
				noDataView.setVisibility(View.GONE);
				refreshLayout.setVisibility(View.VISIBLE);

				// Without a group id the source is a GroupTimelineDataSource, as chosen in
				// onCreateView.
				if (!StringUtils.hasText(mGroupId)) {
					this.startStatusId = ((GroupTimelineDataSource) dataSource)
							.getStartStatusId();
				} else {
					this.startStatusId = ((UserTimelineDataSource) dataSource)
							.getStartStatusId();
				}

				// The last row gives the end marker: the id column for category timelines,
				// updatetime for group timelines.
				if (cursor.moveToLast()) {
					if (!StringUtils.hasText(mGroupId)) {
						endStatusId = cursor.getString(cursor
								.getColumnIndex("id"));
					} else {
						endStatusId = cursor.getString(cursor
								.getColumnIndex("updatetime"));
					}
					AppLog.debug(tag, "mEndStatusId:" + endStatusId);
				}
				// The hot timeline pages by number; on the first non-empty load pageIndex goes
				// from 1 to 2, so the first loadMore asks for page 2.
				if (!StringUtils.hasText(mGroupId)) {
					// 热门微博加载第二页
					if (TimelineCategory.hotsTimeline.equals(timelineType)
							&& pageIndex == 1) {
						pageIndex++;
					}
				}

			}
			// The flag flips to true on the first cursor, so later loads take the else branch.
			if (!refreshTriggered && needRefresh) {
				AppLog.debug(tag, "onShowRepeat");
				refreshTriggered = !refreshTriggered;
				onShowRepeat(getActivity());
			} else {
				// Refreshes when the cache is empty or the user chose auto-load; false means a
				// successful fetch leaves the footer alone.
				if (cursor.getCount() == 0 || UserPrefs.isDefaultAutoLoadNew()) {
					AppLog.debug(tag, "UserPrefs.isDefaultAutoLoadNew()");
					if (cursor.getCount() == 0) {
						noDataView.setVisibility(View.VISIBLE);
					}
					refreshTimeline(false);
				}
				AppLog.debug(tag,
						"onLoadFinished.getCount == " + cursor.getCount());
				if (firstLoad) {
					if (cursor.getCount() > 0) {
						firstLoad = false;
						fetchCounts(false);
					}
				}
			}
		}
	}

	@Override
	public void onLoaderReset(Loader arg0) {
		// Drops the adapter's cursor when the loader resets.
		adapter.changeCursor(null);
	}

	/**
	 * Builds the request from group mode or category, runs it and handles the reply; ds captures
	 * the data source in use at call time.
	 */
	private void loadTimeline(PageRequest page, final boolean ifNeedHttp) {
		NetworkRequest req = null;
		final TimelineDataSource<Status> ds = dataSource;

		if (!StringUtils.hasText(mGroupId)) {
			if (timelineType.equals(TimelineCategory.publicTimeline)) {
				req = TimelineApi.getPublicTimeline(page);
			} else if (timelineType.equals(TimelineCategory.bulletinTimeline)) {
				req = TimelineApi.getBulletinTimeline(page);
			} else if (timelineType.equals(TimelineCategory.friendsTimeline)) {
				req = TimelineApi.getFriendsTimeline(page);
			} else if (timelineType.equals(TimelineCategory.hotsTimeline)) {
				req = TimelineApi.getHotTimeline(page);
			}
		} else {
			// 群组timeline
			req = TimelineApi.getGroupTimeline(mGroupId, page);
		}

		// Runs asynchronously; the callback parses the body as a list of statuses.
		networkManager.getNetworkProxy().execute(req, MelvenixApplication.getContext(),
				new NetworkProxy.TypeReferenceCallback<List<Status>>(
						new TypeReference<List<Status>>() {
						}) {

					@Override
					public void onFailure(KDException tt) {
						// Any failure returns the footer to idle and stops the spinner.
						resetFooter();
					}

					@Override
					public void onSuccess(List<Status> tt) {
						pullRefreshing = false;

						int mCount = tt.size();

						// An empty response with no cached rows shows the no-data view and hides the list container.
						if (mCount > 0) {
							// New rows go into the data source, and a count fetch follows.
							ds.saveNewStatuses(tt);
							fetchCounts(false);
						} else if (adapter.getCount() == 0) {
							if (null != noDataView) {
								noDataView.setVisibility(View.VISIBLE);
							}
							if (null != refreshLayout) {
								refreshLayout.setVisibility(View.GONE);
							}
						}

						// Forward stays true only if a start id exists and the flag was already
						// set, but a short page (for example 12 of 50) forces it true for the next
						// refreshTimeline.
						boolean forward = (StringUtils.hasText(startStatusId) && AutoLoadManager
								.getInstance().shouldAutoLoadForward());

						if (mCount < PAGESIZE) {
							forward = true;
						}
						AppLog.debug(tag,
								"set AutoLoadManager.setShouldAutoLoadForward(forward)");
						AutoLoadManager.getInstance().setShouldAutoLoadForward(forward);
						// Pull-to-refresh and repeat taps pass true; auto-load and loadMore pass
						// false.
						if (ifNeedHttp) {
							resetFooter();
						}
					}

				});

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinds only after a bind succeeded.
		if (officeBound) {
			getActivity().unbindService(officeConnection);
			// Cleared so a later onResume binds again.
			officeBound = false;
		}
	}

	/**
	 * ApiRequester.prepare calls onHttpRun, which goes on to loadCounts only when the adapter has
	 * rows; the argument is only logged.
	 */
	final void fetchCounts(boolean ifNeedHttp) {
		AppLog.debug(tag, "prepareToGetCounts =ifNeedHttp= " + this.toString());
		AppLog.debug(tag, "prepareToGetCounts =ifNeedHttp= " + ifNeedHttp);
		ApiRequester.prepare(null, new ApiRequester.DataPreparedListener() {
			@Override
			public void onHttpRun(Object data) {
				if (adapter.getCount() == 0)
					return;

				loadCounts();
			}

			@Override
			public void onLocalRun(Object data) {

			}
		});
	}

	final void resetFooter() {
		// The footer goes idle after 3000 ms, while the spinner stops at once.
		footerView.setStateDelayed(FooterState.Idle, 3000);
		stopRefreshing();
	}

	final void stopRefreshing() {
		// Only turns the spinner off when it is on.
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
	}

	/**
	 * Shows the spinner and resets the footer, then refreshes from startStatusId when the forward
	 * flag allows it, or else reloads page 1.
	 */
	private void refreshTimeline(boolean ifNeedHttp) {
		pullRefreshing = true;

		if (!refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(true);
		}

		footerView.setState(FooterState.Idle);

		if (StringUtils.hasText(startStatusId)
				&& AutoLoadManager.getInstance().shouldAutoLoadForward()) {
			// The hot timeline ignores ids and restarts at page 1.
			if (TimelineCategory.hotsTimeline.equals(timelineType)) {
				refreshHotTimeline(ifNeedHttp);
			} else {
				refreshFromId(startStatusId, ifNeedHttp);
			}
		} else {
			// Set before the page-1 fetch; that fetch's onSuccess then sets it again from the
			// result.
			AutoLoadManager.getInstance().setShouldAutoLoadForward(true);
			loadTimeline(new PageRequest(1, PAGESIZE), ifNeedHttp);

			// Clears the new-status count and posts a CommunityEvent carrying the config.
			AppConfig2.getInstance().setNew_status(0);

			EventBus.post(new CommunityEvent(AppConfig2.getInstance()));
		}
	}

	private void refreshFromId(String startId, boolean ifNeedHttp) {
		// Page 1 with startId as the lower bound asks only for statuses after it.
		PageRequest pageRequest = new PageRequest(1, PAGESIZE, startId);

		loadTimeline(pageRequest, ifNeedHttp);
	}

	/**
	 * Fetches the next older page: the hot timeline by page number, all others with an empty start
	 * id and before as the upper bound.
	 */
	final void loadMore(String before) {
		pullRefreshing = false;

		footerView.setState(FooterState.Loading);

		if (!StringUtils.hasText(mGroupId)) {
			if (TimelineCategory.hotsTimeline.equals(timelineType)) {
				loadNextPage(false);
			} else {
				PageRequest pageRequest = new PageRequest(1, PAGESIZE, "",
						before);
				this.loadTimeline(pageRequest, false);
			}
		} else {
			PageRequest pageRequest = new PageRequest(1, PAGESIZE, "", before);
			this.loadTimeline(pageRequest, false);
		}
	}

	private void refreshHotTimeline(boolean ifNeedHttp) {
		pageIndex = 1;
		PageRequest pageRequest = new PageRequest(pageIndex, PAGESIZE);
		this.loadTimeline(pageRequest, ifNeedHttp);
	}

	private void loadNextPage(boolean ifNeedHttp) {
		// Post-increment: with pageIndex 2 this requests page 2 and leaves the field at 3.
		PageRequest pageRequest = new PageRequest(pageIndex++, PAGESIZE);
		this.loadTimeline(pageRequest, ifNeedHttp);
	}

	@Override
	public void onClick(View v) {
		// The title bar's right button opens the status composer.
		Analytics.trackEvent("tendency_release_weibo");
		Intent intent = new Intent(getActivity(), StatusNewActivity.class);
		startActivity(intent);
	}

	final void showTipDialog(String message) {
		// Builds a full-cover translucent shadow and a 700 duration, and shows nothing once the
		// fragment is detached and getActivity is null.
		ShadowConfig sc = new ShadowConfig.ShadowConfigBuilder()
				.setShadowColor(0xC0000000).setOffsetX(0).setOffsetY(0)
				.setRadius(0).build();
		DialogConfig config = new DialogConfig.DialogConfigBuilder().setDuration(700)
				.build();
		FragmentActivity activity = getActivity();
		if (activity != null) {
			DialogHelper.create(activity, message, sc).setConfig(config).show();
		}
	}

	/**
	 * Joins ids with commas; ids 7, 8 and 9 give "7,8,9", and an empty list gives null.
	 */
	private String joinStatusIds(List<Status> statusList) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < statusList.size(); i++) {
			sb.append(statusList.get(i).id).append(",");
		}
		if (sb.length() > 0)
			return sb.substring(0, sb.length() - 1);
		else
			return null;
	}

	final void loadCounts() {
		// Requests counts for statusList's ids; success only resets the footer, and failures are
		// ignored.
		if (statusList != null) {
			String ids = joinStatusIds(statusList);

			AppLog.debug(tag, "loadCounts == " + ids);
			NetworkRequest req = TimelineApi.getStatusCounts(ids);

			NetworkManager.getInstance()
					.getNetworkProxy()
					.execute(req,
							MelvenixApplication.getContext(),
							new NetworkProxy.TypeReferenceCallback<List<Status>>(
									new TypeReference<List<Status>>() {
									}) {

								@Override
								public void onFailure(KDException arg0) {
								}

								@Override
								public void onSuccess(List<Status> body) {
									resetFooter();
								}
							});
		}
	}

	@Override
	public void onRefresh() {
		refreshTimeline(true);
	}

}
