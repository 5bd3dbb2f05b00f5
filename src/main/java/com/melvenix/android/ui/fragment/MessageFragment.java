package com.melvenix.android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.g.a.k;
import com.melvenix.android.api.ApiHub;
import com.melvenix.android.common.AppGlobals;
import com.melvenix.android.config.AppConfig2;
import com.melvenix.android.dao.MessageDao;
import com.melvenix.android.dao.ThreadDao;
import com.melvenix.android.domain.AppSettings;
import com.melvenix.android.domain.Contact;
import com.melvenix.android.domain.DirectMessage;
import com.melvenix.android.domain.DmThread;
import com.melvenix.android.domain.SessionItem;
import com.melvenix.android.event.CommunityEvent;
import com.melvenix.android.exception.WeiboException;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.CheckPointDetailRequest;
import com.melvenix.android.network.HttpClient2;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.pulltorefresh.PullToRefreshLayout;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.activity.GetContactListActivity;
import com.melvenix.android.ui.helper.ListViewHelper;
import com.melvenix.android.ui.view.ListHolder;
import com.melvenix.android.util.AppLog;
import com.melvenix.android.util.EventBus;
import com.melvenix.android.util.KeyboardUtils;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MessageFragment extends KDBaseFragment implements View.OnClickListener, ListHolder.ListCallback {

  ListHolder<DmThread> listHolder;
  AlertDialog deleteDialog;
  ProgressDialog mProgressDialog;
  HttpClient2 requestExecutor = NetworkManager.getInstance().getHttpClient();
  private BroadcastReceiver messageReceiver;
  HashMap<String, SessionItem> sessionCache;

  public MessageFragment() {
    listHolder = new ListHolder<DmThread>(SessionItem.createSummaryItems());
    messageReceiver = new MessageReceiver(this);
    sessionCache = new HashMap<String, SessionItem>();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("tky", listHolder.items);
  }

  /**
   * This shows detail_error and returns true only for codes 40371 to 40375. Any other code returns
   * false and shows nothing, leaving handling to the caller.
   */
  public static boolean handleWeiboError(Activity ctx, WeiboException e) {
    boolean ret = false;
    switch (e.code) {
      case 40371:
      case 40372:
      case 40373:
      case 40374:
      case 40375:
        ToastUtils.showError(ctx, e.detail_error);
        ret = true;
        break;
      default:
        break;
    }
    return ret;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    listHolder.setListener(this);
    listHolder.setDataSource(new ThreadDao(getActivity()), getLoaderManager());
    return listHolder.createView(inflater, container);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    listHolder.initialize(getActivity());
    listHolder.refreshLayout.setRefreshing(true);
  }

  @Override
  public void onShowInParentActivity(Activity activity) {
  }

  @Override
  public void onShowRepeat(Activity activity) {
    // Skip this while a refresh is already showing, so a repeated tab tap does not start a second
    // load.
    if (!listHolder.refreshLayout.isRefreshing()) {
      listHolder.refreshLayout.setRefreshing(true);
      loadNewerMessages(getLatestUpdateTime(), false);
      ListViewHelper.updateListView(listHolder.listView);
    }
  }

  @Override
  public PullToRefreshLayout getPullToRefreshLayout() {
    return listHolder.refreshLayout;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // listHolder is rebuilt only when items were saved under "tky" in onSaveInstanceState.
    if (savedInstanceState != null) {
      ArrayList<SessionItem> items = (ArrayList<SessionItem>) savedInstanceState
        .getSerializable("tky");
      if (items != null)
        listHolder = new ListHolder<DmThread>(items);

    }
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.melvenix.message.sendresult");
    filter.addAction("com.melvenix.thread.topresult");
    // The receiver registered here is unregistered in onDestroy; the two calls must stay paired.
    getActivity().registerReceiver(messageReceiver, filter);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    getActivity().unregisterReceiver(messageReceiver);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Register before posting, so this fragment is already registered when the current settings
    // are posted.
    EventBus.register(this);
    EventBus.post(new CommunityEvent(AppConfig2.getSettings()));

  }

  @Override
  public void onPause() {
    super.onPause();
    EventBus.unregister(this);
  }

  // The list holds exactly two entries: the inbox and the group list.
  private void updateMessageSummaries(AppSettings settings) {
    List<SessionItem> items = listHolder.items;
    if (items.size() == 2) {
      SessionItem inbox = items.get(0);
      SessionItem group = items.get(1);
      inbox.mText = settings.getLatestInboxMsgContent();
      group.mText = settings.getLatestGroupMsgContent();
      // A date of zero or less becomes a null update time rather than the epoch.
      inbox.mUpdateTime = settings.getLatestInboxMsgDate() > 0 ? new Date(
        settings.getLatestInboxMsgDate()) : null;
      group.mUpdateTime = settings.getLatestGroupMsgDate() > 0 ? new Date(
        settings.getLatestGroupMsgDate()) : null;
      inbox.mTipNum = settings.getInbox_count();
      // Only a strictly newer group message sets the -1 marker. An equal timestamp yields 0, so a
      // date recorded as last seen clears it.
      if (settings.getLatestGroupMsgDate() > AppGlobals.AccountInfo
        .getLastGroupMsgTime())
        group.mTipNum = -1;
      else
        group.mTipNum = 0;
      listHolder.refreshItems();
    }
  }

  /**
   * This reads only the single latest message. With none, thread.dm is left unchanged and false is
   * returned.
   */
  public static boolean attachFirstMessage(MessageDao dao, DmThread thread) {
    boolean ret = false;
    List<DirectMessage> messages = dao.queryLatest(thread.id, 1);
    if (messages.size() > 0) {
      thread.dm = messages.get(0);
      ret = true;
    }
    return ret;
  }

  /**
   * The result is parsed with Long.parseLong, so updateTime must be a numeric string; both time
   * getters above return one. At most 20 messages are requested.
   */
  private void loadNewerMessages(String updateTime, boolean isRefresh) {
    NetworkRequest req = ApiHub.MessageApi.getMessages(false,
      Long.parseLong(updateTime), 20);

    requestExecutor.execute(req, getActivity(),
      new NewerMessagesCallback(this));
  }

  private void loadOlderMessages(String updateTime, boolean isRefresh) {
    ApiRequester.fetchSessions(updateTime, new OlderMessagesCallback(this,
      isRefresh));
  }

  /**
   * This returns the newest update time among cached items, or "0" when the cache is empty. For
   * example, times 1000 and 5000 give "5000". Every cached item must have a non-null update time.
   */
  public String getLatestUpdateTime() {
    long ret = 0;
    if (sessionCache.size() > 0) {
      String[] arr = new String[sessionCache.size()];
      sessionCache.keySet().toArray(arr);
      for (int i = 0; i < arr.length; ++i) {
        SessionItem item = sessionCache.get(arr[i]);
        long time = item.getUpdateTime().getTime();
        if (time > ret)
          ret = time;
      }
    }
    return String.valueOf(ret);
  }

  /**
   * This returns the oldest update time among cached items. When the cache is empty it returns
   * Long.MAX_VALUE as a string.
   */
  public String getEarliestUpdateTime() {
    long ret = Long.MAX_VALUE;
    if (sessionCache.size() > 0) {
      String[] arr = new String[sessionCache.size()];
      sessionCache.keySet().toArray(arr);
      for (int i = 0; i < arr.length; ++i) {
        SessionItem item = sessionCache.get(arr[i]);
        long time = item.getUpdateTime().getTime();
        if (time < ret)
          ret = time;
      }
    }
    return String.valueOf(ret);
  }

  public class MessageListState {
    String[] ids;
    JSONObject jsonObject;
    List<DmThread> threads;
  }

  private void openChatSession(SessionItem item) {
    Intent intent = new Intent(getActivity(), SessionFragmentActivity.class);
    Bundle bundle = item.getMessageBundle();
    // is_top is true only for a positive mPriority.
    bundle.putBoolean("is_top", item.mPriority > 0 ? true : false);
    intent.putExtras(bundle);
    startActivityForResult(intent, 0);
  }

  /**
   * This locks the data source, the same lock as the batch update in onActivityResult. The id is
   * dropped from the cache before the changes are committed.
   */
  public void removeSession(String tid) {
    synchronized (listHolder.dataSource) {
      ThreadDao dao = (ThreadDao) listHolder.dataSource;
      dao.deleteByIds(new String[]{tid});
      sessionCache.remove(tid);
      dao.commitChanges();
    }
  }

  @Override
  public void onRefresh() {
    AppSettings settings = AppConfig2.getSettings();
    updateMessageSummaries(settings);

    // Older sessions are fetched only while the list is empty. Newer messages are requested on
    // every refresh.
    if (listHolder.adapter.getCount() == 0) {
      loadOlderMessages(getEarliestUpdateTime(), true);
    }
    loadNewerMessages(getLatestUpdateTime(), true);
  }

  @Override
  public void onLoadOlder() {
    String max_id = getEarliestUpdateTime();
    loadOlderMessages(max_id, false);
  }

  @k
  public void onUnreadChanged(CommunityEvent event) {
    AppLog.log("onUnreadChanged");
    AppSettings settings = event.getSettings();
    updateMessageSummaries(settings);
  }

  @Override
  public void onLoadNewer() {
    loadNewerMessages(getLatestUpdateTime(), false);
  }

  /**
   * Items are cached per row id so that edits such as mTipNum survive a cursor requery. Only an id
   * not seen before is built from the cursor.
   */
  @Override
  public SessionItem createItem(Cursor cursor) {
    String id = cursor.getString(cursor.getColumnIndex("id"));
    synchronized (sessionCache) {

      SessionItem item = sessionCache.get(id);
      if (item == null) {
        item = DmThread.fromCursor(cursor).convertToMessage(null);
        sessionCache.put(id, item);
      }
      return item;
    }
  }

  @Override
  public void onAvatarClick(View view, SessionItem item) {
    if (!KeyboardUtils.canOpen())
      return;

    item.mTipNum = 0;
    Intent intent = null;
    // The first list item is the inbox, which also resets the inbox count to 0. Every other item
    // opens the group list.
    if (item == listHolder.items.get(0)) {
      AppConfig2.getSettings().setInbox_count(0L);
      intent = new Intent(getActivity(), InboxFragmentActivity.class);
    } else {
      intent = new Intent(getActivity(), MyGroupListFragmentActivity.class);
    }

    startActivity(intent);

  }

  @Override
  public void onContentClick(View view, SessionItem item) {
    onAvatarClick(view, item);
  }

  @Override
  public boolean onContentLongClick(View view, SessionItem item) {
    return false;
  }

  @Override
  public boolean onItemLongClick(View view, SessionItem item) {
    // A session with a blank mMessageServiceID gets no menu, and returning false leaves the long
    // click unconsumed.
    if (StringUtils2.isBlank(item.mMessageServiceID))
      return false;

    // The first label depends on whether mPriority is 0. SessionMenuListener receives the chosen
    // index.
    String[] menu = new String[]{item.mPriority == 0 ? "置顶" : "取消置顶", "删除"};
    new AlertDialog.Builder(getActivity()).setTitle(item.mName)
      .setItems(menu, new SessionMenuListener(this, item)).show();
    return true;
  }

  @Override
  public void onItemClick(View view, SessionItem item) {
    if (!KeyboardUtils.canOpen()) {
      return;
    }
    openChatSession(item);
  }

  @Override
  public void onDetailClick(View view, SessionItem item) {
    onItemClick(view, item);
  }

  public static class GroupCreateRequest {
    public String name;
    public ArrayList<Contact> members;
  }

  /**
   * Only RESULT_OK is handled. requestCode 0 comes back from openChatSession. Any other code is
   * treated as the contact picker started in onClick, and its "result" list is used to open or
   * create a chat.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 0) {
        boolean isQuit = data.getBooleanExtra("is_quit", false);
        if (isQuit) {
          String tid = data.getStringExtra("tid");
          SessionItem item = sessionCache.get(tid);
          removeSession(tid);
          if (data.getBooleanExtra("hdr", false)) {
            if (item != null && item.mTipNum > 0) {
              AppSettings settings = AppConfig2.getSettings();
              settings.setDm(settings.getDm() - item.mTipNum);
              EventBus.post(new CommunityEvent(AppConfig2.getSettings()));
            }
          }
          return;
        }

        synchronized (listHolder.dataSource) {
          // Here the "tid" extra is an ArrayList of thread ids. On the is_quit path above it is a
          // single String.
          ArrayList<String> tids = (ArrayList<String>) data
            .getSerializableExtra("tid");
          String hid = data.getStringExtra("hdre");
          sessionCache.remove(hid);
          boolean hasRead = data.getBooleanExtra("hdr", false);
          ThreadDao dao = (ThreadDao) listHolder.dataSource;
          AppSettings settings = AppConfig2.getSettings();
          MessageDao mDao = new MessageDao();
          for (int i = 0; i < tids.size(); ++i) {
            String tid = tids.get(i);
            DmThread thread = dao.findThread(tid);
            if (hasRead) {
              // Subtract each thread's unreadCount from the dm total before zeroing it. Zeroing it
              // first would subtract nothing and leave the total too high.
              settings.setDm(settings.getDm() - thread.unreadCount);
              thread.unreadCount = 0;
              attachFirstMessage(mDao, thread);
              dao.update(thread);
            } else if (attachFirstMessage(mDao, thread)) {
              dao.update(thread);
            }
            // The previous cached item is removed and handed to convertToMessage. The result is
            // stored back under the same tid, so later createItem calls see the updated entry.
            SessionItem item = thread.convertToMessage(sessionCache
              .remove(tid));
            sessionCache.put(tid, item);
          }
          listHolder.adapter.notifyDataSetChanged();
          // The unread event is posted only when the dm total was changed above.
          if (hasRead) {
            EventBus.getDefault().post(new CommunityEvent(AppConfig2.getSettings()));
          }
        }
        return;
      }

      ArrayList<Contact> members = (ArrayList<Contact>) data
        .getSerializableExtra("result");

      synchronized (sessionCache) {
        // Exactly one selected contact who already has a thread reopens that thread instead of
        // creating a group.
        if (members != null && members.size() == 1) {
          DmThread thread = ((ThreadDao) listHolder.dataSource)
            .findThreadById(members.get(0).id);
          if (thread != null) {
            SessionItem item = thread.convertToMessage(sessionCache
              .remove(thread.id));
            sessionCache.put(thread.id, item);
            openChatSession(item);
            listHolder.adapter.notifyDataSetChanged();
            return;
          }
        }
      }
      // The current user is added to the members before sorting, so the created group includes
      // them.
      members.add(AppConfig2.getUser());

      final ProgressDialog progressDialog = new ProgressDialog(
        getActivity());
      progressDialog.setMessage(getString(R.string.creating_chatting_please_waite));
      progressDialog.show();

      Collections.sort(members, new MemberComparator(this));
      GroupCreateRequest req = new GroupCreateRequest();
      req.members = members;
      ApiRequester.createGroup(req, new GroupCreateCallback(this,
        progressDialog));
    }
  }

  @Override
  public void onClick(View v) {
    if (KeyboardUtils.isViewAllowed(v.getId())) {
      Intent intent = new Intent(getActivity(),
        GetContactListActivity.class);
      intent.putExtra("type", "private");
      startActivityForResult(intent, 1);
    }
    return;
  }

  /**
   * The count comes from the session cache, not from the cursor.
   */
  @Override
  public int getItemCount(Cursor cursor) {
    return sessionCache.size();
  }

  /**
   * Any showing progress or delete dialog is dismissed first, so at most one dialog is on screen.
   */
  void showDeleteDialog(final String tid, final long lastMessageTime) {
    if (mProgressDialog != null && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }
    if (deleteDialog != null && deleteDialog.isShowing()) {
      deleteDialog.dismiss();
    }
    deleteDialog = new AlertDialog.Builder(getActivity())
      .setTitle(R.string.delete_email)
      .setMessage(R.string.note5)
      .setNegativeButton(R.string.cancel,
        new CancelListener(this))
      .setPositiveButton(R.string.confirm,
        new DeleteConfirmListener(this, tid, lastMessageTime))
      .create();
    deleteDialog.show();
  }

  void deleteSessionOnServer(String tid, long lastMessageTime) {
    CheckPointDetailRequest req = ApiHub.MessageApi
      .getCheckPointDetail(tid);
    requestExecutor.execute(req, getActivity(), new DeleteSessionCallback(
      this, tid, lastMessageTime));
  }

}
