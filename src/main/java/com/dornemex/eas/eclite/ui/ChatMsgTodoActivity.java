package com.dornemex.eas.eclite.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvenix.android.config.TaskFilter;
import com.melvenix.android.config.prefs.AccountInfo;
import com.melvenix.android.config.prefs.PreferenceUtils;
import com.melvenix.android.dao.GroupDao;
import com.melvenix.android.event.NewTodoMsgEvent;
import com.melvenix.android.event.TodoDeleteEvent;
import com.melvenix.android.image.ImageConfig;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.push.PushMessage;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.view.ActionSheet;
import com.melvenix.android.ui.view.LoadMoreFooter;
import com.melvenix.android.ui.view.PopupList;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.Analytics;
import com.melvenix.android.util.EventBusUtils;
import com.melvenix.android.util.KeyboardUtils;
import com.melvenix.android.util.MemoryCache;
import com.melvenix.android.util.UriParamUtil;
import com.melvenix.android.util.WaitingDialog;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.cache.PublicGroupCacheItem;
import com.dornemex.eas.eclite.cache.TodoMsgStatusCacheItem;
import com.dornemex.eas.eclite.db.helper.DatabaseHelper;
import com.dornemex.eas.eclite.message.DeleteTodoMsgRequest;
import com.dornemex.eas.eclite.message.DeleteTodoMsgResponse;
import com.dornemex.eas.eclite.message.IgnoreNotifyRequest;
import com.dornemex.eas.eclite.message.IgnoreNotifyResponse;
import com.dornemex.eas.eclite.message.MarkTodoReadRequest;
import com.dornemex.eas.eclite.message.MarkTodoReadResponse;
import com.dornemex.eas.eclite.message.MessageListRequest;
import com.dornemex.eas.eclite.message.TodoDeleteNotice;
import com.dornemex.eas.eclite.message.TodoMessageListRequest;
import com.dornemex.eas.eclite.message.TodoMessageListResponse;
import com.dornemex.eas.eclite.message.openapi.LightAppTicketRequest;
import com.dornemex.eas.eclite.message.openapi.LightAppTicketResponse;
import com.dornemex.eas.eclite.domain.MessageParam;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.model.CloudAppModel;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.MessageAttach;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.service.CompanySyncListener;
import com.dornemex.eas.eclite.service.GroupEventManager;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.state.NetworkStateReceiver;
import com.dornemex.eas.eclite.ui.image.cache.ImageUrlChecker;
import com.dornemex.eas.eclite.ui.utils.DialogHelper;
import com.dornemex.eas.eclite.ui.utils.Logger;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.eas.eclite.ui.utils.ToastUtils;
import com.dornemex.eas.eclite.ui.widget.LoadingDialog;
import com.dornemex.emp.shell.config.AppSession;
import com.dornemex.emp.shell.config.ShellSettings;
import com.dornemex.xuntong.lightapp.runtime.LightAppRouter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/** 代办消息列表 */
public class ChatMsgTodoActivity extends SwipeBackActivity implements
        View.OnClickListener {

    /**
     * Set to false at the start of onCreate and to true only after setup reaches loadMsgById.
     * finish, onPause and onDestroy check it, so an activity that closed early skips the work that
     * needs the adapter and views.
     */
    private boolean activityReady = false;

    private int sessionCounter = 0;

    /** 任务状态， 待办，已办，所有 */
    TaskFilter taskFilter = TaskFilter.TASKDAIBAN;

    /** 加载更多 */
    LoadMoreFooter loadMoreFooter;

    /** 当前群组ID **/
    String groupId;
    /** 消息Id **/
    private String msgId;
    /** 消息列表 **/
    public static List<ChatMessage> pendingMsgList = null;

    /** 当前用户ID **/
    String userId;
    /** 公共号ID **/
    String publicId;

    /**
     * Copied from the "tag" extra in onCreate.
     */
    String tag;

    /** 个人信息 **/
    private Person personDetail;
    /** 标题 **/
    String title;

    /** 当前群组信息 **/
    GroupInfo group;

    /** 初次onResume() */
    private boolean firstResume = true;

    /** 网络状态 */
    private boolean lastNetOk = true;

    /** 重连接次数 */
    private int retryCount = 0;

    /** 列表更新状态 */
    boolean pendingReload = true, pendingRefresh = true,
            pendingLoad = true;

    /** 消息Adapter **/
    ChatMessageAdapter msgAdapter;
    /** 公共号信息Adapter **/
    TodoPubAdapter pubAppAdapter;
    /** 消息列表View **/
    com.melvenix.android.ui.view.MyTouchListView msgListView;
    /** 目录View **/
    LinearLayout taskMenuCategory;
    /** 无任务 **/
    LinearLayout noTaskLayout;
    /** 一键忽略通知 **/
    TextView ignoreNotifyText;
    /**
     * refreshBadges makes this row visible only on the notification tab when there is at least one
     * unread notification and no source tag is selected. Otherwise it is INVISIBLE, so it still
     * takes up its space.
     */
    LinearLayout ignoreNotifyLayout;
    /**
     * Besides showing progress, its visibility is the guard in ignoreAllNotify. While it is
     * VISIBLE a new ignore request is not sent, and refreshBadges sets it back to GONE.
     */
    private ProgressBar ignoreProgressBar;

    /**
     * These tab views are bound in bindMenuViews. switchFilter colours the three labels and shows
     * only the underline of the selected tab.
     */
    private TextView taskDaibanText;
    private TextView taskYibanText;
    private TextView taskAllText;
    private View lineTaskDaiban;
    private View lineTaskYiban;
    private View lineTaskAll;
    /**
     * Unread badges for the notification and pending tabs. refreshBadges fills them from the
     * counts stored in ShellSettings.
     */
    private TextView taskAllUnreadBadge;
    private TextView taskDaibanUnreadBadge;
    private LinearLayout layoutTaskDaiban;
    private LinearLayout layoutTaskYiban;
    private LinearLayout layoutTaskAll;

    /** 搜索View **/
    View searchMenuView;
    /**
     * Search field in the search menu. Pressing its editor action is handled by
     * SearchEditorActionListener.
     */
    EditText searchEdit;
    /**
     * fetchTodoInfo sets this to true before it starts a search task, and the back key sets it to
     * false.
     */
    boolean inSearch;
    String searchText;
    /** 网络不可用提示 **/
    View networkFailedView;
    /** 公共号信息View **/
    View filterPanel, filterAnimView;
    List<ChatMessage> pubAccMsgs;
    /**
     * Comes from the "task_type" extra. At the end of onCreate, blank selects the notification
     * tab, "undo" the pending tab and "done" the done tab. Any other value keeps the default, the
     * pending tab.
     */
    private String taskType;
    /** 公共号信息网格 **/
    private GridView pubAppGrid;

    /**
     * Set only when the activity starts with no extras but with a data URI. openShareChat reads it
     * when the back key is pressed.
     */
    private Uri mUri;

    /**
     * Dialogs, popups and request ids that onDestroy dismisses or cancels.
     */
    private WaitingDialog pendingTask = null;
    private int statusRequestId = -1;
    private ChatMessage pendingMsg = null;
    private PopupList pendingPopup = null;
    private int statusCallbackId = -1;
    private ActionSheet pendingSheet = null;
    /**
     * Holds the id that ApiRequester.execute returns in loadMsgById.
     */
    private int requestId = -1;

    /**
     * The three animations are created the first time they are used and reused after that,
     * together with their listeners.
     */
    private Animation filterShowAnim;

    private Animation filterHideAnim;

    private Animation filterFadeAnim;
    /**
     * Dismissed and cleared in onDestroy if it exists.
     */
    private LoadingDialog loadingDialog;

    /**
     * Static, so it is read once when the class loads. openLightApp uses it for the network id of
     * the ticket request.
     */
    private static AppSession shellConfig = AppSession.getInstance();
    /**
     * Static labels filled from string resources in onCreate. They are shared by every instance
     * and must be set before initPubAppGrid and loadMsgsByFilter compare tags with them.
     * atMentionLabel is "@" followed by the mention string.
     */
    public static String atMentionLabel;
    private static String todoTypeLabel;
    public static String allContentLabel;
    /** 当前请求的消息Tag **/
    String currentTag = null;

    /**
     * Returns true when no person is known. Otherwise it returns the person's isCanShare flag.
     */
    public boolean canShareToPerson() {
        return personDetail == null ? true : personDetail.isCanShare();
    }

    /** 消息获取Handler **/
    private TodoServiceListeners serviceListeners = new TodoServiceListeners();

    /** 公共号信息 **/
    class TodoPubAdapter extends BaseAdapter {
        /**
         * The list is taken by reference from the constructor. The activity's pubAccMsgs and this
         * adapter share the same list, so the removal and insert in initPubAppGrid show up here as
         * well.
         */
        private List<ChatMessage> apps = new ArrayList<ChatMessage>();
        private Context mContext;

        public TodoPubAdapter(Context context, List<ChatMessage> appList) {
            super();
            this.mContext = context;
            apps = appList;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid shows no cells instead of failing.
            return apps != null ? apps.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getAppItem(position);
        }

        public ChatMessage getAppItem(int position) {
            // Returns null only when the list itself is null. An index out of range still throws
            // from List.get.
            return apps != null ? apps.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell is drawn from the first param of the message, so every entry needs at
            // least one param. The synthetic @ entry from createAtEntry has exactly one.
            ChatMessage msg = apps.get(position);
            MessageAttach app = msg.param.get(0);
            ViewHolder holder = null;
            // ViewHolder pattern: the child views are looked up once when a cell is inflated, and
            // a recycled convertView gets them back from its tag.
            if (null == convertView) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.todo_pub_grid_item, null);
                holder = new ViewHolder();
                holder.appIcon = (ImageView) convertView
                        .findViewById(R.id.ic_app_ico);
                holder.appName = (TextView) convertView
                        .findViewById(R.id.ic_app_name);
                holder.iconLayoutFrame = (FrameLayout) convertView
                        .findViewById(R.id.iv_app_layout);
                holder.iconLayout = (LinearLayout) convertView
                        .findViewById(R.id.app_icon_layout);
                holder.checkIcon = (ImageView) convertView
                        .findViewById(R.id.iv_check);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The check mark is shown only on the cell whose title equals currentTag, which is the
            // source currently narrowing the list. Cells are recycled, so the INVISIBLE branch is
            // needed to clear a stale mark.
            if (currentTag != null && currentTag.equals(app.title)) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }

            // The message is stored on the frame so that code which handles that view can get it
            // back.
            holder.iconLayoutFrame.setTag(msg);
            if (msg != null) {
                holder.appName.setVisibility(View.VISIBLE);
                // Removes any long-click listener left on a recycled view.
                holder.iconLayoutFrame.setOnLongClickListener(null);
                // Three local app ids use bundled drawables. Two of them pass an empty URL and a
                // placeholder resource to displayImage. Any other id loads the entry's picUrl,
                // with the generic app icon as the placeholder.
                if ("kingdee_local_at_app".equals(app.appid)) {
                    ImageConfig.displayResource(mContext,
                            R.drawable.app_btn_at_nor, holder.appIcon,
                            R.drawable.app_btn_at_nor);
                } else if ("kingdee_local_undo_app".equals(app.appid)) {
                    ImageConfig.displayImage(mContext,
                            "", holder.appIcon, R.drawable.app_local_undo,
                            false, 90);
                } else if ("kingdee_local_in_app".equals(app.appid)) {
                    ImageConfig.displayImage(mContext,
                            "", holder.appIcon, R.drawable.app_img_app_normal,
                            false, 90);
                } else {// 公共号
                    ImageConfig.displayImage(mContext,
                            app.picUrl, holder.appIcon, R.drawable.app_img_app_normal,
                            false, 90);
                }
                holder.appName.setText(app.title);
                // A new click listener is attached on every bind. It gets this adapter and the
                // attach entry, so it knows which source was tapped.
                holder.iconLayoutFrame.setOnClickListener(new PubAppClickListener(this, app));
            }

            return convertView;
        }

        class ViewHolder {
            ImageView appIcon;
            TextView appName;
            FrameLayout iconLayoutFrame;
            LinearLayout iconLayout;
            ImageView checkIcon;
        }

    }

    void deleteMsg(ChatMessage msg) {
        if (msg != null) {
            try {
                if (!StringUtils.isBlank(msg.msgId)) {
                    MsgCacheItem.delete("", msg);
                    // Deletes by msgId straight from the status table, so the message does not
                    // come back the next time the list is read from the cache.
                    DatabaseHelper.getInstance().getDatabase().delete(
                            "TodoMsgStatusCacheItem", "msgId=?",
                            new String[] { msg.msgId });
                }
            } catch (Exception ex) {
                Logger.e("ChatActivity", "deleteMsg: " + ex.getMessage());
            }
            msgAdapter.removeMessage(msg);

            DeleteTodoMsgRequest req = new DeleteTodoMsgRequest();
            req.setGroupId(groupId);
            req.setMsgId(msg.msgId);
            req.setPublicId(publicId);

            HttpInvoker.send(req, new DeleteTodoMsgResponse(), new DeleteTodoMsgListener(this, msg));
        }
    }

    /**
     * Only sends the mark-read request for the current group. It does not change the cache or the
     * adapter, so MarkTodoReadListener handles whatever follows.
     */
    public void markRead(ChatMessage msg) {
        if (msg != null) {
            MarkTodoReadRequest req = new MarkTodoReadRequest();
            req.setGroupId(groupId);
            req.setMsgId(msg.msgId);

            HttpInvoker.send(req, new MarkTodoReadResponse(), new MarkTodoReadListener(this));
        }
    }

    /** 移除所有通知 */
    private void ignoreAllNotify() {
        if (ignoreProgressBar.getVisibility() != View.VISIBLE) {
            ignoreProgressBar.setVisibility(View.VISIBLE);
            // Greys the text while the request is running. refreshBadges sets the normal colour
            // back.
            ignoreNotifyText.setTextColor(ContextCompat.getColor(this, R.color.gray));
            IgnoreNotifyRequest req = new IgnoreNotifyRequest();
            req.setGroupId(groupId);
            req.setTodoStatus("notify");

            HttpInvoker.sendWithContext(this, req,
                    new IgnoreNotifyResponse(), new IgnoreNotifyListener(this));
        }
    }

    @Override
    public void finish() {
        // Clears the current group in GroupEventManager, so events are no longer treated as being
        // for an open chat.
        GroupEventManager.setCurrentGroupId("");
        if (!activityReady) {
            super.finish();
        } else {
            // The result gives the caller the group id and title, an unread count of zero, and,
            // when the list has one, the id and send time of its last message.
            Intent intent = new Intent();
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupName", title);
            intent.putExtra("unreadCount", 0);

            ChatMessage chatMsg = msgAdapter.getLastMessage();
            if (chatMsg != null) {
                intent.putExtra("lastMessageId", chatMsg.msgId);
                intent.putExtra("lastMessageSendTime", chatMsg.sendTime);
            }
            setResult(RESULT_OK, intent);

            KeyboardUtils.hideSoftInput(this);
            super.finish();

            // GroupDao is created with type 3 for a public account, meaning a non-empty publicId,
            // and 0 otherwise. It is then passed to ActivityLauncher.updateGroup for this group
            // after the activity has finished.
            GroupDao gdao = new GroupDao(this,
                    !TextUtils.isEmpty(publicId) ? 3 : 0, publicId);
            ActivityLauncher.updateGroup(this, gdao, groupId);
        }

    }

    /**
     * Does nothing when no msgId was supplied. Otherwise it queues LoadMsgByIdTask and keeps the
     * request id.
     */
    private void loadMsgById(String msgId) {
        if (msgId != null) {
            requestId = ApiRequester
                    .execute(null, new LoadMsgByIdTask(this, msgId), this);
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.undo_title);

        mTitleBar.setPopUpBtnIcon(R.drawable.todo_shaixuan);
        mTitleBar.setPopUpBtnStatus(View.VISIBLE);
        mTitleBar.setTopPopClickListener(new FilterClickListener(this));

        mTitleBar.setTopLeftClickListener(new BackClickListener(this));

        mTitleBar.setRightBtnIcon(R.drawable.todo_search);
        mTitleBar.setRightBtnStatus(View.VISIBLE);
        mTitleBar.setTopRightClickListener(new SearchClickListener(this));

    }

    /**
     * Handler used to post the delayed list scroll and the group refresh.
     */
    final Handler handler = new TodoMsgHandler(this);

    /**
     * Cancels every serial and parallel request tagged with this activity, so no earlier load can
     * overwrite the search results. It then sets inSearch and runs SearchTodoTask for the group.
     */
    final void fetchTodoInfo(String groupId, String msgId) {
        ApiRequester.getInstance().getSerialQueue().cancelAll(this, true);
        ApiRequester.getInstance().getParallelQueue().cancelAll(this, true);
        this.inSearch = true;

        ApiRequester.execute(null, new SearchTodoTask(this, groupId), this);
    }

    final void reloadMsgs() {
        // Makes the adapter reload its messages.
        msgAdapter.reload();
    }

    /**
     * Toggles the source panel. When the panel is GONE it opens: the title bar switches to cancel
     * mode, the sources are loaded again for the current filter, and the panel slides in from
     * above. When the panel is open, the right button is restored to match whether the tab bar is
     * showing, and the panel is hidden.
     */
    final void onFilterClick() {
        if (filterPanel.getVisibility() == View.GONE) {
            mTitleBar.setLeftBtnIcon(R.drawable.selector_nav_btn_back_dark);
            mTitleBar.setRightBtnStatus(View.INVISIBLE);
            mTitleBar.setPopUpBtnText(R.string.cancel);
            Analytics.trackEvent(this, "todo_select");
            // Unlike initPubAppGrid, this reload does not put the @ entry in front. The grid is
            // rebuilt from the cache alone.
            pubAccMsgs = TodoMsgStatusCacheItem.loadPubaccMsgs(taskFilter);

            removeRedEnvelope(pubAccMsgs);


            pubAppAdapter = new TodoPubAdapter(this, pubAccMsgs);
            pubAppGrid.setAdapter(pubAppAdapter);

            filterPanel.setVisibility(View.VISIBLE);
            filterAnimView.setVisibility(View.VISIBLE);

            // With more than four sources the panel gets a fixed height of 230dp, converted to
            // pixels. Four or fewer keep the layout height from XML.
            if (pubAccMsgs.size() > 4) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        DialogHelper.Density.dip2px(230.0f));
                filterAnimView.setLayoutParams(layoutParams);
            }

            if (this.filterShowAnim == null) {

                // The Y offset goes from -1.0 to 0 of the view's own height, so the panel slides
                // down from exactly its height above into place in 200 ms.
                filterShowAnim = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, -1.0F,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

                filterShowAnim.setAnimationListener(new FilterShowAnimListener(this));
                filterShowAnim.setDuration(200);
            }
            mTitleBar.setRightBtnStatus(View.GONE);
            filterAnimView.startAnimation(filterShowAnim);

        } else {
            if (taskMenuCategory.getVisibility() == View.VISIBLE) {
                mTitleBar.setLeftBtnIcon(R.drawable.selector_nav_btn_back_dark);
                mTitleBar.setRightBtnIcon(R.drawable.todo_search);
                mTitleBar.setRightBtnStatus(View.VISIBLE);
            } else {
                mTitleBar.setLeftBtnIcon(R.drawable.selector_nav_btn_back_dark);
                mTitleBar.setRightBtnStatus(View.INVISIBLE);
                mTitleBar.setRightBtnIcon(R.drawable.todo_search);
            }
            hideFilterPanel();
        }
    }

    /**
     * Slides the panel from 0 up to -1.0 of its height in 200 ms. The filter icon and the ignore
     * text are restored first. Hiding the panel's container is left to FilterHideAnimListener.
     */
    final void hideFilterPanel() {
        if (this.filterHideAnim == null) {
            filterHideAnim = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1.0F);

            filterHideAnim.setAnimationListener(new FilterHideAnimListener(this));
            filterHideAnim.setDuration(200);
        }
        mTitleBar.setPopUpBtnIcon(R.drawable.todo_shaixuan);
        ignoreNotifyText.setVisibility(View.VISIBLE);
        filterAnimView.startAnimation(filterHideAnim);
    }

    /**
     * Fades the whole panel from fully opaque to transparent over 100 ms.
     */
    final void fadeOutFilter() {
        if (filterFadeAnim == null) {
            filterFadeAnim = new AlphaAnimation(1.0f, 0.0f);
            filterFadeAnim.setAnimationListener(new FilterFadeAnimListener(this));
            filterFadeAnim.setDuration(100);
        }
        filterPanel.startAnimation(filterFadeAnim);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fag_xtchat_todomsg);
        // These static labels must be set before initPubAppGrid, which builds the @ entry from
        // atMentionLabel, and before any tag comparison.
        atMentionLabel = "@" + getResources().getString(R.string.mention);
        allContentLabel = getResources().getString(R.string.system_content_all);
        todoTypeLabel = getResources().getString(R.string.work_type_todo);
        initActionBar();
        activityReady = false;
        loadMoreFooter = new LoadMoreFooter(this);

        // The receiver is registered before any early return below, so onDestroy can always
        // unregister it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dornemex.xt.chatactivity_close");
        filter.addAction("light_app_share_chat");
        filter.addAction("com.dornemex.xt.net_state");
        filter.addAction("com.dornemex.network.connect.success");
        filter.addAction("light_app_share");
        filter.addAction("dfine_todomsg_status_changed");
        filter.addAction("todomsg_unread_status_note");
        filter.addAction("need_todo_delete");
        filter.addAction("todomsg_local_status_change");
        registerReceiver(myBroadcastReceiver, filter);

        // There are three ways to start. Extras supply all ids, a data URI supplies userId, msgId
        // and groupId, and with neither the activity finishes at once.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.groupId = bundle.getString("groupId");
            this.msgId = bundle.getString("msgId");
            GroupEventManager.setCurrentGroupId(this.groupId);

            this.publicId = bundle.getString("publicId");
            this.userId = bundle.getString("userId");
            this.publicUserAvatar = bundle.getString("publicUserAvatar");
            this.personDetail = (Person) bundle.getSerializable("personDetail");
            this.tag = bundle.getString("tag");
            this.title = bundle.getString("title");
            this.taskType = bundle.getString("task_type");
        } else if ((mUri = getIntent().getData()) == null) {
            super.finish();
            return;
        } else {

            UriParamUtil.prepare(this);

            this.userId = UriParamUtil.getParam(getIntent().getData(), "userId");
            this.msgId = UriParamUtil.getParam(getIntent().getData(), "msgId");
            this.groupId = UriParamUtil.getParam(getIntent().getData(), "groupId");
        }

        // When no person was passed in, it is looked up by userId in the person cache. If that
        // fails, it is looked up by the other user id, and userId is then replaced with that
        // person's id so the group lookup below uses it.
        if (this.personDetail == null && this.userId != null) {
            this.personDetail = PersonCacheItem.getPersonDetail(this.userId);
            if (this.personDetail == null) {
                this.personDetail = Cache.getPersonByWbUserId(this.userId);
                if (this.personDetail != null) {
                    this.userId = personDetail.id;
                }
            }
        }

        // Blank publicId and userId become "", so the code after this can call string methods on
        // them and check them with isBlank.
        if (StringUtils.isBlank(publicId)) {
            this.publicId = "";
        }
        if (StringUtils.isBlank(this.userId)) {
            this.userId = "";
        }

        this.group = null;

        try {
            // Without a public account, a missing groupId is found from the user, and the group is
            // loaded from the general cache. With a public account, the public-group cache is
            // used.
            if (StringUtils.isBlank(publicId)) {
                if (StringUtils.isBlank(this.groupId)) {
                    this.groupId = Cache.getGroupIdByUserId(this.userId);
                }

                if (!StringUtils.isBlank(this.groupId)) {
                    this.group = Cache.loadGroup(this.groupId);
                }
            } else {
                this.group = PublicGroupCacheItem.loadGroup(this.groupId);
            }
        } catch (Exception ex) {
            Logger.e("ChatActivity", "取Group抱错", ex);
            // A lookup failure closes the activity only when a groupId was known but no group was
            // loaded.
            if (groupId != null && this.group == null) {
                finish();
                return;
            }
        }

        if (this.title == null) {
            this.title = (this.group != null) ? this.group.groupName : "";
        }

        // Group type 2 shows the title with a member count: the participants plus one. For
        // example, 3 participants give "title(4)".
        if (this.group != null && this.group.groupType == 2) {    //多人会话
            mTitleBar.setTopTitle(this.title + "("
                    + (1 + this.group.paticipant.size()) + ")");
        } else {
            // In the other case a blank title falls back to the person's name. The title set by
            // initTitleBar is replaced with this title unless the app language is "en".
            if (this.personDetail != null && StringUtils.isBlank(this.title)) {
                this.title = this.personDetail.name;
            }

            initTitleBar();

            String appLang = AccountInfo.getLanguage();
            if (!appLang.equals("en")) {
                mTitleBar.setTopTitle(title);
            }
        }

        searchMenuView = findViewById(R.id.task_menu_search);
        searchEdit = (EditText) searchMenuView.findViewById(R.id.txtSearchedit);
        searchEdit.setHint(R.string.todo_search_hint);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));

        noTaskLayout = (LinearLayout) findViewById(R.id.notask_layout);
        msgListView = (com.melvenix.android.ui.view.MyTouchListView) findViewById(R.id.listview);
        msgListView.setFocusable(true);
        msgListView.setFocusableInTouchMode(true);
        msgListView.addFooterView(loadMoreFooter.getView());
        // The adapter gets the ids resolved above. It uses list mode without selection and has no
        // message sender.
        msgAdapter = new ChatMessageAdapter(this, publicId, groupId, userId);
        msgAdapter.setPublicUserAvatar(publicUserAvatar);
        msgAdapter.setSelectMode(false);
        msgAdapter.setMessageSender((ChatActivity.MessageSender) null);
        msgListView.setAdapter(msgAdapter);
        msgListView.setOnScrollListener(new TodoListScrollListener(this));
        // The scroll to position 0 is posted 300 ms later through the handler, after the list has
        // had time to lay itself out.
        scrollListLater(0);

        // Must run before any filter click, because it creates filterPanel, filterAnimView and the
        // grid that onFilterClick uses.
        initPubAppGrid();

        msgListView.setMyTouchEvent(new TodoListTouchEvent(this));

        if (this.group != null && group.groupType == 2) {
            mTitleBar.setRightBtnStatus(View.VISIBLE);
            mTitleBar.setRightBtnIcon(R.drawable.selector_common_btn_duoren);
        }

        afterHeaderSetup();

        networkFailedView = findViewById(R.id.quick_network_failed);
        // The offline banner shows the network state at creation time only.
        networkFailedView.setVisibility(NetworkStateReceiver.isNetworkAvailable() ? View.GONE
                : View.VISIBLE);

        ignoreNotifyLayout = (LinearLayout) findViewById(R.id.layotu_ignoreNotication);
        ignoreNotifyLayout.setOnClickListener(this);
        ignoreProgressBar = (ProgressBar) findViewById(R.id.tv_progressBar);
        ignoreNotifyText = (TextView) findViewById(R.id.tv_ignoreNotication);

        // The static pending list is cleared and dropped, so data from an earlier instance is not
        // reused.
        if (pendingMsgList != null) {
            pendingMsgList.clear();
            pendingMsgList = null;
        }

        reportSessionOpen();

        // activityReady becomes true only after this point. finish, onPause and onDestroy treat an
        // activity that returned earlier as not fully set up.
        loadMsgById(msgId);
        activityReady = true;

        // Tab views must be bound before refreshBadges and switchFilter, because both write to
        // them.
        bindMenuViews();
        refreshBadges();
        if (StringUtils.isBlank(taskType)) {
            taskFilter = TaskFilter.TASKALL;
        } else if ("undo".equals(taskType)) {
            taskFilter = TaskFilter.TASKDAIBAN;
        } else if ("done".equals(taskType)) {
            taskFilter = TaskFilter.TASKYIBAN;
        }
        // The first load passes true, so on the pending tab fetchNewestPage starts with an empty
        // msgId and no cached anchor.
        switchFilter(taskFilter, true);
    }

    /**
     * Filled from the "publicUserAvatar" extra in onCreate and passed to the message adapter.
     */
    private String publicUserAvatar = null;

    /**
     * Reset to zero by switchFilter whenever the tab changes.
     */
    int pageNumber = 0;

    /**
     * Loads one page of group messages with the server call in sendSync. A failure retries through
     * recursion while the shared retryCount is at most 3. Counting from 0, that allows four more
     * attempts: the fifth failure in a row returns whatever list the failed response holds. A
     * success resets the counter to 0.
     */
    final List<ChatMessage> fetchMessagePage(String direction, String groupId,String userId, String excludeMsgId,
                                             String keyword, int pageSize, String sequenceNo, String tag) {
        MessageListRequest req = new MessageListRequest();
        req.setGroupId(groupId);
        req.setUserId(userId);
        req.setCount(pageSize);
        req.setKeyword(keyword);
        req.setDirection(direction);
        req.setMsgId(excludeMsgId);
        req.setTodoStatus(tag);
        TodoMessageListResponse response = new TodoMessageListResponse();
        HttpSettings.sendSync(req,response);

        if (response.isSuccess()) {
            Logger.i("ChatActivity startFetcher()====>getMessagelistPadding loadmsg success...");
        } else {
            Logger.i("ChatActivity startFetcher()====>getMessagelistPadding loadmsg fail..." + response.getError());
        }
        // lastNetOk turns false only when the error equals the fixed network-failure text. Any
        // other result, including success, sets it back to true.
        if (response.getError().equals("网络请求失败，请检查你的网络")) {
            lastNetOk = false;
        } else {
            lastNetOk = true;
        }
        if (!response.isSuccess()) {
            if (retryCount <= 3) {
                retryCount++;
                return fetchMessagePage(direction, groupId, userId, excludeMsgId,
                        keyword, pageSize, sequenceNo, tag);
            }
        } else {
            retryCount = 0;
        }
        return  response.getMessages();
    }

    /**
     * Pages older pending items. The request is anchored on the earliest cached item for this
     * group and filter, by its msgId and score. With nothing cached, the id is null and the score
     * 0. It uses the same retry rule as fetchMessagePage, and each non-null page is written to the
     * cache, so the next call is anchored further back.
     */
    final List<ChatMessage> fetchUndoPage(String groupId, String keyword,
            int pageSize, String sequenceNo, TaskFilter filter) {
        ChatMessage localMsg = TodoMsgStatusCacheItem
                .queryEarlyestTodoMsgItemByGroupId(groupId, filter);

        TodoMessageListRequest req = new TodoMessageListRequest();
        req.setGroupId(groupId);
        req.setUserId(userId);
        req.setCount(pageSize);
        req.setKeyword(keyword);
        req.setMsgId(localMsg != null ? localMsg.msgId : null);
        req.setScore(localMsg != null ? localMsg.score : 0);
        req.setTodoStatus(filterToTag(filter));
        TodoMessageListResponse response = new TodoMessageListResponse();
        HttpSettings.sendSync(req,response);

        if (response.isSuccess()) {
            Logger.i("ChatActivity startFetcher()====>getMessagelistPadding loadmsg success...");
        } else {
            Logger.i("ChatActivity startFetcher()====>getMessagelistPadding loadmsg fail..." + response.getError());
        }
        if (response.getError().equals("网络请求失败，请检查你的网络")) {
            lastNetOk = false;
        } else {
            lastNetOk = true;
        }
        if (!response.isSuccess()) {
            if (retryCount <= 3) {
                retryCount++;
                return fetchUndoPage(groupId, keyword, pageSize, sequenceNo, filter);
            }
        } else {
            retryCount = 0;
        }
        if (response.getMessages() != null) {
            cacheMsgs(groupId, response.getMessages());
        }
        return  response.getMessages();
    }

    /**
     * Reset to zero by switchFilter together with pageNumber.
     */
    int fetchRound = 0;

    /**
     * Reads the stored pending and notification unread counts, which fetchNewestPage updates. It
     * shows each badge only when its count is above zero, and shows counts over 99 as "99+". For
     * example, 150 appears as "99+" and 7 as "7". It also resets the ignore row and its progress
     * bar.
     */
    final void refreshBadges() {
        int localUnreadCount = ShellSettings.getInstance().getUndoUnreadCount();
        int localNotifyCount = ShellSettings.getInstance().getNotifyUnreadCount();
        boolean isNotifyVisible = false;
        if (taskFilter == TaskFilter.TASKALL && localNotifyCount > 0) {
            if (StringUtils.isBlank(currentTag)) {
                isNotifyVisible = true;
            }
        }
        ignoreProgressBar.setVisibility(View.GONE);
        ignoreNotifyLayout
                .setVisibility(isNotifyVisible ? View.VISIBLE : View.INVISIBLE);
        ignoreNotifyText.setTextColor(ContextCompat.getColor(this,
                R.drawable.selector_btn_ignore_notication));
        // 代办未读数
        if (localUnreadCount <= 0) {
            taskDaibanUnreadBadge.setVisibility(View.INVISIBLE);
        } else {
            taskDaibanUnreadBadge
                    .setBackgroundResource(R.drawable.common_tip_dot_big);
            taskDaibanUnreadBadge.setVisibility(View.VISIBLE);
            taskDaibanUnreadBadge.setText(localUnreadCount > 99 ? "99+" : ""
                    + localUnreadCount);
        }
        // 所有未读
        if (localNotifyCount <= 0) {
            taskAllUnreadBadge.setVisibility(View.INVISIBLE);
        } else {
            taskAllUnreadBadge
                    .setBackgroundResource(R.drawable.common_tip_dot_big);
            taskAllUnreadBadge.setVisibility(View.VISIBLE);
            taskAllUnreadBadge.setText(localNotifyCount > 99 ? "99+" : ""
                    + localNotifyCount);
        }
    }

    /**
     * Looks up the tab views and makes this activity their click handler. It has to run before
     * refreshBadges and switchFilter.
     */
    private void bindMenuViews() {
        taskMenuCategory = (LinearLayout) findViewById(R.id.task_menu_category);
        taskDaibanText = (TextView) findViewById(R.id.tv_task_daiban);
        taskYibanText = (TextView) findViewById(R.id.tv_task_yiban);
        taskAllText = (TextView) findViewById(R.id.tv_task_all);

        layoutTaskDaiban = (LinearLayout) findViewById(R.id.layout_task_daiban);
        layoutTaskYiban = (LinearLayout) findViewById(R.id.layout_task_yiban);
        layoutTaskAll = (LinearLayout) findViewById(R.id.layout_task_all);
        taskAllUnreadBadge = (TextView) findViewById(R.id.task_all_has_unread);
        taskDaibanUnreadBadge = (TextView) findViewById(R.id.task_daiban_has_unread);
        lineTaskDaiban = findViewById(R.id.line_task_daiban);
        lineTaskYiban = findViewById(R.id.line_task_yiban);
        lineTaskAll = findViewById(R.id.line_task_all);

        layoutTaskDaiban.setOnClickListener(this);
        layoutTaskYiban.setOnClickListener(this);
        layoutTaskAll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click clears the source tag, so a later load is no longer narrowed to one public
        // account. This includes a click on the ignore row.
        currentTag = "";
        switch (v.getId()) {
        case R.id.layout_task_daiban:
            if (this.taskFilter != TaskFilter.TASKDAIBAN) {
                // Selecting the same tab again does nothing. Only the pending tab passes true,
                // which lets fetchNewestPage start from an empty msgId. The done and notification
                // tabs are anchored on their newest cached item.
                switchFilter(TaskFilter.TASKDAIBAN, true);
            }
            Analytics.trackClick("todo_todo_tab");
            break;
        case R.id.layout_task_yiban:
            if (this.taskFilter != TaskFilter.TASKYIBAN) {
                switchFilter(TaskFilter.TASKYIBAN, false);
            }
            Analytics.trackClick("todo_hasdone_tab");
            break;
        case R.id.layout_task_all:
            if (this.taskFilter != TaskFilter.TASKALL) {
                switchFilter(TaskFilter.TASKALL, false);
            }
            Analytics.trackClick("todo_notify_tab");
            break;
        case R.id.layotu_ignoreNotication:
            ignoreAllNotify();
            Analytics.trackClick("todo_ignore_all_count");
            break;

        default:
            break;
        }
    }

    /**
     * Resets paging and puts a footer that is still loading into TheEnd, so an old load-more can
     * no longer go on. It updates the tab styling, and only then stores the filter, because the
     * refresh task started next reads taskFilter.
     */
    private void switchFilter(TaskFilter filter, boolean syncTodo) {
        pageNumber = 0;
        if (loadMoreFooter.getState() == LoadMoreFooter.State.Loading) {
            loadMoreFooter.setState(LoadMoreFooter.State.TheEnd);
        }
        fetchRound = 0;
        pageNumber = 0;
        lineTaskDaiban
                .setVisibility(filter == TaskFilter.TASKDAIBAN ? View.VISIBLE
                        : View.INVISIBLE);
        lineTaskYiban
                .setVisibility(filter == TaskFilter.TASKYIBAN ? View.VISIBLE
                        : View.INVISIBLE);
        lineTaskAll.setVisibility(filter == TaskFilter.TASKALL ? View.VISIBLE
                : View.INVISIBLE);
        taskDaibanText.setTextColor(getResources().getColor(
                filter == TaskFilter.TASKDAIBAN ? R.color.guide_fc5
                        : R.color.secondary_fc2));
        taskYibanText.setTextColor(getResources().getColor(
                filter == TaskFilter.TASKYIBAN ? R.color.guide_fc5
                        : R.color.secondary_fc2));
        taskAllText.setTextColor(getResources().getColor(
                filter == TaskFilter.TASKALL ? R.color.guide_fc5
                        : R.color.secondary_fc2));
        this.taskFilter = filter;
        refreshTodoList(syncTodo);
    }

    /**
     * Synchronized, so two refreshes cannot overlap their cancel-and-queue steps. Every request
     * tagged with this activity is cancelled before RefreshTodoTask is queued on the serial queue,
     * and the task gets the loadFromCache flag.
     */
    private synchronized void refreshTodoList(boolean loadFromCache) {
        ApiRequester.getInstance().getSerialQueue()
                .cancelAll(ChatMsgTodoActivity.this, true);
        ApiRequester.getInstance().getParallelQueue()
                .cancelAll(ChatMsgTodoActivity.this, true);

        ApiRequester.getInstance();
        ApiRequester
                .executeSerial(null,
                        new RefreshTodoTask(this,
                                loadFromCache));
    }

    /**
     * Runs LoadSourceTask with this activity as its tag, so refreshTodoList and fetchTodoInfo can
     * cancel it.
     */
    public void fetchByLoadSource(LoadSource loadSource, boolean loadFromCache) {
        ApiRequester.execute(null, new LoadSourceTask(this,
                loadSource, loadFromCache), this);
    }

    /**
     * Fetches the newest items for a filter. For the pending tab with loadFromCache, msgId is ""
     * and score is 0. Otherwise the request is anchored on the newest cached item. On success the
     * stored unread counts and the group's unread count are updated, and the returned page is
     * written to the cache.
     */
    public void fetchNewestPage(String groupId, String keyword, int pageSize, String sequenceNo, TaskFilter filter, boolean loadFromCache) {
        ChatMessage localMsg = null;
        String msgId = null;
        long score = 0;
        if (filter == TaskFilter.TASKDAIBAN && loadFromCache) {
            msgId = "";
        } else {
            localMsg = TodoMsgStatusCacheItem.queryNewestTodoMsgItemByGroupId(groupId, filter);
            if (localMsg != null) {
                msgId = localMsg.msgId;
                score = localMsg.score;
            }
        }

        TodoMessageListRequest req = new TodoMessageListRequest();
        req.setGroupId(groupId);
        req.setUserId(userId);
        req.setCount(pageSize);
        req.setKeyword(keyword);
        req.setMsgId(msgId);
        req.setScore(score);
        req.setTodoStatus(filterToTag(filter));
        TodoMessageListResponse response = new TodoMessageListResponse();
        HttpSettings.sendSync(req,response);

        if (response.isSuccess()) {
            updateUnreadCounts(response.undoCount, response.notifyUnreadCount);
            // The group's unread count is the sum of both counts. For example, 5 pending and 3
            // notifications give 8.
            Cache.updateGroupUnreadCount(groupId,
                    response.undoCount + response.notifyUnreadCount,
                    null, null);
            Logger.i("ChatActivity startFetcher()====>getMessagelistPadding loadmsg success...");
        } else {
            Logger.i("ChatActivity startFetcher()====>getMessagelistPadding loadmsg fail..."
                    + response.getError());
        }
        if (!response.getError().equals("网络请求失败，请检查你的网络")) {
            lastNetOk = true;
        } else {
            lastNetOk = false;
        }
        // Unlike the other fetch methods, this one does not retry a network failure: that case
        // resets retryCount along with success. Other failures retry while retryCount is at most
        // 3.
        if (!response.isSuccess()
                && !response.getError().equals("网络请求失败，请检查你的网络")) {
            if (retryCount <= 3) {
                retryCount++;
                fetchNewestPage(groupId, keyword, pageSize, sequenceNo, filter, loadFromCache);
                return;
            }
        } else {
            retryCount = 0;
        }

        List<ChatMessage> rspMessageItems = response.getMessages();
        if(rspMessageItems!=null&&rspMessageItems.size()>0){
            ChatMessage chatItem = rspMessageItems.get(rspMessageItems.size() - 1);
            // With sequenceNo "back", every page is cached and the method calls itself again while
            // the server reports more. Each call repeats the anchor selection above. Any other
            // sequenceNo caches just this page.
            if (sequenceNo.equals("back")) {
                cacheMsgs(groupId, response.getMessages());
                if (response.hasMore()) {
                    fetchNewestPage(groupId, keyword, pageSize, sequenceNo, filter, loadFromCache);
                }
            } else {
                if ((keyword.equals("new")) || response.hasMore()) {
                }
                cacheMsgs(groupId, response.getMessages());
            }
        }
    }

    /**
     * Stores both counts in ShellSettings, where refreshBadges reads them.
     */
    private void updateUnreadCounts(int undoCount, int notifyCount) {
        ShellSettings.getInstance().setUndoUnreadCount(undoCount);
        ShellSettings.getInstance().setNotifyUnreadCount(notifyCount);
    }

    /**
     * Writes each message to the status cache for the group, one insertOrUpdate call per item. The
     * list must not be null.
     */
    private void cacheMsgs(String groupId, List<ChatMessage> messages) {
        for (ChatMessage item : messages) {
            TodoMsgStatusCacheItem.insertOrUpdate(groupId, item, true);
        }
    }

    final String filterToTag(TaskFilter filter) {
        String result = "";
        if (filter == TaskFilter.TASKDAIBAN) {
            result = "undo";
        } else if (filter == TaskFilter.TASKYIBAN) {
            result = "done";
        } else if (filter == TaskFilter.TASKALL) {
            result = "notify";
        }
        return result;
    }

    /**
     * Reads the list from the local cache. With no source tag it loads by tab and search text.
     * With the pending-type label it loads only items whose status is "undo", ignoring the tab and
     * the text. With any other tag it loads items whose title matches that tag.
     */
    final List<ChatMessage> loadMsgsByFilter(String filterString) {
        List<ChatMessage> messages = null;
        Set<String> tags = new HashSet<String>();
        if (StringUtils.isBlank(currentTag)) {
            messages = Cache.loadTodoMsgs(groupId, taskFilter, filterString);
        } else if (todoTypeLabel.equals(currentTag)) {
            tags.add("undo");
            messages = TodoMsgStatusCacheItem.loadMsgByTodoStatus(groupId, tags);
        } else {
            tags.add(currentTag);
            messages = TodoMsgStatusCacheItem.loadMsgByTitle(groupId, taskFilter, tags,
                    filterString);
        }
        // The selected tag is saved on every load, including a blank one.
        PreferenceUtils.setLastTodoTag(currentTag);
        // tags holds a label only in the title branch. Selecting the @ entry adds the mention
        // messages for the tab, and selecting the all-content label adds the system messages, to
        // the list loaded by title.
        if (tags.contains(atMentionLabel)) {
            List<ChatMessage> atMsgs = TodoMsgStatusCacheItem.loadTodoAtMsgs(taskFilter,
                    filterString);
            if (atMsgs != null && !atMsgs.isEmpty()) {
                messages.addAll(atMsgs);
            }
        } else if (tags.contains(allContentLabel)) {
            List<ChatMessage> allMsgs = TodoMsgStatusCacheItem.loadSystemMsgs(taskFilter,
                    filterString);
            if (allMsgs != null && !allMsgs.isEmpty()) {
                messages.addAll(allMsgs);
            }
        }
        return messages;
    }

    /**
     * Builds the source grid at creation. The @ entry is put first, and the filter panel views are
     * bound here. onFilterClick depends on those views later.
     */
    private void initPubAppGrid() {
        this.pubAppGrid = (GridView) findViewById(R.id.user_main_gridview);
        pubAccMsgs = TodoMsgStatusCacheItem.loadPubaccMsgs(taskFilter);

        // The synthetic @ entry is made once and reused. It is added before removeRedEnvelope
        // runs, and its title is the mention label.
        if (atMsgItem == null) {
            atMsgItem = createAtEntry();
        }
        pubAccMsgs.add(0, atMsgItem);

        removeRedEnvelope(pubAccMsgs);

        filterPanel = findViewById(R.id.ll_filter);
        filterAnimView = findViewById(R.id.ll_filter_animation);
        filterPanel.setOnClickListener(new FilterPanelClickListener(this));

        pubAppAdapter = new TodoPubAdapter(ChatMsgTodoActivity.this, pubAccMsgs);
        pubAppGrid.setAdapter(pubAppAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in order. An open source panel is hidden first. Search mode, shown by
        // the tab bar being GONE, is left next, which restores the title bar, clears the tag and
        // reloads the current tab. After that, a share-chat URI is handled, and anything else
        // falls through to the default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ignoreNotifyText.setVisibility(View.VISIBLE);
            if (taskMenuCategory.getVisibility() == View.VISIBLE) {
                mTitleBar.setRightBtnStatus(View.VISIBLE);
                mTitleBar.setRightBtnIcon(R.drawable.todo_search);
            } else {
                mTitleBar.setRightBtnStatus(View.INVISIBLE);
                mTitleBar.setRightBtnIcon(R.drawable.todo_search);
            }
            // Leaves search mode on every back press, even one that only closes the source panel.
            this.inSearch = false;

            if (filterPanel.getVisibility() == View.VISIBLE) {
                this.hideFilterPanel();
                return true;
            }

            if (taskMenuCategory.getVisibility() == View.GONE) {
                msgAdapter.setSearchKeyword(null);
                searchMenuView.setVisibility(View.GONE);
                mTitleBar.setTopTitle(R.string.undo_title);
                mTitleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, "");
                mTitleBar.setPopUpBtnIcon(R.drawable.todo_shaixuan);
                mTitleBar.setPopUpBtnStatus(View.VISIBLE);
                mTitleBar.setRightBtnIcon(R.drawable.todo_search);
                mTitleBar.setRightBtnStatus(View.VISIBLE);
                taskMenuCategory.setVisibility(View.VISIBLE);
                currentTag = "";
                // Reloads the same tab with false, so on the pending tab the fetch is anchored on
                // the newest cached item, not on an empty msgId.
                switchFilter(taskFilter, false);
                return true;
            } else if (openShareChat()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    final boolean openShareChat() {
        if (mUri != null && mUri.toString().startsWith("cloudhub://chat")) {
            String token = UriParamUtil.getParam(mUri, "token");
            if (!TextUtils.isEmpty(token)) {
                Intent intent = new Intent();
                intent.setData(mUri);
                intent.setClass(this, DialogShareSuccessActivity.class);
                startActivity(intent);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Cancels this activity's parallel requests and drops the static pending list before the
        // base cleanup runs.
        ApiRequester.getInstance().getParallelQueue().cancelAll(this, true);
        if (pendingMsgList != null) {
            pendingMsgList.clear();
            pendingMsgList = null;
        }
        super.onDestroy();
        // Always unregistered, because onCreate registers the receiver before any early return.
        unregisterReceiver(myBroadcastReceiver);
        // The cleanup below uses objects created late in onCreate, so it is skipped when setup did
        // not finish.
        if (!activityReady) {
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // Removes the group-event listeners, clears the image URL checker and the shared memory
        // cache, and cancels the two status requests by id.
        serviceListeners.unregisterListeners();
        ImageUrlChecker.reset();
        if (pendingTask != null) {
            pendingTask.dismiss();
        }
        ApiRequester.getInstance().getParallelQueue()
                .cancelById(statusRequestId, true);
        ApiRequester.getInstance().getParallelQueue()
                .cancelById(statusCallbackId, true);
        PopupList.dismiss(pendingPopup);
        ActionSheet.dismiss(pendingSheet);
        MemoryCache.getInstance().clear();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (!activityReady) {
            return;
        }

        // Listeners are removed while paused. onResume adds them again.
        EContactApplication.activityPaused();
        serviceListeners.unregisterListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GroupEventManager.setCurrentGroupId(this.groupId);
        EContactApplication.activityResumed();
        // registerListeners checks firstResume before the line below clears it. So the first
        // resume does not trigger a network fetch, since onCreate has just started one, but every
        // later resume does.
        serviceListeners.registerListeners();

        // Registered for the event-bus handlers at the end of the class, and unregistered in
        // onStop.
        EventBusUtils.register(this);

        firstResume = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusUtils.unregister(this);
    }

    /**
     * A null group is ignored. Otherwise the group is replaced and GroupRefreshRunnable is posted
     * to the handler.
     */
    final void setGroupAndRefresh(GroupInfo group) {
        if (group != null) {
            this.group = group;
            handler.post(new GroupRefreshRunnable(this));
        }
    }

    /**
     * Scrolls to pos after a 300 ms delay through the handler.
     */
    final void scrollListLater(final int pos) {
        handler.postDelayed(new ScrollListRunnable(this, pos), 300);
    }

    final void afterHeaderSetup() {

    }

    /**
     * Puts the footer back to Idle after one second.
     */
    final void showIdleFooter() {
        loadMoreFooter.setStateDelayed(LoadMoreFooter.State.Idle, 1000L);
    }

    /**
     * Created as the instance is built, so it already exists when onCreate registers it.
     */
    private BroadcastReceiver myBroadcastReceiver = new TodoBroadcastReceiver(
            this);

    /**
     * Shows a toast with the network-unavailable string.
     */
    final void showNetworkUnavailable() {
        ToastUtils.show(
                this,
                getResources().getString(R.string.network_unavailable));
    }

    /**
     * Sends one analytics event for the kind of session opened: type 2 for a group chat, type 1
     * for a one-to-one chat, otherwise a public account. Nothing is sent when there is no group or
     * none of these match.
     */
    private void reportSessionOpen() {
        if (this.group != null) {
            if (group.groupType == 2) {
                Analytics.trackEventWithLabel(this, "session_open",
                        "多人消息");
            } else if (group.groupType == 1) {
                Analytics.trackEventWithLabel(this, "session_open",
                        "单人消息");
            } else if (group.isPublicAccount()) {
                Analytics.trackEventWithLabel(this, "session_open",
                        "公共号消息");
            }
        }
    }

    /**
     * An app model with an appid opens at once through LightAppRouter. Without one, a ticket
     * request is sent with the model's id, or the fixed id "pubmessagelink" when the id is empty.
     * LightAppTicketListener gets everything it needs to open the app once the ticket arrives.
     */
    public void openLightApp(final CloudAppModel appModel, final String msgId, final ChatMessage message, final GroupInfo groupInfo) {
        if (!StringUtils.isEmpty(appModel.getAppid())) {
            LightAppRouter.open(this, appModel, msgId, message, groupInfo);
        } else {
            LightAppTicketRequest req = new LightAppTicketRequest();
            req.setNetworkId(shellConfig.getNetworkId());
            String appId = "";
            if (!StringUtils.isEmpty(appModel.getId())) {
                appId = appModel.getId();
            } else {
                appId = "pubmessagelink";
            }

            req.setAppId(appId);
            req.setOpenToken(HttpSettings.openToken);
            req.setOid(CurrentUser.get().oId);
            // The target user is the group's first participant. Without participants it falls back
            // to this chat's userId.
            if (groupInfo != null && groupInfo.paticipant != null && groupInfo.paticipant.size() > 0) {
                req.setTargetUserId(groupInfo.paticipant.get(0).id);
            } else {
                req.setTargetUserId(userId);
            }

            HttpInvoker.send(req, new LightAppTicketResponse(), new LightAppTicketListener(this, appModel, msgId, message, groupInfo, req));
        }
    }

    ChatMessage atMsgItem;

    /**
     * Builds the synthetic grid entry for mentions. It is a message with one param: the local @
     * app id, which gives the @ drawable, and the mention label as its title. That title is the
     * tag loadMsgsByFilter compares with atMentionLabel.
     */
    private ChatMessage createAtEntry() {
        ChatMessage atMsg = new ChatMessage();
        atMsg.param = new ArrayList<MessageParam>(1);
        MessageParam app = new MessageParam();
        app.appid = "kingdee_local_at_app";
        app.title = atMentionLabel;
        atMsg.param.add(app);
        return atMsg;
    }

    /** 从公共号列表中去掉第一个"微信红包" */
    private void removeRedEnvelope(List<ChatMessage> pubAccMsgs) {
        // Only the first entry whose first param title matches is removed. The loop stops straight
        // after the removal, so shifted indexes are never visited.
        if (pubAccMsgs != null && !pubAccMsgs.isEmpty()) {
            for (int i = 0; i < pubAccMsgs.size(); i++) {
                ChatMessage item = pubAccMsgs.get(i);
                if (item.param != null && !item.param.isEmpty() && "微信红包".equals(item.param.get(0).title)) {
                    pubAccMsgs.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Holds the three sync listeners and adds or removes them as a set. The session listener is
     * always used, together with either the group or the public listener, chosen by whether
     * publicId is blank. The choice is made again on each call, so publicId must not change
     * between registering and removing.
     */
    class TodoServiceListeners {
        /**
         * Set to true on register and false on unregister, and shared with the listeners created
         * from this object.
         */
        AtomicBoolean running = new AtomicBoolean(true);
        AtomicBoolean hasLoaded = new AtomicBoolean(false);
        private CompanySyncListener groupListener = new GroupSyncListener(this);
        private CompanySyncListener publicListener = new PublicSyncListener(this);
        private CompanySyncListener sessionListener = new SessionSyncListener(
                this);

        private TodoServiceListeners() {
        }

        public void unregisterListeners() {
            running.set(false);
            GroupEventManager.removeListener(sessionListener);
            if (StringUtils.isBlank(publicId)) {
                GroupEventManager.removeListener(groupListener);
            } else {
                GroupEventManager.removeListener(publicListener);
            }
        }

        public void registerListeners() {
            running.set(true);
            // Starts GroupEventManager on every register, before any listener is added.
            GroupEventManager.start();
            GroupEventManager.addListener(sessionListener);
            if (StringUtils.isBlank(publicId)) {
                GroupEventManager.addListener(groupListener);
            } else {
                GroupEventManager.addListener(publicListener);
            }
            if (!firstResume) {
                fetchByLoadSource(LoadSource.NETWORK, false);
            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the push message from the new intent and maps its status to a tab with the same
        // rules as task_type in onCreate. The tab is then reloaded with false.
        final PushMessage entry = (PushMessage) intent
                .getSerializableExtra("NOTIFICATION_BAIDU_PUSH_MESSAGE");
        if (StringUtils.isBlank(entry.todoPriStatus)) {
            taskFilter = TaskFilter.TASKALL;
        } else if ("undo".equals(entry.todoPriStatus)) {
            taskFilter = TaskFilter.TASKDAIBAN;
        } else if ("done".equals(entry.todoPriStatus)) {
            taskFilter = TaskFilter.TASKYIBAN;
        }
        switchFilter(taskFilter, false);

    }

    /**
     * Where LoadSourceTask loads from: the network or the local database.
     */
    enum LoadSource {
        NETWORK, DB;
    }

    @com.g.a.k
    public void onMsgTodoDeleteChanged(TodoDeleteEvent todoDelete) {
        for (TodoDeleteNotice.Item item : todoDelete.getDeletedItems()) {
            ChatMessage msg = new ChatMessage();
            msg.msgId = item.getMsgId();
            msgAdapter.removeMessage(msg);
        }
    }

    @com.g.a.k
    public void onNewTodoMsgCome(NewTodoMsgEvent todoMsgComeEvent) {
        refreshTodoList(false);
    }

}
