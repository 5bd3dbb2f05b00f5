/*
 * Shows one timeline status in full, with a list beneath it that switches between its comments,
 * relays and likes. onCreate reads the status, or just its id, from the launching intent. It
 * builds a ListView whose headers hold the status item and a counts bar, then either binds the
 * given status or fetches it, after which onLoadStatusDone binds it and loads the first comment
 * page. Each show*List call points the one shared adapter at a different list, marks the tab in
 * both counts bars, and loads page one when that list is empty. Callbacks, listeners and the
 * broadcast receiver are separate classes handed this activity, and they call back into its
 * package-visible methods.
 */
package com.melvenix.android.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.moffice.demo.client.MOfficeClientService;

import com.melvenix.android.api.status.TimelineApi;
import com.melvenix.android.app.TimelineCategory;
import com.melvenix.android.app.user.AppGlobals;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dailog.ActionSheetDialog;
import com.melvenix.android.dao.GroupTimelineDataSource;
import com.melvenix.android.dao.TimelineDataSource;
import com.melvenix.android.dao.UserTimelineDataSource;
import com.melvenix.android.domain.PageRequest;
import com.melvenix.android.domain.Status;
import com.melvenix.android.domain.StatusCounts;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.pulltorefresh.PullToRefreshLayout;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.activity.StatusNewActivity;
import com.melvenix.android.ui.adapter.StatusListAdapter;
import com.melvenix.android.ui.baseview.impl.StatusFooterView;
import com.melvenix.android.ui.baseview.impl.StatusHeaderView;
import com.melvenix.android.ui.baseview.impl.StatusItemView;
import com.melvenix.android.ui.view.LoadMoreFooter;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.AppLog;
import com.melvenix.android.util.ArgKeys;
import com.melvenix.android.util.CollectionUtils;
import com.melvenix.android.util.LoadingHelper;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.emp.shell.common.AutoLoadManager;

import java.util.ArrayList;
import java.util.List;

//时间线正文
public class TimeLineBodyFragmentActivity extends SwipeBackActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	private final String tag = "TimeLineBody";

	/**
	 * Starting page size for every mode and the starting value of visibleItemCount.
	 */
	private final int defaultPageSize = 20; //列表默认大小

	private PullToRefreshLayout pullRefreshLayout;
	private LinearLayout footerLayout; // 上拉加载更多控件布局
	private View loadingView;
	private ProgressBar progressBar;

	/**
	 * One Idle/Loading/TheEnd state shared by all three modes: each load*Datas sets it to Loading,
	 * and each show*List returns early while it is Loading or TheEnd and the mode is unchanged.
	 */
	LoadMoreFooter footerStateView=null; //懒加载布局帮助类

	private TextView footerTipsText;
	private ImageView footerIcon;
	private LinearLayout footerLoadLayout; // 加载中Layout
	private LinearLayout footerBottomLayout;
	private TextView footerBottomText;

	View headerLayoutView;
	private View itemView;

	View footerView;
	ListView commentListView;
	cn.norvavio.moffice.b.OfficeHelper officeHandler;

	/**
	 * Set from the per-mode size below each time the mode switches.
	 */
	int currentPageSize = defaultPageSize;
	int commentPageSize = defaultPageSize;
	int relayPageSize = defaultPageSize;
	int likePageSize = defaultPageSize;

	//trimemline body 有三种不同的列表
	private final int MODE_RELAY = 1;
	/**
	 * These values drive the switches in updateEmptyFooter, updateListState and refreshData;
	 * showModePage instead takes the raw fromType numbers 0 to 4.
	 */
	private final int MODE_COMMENT = 0;
	private final int MODE_LIKE = 2;

	int currentMode = MODE_COMMENT;

	//窗口尺寸
	private int screenWidth = 0;
	/**
	 * Read once in readScreenMetrics and used by getContentHeight, which caches its result.
	 */
	private int screenHeight = 0;

	Status statusData = null;
	StatusCounts statusCounts;//统计数据
	private String statusId = null;
	private String inboxId = "";
	/**
	 * -1 means no mode page is pending; handleIntent sets it from the intent (0 when the extra is
	 * absent, 4 for a link), and onWindowFocusChanged uses it once.
	 */
	private int fromType = -1;
	private ActionSheetDialog menuDialog = null; //正文底层菜单
	private ActionSheetDialog commentMenuDialog = null; // 评论项目的菜单

	boolean loadingFlag = false; //正在加载
	/**
	 * Chosen in handleIntent and handed to the item and footer helpers; stays null when the intent
	 * gives neither a category nor a status with a group id.
	 */
	TimelineDataSource<Status> statusDao = null;

	/**
	 * commentList and likeList are created in setupListViews, relayList lazily in showRelayList.
	 */
	List<Status> commentList;
	List<Status> relayList;
	List<Status> likeList;

	/**
	 * The only adapter; switching modes swaps its data list instead of creating a new adapter.
	 */
	StatusListAdapter listAdapter;

	private StatusHeaderView.HeaderCallback headerCallback;
	/**
	 * Two StatusHeaderView instances show the same counts and selection: one scrolls as a list
	 * header, the other sits fixed below the title bar.
	 */
	StatusHeaderView headerView; //仿微信的头部视图
	StatusHeaderView titleHeaderHelper; //titlebar 下面的头部视图
	StatusItemView itemHelper; //ListView 的TimelineItem 本来应该是adapter中的一个item,但作为独立view不错。

	private StatusFooterView itemFooterHelper; //底部按钮的帮助类
	private LinearLayout itemFooterLayout; //放置底部按钮的帮助类

	RelativeLayout titleHeaderLayout;

	/**
	 * When non-empty it is parsed with TimelineCategory.valueOf, which throws
	 * IllegalArgumentException for a name outside the enum.
	 */
	private String mCategory = null; //当前列表的类型

	View nullHeaderLayout; //空视图容器
	private View nullHeaderFirst;
	private View nullHeaderSecond;
	/**
	 * Set true only when bindOfficeService succeeds; onResume checks it to avoid binding again and
	 * onDestroy to decide whether to unbind.
	 */
	boolean serviceBound=false;

	/**
	 * A single connection object serves every bind and unbind call.
	 */
	private ServiceConnection serviceConnection = new OfficeServiceConnection(this);

	private boolean bindOfficeService() {
		Intent serviceIntent = new Intent();
		serviceIntent.setAction("cn.norvavio.moffice.service.ProOfficeService");
		serviceIntent.putExtra("DisplayView", true);

		// From API 21, bindService throws IllegalArgumentException for an implicit intent, so the
		// action intent gets an explicit package there.
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			serviceIntent.setPackage("com.kingsoft.moffice_pro");
		}
		// If binding fails, the connection is released straight away. serviceBound is set once the
		// bind succeeds.
		boolean result = bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
		if (!result) {
			unbindService(serviceConnection);
		} else {
			serviceBound = true;
		}

		return result;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fag_timeline_body);
		// Listens for connectivity changes plus two app actions; StatusBroadcastReceiver decides
		// what each one does.
		IntentFilter filter = new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE");

		// 注册广播
		filter.addAction("melvenix.status.mode.reply");
		// 刷新view的消息,接收对应的广播
		filter.addAction("com.melvenix.status.sendresult");

		// Registered here and unregistered in onDestroy, so the pair spans the whole activity
		// lifetime.
		this.registerReceiver(myBroadcastReceiver, filter);

		pullRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
		pullRefreshLayout.setOnRefreshListener(this);

		// handleIntent must run before initLayout, because setupListViews passes statusDao to the
		// item and footer helpers.
		handleIntent(getIntent());//先拿状态id 对应的状态，无数据则加载服务器数据
		initLayout();
		readScreenMetrics();

		// With no status in the intent, it is fetched by id with the flag false; onLoadStatusDone
		// then binds it and loads comments.
		if (statusData == null) {
			loadStatus(statusId, inboxId, false);
		}
		else {
			bindStatus(statusData);
		}

		// Runs after initLayout, since it attaches a listener to commentListView.
		initListener();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// 绑定office后台服务
		if (!serviceBound&&office.OfficeSupport.isEnabled())
		{
			startService(new Intent(this, MOfficeClientService.class));
			bindOfficeService();
		}
	}

	/**
	 *  从Bundle 中获取了statusid 等数据
	 * @param intent
	 */
	private void handleIntent(Intent intent) {
		if (intent != null) {
			statusData = (Status) intent
					.getSerializableExtra("TimelineStatus");
			statusId = intent.getStringExtra("TimelineStatusId");
			inboxId = intent.getStringExtra("InboxId");
			fromType = intent.getIntExtra("TimelineFromType", 0);

			// A link launch carries no id extra, so the id comes from the data URI's "id" query
			// parameter and fromType becomes 4.
			if (statusId == null) {
				Uri data = intent.getData();
				if (data != null) {
					statusId = data.getQueryParameter("id");
					fromType = 4; // 从链接打开
				}

			}
			mCategory = intent
					.getStringExtra("TimelineCategory");

			// DAO choice: a category gives a GroupTimelineDataSource; otherwise a status with a
			// group id gives a UserTimelineDataSource; otherwise it stays null.
			if (CollectionUtils.isEmpty(mCategory)) {
				if (statusData != null
						&& !CollectionUtils.isEmpty(statusData.groupId)) {
					statusDao = new UserTimelineDataSource(this,
							statusData.groupId);
				}

			}
			else {
				statusDao = new GroupTimelineDataSource(this,
						TimelineCategory.valueOf(mCategory));
			}

		}
	}

	@Override
	protected void initLayout() {
		// Creates the load-more view in the Idle state; setupListViews later places it inside
		// footerLoadLayout.
		footerStateView=new LoadMoreFooter(this);
		footerStateView.setState(LoadMoreFooter.FooterState.Idle) ;
		loadingView = footerStateView.getView();  //加载更多的视图
		progressBar=(ProgressBar)loadingView.findViewById(R.id.progressBar);
		// titlebar headerlayout
		titleHeaderLayout = (RelativeLayout) findViewById(R.id.timeline_body_header);

		//加载更多视图控件
		footerView = LayoutInflater.from(this).inflate(
				R.layout.fag_timeline_body_lv_footer_all, null);
		footerLayout = (LinearLayout) footerView
				.findViewById(R.id.timeline_body_lv_footer);
		footerTipsText = (TextView) footerView
				.findViewById(R.id.timeline_body_lv_tv_tips);
		footerIcon = (ImageView) footerView.findViewById(R.id.timeline_body_lv_iv);

		footerLoadLayout = (LinearLayout) footerView
				.findViewById(R.id.timeline_body_lv_load);
		footerBottomLayout = (LinearLayout) footerView
				.findViewById(R.id.timeline_body_lv_bottom);
		footerBottomText = (TextView) footerView
				.findViewById(R.id.timeline_body_lv_bottom_tv);

		//评论列表
		commentListView = (ListView) findViewById(R.id.timeline_body_lv_comments);

		//正文最下面的按钮区域
		itemFooterLayout = (LinearLayout) findViewById(R.id.timeline_item_footer);

		// Must come last, because setupListViews uses the footer and list views found above.
		setupListViews();
	}

	@Override
	public TitleBar getTitleBar() {
		return this.mTitleBar;
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setTopTitle(getString(R.string.timeline_body_title));
		mTitleBar.setRightBtnIcon(R.drawable.selector_common_btn_more);

		// The right title button opens showStatusMenu through TitleRightClickListener.
		mTitleBar.setTopRightClickListener(new TitleRightClickListener(this));
	}

	// 状态详细数据的底部下拉菜单
	final  void showStatusMenu() {
		if (statusData != null) {
			if (menuDialog == null) {
				menuDialog = new ActionSheetDialog(this);
			}

			List<Integer> menuResList = new ArrayList<Integer>();

			if (!"1"
					.equals(AutoLoadManager.getInstance().getNoCopyFlag())) {
				menuResList.add(R.string.timeline_menu_goto_task);
				menuResList.add(R.string.timeline_menu_copy_content);
				if (statusData.retweeted_status != null) {
					menuResList.add(R.string.timeline_menu_copy_relay_content);
				}
			}
			if (CollectionUtils.isEmpty(statusData.getGroupId())) {
				menuResList.add(R.string.timeline_menu_share_to_session);
			}
			if (statusData.isFavorited) {
				menuResList.add(R.string.timeline_menu_favorite_cancel);
			}
			else {
				menuResList.add(R.string.timeline_menu_favorite);
			}
			if (statusData.user.id.equals(AppGlobals.getUser().id)) {
				menuResList.add(R.string.timeline_menu_delete);
			}
			menuResList.add(R.string.timeline_menu_refresh);
			menuResList.add(R.string.timeline_menu_cancel);

			menuDialog.showMenu(menuResList,
					new StatusMenuListener(this));

		}

	}


	/**
	 * Inflates a spacer header and makes its inner layout visible; the local nullHeaderLayout
	 * hides the field of the same name.
	 */
	private View createNullHeader() {
		View v = LayoutInflater.from(this).inflate(
				R.layout.fag_timeline_item_null_header, null);
		View nullHeaderLayout = v
				.findViewById(R.id.timeline_item_null_header_ll);
		nullHeaderLayout.setVisibility(View.VISIBLE);

		return v;
	}

	private void setupListViews() {

		//时间线正文中ListView的Header
		nullHeaderFirst = createNullHeader();
		// Header order is spacer, status item, spacer, counts bar, so the counts bar sits at list
		// position 3, which showListLayout scrolls to.
		commentListView.addHeaderView(nullHeaderFirst, null, false);

		// 初始化listView头部的第一层view
		itemView = LayoutInflater.from(this).inflate(R.layout.fag_timeline_item, null);
		itemHelper = new StatusItemView(this, itemView,
				R.layout.fag_timeline_item, false, statusDao);
		itemHelper.setListMode(false);

		//仿微信的视图不覆盖，只是在ListView的顶部作为Header 出现。
		itemHelper.setCallback(new StatusItemCallback(this)); //item头像，时间，标题头部视图
		commentListView.addHeaderView(itemView, null, false);

		// 初始化listView头部的第二层头部的header
		headerCallback=new HeaderCallbackImpl(this);
		nullHeaderSecond = createNullHeader();
		commentListView.addHeaderView(nullHeaderSecond, null, false);

		// 初始化微信样式的转发、赞、评论按钮
		initHeaderView();

		//初始化titlebar 下面的转发、赞、评论按钮
		initTitleHeader();

		//一片空Header
		nullHeaderLayout = findViewById(R.id.timeline_body_null_header_ll);
		//起底部3个按钮作为一个header
		commentListView.addHeaderView(headerLayoutView, null, false);

		// 初始化listview body数据
		commentList = new ArrayList<Status>();
		// The adapter starts on commentList, matching the default comment mode.
		listAdapter= new StatusListAdapter(this, commentList, true);

		likeList = new ArrayList<Status>();

		commentListView.setAdapter(listAdapter); //每个Item的视图Adapter

		if (officeHandler != null) {
			listAdapter.setOfficeHelper(officeHandler);
		}

		// 显示隐藏的加载更多
		footerLoadLayout.addView(loadingView);
		// Added after the adapter is set, so it stays below the items in every mode.
		commentListView.addFooterView(footerView, null, false); //最后是底部

		// 初始化
		itemFooterHelper = new StatusFooterView(this, itemFooterLayout,
				R.layout.fag_timeline_item_footer, statusDao);
		itemFooterHelper.setListMode(false);
		itemFooterHelper.setCallback(new FooterCallback(this));// 正文底部按钮的菜单,
		// 其实也就是item header中的按钮，此处在adapter外。

		//加载更多的支持。
		setScrollListener();
	}

	//绑定正文内容至多个内嵌ListView 的列表
	public void bindStatus(Status status) {
		if (status != null) {
			itemHelper.setStatus(status);    			// 正文内容
			updateStatusCounts(status);

			headerView.setCounts(statusCounts); 		// 仿微信的3个按钮
			titleHeaderHelper.setCounts(statusCounts);  //3个转发、评论、赞按钮

			itemFooterHelper.setInGroup(!CollectionUtils.isEmpty(status.groupId));
			itemFooterHelper.setStatus(status);  		// 底部按钮
		}
	}

	// 更新状态数据统计
	final  void updateStatusCounts(Status status) {
		if (statusCounts == null) {
			statusCounts = new StatusCounts();
		}

		statusCounts.setRelayCount(status.postCount);
		statusCounts.setCommentCount(status.replyCount);
		statusCounts.setLikeCount(status.likeCount);
	}

    /**
     * 初始化微信样式的转发、赞、评论按钮
     */
	private void initHeaderView() {

		// Inflates the counts bar only once; later calls do nothing.
		if (headerView == null) {
			headerLayoutView = LayoutInflater.from(this).inflate(R.layout.fag_timeline_body_header, null);
			headerView = createHeaderHelper(headerLayoutView);

		}

	}

    //初始化titlebar 下面的转发、赞、评论按钮
	private void initTitleHeader() {
		if (titleHeaderHelper == null) {
			titleHeaderHelper = createHeaderHelper(titleHeaderLayout);
		}

	}

	//创建头部视图
	private StatusHeaderView createHeaderHelper(View rootView) {
		// Both counts bars use the same layout id and the same callback.
		return new StatusHeaderView(this, rootView,
				R.layout.fag_timeline_body_header, headerCallback);
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		AppLog.debug("onWindowFocusChanged",
				"onWindowFocusChanged == " + hasFocus);

		// Deferred to the first window focus, when view heights are known for showListLayout;
		// resetting fromType to -1 stops it running again.
		if (hasFocus && fromType != -1) {

			showModePage(fromType); //转发、评论、赞 等模式切换
			fromType = -1;

		}
	}

	//显示转发列表
	final  void showRelayList() {
		if ((footerStateView.getState() == LoadMoreFooter.FooterState.Loading || footerStateView.getState() == LoadMoreFooter.FooterState.TheEnd)
				&& MODE_RELAY == currentMode) {
			return;
		}
		AppLog.info("changeToRelayList");
		currentMode = MODE_RELAY;

		currentPageSize = relayPageSize;

		headerView.selectRelay();
		titleHeaderHelper.selectRelay();

		if (relayList == null) {
			relayList = new ArrayList<Status>();
		}

		listAdapter.setData(relayList, false);
		updateListState(relayList, true);
		if (relayList.size() == 0) {
			updateEmptyFooter(MODE_RELAY);
			loadRelayList();
		}
	}

	//显示评论列表
	final  void showCommentList() {
		if ((footerStateView.getState() == LoadMoreFooter.FooterState.Loading ||
				footerStateView.getState() == LoadMoreFooter.FooterState.TheEnd)
				&& MODE_COMMENT == currentMode) {
			return;
		}
		AppLog.info("changeToCommentList");
		currentMode = MODE_COMMENT;
		currentPageSize = commentPageSize;

		headerView.selectComment();
		titleHeaderHelper.selectComment();

		if (commentList == null) {
			commentList = new ArrayList<Status>();
		}

		listAdapter.setData(commentList, true);
		updateListState(commentList, true);
		if (footerStateView.getState() != LoadMoreFooter.FooterState.Loading && footerStateView.getState() != LoadMoreFooter.FooterState.TheEnd
				&& commentList.size() == 0) {
			updateEmptyFooter(MODE_COMMENT);
			loadCommentList();
		}

	}

	// 显示赞的列表
	final void showLikeList() {
		if ((footerStateView.getState() == LoadMoreFooter.FooterState.Loading || footerStateView.getState() == LoadMoreFooter.FooterState.TheEnd)
				&& MODE_LIKE == currentMode) {
			return;
		}
		AppLog.info("changeToCommentList");
		currentMode = MODE_LIKE;
		currentPageSize = likePageSize;

		headerView.selectLike();
		titleHeaderHelper.selectLike();

		if (likeList == null) {
			likeList = new ArrayList<Status>();
		}

		listAdapter.setData(likeList, false);
		updateListState(likeList, true);
		if (footerStateView.getState() != LoadMoreFooter.FooterState.Loading && footerStateView.getState() != LoadMoreFooter.FooterState.TheEnd
				&& likeList.size() == 0) {
			updateEmptyFooter(MODE_LIKE);
			loadLikeList();
		}
	}

	/**
	 * Requests page 1 with 20 items; does nothing if the status has not been loaded yet.
	 */
	private void loadLikeList() {
		if (statusData != null) {
			PageRequest pageInfo = new PageRequest(1, 20, "", "");
			loadLikeDatas(statusData.id, pageInfo, true);
		}
	}

    //加载赞列表
	final void loadLikeDatas(String statusId,
			 PageRequest pageInfo, final boolean isDbEnabled) {
		footerView.setVisibility(View.VISIBLE);
		footerLayout.setVisibility(View.VISIBLE);
		footerIcon.setVisibility(View.INVISIBLE);
		footerTipsText
		.setText(R.string.timeline_body_lv_tips_loading);
		footerStateView.setState(LoadMoreFooter.FooterState.Loading);
		NetworkRequest request = TimelineApi.getLikes(statusId, pageInfo);
		NetworkManager.getInstance().getExecutor() .execute(request, MelvenixApplication.getContext(), new LikeLoadCallback(this, isDbEnabled));
	}

	// 列表为空时更新底部提示
	private void updateEmptyFooter(int mode) {
		footerLayout.setVisibility(View.VISIBLE);
		footerIcon.setVisibility(View.VISIBLE);
		switch (mode) {
		case MODE_COMMENT:
			if (commentList.size() == 0) {
				footerIcon.setVisibility(View.INVISIBLE);
			} else {
				footerIcon.setVisibility(View.VISIBLE);
				footerIcon.setImageResource(R.drawable.status_img_nocomment_normal);
			}
			break;
		case MODE_RELAY:

			if (relayList.size() == 0) {
				footerIcon.setVisibility(View.INVISIBLE);
			} else {
				footerIcon.setVisibility(View.VISIBLE);
				footerIcon.setImageResource(R.drawable.status_img_nofoward_normal);
			}

			break;
		case MODE_LIKE:

			if (likeList.size() == 0) {
				footerIcon.setVisibility(View.INVISIBLE);
			} else {
				footerIcon.setVisibility(View.VISIBLE);
				footerIcon.setImageResource(R.drawable.status_img_nocomment_normal);
			}
			break;
		default:
			break;
		}

		footerTipsText.setText(R.string.timeline_body_lv_tips_loading);
	}

	/**
	 * Maps the raw fromType: 0 loads comments without touching the tabs or scroll position, 1
	 * shows relays, 2 shows comments, and 3 and 4 only log because the status must be fetched
	 * first.
	 */
	private void showModePage(int mode) {
		switch (mode) {
		case 0:
			loadCommentList();
			break;
		case 1:
			showListRelays();
			break;
		case 2:
			showListComments();
			break;
		case 3:
			AppLog.debug(tag, "得先去取status对象");
			break;

		case 4:
			AppLog.debug(tag, "得先去取status对象");

			break;

		default:
			break;

		}
	}

	/**
	 * Recomputes the filler height first so the list is tall enough, then shows the fixed counts
	 * bar, hides the spacer and scrolls the counts header (position 3) to the top.
	 */
	private void showListLayout() {
		updateFooterHeight();

		titleHeaderLayout.setVisibility(View.VISIBLE);
		nullHeaderLayout.setVisibility(View.GONE);
		headerLayoutView.setVisibility(View.VISIBLE);

		commentListView.setSelection(3); //置顶
	}

	// 显示转发列表
	private void showListRelays() {
		AppLog.debug(tag, "showListRelays");
		showRelayList();

		showListLayout();
	}

	// 评论页面
	private void showListComments() {
		AppLog.debug(tag, "showListComments");
		showCommentList();

		showListLayout();
	}

	// 动态计算ListView的可见区域, 返回可回见区域像素尺寸
	private int getListItemsHeight() {
		int lvItemsHeight = 0;
		if (listAdapter != null) {
			if (listAdapter.getCount() >= visibleItemCount) {
				return getContentHeight(); //当前可见范围
			}
			final int size = listAdapter.getCount();
			for (int i = 0; i < size; i++) {
				View listItem = listAdapter.getView(i, null, commentListView);
				listItem.measure(0, 0); // 确定宽高 height:wrap_content;
				lvItemsHeight += listItem.getMeasuredHeight();
				lvItemsHeight += commentListView.getDividerHeight();

				if (lvItemsHeight >= getContentHeight()) {
					this.visibleItemCount = i + 1;
					break;
				}
			}
		}

		AppLog.debug("height", "getLVItemsHeight == " + lvItemsHeight);
		return lvItemsHeight;
	}

	//获得列表内容区的像素高度
	private int getContentHeight() {
		// Computed once: screen height minus status bar, title bar, bottom buttons, second spacer
		// and counts bar. The view heights read on that first call are kept for the life of the
		// activity.
		if (mContentHeight == -1) {
			int top = ActivityLauncher.getStatusBarHeight(this);
			int bottom = ActivityLauncher.getTitleBarHeight(this);
			mContentHeight = screenHeight - top - bottom - itemFooterLayout.getHeight()
					- nullHeaderSecond.getHeight() - headerLayoutView.getHeight();
		}
		return mContentHeight;
	}

	/**
	 * -1 means the content height has not been computed yet.
	 */
	private  int mContentHeight = -1;

	// 计算ListView可见区域
	private int getRemainingHeight() {
		// Clamped at zero. Example: content 1000 px and rows totalling 600 px leave 400 px.
		int remainingHeight = getContentHeight() - getListItemsHeight();

		return  remainingHeight <= 0 ? 0 : remainingHeight;
	}

	// 更新footer, 计算宽高用于填充列表尾部
	final void updateFooterHeight() {
		int remainingHeight = getRemainingHeight();
		if (footerLayout.getVisibility() == View.VISIBLE) {
			remainingHeight -= footerLayout.getHeight();
		}
		remainingHeight = remainingHeight <= 0 ? 0 : remainingHeight;

		ViewGroup.LayoutParams layoutParams = footerBottomText.getLayoutParams();
		layoutParams.height = remainingHeight;
		footerBottomText.setLayoutParams(layoutParams);

	}

	/**
	 * Lowered by getListItemsHeight once rows fill the content area.
	 */
	private int visibleItemCount =defaultPageSize; // 空白Listview显示的item数量

	// 启动编辑微博界面
	final void openStatusEditor(Status refer) {
		Bundle bundle = new Bundle();
		bundle.putInt("mode", 1);
		if (MODE_RELAY == currentMode) {
			bundle.putString("statusid", refer.id);
		}
		else {
			bundle.putString("statusid", statusData.id);
			bundle.putString("commentid", refer.id);
		}
		bundle.putString("groupid", refer.groupId);
		bundle.putString("groupname", refer.groupName);
		bundle.putString("name", refer.getUser().getScreenName());
		ActivityLauncher.startForResult(this, StatusNewActivity.class, bundle,
				ArgKeys.REQUEST_COMMENT);
	}

	// 一次转发 , 只有转发支持
	final void repostStatus(Status refer) {
		Bundle bundle = new Bundle();
		bundle.putInt("mode", 2);
		bundle.putString("statusid", refer.id);
		if (refer.getRetweeted_status() != null) {
			bundle.putString("content", "//@" + refer.getUser().getScreenName()
					+ ":" + refer.text);
			bundle.putString("name", refer.getRetweeted_status().getUser()
					.getScreenName());
			bundle.putString("originContent", refer.getRetweeted_status()
					.getUser().getScreenName()
					+ ":"
					+ refer.getRetweeted_status().getText());
		}
		else {
			bundle.putString("name", refer.getUser().getScreenName());
			bundle.putString("originContent", refer.getUser().getScreenName()
					+ ":" + refer.getText());
		}
		ActivityLauncher.startForResult(this, StatusNewActivity.class, bundle,
				ArgKeys.REQUEST_RELAY);
	}

	@Override
	protected void initListener() {
		//评论列表的点击事件
		commentListView.setOnItemClickListener(new CommentItemClickListener(this));

	}


	//打开列表项的菜单
	final void showItemMenu(final Status status) {
		if (status != null) {
			if (commentMenuDialog == null) {
				commentMenuDialog = new ActionSheetDialog(this);
			}
			List<Integer> resList = new ArrayList<Integer>();

			if (MODE_RELAY == currentMode) {
				resList.add(R.string.timeline_menu_details);
				if (!"1"
						.equals(AutoLoadManager.getInstance().getNoCopyFlag())) {
					resList.add(R.string.timeline_menu_copy_content);
				}
				resList.add(R.string.timeline_menu_comment);
				resList.add(R.string.timeline_menu_relay);
			}
			else {
				if (MODE_COMMENT == currentMode) {
					resList.add(R.string.timeline_menu_userinfo);
					if (!"1"
							.equals(AutoLoadManager.getInstance()
									.getNoCopyFlag())) {
						resList.add(R.string.timeline_menu_copy_content);
						resList.add(R.string.timeline_menu_goto_task);
					}
					resList.add(R.string.timeline_menu_comment);

					if (status.user.id.equals(AppGlobals
							.getUser().id)) {
						resList.add(R.string.timeline_menu_delete);
					}
				}
				else {
					return;
				}
			}
			resList.add(R.string.timeline_menu_cancel);
			commentMenuDialog.showMenu(resList,
					new CommentMenuListener(this, status));
		}
	}

	// 解绑office后台服务
	@Override
	protected void onDestroy() {
		// Undoes the receiver registration from onCreate, and unbinds only after a successful
		// bind.
		super.onDestroy();
		unregisterReceiver(myBroadcastReceiver);
		if (serviceBound) {
			unbindService(serviceConnection);
		}
	}

	//监听滚动条，如果不满足一页的数据量，自动去载入下页数据。
	private void setScrollListener()
	{
		// CommentScrollListener gets the activity so it can call back to load further pages.
		commentListView.setOnScrollListener(new CommentScrollListener(this));

	}

	/**
	 * An empty list shows the tip area with the mode's "none yet" text, or the failed text when
	 * success is false. A non-empty list hides it. It then refreshes the adapter and recomputes
	 * the filler. show*List passes true before any data arrives.
	 */
	final void updateListState(List<Status> data, boolean success) {

		if (data.size() == 0) {
			footerLayout.setVisibility(View.VISIBLE);
			footerIcon.setVisibility(View.VISIBLE);
			switch (currentMode) {
			case MODE_COMMENT:
				if (success) {
					footerTipsText
					.setText(R.string.timeline_body_lv_tips_no_comment);
				} else {
					footerTipsText
					.setText(R.string.timeline_body_lv_tips_loaded_failed);
				}
				break;
			case MODE_RELAY:
				if (success) {
					footerTipsText.setText(R.string.timeline_body_lv_tips_no_relay);
				} else {
					footerTipsText
					.setText(R.string.timeline_body_lv_tips_loaded_failed);
				}
				break;
			case MODE_LIKE:
				if (success) {
					footerTipsText.setText(R.string.timeline_body_lv_tips_no_like);
				} else {
					footerTipsText
					.setText(R.string.timeline_body_lv_tips_loaded_failed);
				}
				break;
			default:
				break;
			}

		} else {
			footerLayout.setVisibility(View.GONE);
			footerTipsText.setText("");
		}
		listAdapter.notifyDataSetChanged();
		updateFooterHeight();
	}

	// 获取手机尺寸
	private void readScreenMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		// Reads the full display size in pixels; screenHeight feeds getContentHeight.
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	///刷新本身数据，或者重新加载评论或转发列表
	final void refreshData() {
		// If the status never loaded, it is fetched again with the flag true; otherwise page one
		// of the current mode is reloaded.
		if (statusData == null)  {
			loadStatus(statusId, inboxId, true);
		}
		else {
			switch (currentMode) {
			case MODE_COMMENT:
				loadCommentList();
				break;
			case MODE_RELAY:
				loadRelayList();
				break;
			case MODE_LIKE:
				loadLikeList();// 请求服务器,更新列表
				break;
			default:
				break;
			}

		}
	}

	//下拉刷新
	@Override
	public void onRefresh() {
		// Pull-to-refresh enters here; the pull indicator is ended by onLoadStatusDone or
		// onLoadStatusFailed when their flag is true.
		refreshData();

	}

	//读取某一条状态详情
	final void loadStatusDetail(final  Status status, final  boolean isDbEnabled) {
		// Requests full details for the given status; StatusDetailCallback receives the status
		// object. A null status is ignored.
		if (status != null) {
			NetworkRequest request = TimelineApi
					.getStatusDetail(status.id);
			NetworkManager
			.getInstance()
			.getExecutor()
			.execute(request, MelvenixApplication.getContext(),
					new StatusDetailCallback(this, status));
		}
	}

	//加载转发列表
	final void loadRelayDatas(String statusId,
			 PageRequest pageInfo, final boolean isDbEnabled) {
		// Same footer and Loading steps as loadLikeDatas, but for relays, with RelayLoadCallback.
		AppLog.debug(tag, "loadRelayDatas");
		footerView.setVisibility(View.VISIBLE);
		footerLayout.setVisibility(View.VISIBLE);
		footerIcon.setVisibility(View.INVISIBLE);
		footerTipsText
		.setText(R.string.timeline_body_lv_tips_loading);
		footerStateView.setState(LoadMoreFooter.FooterState.Loading);
		NetworkRequest request = TimelineApi.getRelays(statusId, pageInfo);
		NetworkManager.getInstance().getExecutor().execute(request,MelvenixApplication.getContext(), new RelayLoadCallback(this, isDbEnabled));
	}

	private void loadCommentList() {
		// Page 1 with 20 items for the loaded status; statusData must already be set.
		PageRequest pageInfo = new PageRequest(1, 20, "", "");
		loadCommentDatas(statusData.id, pageInfo, true);
	}

	private void loadRelayList() {
		PageRequest pageInfo = new PageRequest(1, 20, "", "");
		loadRelayDatas(statusData.id, pageInfo, true);
	}

	//加载评论列表
	final void loadCommentDatas(String statusId,
			PageRequest pageInfo, final boolean isDbEnabled) {
		// Same footer and Loading steps for comments, with CommentLoadCallback.
		AppLog.debug(tag, "loadCommentDatas");
		footerView.setVisibility(View.VISIBLE);
		footerLayout.setVisibility(View.VISIBLE);
		footerIcon.setVisibility(View.INVISIBLE);
		footerTipsText
		.setText(R.string.timeline_body_lv_tips_loading);
		footerStateView.setState(LoadMoreFooter.FooterState.Loading);
		NetworkRequest request = TimelineApi.getComments(statusId, pageInfo);
		NetworkManager.getInstance().getExecutor().execute(request, MelvenixApplication.getContext(), new CommentLoadCallback(this, isDbEnabled));
	}

	final void hideLoadingFooter() {
		AppLog.debug(tag, "hideLoadingFooter");
		// Going back to Idle lets the show*List guards switch modes and start loads again.
		footerStateView.setState(LoadMoreFooter.FooterState.Idle);
	}

	/**
	 * Closes the loading dialog, resets the footer, ends the pull indicator only when the flag is
	 * true, and shows a failure toast.
	 */
	final  void onLoadStatusFailed(boolean isSave) {
		AppLog.debug(tag, "returnLoadStatusFailed");

		LoadingHelper.getInstance().dismiss();
		hideLoadingFooter();
		if (isSave) {
			pullRefreshLayout.setRefreshComplete();
		}
		ToastUtils.show(this,
				R.string.refresh_list_failed);
	}

	final  void onLoadStatusDone(boolean isSave) {
		if (isSave) {
			pullRefreshLayout.setRefreshComplete();
		}

		LoadingHelper.getInstance().dismiss();
		// Binds statusData as it stands after the load, then starts the first comment page.
		bindStatus(statusData);//更新界面数据
		loadCommentList(); //加载评论列表
	}

	private void loadStatus(String id, String inboxId,final boolean isDbEnabled) {
		// The loading dialog shown here is closed by onLoadStatusDone or onLoadStatusFailed.
		LoadingHelper.getInstance().show(this, getString(R.string.is_uploading), true, false);
		NetworkRequest request = TimelineApi.getStatus(id, inboxId);
		NetworkManager.getInstance().getExecutor().execute(request, MelvenixApplication.getContext(), new StatusLoadCallback(this, isDbEnabled));
	}

	/**
	 * Created when the activity object is built, so it exists before onCreate registers it.
	 */
	private BroadcastReceiver myBroadcastReceiver = new StatusBroadcastReceiver(this);

}
