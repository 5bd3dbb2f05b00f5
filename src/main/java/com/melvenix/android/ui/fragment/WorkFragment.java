/*
 * Shows the tasks of one category from a local cursor loader and refreshes them from the network.
 * The category is stored in the fragment arguments and restored in onCreateView, where it picks
 * both the cursor query and the request type. View creation, pull-to-refresh and a repeated show
 * all call loadTasks, which sends a request with no page. Scrolling to the bottom while the footer
 * is Idle sends a page request keyed by lastUpdateTime. Each loader result rebinds the adapter,
 * toggles the empty view and records the last row's update time for the next page.
 */
package com.melvenix.android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.common.AppGlobals;
import com.melvenix.android.common.TaskCategory.TaskCategoryType;
import com.melvenix.android.config.AppConfig2;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.TaskCursorDao;
import com.melvenix.android.domain.PageRequest;
import com.melvenix.android.domain.TaskEntity;
import com.melvenix.android.event.CommunityEvent;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.pulltorefresh.PullToRefreshLayout;
import com.melvenix.android.request.task.TaskRequestBuilder;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.adapter.ListViewHelper;
import com.melvenix.android.ui.adapter.TaskListAdapter;
import com.melvenix.android.ui.view.LoadMoreFooter;
import com.melvenix.android.util.BusHelper;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;

@SuppressLint("ValidFragment")
public class WorkFragment extends KDBaseFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, SwipeRefreshLayout.OnRefreshListener,  View.OnClickListener{

	TaskCursorDao taskDao;
	TaskListAdapter taskAdapter;
	LoadMoreFooter loadMoreFooter;
	PullToRefreshLayout refreshLayout;
	//用于标记服务器发送新任务时使用
    String lastUpdateTime ="";

	ListView mListView;
	
	private TextView createTaskButton;
	private NetworkManager requestManager;
	private View emptyView=null;
	private TaskCategoryType category;

	/**
	 * The enum constant's name is stored under WORK_CATEGORY and restoreCategory turns it back
	 * with valueOf, so both keys must match; category must be non-null here.
	 */
	public static WorkFragment newInstance(TaskCategoryType category) {
		WorkFragment fragment = new WorkFragment();
		Bundle args = new Bundle();

		args.putString("WORK_CATEGORY", category.name());
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * When the key is absent, category keeps its current value, which is null on a fresh instance;
	 * requestTasks then falls through to the "undo" branch.
	 */
	private void restoreCategory() {
		Bundle args = getArguments();
		if (args.getString("WORK_CATEGORY") != null) {
			category = TaskCategoryType.valueOf(args
					.getString("WORK_CATEGORY"));
		}
	}

	@Override
	public void onShowInParentActivity(Activity ownerActivity) {
	}

	@Override
	public void onShowRepeat(Activity ownerActivity) {
		ListViewHelper.scrollToTop(mListView);
		// Skips a second request while a refresh is already running, so repeated taps only scroll
		// to the top.
		if(!refreshLayout.isRefreshing()){
		    refreshLayout.setRefreshing(true);
		    loadTasks();
		}
	}

	@Override
	public PullToRefreshLayout getRefreshLayout() {
		return refreshLayout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		requestManager=NetworkManager.getInstance();
		View view = inflater.inflate(R.layout.fag_work, container, false);
		restoreCategory();

		mListView = (ListView) view.findViewById(R.id.listView);
		taskDao = new TaskCursorDao(MelvenixApplication.getContext(), category);

		loadMoreFooter = new LoadMoreFooter(getActivity());
		taskAdapter = new TaskListAdapter(getActivity(), category);
		View headView = inflater.inflate(
				R.layout.fag_timeline_item_null_header, null);
		// Header and footer are added before setAdapter, which older ListView versions require.
		mListView.addHeaderView(headView);
		mListView.addFooterView(loadMoreFooter.getView());
		mListView.setAdapter(taskAdapter);
		LoaderManager fragmentManager = getLoaderManager();
		// initLoader can call onCreateLoader at once, which reads taskDao, so taskDao must be
		// built before this line.
		fragmentManager.initLoader(0, null, this);
		emptyView=view.findViewById(R.id.fag_notask_view);
		emptyView.setVisibility(View.GONE);
        createTaskButton = (TextView) emptyView.findViewById(R.id.tv_createtask);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.ptr_layout);
        refreshLayout.setOnRefreshListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
                    // getCount includes the header and footer, so this is true when the footer is
                    // visible. It also needs a page key from an earlier cursor and an Idle footer;
                    // loadMore switches the footer to Loading, which blocks a second page request
                    // while one is in flight.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && StringUtils.isNotEmpty(lastUpdateTime) &&
                            loadMoreFooter.getCurrentState() == LoadMoreFooter.FooterState.Idle) {
                        loadMore(lastUpdateTime);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        createTaskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CreateTaskFragment.class));
            }
        });
        // Sends a network refresh on each view creation, while the loader shows the rows already
        // stored locally.
        loadTasks();
		return view;
	}
	
	

	@Override
	public void onClick(View v) {
		startActivity(new Intent(getActivity(), CreateTaskFragment.class));
	}



    @Override
    public void onRefresh() {
        loadTasks();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return taskDao.createCursorLoader();
	}

	@Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        showCursor(loader, cursor);
    }
	
	/**
	 * A null cursor shows the empty view and leaves the adapter bound to its old cursor. A cursor
	 * with zero rows, or an account with tasks disabled, also shows the empty view, and
	 * lastUpdateTime then keeps its old value. Otherwise the last row's update date, read in
	 * milliseconds, becomes the page key: a date of 1700000000000 ms yields "1700000000000".
	 */
	public void showCursor(Loader<Cursor> loader, Cursor cursor) {
        if (cursor == null) {
                emptyView.setVisibility(View.VISIBLE);
                return;
        } else {
                taskAdapter.changeCursor(cursor);
                if (cursor != null) {
                    if(cursor.getCount() == 0 || AppGlobals.AccountInfo.isTaskDisabled()){
                            emptyView.setVisibility(View.VISIBLE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                        if(cursor.moveToLast()){
                            TaskEntity entity = TaskEntity.fromCursor(cursor);
                            if(entity!=null&&entity.getUpdateDate()!=null)
                                lastUpdateTime = entity.getUpdateDate().getTime()+"";
                        }
                    }
                }
        }

    }

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference so the loader's old cursor is no longer read.
		taskAdapter.changeCursor(null);
	}

	/**
	 * A null request means a full refresh, and isRefresh is passed to the response listener. DONE
	 * maps to "done", IGNORE to "ignore", and CREATE to an empty type with status "1". Every other
	 * category, null included, maps to "undo" with status "0".
	 */
	private void requestTasks(PageRequest request) {
		boolean isRefresh = (request == null);
        String status = "0";
        emptyView.setVisibility(View.GONE);
		String type = "undo";
		if (category == TaskCategoryType.DONE) {
			type = "done";
		} else if (category == TaskCategoryType.IGNORE) {
			type = "ignore";
		} else if (category == TaskCategoryType.CREATE) {
            type="";
            status="1";
		} else {
			type = "undo";
		}
		NetworkRequest networkRequest = TaskRequestBuilder.build(type, request,status);
		requestManager.getExecutor().execute(networkRequest,
				getActivity(), new TaskListResponseListener(this, isRefresh));
	}
	final void showIdleFooter() {
		// The footer goes back to Idle only after 3000 ms, so the scroll listener cannot start
		// another page during that time.
		loadMoreFooter.setStateDelayed(LoadMoreFooter.FooterState.Idle, 3000L);
		
	}
	final void showTheEndFooter() {
		loadMoreFooter.setState(LoadMoreFooter.FooterState.TheEnd);
	}
	private void showLoadingFooter() {
		loadMoreFooter.setState(LoadMoreFooter.FooterState.Loading);
	}
	
	private void loadTasks() {
		refreshLayout.setRefreshing(true);
        requestTasks(null);
        AppConfig2.getInstance().setTodo_unread(0);
    	BusHelper.post(new CommunityEvent(AppConfig2.getInstance()));
    }

	

	final void loadMore(String lastUpdateTime) {
        showLoadingFooter();
        PageRequest request = new PageRequest();
        // The page key is passed as maxId, so the next page is requested relative to the update
        // time of the last row shown.
        request.setMaxId(lastUpdateTime);
        requestTasks(request);
    }
}
