package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.g.a.k;
import com.melvenix.android.api.TimelineHub;
import com.melvenix.android.common.AppGlobals;
import com.melvenix.android.config.AppConfig2;
import com.melvenix.android.dao.GroupDao;
import com.melvenix.android.domain.AppSettings;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.melvenix.android.domain.PageRequest;
import com.melvenix.android.domain.SessionItem;
import com.melvenix.android.event.CommunityEvent;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.HttpClient2;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.view.ListHolder;
import com.melvenix.android.util.AppLog;
import com.melvenix.android.util.EventBus;
import com.melvenix.client.R;

import java.util.HashMap;
import java.util.List;

public class MyGroupListFragmentActivity extends SwipeBackActivity
  implements ListHolder.ListCallback {

  ListHolder<GroupInfo> listHolder;

  HashMap<String, SessionItem> groupCache;
  private HttpClient2 requestExecutor = NetworkManager.getInstance()
    .getHttpClient();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    groupCache = new HashMap<String, SessionItem>();

    listHolder = new ListHolder<GroupInfo>();
    listHolder.setDataSource(new GroupDao(this), getSupportLoaderManager());
    listHolder.setListener(this);
    setContentView(listHolder.createView(
      LayoutInflater.from(getApplicationContext()), null));
    listHolder.initialize(this);
    listHolder.refreshLayout.setRefreshing(true);
    // The latest group message date is recorded as last seen. MessageFragment then shows no group
    // marker, because that date is no longer strictly newer.
    AppGlobals.AccountInfo.setLastGroupMsgDate(AppConfig2.getSettings()
      .getLatestGroupMsgDate());

    AppConfig2.resetUnread();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Each group's unread count is copied from the settings' group statuses before saving. Groups
    // with no status entry get 0.
    GroupDao dao = (GroupDao) listHolder.dataSource;
    List<GroupInfo> groupInfos = dao.getAll();
    HashMap<String, Long> statuses = AppConfig2.getSettings()
      .getGroup_statuses();
    for (GroupInfo info : groupInfos) {
      Long unread = statuses.get(info.getId());
      if (unread != null) {
        info.setUnread(unread);
      } else {
        info.setUnread(0L);
      }
    }
    dao.commitChanges();
    dao.saveAll(groupInfos);
  }

  @Override
  public void onResume() {
    super.onResume();
    EventBus.register(this);
    EventBus.post(new CommunityEvent(AppConfig2.getSettings()));
  }

  @Override
  public void onPause() {
    super.onPause();
    EventBus.unregister(this);
  }

  @k
  public void onUnreadChanged(CommunityEvent event) {
    AppLog.log("onUnreadChanged");
    AppSettings settings = event.getSettings();
    // Statuses are synced only when at least one group status exists.
    if (settings.getGroup_statuses().size() > 0)
      ApiRequester.syncStatuses(settings, new GroupStatusCallback(this));
  }

  @Override
  protected void initTitleBar() {
    super.initTitleBar();
    mTitleBar.setRightBtnIcon(R.drawable.selector_common_btn_invite);
    mTitleBar.setTopTitle(getString(R.string.group_title));
    mTitleBar.setRightBtnStatus(View.INVISIBLE);
  }

  @Override
  public void onLoadOlder() {
    loadGroupList(false);
  }

  /**
   * isPrepend always requests page 1. Otherwise the page after the cached item count is requested.
   */
  public void loadGroupList(boolean isPrepend) {
    final GroupDao dao = (GroupDao) listHolder.dataSource;
    NetworkRequest req = TimelineHub.TimelineApi
      .getTimeline(isPrepend ? buildFirstPageRequest() : buildPageRequest(getNextPage()));
    requestExecutor.execute(req, this, new GroupListCallback(this, dao, isPrepend));

  }

  private PageRequest buildFirstPageRequest() {
    PageRequest pr = new PageRequest(1, 20);
    return pr;
  }

  private PageRequest buildPageRequest(int pageIndex) {
    PageRequest pr = new PageRequest(pageIndex, 20);
    return pr;
  }
  /**
   * Integer division gives a 1-based page of 20. For example, 0 cached items give page 1, and 45
   * give 45/20+1 = 3.
   */
  public int getNextPage() {
    return groupCache.size() / 20 + 1;
  }

  @Override
  public void onRefresh() {
    // The empty state is set from the current adapter count before loading starts.
    listHolder.setEmptyState(listHolder.adapter.getCount() == 0);
    loadGroupList(true);
  }

  @Override
  public void onLoadNewer() {
    loadGroupList(true);
  }

  /**
   * One SessionItem is kept per group id so that edits to it persist across cursor reloads.
   */
  @Override
  public SessionItem createItem(Cursor cursor) {
    String id = cursor.getString(cursor.getColumnIndex("id"));
    SessionItem item = groupCache.get(id);
    if (item == null) {
      item = GroupInfo.fromCursor(cursor).convertToMessage(null);
      groupCache.put(id, item);
    }
    return item;
  }

  @Override
  public void onAvatarClick(View view, SessionItem item) {
  }

  @Override
  public void onContentClick(View view, SessionItem item) {
  }

  @Override
  public boolean onContentLongClick(View view, SessionItem item) {
    return false;
  }

  @Override
  public boolean onItemLongClick(View view, SessionItem item) {
    return false;
  }

  @Override
  public void onItemClick(View view, SessionItem item) {
    if (item != null) {
      Intent intent = new Intent(getApplicationContext(),
        GroupTimelineActivity.class);
      // Only a group with a positive tip count has its marker cleared and its status entry
      // removed, keyed by mMessageServiceID.
      if (item.mTipNum > 0) {
        item.mTipNum = 0;
        AppSettings settings = AppConfig2.getSettings();
        settings.getGroup_statuses().remove(item.mMessageServiceID);
        listHolder.adapter.notifyDataSetChanged();
      }
      item.getMessageBundle().putBoolean("IfNeedRefresh", true);
      intent.putExtras(item.getMessageBundle());
      startActivity(intent);
    }
  }

  @Override
  public void onDetailClick(View view, SessionItem item) {
    Intent intent = new Intent(getApplicationContext(),
      GroupDetailsFragmentActivity.class);
    intent.putExtras(item.getPhotoBundle());
    startActivity(intent);
  }

  @Override
  public int getItemCount(Cursor cursor) {
    // Unlike MessageFragment, the count comes from the cursor.
    return cursor.getCount();
  }


}
