/*
 * Runs one chat screen for a person, a group or a public account. It works out the conversation
 * from intent extras or a link URI, then sets up the message list, the bottom input area, the
 * attachment panel, broadcast receivers and event-bus handlers. Outgoing text, voice, image,
 * location, file and video messages are built as SendMessageItem objects, shown at once in the
 * adapter, saved to the message cache and passed to GroupEventManager or an upload request.
 * Pickers, the camera, the settings screen and the @-select screen return through onActivityResult
 * by request code, and those results feed the same senders. Fields such as group, groupId, userId,
 * publicId, traceless and the reply fields are shared by all these paths. initFromIntent must run
 * before the views and listeners it configures are used, and teardown in onDestroy and onNewIntent
 * releases the receiver, listeners and recorder.
 */
package com.dornemex.eas.eclite.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.android.VoiceMeetingEvent;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dailog.ChatMenuDialog;
import com.melvenix.android.dao.GroupDao;
import com.melvenix.android.dao.GroupPersonDao;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.PhotoItem;
import com.melvenix.android.domain.ShareFileItem;
import com.melvenix.android.event.GroupPersonsUpdateEvent;
import com.melvenix.android.event.MessageDeleteEvent;
import com.melvenix.android.event.MsgUnreadEvent;
import com.melvenix.android.http.request.UploadRequestFactory;
import com.melvenix.android.image.ImageUtil;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.NetRequest;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.service.UserSession;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.ui.activity.MultiImageChooseActivity;
import com.melvenix.android.ui.activity.MultiImageChoosePreviewActivity;
import com.melvenix.android.ui.activity.MultiImagesFrameActivity;
import com.melvenix.android.ui.activity.MyDialogActivity;
import com.melvenix.android.ui.activity.PhotoFilterActivity;
import com.melvenix.android.ui.activity.SearchConversationActivity;
import com.melvenix.android.ui.activity.SearchConversationInputActivity;
import com.melvenix.android.ui.activity.SelectReplyContactActivity;
import com.melvenix.android.ui.agvoice.Agora;
import com.melvenix.android.ui.agvoice.VoiceMeetingManager;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.fragment.XTUserInfoFragmentActivity;
import com.melvenix.android.ui.view.AttachmentPanel;
import com.melvenix.android.ui.view.ListHeaderView;
import com.melvenix.android.ui.view.MyTouchListView;
import com.melvenix.android.ui.view.TipPopupWindow;
import com.melvenix.android.ui.view.TopMessageTipView;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.Analytics;
import com.melvenix.android.util.DelayTimer;
import com.melvenix.android.util.EventBus;
import com.melvenix.android.util.FileNameUtils;
import com.melvenix.android.util.FileTypeUtils;
import com.melvenix.android.util.KeyboardUtils;
import com.melvenix.android.util.LoadingDialog;
import com.melvenix.android.util.MessageLoader;
import com.melvenix.android.util.PersonSelectHolder;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.UriUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.AudioPlayHelper;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.ChatBottomMenuItem;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.cache.PublicGroupCacheItem;
import com.dornemex.eas.eclite.config.PathConfig;
import com.dornemex.eas.eclite.domain.BottomMenuApp;
import com.dornemex.eas.eclite.domain.CurrentUser;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.model.CloudAppModel;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.MessageItem;
import com.dornemex.eas.eclite.domain.MessageParam;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.domain.SendMessageItem;
import com.dornemex.eas.eclite.header.HeaderCache;
import com.dornemex.eas.eclite.header.HeaderLoader;
import com.dornemex.eas.eclite.message.DeleteMsgRequest;
import com.dornemex.eas.eclite.message.DeleteMsgResponse;
import com.dornemex.eas.eclite.message.DeletedMsgResponse;
import com.dornemex.eas.eclite.message.GroupPersonsRequest;
import com.dornemex.eas.eclite.message.GroupPersonsResponse;
import com.dornemex.eas.eclite.message.RequestShieldMember;
import com.dornemex.eas.eclite.message.ResponseShieldMember;
import com.dornemex.eas.eclite.message.VoiceFileHelper;
import com.dornemex.eas.eclite.message.WithdrawMsgRequest;
import com.dornemex.eas.eclite.message.WithdrawMsgResponse;
import com.dornemex.eas.eclite.service.CompanySyncListener;
import com.dornemex.eas.eclite.service.GroupEventManager;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.JsonUtils;
import com.dornemex.eas.eclite.support.net.NetConfig;
import com.dornemex.eas.eclite.support.net.state.NetworkStateReceiver;
import com.dornemex.eas.eclite.ui.announcement.Announcement;
import com.dornemex.eas.eclite.ui.announcement.AnnouncementDialog;
import com.dornemex.eas.eclite.ui.announcement.AnnouncementEvent;
import com.dornemex.eas.eclite.ui.announcement.AnnouncementListRequest;
import com.dornemex.eas.eclite.ui.announcement.AnnouncementListResponse;
import com.dornemex.eas.eclite.ui.announcement.AnnouncementPopupWindow;
import com.dornemex.eas.eclite.ui.announcement.AnnouncementQuery;
import com.dornemex.eas.eclite.ui.image.checker.ImageUrlChecker;
import com.dornemex.eas.eclite.ui.utils.DialogHelper;
import com.dornemex.eas.eclite.ui.utils.Logger;
import com.dornemex.eas.eclite.ui.utils.MessageSendState;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.eas.eclite.ui.utils.ToastHelper;
import com.dornemex.eas.eclite.ui.utils.UrlUtils;
import com.dornemex.eas.eclite.ui.widget.MenuPopupWindow;
import com.dornemex.eas.eclite.ui.widget.PopupMenuWindow;
import com.dornemex.emp.net.message.request.MsgOperateRequest;
import com.dornemex.emp.shell.module.AppSession;
import com.dornemex.emp.shell.module.AutoLoadManager;
import com.dornemex.xuntong.lightapp.runtime.LightAppLauncher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends SwipeBackActivity2 {
    /**
     * Address name written into a location message's params by buildAndSendImage when it builds a
     * type 11 message.
     */
    static String address;
    /**
     * The most recently created chat. onCreate closes the previous one through
     * finishOtherActivities before storing itself here, and finishCurrent finishes and clears it.
     */
    public static ChatActivity currentInstance;
    /**
     * Picture paths shared in from the gallery, read from the launching intent. When non-null,
     * onResume posts SharePicturesRunnable one second later.
     */
    public static ArrayList<String> galleryPicPaths;
    /**
     * Shared text from the launching intent. When it is not empty, onResume posts
     * ShareTextRunnable one second later.
     */
    public static String shareText;
    /**
     * Latitude and longitude written with address into a location message's params by
     * buildAndSendImage.
     */
    static double latitude;
    static double longitude;
    /**
     * Static message list that onCreate, onNewIntent and onDestroy clear and set to null, so one
     * screen's list does not carry into the next.
     */
    public static List<ChatMessage> cachedMessages = null;
    /**
     * Supplies the app id under which releaseResources stores the session flag for this group or
     * user.
     */
    private static AppSession appSession = AppSession.getInstance();

    /** 底部输入模式：文本 */
    private static final int BOTTOM_MODE_TEXT = 0;
    /** 底部输入模式：语音 */
    private static final int BOTTOM_MODE_VOICE = 1;
    /** 底部输入模式：主菜单 */
    private static final int BOTTOM_MODE_MAIN_MENU = 2;
    /**
     * Traceless mode keeps the text box and face button, hides the hold-to-talk text, and resets
     * sessionFlag to 0 when it is selected.
     */
    private static final int BOTTOM_MODE_TRACELESS = 3;

    /**
     * Peer of a one-to-one chat. It comes from the intent, the person cache, or
     * GroupInfo.getSinglePerson in applyGroupState. While it is null, canShare answers true.
     */
    Person contactDetail;
    ChatMessageAdapter messageAdapter;
    // 编辑输入框
    EditText inputEditText;
    VoiceMeetingManager voiceMeetingManager;
    private boolean shareFromGallery;
    private boolean isDocumentHelper;
    ListHeaderView listHeaderView;
    public RelativeLayout tagBottomLayout;
    TextView voiceSendText;
    TipPopupWindow tipPopup;
    Runnable tipRunnable;
    // 转发
    private RelativeLayout forwardDeleteLayout;
    private TextView forwardDeleteText;
    // 合并转发
    private RelativeLayout mergeForwardLayout;
    private TextView mergeForwardText;
    /**
     * Set by showForwardBar: 1 while picking messages to forward, 2 while picking messages to
     * delete.
     */
    int forwardMode;
    private File recordFile;
    MyTouchListView messageListView;
    private HeaderCache headerCache;
    /**
     * Voice item being recorded. startRecord creates it, onRecordTick updates its msgLen, and
     * stopRecord sends or drops it and then sets it to null.
     */
    private SendMessageItem voiceMessage;
    TextView recordCountText;
    AnnouncementPopupWindow announcementPopup;
    private String shareImageUrl;
    private ImageButton modeButton;
    private ImageButton keyboardButton;
    // 更多
    ImageButton moreButton;
    // 表情
    ImageButton faceButton;
    private LinearLayout modeLayout;
    private LinearLayout voiceSendLayout;
    private LinearLayout sendLayout;
    private LinearLayout sendInputLayout;
    private LinearLayout mainMenuLayout;
    private View dividerView;
    Button sendButton;
    // 未读消息
    TextView unreadText;
    MenuPopupWindow menuPopup;
    PopupMenuWindow popupWindow;
    String msgSendTime;
    Person publicPerson;
    /**
     * True while the group has notifyType 4 and its announcement has not been shown.
     * showAnnouncementDialog clears it.
     */
    boolean announcementPending;
    private AnnouncementDialog announcementDialog;
    AttachmentPanel attachmentPanel;
    private View voiceTipLayout;
    private TextView voiceTipText;
    View networkFailedView;
    private String defaultPhone;
    /**
     * Conversation record loaded from the group or public-group cache. Many paths guard against
     * null because a chat with a person not yet stored has no group.
     */
    GroupInfo group;
    String groupId;
    private boolean hasOpened;
    String lastUpdateTime;
    private MediaRecorder mMediaRecorder;
    private Uri mUri;
    private List<CloudAppModel> menu;
    String msgId;
    int notifyType;
    String publicId;
    String tag;
    String title;
    String userId;
    boolean requestPending = false;
    ProgressDialog progressDialog = null;
    private ChatMenuDialog menuDialog = null;
    // 防止重复启动定时器的标识
    private boolean isActive = true;
    private final int pageSize = 20;
    boolean firstLoad = true;
    /**
     * Paging cursor. reloadCachedMessages refreshes it from Cache.getLoadCursor after it shows
     * cached messages again.
     */
    String loadCursor = "";
    String loadEndCursor = "";
    public String pendingText = "";
    boolean autoScroll = true;
    public List<ChatMessage> pendingMessages = new ArrayList<>();
    boolean unreadFlag = false;
    MessageLoader messageLoader = new MessageLoader();
    int unreadCount = 0;
    /**
     * Cap on the unread count taken from the intent. For example, 250 becomes 100 and 40 stays 40.
     */
    private int maxUnreadCount = 100;
    /**
     * onRecordTick stops and sends once whole elapsed seconds exceed this value, that is at second
     * 180. getRecordCountdown counts down the ten seconds before it.
     */
    public int maxRecordSeconds = 179;
    private String titleFromUri = "";
    /**
     * Created lazily by requestMessagesDelayed and cancelled in releaseResources.
     */
    private DelayTimer paginationHelper = null;
    private DelayTimer secondaryTimer = null;
    int selectedIndex = -1;
    private int defaultIndex = -2;
    ChatMessage selectedMessage = null;
    TopMessageTipView messagePopup = null;
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private boolean pagingEnabled = true;
    private int pageIndex = 0;
    int requestId = -1;
    /**
     * Last BOTTOM_MODE_* value passed to setBottomMode.
     */
    int bottomMode = 0;
    private String bgType = "0";
    /**
     * Records that the title bar's right button was visible before showForwardBar hid it, so
     * resetAfterForward can show it again. applyGroupState clears it when the chat becomes
     * read-only.
     */
    private boolean restoreRightBtn = false;
    private boolean fromPush = false;
    private View.OnClickListener bottomClickListener = new BottomClickListener(this);
    /**
     * Number of 100 ms timer ticks since recording started. stopRecord resets it to 0, and ten
     * ticks make one second of msgLen.
     */
    private long recordTicks = 0L;
    private int requestCount = 3;
    boolean canLoadMore = true;
    private Timer recordTimer = null;
    private TimerTask recordTask = null;
    /**
     * Set true only after MediaRecorder.start succeeds, so if prepare or start throws, the ticks
     * only count and nothing is shown or sent.
     */
    private AtomicBoolean isRecording = new AtomicBoolean(false);
    private boolean isCreate = false;
    private String publicUserAvatar = null;
    int bottomModeCheckCount = 0;
    private boolean joinVoice = false;
    /**
     * While true, updateRecordDialog shows the cancel view instead of the volume meter.
     */
    AtomicBoolean cancelRecord = new AtomicBoolean(false);
    MessageSender messageSender = new MessageSender();
    ListenerManager listenerManager = new ListenerManager();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Map<String, MenuPopupWindow> menuPopups = new HashMap<>();
    private String tempFileName = "";
    /**
     * Stored per group or per user in releaseResources. Entering traceless mode resets it to 0.
     */
    int sessionFlag = 0;
    /**
     * Recreated on every onResume. setGroup and checkNewScreenshot post to it, so they rely on
     * onResume having run at least once.
     */
    Handler uiHandler = null;
    private View.OnTouchListener touchListener = new ListTouchListener(this);
    private HeaderLoader listHelper = new ChatHeaderLoader(this);
    private View.OnClickListener menuClickListener = new MenuClickListener(this);
    private View.OnClickListener quickImageClickListener = new QuickImageClickListener(this);
    /**
     * Maps a message key to its view holder through soft references, so holders the GC clears
     * simply read back as null in getViewHolder.
     */
    private Map<String, SoftReference<ChatMessageAdapter.ViewHolder>> viewHolderCache = new HashMap<>();
    private int destroyRequestId = -1;
    boolean historyEnd = false;
    boolean allLoaded = false;
    boolean loadingMore = false;
    boolean loadingNewer = false;
    /**
     * True when the chat was opened to show one message. onResume then skips registering listeners
     * once, and registerListenersOnce registers them later.
     */
    private boolean msgLinkOpened = false;
    /**
     * Set by loadHistory: whether the target message has reached the local cache.
     */
    boolean msgFound = false;
    /**
     * Main handler that the send paths signal with message 19 after they add an outgoing item.
     */
    final Handler handler = new ChatMainHandler(this);
    private BroadcastReceiver myBroadcastReceiver = new ChatBroadcastReceiver(this);
    /**
     * Set when a restored draft ends in '@', so the next onAtInput call consumes the flag instead
     * of opening the member picker.
     */
    boolean skipAtSelect = false;
    /**
     * Index of the '@' typed in the input. The result for request code 100 replaces that one
     * character with the chosen names.
     */
    int atPosition = 0;
    private TextWatcher mTextWatcher = new InputTextWatcher(this);
    /**
     * True while the @-select screen is open. saveDraft and loadDraft do nothing until its result
     * arrives.
     */
    private boolean replyInProgress = false;
    private int groupUnreadCount = 0;
    private boolean unreadBadgeShown = false;
    private int groupType = -1;
    private boolean tracelessHintShown = false;
    // 单聊回复
    String replyMsgId = null;
    String replySummary = null;
    String replyPersonName = null;
    /**
     * Whether the next message is sent traceless. buildAndSendImage turns images into type 14, and
     * replyMessage leaves this mode.
     */
    boolean traceless = false;
    /**
     * Guards updateGroupPersons so that only one member request starts while the flag is set.
     */
    AtomicBoolean updatingPersons = new AtomicBoolean(false);
    /**
     * Copy of the last VoiceMeetingEvent type. 0 lets the record dialog update, 1 freezes it, and
     * 2 makes the next tick stop the recording without sending.
     */
    int voiceState = 0;

    /**
     * Static bridge for helper classes that cannot reach the private getLastValidMessage. The
     * access methods below do the same for their private targets.
     */
    static ChatMessage access$9200(ChatActivity activity, ChatMessage message) {
        return activity.getLastValidMessage(message);
    }

    static void access$9900(ChatActivity activity, Uri uri, boolean isOriginalPic, String cachePath) {
        activity.sendImageUri(uri, isOriginalPic, cachePath);
    }

    static void access$10000(ChatActivity activity, CloudAppModel app) {
        activity.openMenuApp(app);
    }

    static void access$10200(ChatActivity activity, GroupInfo group, ChatMessage lastMsg) {
        activity.updateGroupLastMsg(group, lastMsg);
    }

    static void access$10300(ChatActivity activity, Person person) {
        activity.openPublicInfo(person);
    }

    static void access$10500(ChatActivity activity, Announcement announcement) {
        activity.showAnnouncementDialog(announcement);
    }

    static void access$10700(ChatActivity activity, String originalPath, boolean isOriginalPic, String thumbUrl,
            boolean isLocationMessage) {
        activity.buildAndSendImage(originalPath, isOriginalPic, thumbUrl, isLocationMessage);
    }

    /**
     * A chat without a contact detail counts as shareable. Otherwise the person's own share flag
     * decides.
     */
    public boolean canShare() {
        if (contactDetail == null) {
            return true;
        } else {
            return contactDetail.isCanShare();
        }
    }

    /**
     * Looks up the forward and delete bar and the merge-forward button, and attaches their click
     * listeners. showForwardBar and resetAfterForward need these fields to be set first.
     */
    private void initForwardViews() {
        forwardDeleteLayout = (RelativeLayout) findViewById(R.id.rl_forwarding_delete);
        forwardDeleteText = (TextView) findViewById(R.id.tv_forwarding_delete);

        mergeForwardLayout = (RelativeLayout) findViewById(R.id.rl_forward_merge);
        mergeForwardText = (TextView) findViewById(R.id.tv_forward_merge);
        mergeForwardLayout.setOnClickListener(new MergeForwardClickListener(this));

        forwardDeleteLayout.setOnClickListener(new ForwardDeleteClickListener(this));
    }

    /**
     * Swaps the input area for the forward or delete bar. In mode 1 with a count of 3, the merge
     * button appears and both labels carry 3. With a count of 1, only the confirm-forward label
     * shows. Mode 2 shows only the delete label.
     */
    public void showForwardBar(int mode, int count) {
        // If the bottom bar was hidden, for example in a read-only chat, it is shown for the bar
        // and tagged "gone" so that resetAfterForward hides it again.
        if (findViewById(R.id.xt_chat_ll_bottom).getVisibility() != View.VISIBLE) {
            findViewById(R.id.xt_chat_ll_bottom).setVisibility(View.VISIBLE);
            findViewById(R.id.xt_chat_ll_bottom).setTag("gone");
        }

        findViewById(R.id.chat_bottom_view).setVisibility(View.GONE);
        findViewById(R.id.session_function_item_layout).setVisibility(View.GONE);
        findViewById(R.id.bottom_mask).setVisibility(View.GONE);
        forwardDeleteLayout.setVisibility(View.VISIBLE);
        // Only a right button that was visible is marked for restoring, so a button hidden on
        // purpose stays hidden after the bar closes.
        if (mTitleBar.getTopRightBtn().getVisibility() == View.VISIBLE) {
            restoreRightBtn = true;
        }
        mTitleBar.setRightBtnStatus(View.GONE);
        mTitleBar.setLeftBtnText(getResources().getString(R.string.btn_cancel));
        forwardMode = mode;
        switch (mode) {
            case 1:
                if (count > 1) {
                    mergeForwardLayout.setVisibility(View.VISIBLE);
                    mergeForwardText.setText(getResources().getString(R.string.merge_forward_count, count));
                    forwardDeleteText.setText(getResources().getString(R.string.forward_count, count));
                } else {
                    mergeForwardLayout.setVisibility(View.GONE);
                    forwardDeleteText.setText(getResources().getString(R.string.confirm_transmit, count));
                }
                break;
            case 2:
                forwardDeleteText.setText(getResources().getString(R.string.confirm_delete, count));
                break;
            default:
                break;
        }
    }

    /**
     * With no group loaded and a userId present, the userId itself is tested as an external-group
     * id. Otherwise the loaded group's flag or the groupId decides.
     */
    private boolean isExtGroup() {
        if (group == null && !TextUtils.isEmpty(userId)) {
            return GroupInfo.isExtGroupByGroupId(userId);
        }
        return (group != null && group.isExtGroup()) || GroupInfo.isExtGroupByGroupId(groupId);
    }

    /**
     * Binds the bottom input widgets that setBottomMode and the listeners use, builds the
     * attachment panel, and requests the app list, whose answer goes to ChatMenuCallback.
     */
    private void initBottomViews() {
        modeButton = (ImageButton) findViewById(R.id.chat_bottom_btn_mode);
        keyboardButton = (ImageButton) findViewById(R.id.chat_bottom_btn_keyboard);
        moreButton = (ImageButton) findViewById(R.id.chat_bottom_btn_more);
        faceButton = (ImageButton) findViewById(R.id.chat_bottom_btn_face);
        inputEditText = (EditText) findViewById(R.id.chat_bottom_edit_input);
        inputEditText.addTextChangedListener(mTextWatcher);
        voiceSendLayout = (LinearLayout) findViewById(R.id.chat_bottom_ll_voice_send);
        sendLayout = (LinearLayout) findViewById(R.id.chat_bottom_ll_send);
        modeLayout = (LinearLayout) findViewById(R.id.chat_bottom_ll_mode);
        dividerView = findViewById(R.id.chat_bottom_divider);
        sendInputLayout = (LinearLayout) findViewById(R.id.chat_bottom_ll_send_input);
        mainMenuLayout = (LinearLayout) findViewById(R.id.chat_bottom_ll_mainMenu);
        sendButton = (Button) findViewById(R.id.chat_bottom_btn_send);
        voiceSendText = (TextView) findViewById(R.id.chat_bottom_btn_voice_send);
        tagBottomLayout = (RelativeLayout) findViewById(R.id.tag_bottom);
        initAttachmentPanel();
        ApiRequester.fetchAppList(null, new ChatMenuCallback(this));
    }

    /**
     * Builds the panel's items in a LinkedHashMap, so items keep the insertion order below. Keys
     * are string resource ids for built-in actions and URLs for bottom-menu apps, and values are
     * drawables or the app objects.
     */
    final void initAttachmentPanel() {
        LinkedHashMap map = new LinkedHashMap<>();
        map.put(R.string.multexpression_item_image, R.drawable.inbox_btn_picture_normal);
        map.put(R.string.multexpression_item_camera, R.drawable.inbox_btn_camera_normal);
        map.put(R.string.multexpression_item_camera_video, R.drawable.inbox_btn_video_normal);
        map.put(R.string.multexpression_item_file, R.drawable.inbox_btn_document_normal);
        // The @ item is added only for multi-person groups (type 2) that are not external.
        if (groupType == 2 && !isExtGroup()) {
            map.put(R.string.multexpression_item_at, R.drawable.inbox_btn_mention_normal);
        }
        // The voice-meeting item needs the remote switch to be "1" and a group of type 1 or 2, or
        // a contact that is not a public account.
        if (AutoLoadManager.getInstance().getAgoraSwitch().equals("1")
                && (groupType == 2 || groupType == 1 || contactDetail != null && !contactDetail.isPublicAccount())) {
            map.put(R.string.multexpression_item_agora, R.drawable.selector_inbox_btn_voice_meetting);
        }
        if (!isDocumentHelper) {
            map.put(R.string.multexpression_item_location, R.drawable.inbox_btn_sign_normal);
        }
        if (groupType == 1 || contactDetail != null && !contactDetail.isPublicAccount()) {
            map.put(R.string.multexpression_item_traceless, R.drawable.inbox_btn_traceless_normal);
        }
        // Bottom-menu apps from ChatBottomMenuItem are offered under the same condition as the
        // traceless item, widened to multi-person groups.
        if (groupType == 2 || groupType == 1 || contactDetail != null && !contactDetail.isPublicAccount()) {
            for (BottomMenuApp app : ChatBottomMenuItem.getChatBottomMenu()) {
                map.put(app.getUrl(), app);
            }
        }
        // The last argument false marks the normal panel. initTracelessPanel builds the same panel
        // with true and a reduced item set.
        attachmentPanel = new AttachmentPanel(this, inputEditText, findViewById(R.id.chat_lay), map, false);
        attachmentPanel.setOnItemClickListener(new PanelItemClickListener(this));
        attachmentPanel.setListener(new PanelActionListener(this));
        attachmentPanel.setListener(new PanelStateListener(this));
        attachmentPanel.setListener(new PanelInputListener(this));
    }

    /**
     * Flips traceless mode. Turning it on switches the bottom to BOTTOM_MODE_TRACELESS, dims and
     * disables the voice toggle, and limits input to 140 characters. Turning it off restores the
     * normal box with a 10000-character limit.
     */
    final void toggleTraceless() {
        Analytics.trackEvent(this, "msg_notrace");
        tracelessHintShown = false;
        traceless = !traceless;
        if (traceless) {
            setBottomMode(BOTTOM_MODE_TRACELESS);
            keyboardButton.setEnabled(false);
            // Alpha is on a 0–255 scale, so 115 leaves the disabled voice toggle at about 45%
            // opacity.
            keyboardButton.setAlpha(115);
            inputEditText.setBackgroundResource(R.drawable.bg_messge_bottom_box_traceless);
            inputEditText.setHint(R.string.message_traceless_hint);
            inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        } else {
            inputEditText.setBackgroundResource(R.drawable.bg_messge_bottom_box_normal);
            inputEditText.setHint("");
            keyboardButton.setAlpha(255);
            keyboardButton.setEnabled(true);
            inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10000)});
        }
    }

    /**
     * Replaces the attachment panel with a three-item traceless version: picture, camera and exit
     * traceless. Each item has its own traceless listeners.
     */
    final void initTracelessPanel() {
        LinkedHashMap map = new LinkedHashMap<>();
        map.put(R.string.multexpression_item_image_traceless, R.drawable.inbox_btn_picture_normal);
        map.put(R.string.multexpression_item_camera_traceless, R.drawable.inbox_btn_camera_normal);
        map.put(R.string.multexpression_item_traceless_exit, R.drawable.inbox_btn_traceless_out_normal);
        attachmentPanel = new AttachmentPanel(this, inputEditText, findViewById(R.id.chat_lay), map, true);
        attachmentPanel.setOnItemClickListener(new TracelessItemClickListener(this));
        attachmentPanel.setListener(new TracelessActionListener(this));
        attachmentPanel.setListener(new TracelessStateListener(this));
    }

    private void checkPublicAccount() {
        if (group != null && group.isPublicAccount()) {}
    }

    final void openImageChooser() {
        startImageChooser(this, 10);
    }

    /**
     * Static so other screens can open the multi-image chooser with their own request code.
     * Without external storage, it shows a toast and starts nothing. Here code 10 returns to
     * onActivityResult case 10.
     */
    public static void startImageChooser(Activity activity, int requestCode) {
        if (!StringUtils2.hasSdcard()) {
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.no_sdcard_info), 1);
        } else {
            Intent intent = new Intent();
            intent.putExtra("SHOW_IAMGE_EDIT", true);
            intent.setClass(activity, MultiImageChooseActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * A reply is pending exactly while replyMsgId is set. replyMessage sets it and clearReplyState
     * clears it.
     */
    final boolean hasReplyTarget() {
        return replyMsgId != null;
    }

    /**
     * A single shared click listener handles the mode, keyboard, more, face, send and tag buttons.
     * Hold-to-talk uses its own touch listener.
     */
    private void bindBottomListeners() {
        modeButton.setOnClickListener(bottomClickListener);
        keyboardButton.setOnClickListener(bottomClickListener);
        moreButton.setOnClickListener(bottomClickListener);
        faceButton.setOnClickListener(bottomClickListener);
        sendButton.setOnClickListener(bottomClickListener);
        tagBottomLayout.setOnClickListener(bottomClickListener);
        voiceSendText.setOnTouchListener(new VoiceTouchListener(this));
    }

    /**
     * Public entry for switching to text input, used by replyMessage and by code outside this
     * class.
     */
    public void showTextInput() {
        setBottomMode(BOTTOM_MODE_TEXT);
    }

    /**
     * 显示文本输入状态
     */
    private void showKeyboardInput() {
        // Lays out the same views as text mode, but does not change bottomMode and posts
        // ShowKeyboardRunnable instead of FocusInputRunnable. onCreate uses it when a message id
        // is being opened.
        mainMenuLayout.setVisibility(View.GONE);
        sendLayout.setVisibility(View.VISIBLE);
        sendInputLayout.setVisibility(View.VISIBLE);
        voiceSendLayout.setVisibility(View.GONE);
        faceButton.setVisibility(View.VISIBLE);
        modeButton.setImageResource(R.drawable.selector_message_btn_menu_down);
        keyboardButton.setImageResource(R.drawable.selector_dm_btn_voice);
        keyboardButton.setTag(false);
        handler.postDelayed(new ShowKeyboardRunnable(this), 100L);
    }

    /**
     * 设置底部显示模式
     *
     * @param mode 输入模式
     */
    final void setBottomMode(int mode) {
        // The keyboard button's tag records which icon it shows: false means the text box is up
        // and the button offers voice, true means the voice bar is up. Voice and main-menu modes
        // hide the soft keyboard first. An unknown mode only updates bottomMode.
        bottomMode = mode;
        switch (mode) {
            case BOTTOM_MODE_TEXT:
                mainMenuLayout.setVisibility(View.GONE);
                sendLayout.setVisibility(View.VISIBLE);
                sendInputLayout.setVisibility(View.VISIBLE);
                voiceSendLayout.setVisibility(View.GONE);
                faceButton.setVisibility(View.VISIBLE);
                modeButton.setImageResource(R.drawable.selector_message_btn_menu_down);
                keyboardButton.setImageResource(R.drawable.selector_dm_btn_voice);
                keyboardButton.setTag(false);
                // The 100 ms delay lets the layout change settle before FocusInputRunnable runs.
                handler.postDelayed(new FocusInputRunnable(this), 100L);
                break;
            case BOTTOM_MODE_VOICE:
                KeyboardUtils.hideKeyboard(this);
                // Closes the attachment panel so the voice bar is not covered.
                attachmentPanel.hide();
                mainMenuLayout.setVisibility(View.GONE);
                sendLayout.setVisibility(View.VISIBLE);
                sendInputLayout.setVisibility(View.GONE);
                voiceSendLayout.setVisibility(View.VISIBLE);
                voiceSendText.setVisibility(View.VISIBLE);
                faceButton.setImageResource(R.drawable.selector_message_img_face);
                modeButton.setImageResource(R.drawable.selector_message_btn_menu_down);
                keyboardButton.setImageResource(R.drawable.selector_message_btn_voice);
                keyboardButton.setTag(true);
                break;
            case BOTTOM_MODE_MAIN_MENU:
                KeyboardUtils.hideKeyboard(this);
                sendLayout.setVisibility(View.GONE);
                mainMenuLayout.setVisibility(View.VISIBLE);
                modeButton.setImageResource(R.drawable.selector_message_btn_menu_up);
                break;
            case BOTTOM_MODE_TRACELESS:
                sessionFlag = 0;
                mainMenuLayout.setVisibility(View.GONE);
                sendLayout.setVisibility(View.VISIBLE);
                inputEditText.setVisibility(View.VISIBLE);
                sendInputLayout.setVisibility(View.VISIBLE);
                voiceSendText.setVisibility(View.GONE);
                faceButton.setVisibility(View.VISIBLE);
                modeButton.setImageResource(R.drawable.selector_message_btn_menu_down);
                keyboardButton.setVisibility(View.VISIBLE);
                keyboardButton.setImageResource(R.drawable.selector_dm_btn_voice);
                keyboardButton.setTag(false);
                break;
            default:
                break;
        }
    }

    /**
     * Drops the pending reply target and its notify type. The hint is kept in traceless mode
     * because it carries the traceless prompt there.
     */
    final void clearReplyState() {
        replyMsgId = null;
        replyPersonName = null;
        replySummary = null;
        notifyType = 0;
        if (!traceless) {
            inputEditText.setHint("");
        }
    }

    private void openMenuApp(CloudAppModel app) {
        String androidUrl = app.getAndroid();
        String name = app.getName();
        Intent intent = new Intent();
        intent.addCategory("android.intent.category.DEFAULT");
        try {
            // A null address skips this branch and goes on to parameter parsing.
            if (androidUrl != null && !androidUrl.contains("?")) {
                intent.setData(Uri.parse(androidUrl.trim()));
                startActivity(intent);
                return;
            }
            Map<String, String> params = UrlUtils.parseParams(androidUrl);
            if (androidUrl != null && androidUrl.startsWith("cloudhub://local")) {
                String func = params.get("func");
                if (func != null) {
                    if (func.equals("camera")) {
                        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                        // The camera file name is stored through Cache, so onActivityResult case 2
                        // can rebuild the path even if tempFileName is empty.
                        String fileName = System.nanoTime() + ".png";
                        Cache.setCameraFileName(fileName);
                        cameraIntent.putExtra("output", Uri.fromFile(new File(PathConfig.IMAGE_PATH, fileName)));
                        cameraIntent.putExtra("return-data", false);
                        startActivityForResult(cameraIntent, 2);
                        return;
                    }
                    if (func.equals("gallery")) {
                        startActivityForResult(StringUtils2.getGalleryIntent(this), 1);
                        return;
                    }
                }
                return;
            }
            for (String key : params.keySet()) {
                intent.putExtra(key, params.get(key));
            }
            intent.setData(Uri.parse(androidUrl));
            startActivity(intent);
            return;
        } catch (Exception e) {
            // 无法通过链接打开时，改为按组件启动
        }
        try {
            if (!StringUtils.isEmpty(app.getAndroid())) {
                intent.setComponent(new ComponentName(androidUrl.split("://")[0], androidUrl.replace("://", "")));
                startActivity(intent);
            }
        } catch (Exception e) {
            DialogFactory.showConfirm(this, getResources().getString(R.string.install_app_tip, name),
                    new InstallAppConfirmListener(this, app), new InstallAppCancelListener(this));
        }
    }

    /**
     * An app with an appid opens as a light app. Otherwise a non-empty URL opens as a page, and
     * the message first gets this chat's share permission. If both are blank, nothing happens.
     */
    public void openLightApp(CloudAppModel app, String url, ChatMessage message, GroupInfo group) {
        if (!StringUtils.isBlank(app.getAppid())) {
            LightAppLauncher.openApp(this, app, url, message, 0, group, null);
        } else if (!StringUtils.isEmpty(app.getUrl())) {
            if (message != null) {
                message.isCanShareFlag = canShare();
            }
            LightAppLauncher.openUrl(this, app.getUrl(), url, app.getName(), message, group);
        }
    }

    final void requestRefresh() {
        refreshList();
    }

    /**
     * Asks the server to withdraw one message. WithdrawMessageCallback receives the message and
     * handles the outcome.
     */
    void withdrawMessage(ChatMessage message) {
        if (message != null) {
            WithdrawMsgRequest request = new WithdrawMsgRequest();
            request.setGroupId(groupId);
            request.setMsgId(message.msgId);
            HttpRemoter.send(request, new WithdrawMsgResponse(), new WithdrawMessageCallback(this, message));
        }
    }

    /**
     * Deletes locally first. The cache row is removed only when the message has an id, then the
     * row leaves the adapter. If the list becomes empty, the group record is deleted and the
     * following last-message update does nothing because lastMsg is null. Otherwise the group's
     * last message moves back. The server request is sent last.
     */
    void deleteMessage(ChatMessage message) {
        if (message != null) {
            try {
                if (!StringUtils.isEmpty(message.msgId)) {
                    MsgCacheItem.delete("", message);
                }
            } catch (Exception e) {
                Logger.error("ChatActivity", "deleteMsg: " + e.getMessage());
            }
            messageAdapter.removeMessage(message);
            ChatMessage lastMsg = messageAdapter.getLastMessage();
            if (lastMsg == null) {
                deleteGroupRecord(group);
            }
            updateGroupLastMsg(group, lastMsg);
            DeleteMsgRequest request = new DeleteMsgRequest();
            request.setGroupId(groupId);
            request.setMsgId(message.msgId);
            request.setPublicId(publicId);
            HttpRemoter.send(request, new DeleteMsgResponse(), new DeleteMessageCallback(this, message));
        }
    }

    /**
     * Removes each message from the cache and the list and updates the group's last message after
     * each one. Then it sends one server request with the ids joined by commas, so "a", "b", "c"
     * become "a,b,c". A null or empty list does nothing.
     */
    void deleteMessages(ArrayList<ChatMessage> messages) {
        if (messages != null && messages.size() != 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < messages.size(); i++) {
                // Every id but the last gets a trailing comma, and the last is appended bare.
                if (i < messages.size() - 1) {
                    buffer.append(messages.get(i).msgId + ",");
                } else if (i == messages.size() - 1) {
                    buffer.append(messages.get(i).msgId);
                }
                try {
                    if (!StringUtils.isEmpty(messages.get(i).msgId)) {
                        MsgCacheItem.delete("", messages.get(i));
                    }
                } catch (Exception e) {
                    Logger.error("ChatActivity", "deleteMsg: " + e.getMessage());
                }
                messageAdapter.removeMessage(messages.get(i));
                ChatMessage lastMsg = messageAdapter.getLastMessage();
                if (lastMsg == null) {
                    deleteGroupRecord(group);
                }
                updateGroupLastMsg(group, lastMsg);
            }
            DeleteMsgRequest request = new DeleteMsgRequest();
            request.setGroupId(groupId);
            request.setMsgId(buffer.toString());
            request.setPublicId(publicId);
            HttpRemoter.send(request, new DeleteMsgResponse(), new DeleteMessagesCallback(this));
        }
    }

    /**
     * Before closing, releases the global current-group marker if it still points at this chat,
     * and returns groupId, the title, an unread count of 0 and the last message's id and send time
     * to the caller. After the base finish, the group is marked read so the recent-contacts list
     * refreshes.
     */
    @Override
    public void finish() {
        // A marker set by another chat is left alone. With no groupId, the marker is cleared
        // unconditionally.
        if (!StringUtils.isEmpty(groupId)) {
            if (groupId.equals(UserSession.getInstance().getCurrentGroupId())) {
                GroupEventManager.setCurrentGroupId("");
            }
        } else {
            GroupEventManager.setCurrentGroupId("");
        }

        Intent intent = new Intent();
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", title);
        intent.putExtra("unreadCount", 0);

        // With an empty list, the result carries no last-message fields.
        ChatMessage lastMsg = messageAdapter.getLastMessage();
        if (lastMsg != null) {
            intent.putExtra("lastMessageId", lastMsg.msgId);
            intent.putExtra("lastMessageSendTime", lastMsg.sendTime);
        }
        setResult(RESULT_OK, intent);

        KeyboardUtils.hideKeyboard(this);
        super.finish();

        // DAO type 3 is used for public-account chats and 0 for all others. The same choice
        // appears wherever a GroupDao is built here.
        int daoType = !TextUtils.isEmpty(publicId) ? 3 : 0;
        // 退出聊天界面，通知最近联系人界面刷新
        ActivityLauncher.markGroupRead(this, new GroupDao(this, daoType, publicId), groupId);
    }

    /**
     * Stores the holder under a soft reference, so the cache never keeps a holder from being
     * collected.
     */
    public void cacheViewHolder(ChatMessageAdapter.ViewHolder holder, String key) {
        viewHolderCache.put(key, new SoftReference<>(holder));
    }

    /**
     * Returns the cached holder only if its view still belongs to the key. The tag on the left or
     * right content view must equal the key, because list rows are reused for other messages. A
     * cleared reference or a mismatched tag gives null.
     */
    public ChatMessageAdapter.ViewHolder getViewHolder(String key) {
        SoftReference<ChatMessageAdapter.ViewHolder> reference = viewHolderCache.get(key);
        ChatMessageAdapter.ViewHolder holder = reference == null ? null : reference.get();
        if (holder == null) {
            return null;
        }
        Object viewTag;
        if (holder.leftContent.getTag() == null) {
            viewTag = holder.rightContent.getTag();
        } else {
            viewTag = holder.leftContent.getTag();
        }
        return viewTag == null || !key.equals(viewTag.toString()) ? null : holder;
    }

    /**
     * Opens chat settings with request code 0. The group status is passed when known, and
     * onActivityResult case 0 reads the returned flags.
     */
    public void openChatSetting(String groupId, String userId, boolean isSetName) {
        KeyboardUtils.hideKeyboard(this);
        Intent intent = new Intent();
        intent.setClass(this, ChatSettingActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("userId", userId);
        intent.putExtra("IsSetName", isSetName);
        if (group != null) {
            intent.putExtra("status", group.status);
        }
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Opens a profile for request code 3. It is skipped for a blank id, for "XT-10000", and for a
     * person whose hasOpened is negative. Ids starting with "XT-" or "EXT_" open the
     * public-account page, and all other ids open the user profile with the group type.
     */
    public void openUserInfo(String userId, HeaderLoader.HeaderInfo header) {
        if (!StringUtils.isEmpty(userId) && !userId.equals("XT-10000") && (header == null
                || !(header instanceof Person) || ((Person) header).hasOpened >= 0)) {
            KeyboardUtils.hideKeyboard(this);
            Intent intent = new Intent();
            if (!userId.startsWith("XT-") && !userId.startsWith("EXT_")) {
                intent.setClass(this, XTUserInfoFragmentActivity.class);
                if (group != null) {
                    intent.putExtra("extra_group_type", group.groupType);
                }
                intent.putExtra("ParentActivityName", "ChatActivity");
                Analytics.trackEvent(this, "contact_personinfo");
                Analytics.trackEvent(this, "contact_total");
            } else {
                intent.setClass(this, PublicInfoActivity.class);
            }
            intent.putExtra("userId", userId);
            intent.putExtra("header", header);
            intent.putExtra("isFromChat", true);
            startActivityForResult(intent, 3);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * Shows a public account's page without waiting for a result. It is skipped for null persons
     * and for persons whose hasOpened is negative.
     */
    private void openPublicInfo(Person person) {
        if (person != null && person.hasOpened >= 0) {
            Intent intent = new Intent();
            intent.setClass(this, PublicInfoActivity.class);
            intent.putExtra("userId", person.id);
            intent.putExtra("header", person);
            intent.putExtra("isFromChat", true);
            if (group != null) {
                intent.putExtra("groupId", group.groupId);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * Collects every image-like message (types 4, 10 and 8) into a gallery list in adapter order
     * and finds the target's index. The gallery opens only if the target is among them. Forwarding
     * is allowed for groups that are not external.
     */
    public void showImageGallery(String targetMsgId) {
        int count = messageAdapter.getCount();
        ArrayList<ru.truba.touchgallery.a.ImageInfo> images = new ArrayList<>();
        int position = -1;
        for (int i = 0; i < count; i++) {
            ChatMessage item = (ChatMessage) messageAdapter.getItem(i);
            if (item.msgType == 4 || item.msgType == 10 || item.msgType == 8) {
                ru.truba.touchgallery.a.ImageInfo image = new ru.truba.touchgallery.a.ImageInfo();
                List<MessageParam> param = item.param;
                image.msgId = item.msgId;
                image.idOnServer = item.msgId;
                if (param != null && !param.isEmpty()) {
                    try {
                        image.mSize = item.msgLen;
                    } catch (Exception e) {}
                    image.isOriginal = item.isOriginal();
                    if (item.msgType == 8) {
                        // A type 8 entry is kept only if its first param is a checkable image type
                        // and not an original emoji, and it uses the param's picture URL as its
                        // server id.
                        if (!ImageUrlChecker.isCheckableType(param.get(0).type) || param.get(0).isOriginalEmoji()) {
                            continue;
                        }
                        image.idOnServer = param.get(0).picUrl;
                    } else if (item.msgType == 4) {
                        try {
                            image.idOnXtServer = new JSONObject(item.paramJson).optString("fileId");
                        } catch (Exception e) {}
                    }
                }
                image.isGifType = item.isGif;
                // Type 4 images are marked 0 and the other two types 1.
                image.fromServer = item.msgType == 4 ? 0 : 1;
                images.add(image);
                if (item.ifCanRelay()) {}
                if (targetMsgId.equals(item.msgId)) {
                    position = images.size() - 1;
                }
            }
        }
        // If the target id is not an image message in the list, position stays -1 and no gallery
        // opens.
        if (position >= 0) {
            messageListView.getRootView().getWindowVisibleDisplayFrame(new Rect());
            boolean canForward = group != null && !group.isExtGroup();
            MultiImagesFrameActivity.start(this, publicId, images, position, canForward, true, true, group, true);
        }
    }

    /* dialog弹出隐藏界面 */
    private void hideRecordDialog() {
        findViewById(R.id.record_dialog).setVisibility(View.GONE);
    }

    /**
     * Wraps a single captured photo as a one-item gallery list for the preview screen. A null
     * photo gives an empty list.
     */
    private ArrayList<ru.truba.touchgallery.a.ImageInfo> buildGalleryList(PhotoItem photoItem) {
        ArrayList<ru.truba.touchgallery.a.ImageInfo> images = new ArrayList<>();
        if (photoItem != null) {
            ru.truba.touchgallery.a.ImageInfo image = new ru.truba.touchgallery.a.ImageInfo();
            image.mUrl = photoItem.getThumbUrl();
            image.mContentType = photoItem.mContentType;
            image.mSize = photoItem.getSize();
            images.add(image);
        }
        return images;
    }

    /**
     * Dispatches each screen's result by the request code used to start it. Most branches act only
     * on RESULT_OK, except code 53, which needs only data, and code 9, which always clears the
     * shared selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 0 is chat settings. A different groupId means the chat was switched. The result
            // then carries NewGroupId and the screen closes through the base finish, so this
            // class's finish does not overwrite that result.
            case 0:
                if (RESULT_OK == resultCode) {
                    messageAdapter.setCreate(false);
                    String newGroupId = "";
                    if (data.hasExtra("groupId")) {
                        newGroupId = data.getStringExtra("groupId");
                    }
                    boolean markAllAsRead = data.hasExtra("MarkAllAsRead")
                            ? data.getBooleanExtra("MarkAllAsRead", false) : false;
                    boolean deleteAll = data.hasExtra("DeleteAll") ? data.getBooleanExtra("DeleteAll", false) : false;
                    // Processing continues after the close below, so the flags that follow are
                    // still applied to this instance.
                    if (!StringUtils.isEmpty(newGroupId) && !newGroupId.equals(groupId)) {
                        Intent result = new Intent();
                        result.putExtra("NewGroupId", newGroupId);
                        setResult(RESULT_OK, result);
                        KeyboardUtils.hideKeyboard(this);
                        super.finish();
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    }
                    // DeleteAll empties the list and the chat's stored messages, which the server
                    // then deletes for this user, as picked ones (deleteMessages).
                    if (deleteAll) {
                        messageAdapter.reset(new LinkedList<>());
                        messageListView.setStackFromBottom(false);
                        StringBuilder ids = new StringBuilder();
                        for (ChatMessage stored : MsgCacheItem.loadMsgs(groupId, null)) {
                            ids.append(ids.length() == 0 ? "" : ",").append(stored.msgId);
                        }
                        MsgCacheItem.deleteByGroupId(groupId);
                        if (ids.length() > 0) {
                            DeleteMsgRequest request = new DeleteMsgRequest();
                            request.setGroupId(groupId);
                            request.setMsgId(ids.toString());
                            request.setPublicId(publicId);
                            HttpRemoter.send(request, new DeleteMsgResponse(), new DeleteMessagesCallback(this));
                        }
                    }
                    // QuitGroup: the user leaves the group on the server, then the chat closes.
                    if (data.getBooleanExtra("QuitGroup", false)) {
                        quitGroup();
                    }
                    if (markAllAsRead) {
                        messageAdapter.markAllRead();
                    }
                    openSearchFilter(data.getIntExtra("SearchType", -1));
                    // For a multi-person group, the cached group is reloaded to pick up renames
                    // and member changes made in settings.
                    if (group != null && group.groupType == 2) {
                        if (voiceMeetingManager != null) {
                            voiceMeetingManager.setGroup(group);
                        }
                        group = Cache.loadGroup(group.groupId);
                        if (group != null) {
                            title = group.groupName;
                            setGroup(group);
                        }
                    }
                    if (group != null && group.notifyType == 4) {
                        loadAnnouncement(false, true);
                    }
                }
                // A file list returned from settings is sent as images, checked separately from
                // the block above.
                if (data != null && data.getSerializableExtra("fileList") != null && RESULT_OK == resultCode) {
                    sendImages((List) data.getSerializableExtra("fileList"), null);
                }
                break;
            // Code 1 is the system gallery. Images the filter accepts go to PhotoFilterActivity
            // (code 5), and the rest are sent from their URI.
            case 1:
                if (RESULT_OK == resultCode) {
                    String filePath = StringUtils2.getPathFromUri(this, data.getData());
                    if (FileTypeUtils.isFilterableImage(filePath)) {
                        openPhotoFilter(this, filePath);
                        break;
                    }
                    sendImageUri(data.getData(), false, filePath);
                }
                break;
            // Code 2 is the camera. The photo is rotated upright, wrapped as a one-item selection
            // and shown in the preview screen with max 1. The preview's result returns as code 9.
            case 2:
                if (RESULT_OK == resultCode) {
                    // If tempFileName is empty, the name stored by openMenuApp before the camera
                    // started is used.
                    if (StringUtils.isEmpty(tempFileName)) {
                        tempFileName = Cache.getCameraFileName();
                    }
                    String rotateFileName = PathConfig.IMAGE_PATH + File.separator + tempFileName;
                    String filePath = ImageUtil.getRotatedPath(this, new File(rotateFileName));
                    ArrayList<PhotoItem> selectedImages = new ArrayList<>();
                    PhotoItem cameraPhotoItem = new PhotoItem(filePath);
                    cameraPhotoItem.setSize(new File(filePath).length());
                    selectedImages.add(cameraPhotoItem);
                    Intent previewIntent = new Intent(this, MultiImageChoosePreviewActivity.class);
                    previewIntent.putExtra("datas", buildGalleryList(cameraPhotoItem));
                    previewIntent.putExtra("FROM_PIC_CAMERA", true);
                    previewIntent.putExtra("position", 0);
                    previewIntent.putExtra("max", 1);
                    previewIntent.putExtra("source", selectedImages);
                    startActivityForResult(previewIntent, 9);
                }
                break;
            // Code 3 is a profile that asked to chat with another user. The new user's details go
            // back as the result, and this chat closes through the base finish.
            case 3:
                if (RESULT_OK == resultCode && data != null) {
                    String newUserId = "";
                    if (data.hasExtra("userId")) {
                        newUserId = data.getStringExtra("userId");
                    }
                    if (!StringUtils.isEmpty(newUserId)) {
                        Intent result = new Intent();
                        result.putExtra("NewUserId", newUserId);
                        result.putExtra("header", data.getStringExtra("header"));
                        result.putExtra("title", data.getStringExtra("title"));
                        result.putExtra("hasOpened", data.getBooleanExtra("hasOpened", true));
                        result.putExtra("defaultPhone", data.getStringExtra("defaultPhone"));
                        setResult(RESULT_OK, result);
                        KeyboardUtils.hideKeyboard(this);
                        super.finish();
                    }
                }
                break;
            case 4:
                if (RESULT_OK == resultCode) {
                    // The system's picker answers the file's content address.
                    if (data.getData() != null) {
                        data.putExtra("fileList", PanelItemClickListener.pickedFile(this, data.getData()));
                    }
                    sendImages((List) data.getSerializableExtra("fileList"), null);
                }
                break;
            // Code 5 is the photo filter. Only the first returned photo is sent, as an
            // original-size crop.
            case 5:
                if (RESULT_OK == resultCode) {
                    ArrayList photos = (ArrayList) data.getSerializableExtra("sl");
                    if (photos != null && photos.size() > 0) {
                        sendCroppedImage(((PhotoItem) photos.get(0)).getThumbUrl());
                    }
                }
                break;
            // Code 6 comes from the search screens opened in openSearchFilter. The chosen message
            // is loaded and located.
            case 6:
                if (RESULT_OK == resultCode) {
                    loadMessageById(data.getStringExtra("extra_messageid"));
                }
                break;
            // A negative call status means none was returned and nothing changes. Otherwise the
            // group stores it and the voice-meeting tip refreshes.
            case 7:
                if (RESULT_OK == resultCode && data != null) {
                    int callStatus = data.getIntExtra("mCallStatus", -1);
                    if (callStatus >= 0) {
                        group.mCallStatus = callStatus;
                        voiceMeetingManager.showVoiceMeettingTip();
                    }
                }
                break;
            // Code 8 is a location snapshot. It is sent only when an address came back. Latitude
            // and longitude default to 0.0 when missing.
            case 8:
                if (RESULT_OK == resultCode && data != null) {
                    String imgDir = data.getStringExtra("imgdir");
                    String addressExtra = data.getStringExtra("address");
                    data.getStringExtra("address_detail");
                    double mLat = data.getDoubleExtra("mLat", 0.0);
                    double mLon = data.getDoubleExtra("mLon", 0.0);
                    PhotoItem photo = new PhotoItem(imgDir);
                    photo.setSendOriginPic(false);
                    if (!TextUtils.isEmpty(addressExtra)) {
                        String addressName;
                        try {
                            // Encodes with the platform charset and decodes as UTF-8. Android's
                            // default charset is UTF-8, so the text comes back unchanged. The
                            // catch only leaves an empty name.
                            addressName = new String(addressExtra.getBytes(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            addressName = "";
                        }
                        sendLocationImage(photo.getThumbUrl(), mLat, mLon, addressName);
                    }
                }
                break;
            // Code 9 is the preview screen. Its selection lives in a static list, so it is copied
            // before clearing. The single static sendOriginal flag applies to every photo. The
            // list is cleared on cancel too, so a later pick starts empty.
            case 9:
                if (resultCode == RESULT_OK) {
                    List<PhotoItem> selectedImages = new ArrayList<PhotoItem>(MultiImageChooseActivity.selectedImages);
                    MultiImageChooseActivity.selectedImages.clear();
                    for (PhotoItem photo : selectedImages) {
                        photo.setSendOriginPic(MultiImageChooseActivity.sendOriginal);
                        sendImage(photo.getThumbUrl(), photo.isSendOriginPic());
                    }
                    break;
                }
                MultiImageChooseActivity.selectedImages.clear();
                break;
            // Code 10 is the image chooser. Photos come under "result", and one original flag
            // under "result_original" covers them all.
            case 10:
                if (RESULT_OK == resultCode) {
                    for (PhotoItem photo : (List<PhotoItem>) data.getExtras().get("result")) {
                        photo.setSendOriginPic(data.getExtras().getBoolean("result_original"));
                        sendImage(photo.getThumbUrl(), photo.isSendOriginPic());
                    }
                }
                break;
            case 53:
                // Code 53 is handled for any result code, as long as data is present. The recorder
                // gives the clip's length as "m:ss" (none: 0 s).
                if (data != null) {
                    // For example, "1:05" gives 1*60+5 = 65 seconds. A missing extra becomes the
                    // text "null", which has no colon and so gives 0.
                    String[] time = String.valueOf(data.getStringExtra("THE_TIME_OF_VIDEO")).split(":");
                    uploadVoice(null, data.getStringExtra("THE_PATH_OF_VIDEO"),
                            time.length < 2 ? 0 : Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]));
                }
                break;
            // Code 100 is the @ member picker. The typed '@' is replaced by "@ALL " or by "@name "
            // for each selected person, and the cursor is placed after the inserted names.
            case 100:
                // 检查结果，如果确定有@消息
                if (RESULT_OK == resultCode) {
                    replyInProgress = false;

                    // 如果当前群组被禁言了，就不能再回复消息了。
                    if (group.isGroupBanned() && !group.isGroupManagerIsMe()) {
                        break;
                    }

                    boolean isAll = data.getBooleanExtra("at_all", false);
                    String chatContent = inputEditText.getText().toString();
                    StringBuffer buffer = new StringBuffer();
                    // For example, with "hi @x" and atPosition 3, start is "hi " and end is "x"
                    // (index 4 on). Picking A and B gives "hi @A @B x". When atPosition equals the
                    // text length, the offset is 0 and nothing after it is dropped.
                    String messageStart = chatContent.substring(0, atPosition);
                    String messageEnd = chatContent.substring(
                            (atPosition + 1 <= chatContent.length() ? 1 : 0) + atPosition, chatContent.length());
                    if (isAll) {
                        buffer.append("@ALL ");
                    } else {
                        List persons = (List) PersonSelectHolder.getInstance().getSelected();
                        if (persons != null && persons.size() > 0) {
                            for (int i = 0; i < persons.size(); i++) {
                                Person person = (Person) persons.get(i);
                                buffer.append("@").append(person.name).append(" ");
                            }
                        }
                    }

                    inputEditText.setText(messageStart + buffer.toString() + messageEnd);
                    inputEditText.setSelection((messageStart + buffer.toString()).length());
                }
                break;
            // Code 8215 sends the image written to "extra_output", but only if that file exists.
            case 8215:
                if (resultCode == RESULT_OK) {
                    String outputPath = data.getStringExtra("extra_output");
                    Log.e("_tag3", outputPath);
                    if (new File(outputPath).exists()) {
                        sendImage(outputPath, false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hands the clip, its length in seconds and the optional existing message to VideoCompressTask
     * on the serial queue, so clips are processed one after another.
     */
    @TargetApi(10)
    private void uploadVoice(SendMessageItem sMessage, String filePath, int voiceLength) {
        ApiRequester.getInstance();
        ApiRequester.runSerialTask(null, new VideoCompressTask(this, voiceLength, filePath, sMessage));
    }

    /**
     * 通过消息id加载聊天消息
     */
    public void loadMessageById(String msgId) {
        // Cancels the previous load that requestId tracks before starting a new one, so only the
        // latest lookup can report. A null id does nothing.
        if (msgId != null) {
            unreadFlag = false;
            ApiRequester.getInstance().getTaskQueue().cancel(requestId, true);
            requestId = ApiRequester.runTask(null, new LoadMessageByIdTask(this, msgId), this);
        }
    }

    /**
     * 加载聊天消息
     */
    final void loadHistory(String targetMsgId, String fromUserId, String oldestId, String direction) {
        // Loads older pages until the target message reaches the cache. Each pass loads up to 99
        // messages before oldestId, then recurses from the earliest cached message. It stops when
        // the target is found, when the loader reports the end, or when the earliest message is
        // still oldestId. The last two cases mark history as fully loaded.
        messageLoader.loadMessages(groupId, fromUserId, oldestId, direction, 99, lastUpdateTime, group, "front",
                null, null);
        if (MsgCacheItem.loadMsg(groupId, targetMsgId) != null) {
            msgFound = true;
        } else {
            msgFound = false;
        }
        if (!msgFound && !historyEnd) {
            if (messageLoader.isEnd()) {
                historyEnd = true;
                allLoaded = true;
            } else {
                ChatMessage earliest = MsgCacheItem.queryEarlyestMsgItemByGroupId(groupId);
                // If the earliest cached id did not move, the page added nothing older, so
                // recursing again would loop.
                if (earliest == null || earliest.msgId.equals(oldestId)) {
                    historyEnd = true;
                    allLoaded = true;
                } else {
                    String earliestId = earliest.msgId;
                    loadHistory(targetMsgId, earliest.fromUserId, earliestId, "old");
                }
            }
        }
    }

    /***
     * 发送图片裁剪
     */
    final void sendCroppedImage(String path) {
        // Sends the cropped file's thumbnail as the URI, with the crop path as cache path and the
        // original flag set.
        String cropThumbUrl = ImageUtil.getThumbPath(true, path);
        sendImageUri(Uri.fromFile(new File(cropThumbUrl)), true, path);
    }

    /**
     * 发送地址图片
     */
    private void sendLocationImage(String thumbUrl, double mLat, double mLon, String addressExtra) {
        // A file URI is never null here, so the task always runs.
        Uri uri = Uri.fromFile(new File(thumbUrl));
        if (uri != null) {
            ApiRequester.runTask(null, new SendLocationImageTask(this, mLat, mLon, addressExtra, uri, thumbUrl), this);
        }
    }

    /**
     * 发送图片
     */
    private void sendImage(String thumbUrl, boolean isOriginalPic) {
        // Image sending runs as an ApiRequester task tied to this activity, so onDestroy's
        // cancelAll can drop it.
        ApiRequester.runTask(null, new SendImageTask(this, isOriginalPic, thumbUrl), this);
    }

    /**
     * Opens the filter screen with one photo carrying its EXIF rotation. The result returns as
     * code 5.
     */
    private void openPhotoFilter(Activity activity, String path) {
        ArrayList<PhotoItem> allPhotos = new ArrayList<>();
        int rotate = ImageUtil.getRotateDegree(path);
        PhotoItem photoItem = new PhotoItem(path);
        photoItem.setThumbUrl(path);
        photoItem.setRotateDegree(rotate);
        allPhotos.add(photoItem);
        Intent intent = new Intent();
        intent.setClass(this, PhotoFilterActivity.class);
        intent.putExtra("sl", allPhotos);
        activity.startActivityForResult(intent, 5);
    }

    /**
     * Starts BackgroundTaskThread only when both login name and password are present.
     */
    public void startBackgroundTask(String loginName, String password, String type) {
        if (password != null && loginName != null) {
            new BackgroundTaskThread(this, loginName, password, type).start();
        }
    }

    /**
     * 分享图片
     */
    public void sendImages(List<ShareFileItem> photos, SendMessageItem sMessage) {
        // A null list does nothing. Otherwise SendImagesTask sends the items, with sMessage passed
        // along when an existing message is being resent.
        if (photos != null) {
            ApiRequester.runTask(null, new SendImagesTask(this, photos, sMessage), this);
        }
    }

    /**
     * The title starts empty. A known group fills it in, and the right button opens details.
     * Loading starts here and is stopped by onResume for chats without a groupId and by
     * updateGroupPersons.
     */
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle("");
        mTitleBar.setLeftBtnIcon(R.drawable.selector_nav_btn_back_dark);

        if (group != null) {
            mTitleBar.setChatTopTitle(group, 0);
        }

        mTitleBar.setRightBtnStatus(View.VISIBLE);
        mTitleBar.setRightBtnIcon(R.drawable.selector_common_btn_details);
        mTitleBar.setTopRightClickListener(new TitleRightClickListener(this));
        mTitleBar.setTopLeftClickListener(new TitleLeftClickListener(this));
        mTitleBar.startLoading();
    }

    /**
     * Reverses showForwardBar: the right button comes back if it was visible before, both bars
     * hide, and the input view returns. The bottom bar is hidden again only if showForwardBar had
     * tagged it "gone". The adapter leaves selection mode.
     */
    public void resetAfterForward() {
        getString(R.string.nav_back);
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("BUNDLE_TITLEBAR_TITLE"))) {}
        mTitleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, "");
        if (restoreRightBtn) {
            mTitleBar.setRightBtnStatus(View.VISIBLE);
            restoreRightBtn = false;
        }
        forwardDeleteLayout.setVisibility(View.GONE);
        mergeForwardLayout.setVisibility(View.GONE);
        findViewById(R.id.chat_bottom_view).setVisibility(View.VISIBLE);
        if (findViewById(R.id.xt_chat_ll_bottom).getTag() != null
                && "gone".equals(findViewById(R.id.xt_chat_ll_bottom).getTag().toString())) {
            findViewById(R.id.xt_chat_ll_bottom).setVisibility(View.GONE);
            findViewById(R.id.xt_chat_ll_bottom).setTag("");
        }
        if (messageAdapter != null) {
            messageAdapter.exitSelectMode();
        }
    }

    public static ChatActivity getCurrentInstance() {
        return currentInstance;
    }

    /**
     * Order matters. The layout must exist before initFromIntent looks up views, and other screens
     * are closed before this instance becomes currentInstance.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fag_xtchat_new);
        // Runs before currentInstance is set to this, so only the previous chat is finished, not
        // this one.
        finishOtherActivities();
        initStatusBar(this);
        currentInstance = this;
        initFromIntent(getIntent());
        if (!TextUtils.isEmpty(shareImageUrl)) {
            sendImage(shareImageUrl, false);
        }
        // Messages forwarded to this chat (ActivityLauncher.launchPersonChat, GroupShareHelper) are
        // sent as this chat's own.
        List<MessageItem> forwarded = (List<MessageItem>) getIntent().getSerializableExtra("ShareMsgS");
        // Each forwarded item keeps its type, content and params but is addressed to this chat's
        // group and user.
        for (int i = 0; forwarded != null && i < forwarded.size(); i++) {
            SendMessageItem sMessage = new SendMessageItem();
            sMessage.groupId = groupId;
            sMessage.toUserId = userId;
            sMessage.msgType = forwarded.get(i).msgType;
            sMessage.content = forwarded.get(i).content;
            sMessage.param = forwarded.get(i).param;
            messageSender.sendMessage(sMessage);
        }
    }

    /**
     * Sets up the chat from an intent. It registers the broadcast receiver, reads share data,
     * resolves ids from extras or from a link URI, loads the group, and then builds the list,
     * adapter, bottom input, voice meeting and announcements. onNewIntent calls it again after
     * releaseResources.
     */
    private void initFromIntent(Intent intent) {
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("com.dornemex.xt.chatactivity_close");
        filter.addAction("light_app_share_chat");
        filter.addAction("com.dornemex.xt.net_state");
        filter.addAction("com.dornemex.network.connect.success");
        filter.addAction("light_app_share");
        shareImageUrl = intent.getStringExtra("ImageUrl_share");
        // The receiver is registered on every call, and releaseResources unregisters it before
        // onNewIntent calls this again.
        registerReceiver(myBroadcastReceiver, filter);
        // Broadcasts a request that other screens listening for it close themselves.
        MelvenixApplication.getContext().sendBroadcast(new Intent("please_finish_yourself"));
        galleryPicPaths = intent.getStringArrayListExtra("selectFromGalleryPicDirArr");
        shareText = intent.getStringExtra("sharText");
        shareFromGallery = intent.getBooleanExtra("gallery_shar_pic", false);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            isCreate = extras.getBoolean("isCreate", false);
            groupId = extras.getString("groupId");
            msgId = extras.getString("msgId");
            GroupEventManager.setCurrentGroupId(groupId);
            publicId = extras.getString("publicId");
            publicPerson = PersonCacheItem.getPersonDetail(publicId);
            userId = extras.getString("userId");
            msgSendTime = extras.getString("msgSendTime");
            groupType = extras.getInt("extra_group_type", -1);
            publicUserAvatar = extras.getString("publicUserAvatar");
            // For example, 150 unread becomes 100, and 30 stays 30.
            unreadCount = extras.getInt("groupUnreadCount") > maxUnreadCount
                    ? maxUnreadCount : extras.getInt("groupUnreadCount");
            fromPush = extras.getBoolean("isPush", false);
            // group is only non-null here when onNewIntent loaded it first. On a fresh create it
            // is still null and the right button shows.
            if (group != null && group.isPublicAccount() && group.manager == 1) {
                mTitleBar.setRightBtnStatus(View.GONE);
            } else {
                mTitleBar.setRightBtnStatus(View.VISIBLE);
            }
            contactDetail = (Person) extras.getSerializable("personDetail");
            if (contactDetail == null && userId != null) {
                contactDetail = PersonCacheItem.getPersonDetail(userId);
            }
            tag = extras.getString("tag");
            hasOpened = extras.getBoolean("hasOpened", true);
            defaultPhone = extras.getString("defaultPhone");
            title = extras.getString("title");
            isDocumentHelper = extras.getBoolean("document_helper", false);
            // This fixed user id always opens with document-helper behaviour, even without the
            // extra.
            if (userId != null && userId.equals("XT-0060b6fb-b5e9-4764-a36d-e3be66276586")) {
                isDocumentHelper = true;
            }
            joinVoice = extras.getBoolean("joinVoice");
            if (title == null) {
                title = group != null ? group.groupName : "";
            }
            if (group != null && group.groupType == 2) {
                groupType = group.groupType;
            } else if (contactDetail != null && StringUtils.isEmpty(title)) {
                title = contactDetail.name;
            }
        } else {
            // Without extras, the chat must come from a link URI. If there is none, the screen
            // closes at once through the base finish.
            if ((mUri = intent.getData()) == null) {
                super.finish();
                return;
            }
            userId = UriUtils.getParameter(intent.getData(), "userId");
            msgId = UriUtils.getParameter(intent.getData(), "msgId");
            groupId = UriUtils.getParameter(intent.getData(), "groupId");
            title = UriUtils.getParameter(intent.getData(), "title");
            msgSendTime = UriUtils.getParameter(getIntent().getData(), "scheme_todomsg_sendtime");
            titleFromUri = title;
            mTitleBar.setTopTitle(titleFromUri);
        }
        // Opening a specific message shows a cancellable loading dialog until the message has been
        // located.
        if (msgId != null) {
            msgLinkOpened = true;
            LoadingDialog.getInstance().showWithCancelListener(this,
                    getResources().getString(R.string.load_msg_tip), true, false, new LoadMsgCancelListener(this));
        }
        if (contactDetail != null) {
            menu = contactDetail.menu;
            // A public account that does not accept replies gets no input area.
            if (contactDetail.reply == 0 && contactDetail.isPublicAccount()) {
                findViewById(R.id.xt_chat_ll_bottom).setVisibility(View.GONE);
            }
        }
        if (StringUtils.isEmpty(publicId)) {
            publicId = "";
        }
        if (StringUtils.isEmpty(userId)) {
            userId = "";
        }
        // For a personal chat, the groupId can be looked up from the userId. A groupId with no
        // cached group means the group was dissolved, so the user is told and the screen closes.
        // Public accounts use their own cache.
        if (group == null) {
            if (StringUtils.isEmpty(publicId)) {
                if (StringUtils.isEmpty(groupId)) {
                    groupId = Cache.getGroupIdByUserId(userId);
                }
                if (!StringUtils.isEmpty(groupId)) {
                    group = Cache.loadGroup(groupId);
                    if (group == null) {
                        ToastHelper.show(this, getString(R.string.group_dissolve));
                        super.finish();
                        return;
                    }
                    if (group != null && group.groupType == 2) {
                        groupType = group.groupType;
                    }
                }
            } else {
                group = PublicGroupCacheItem.loadGroup(groupId);
            }
        }
        if (group != null) {
            mTitleBar.setExtTagVisible(!TextUtils.isEmpty(group.OrgId));
        }
        // Views and listeners are set up only after the group is resolved, because
        // initAttachmentPanel picks items from groupType and contactDetail.
        initBottomViews();
        bindBottomListeners();
        checkPublicAccount();
        initForwardViews();
        messageListView = (MyTouchListView) findViewById(R.id.listview);
        messageListView.setWaterMarkCompanyName(getResources().getString(R.string.app_name));
        String screenName = UserPrefs.getUser().getScreenName();
        String phoneNumber = UserPrefs.getPhoneNumber();
        // 水印：用户名加手机号后四位
        String waterMarkName = phoneNumber != null && phoneNumber.length() > 4
                ? screenName + phoneNumber.substring(phoneNumber.length() - 4) : screenName;
        // For example, a screen name X with phone 13800001234 gives "X1234". A number with four or
        // fewer digits leaves the bare screen name.
        messageListView.setWaterMarkUserName(waterMarkName);
        // Public-account chats follow the public watermark switch, and other chats follow the chat
        // watermark switch.
        if (group != null && group.isPublicAccount() || !StringUtils.isEmpty(publicId)) {
            messageListView.setIsShowWaterMark(AppPrefs.isPublicWaterMarkEnabled());
        } else {
            messageListView.setIsShowWaterMark(AppPrefs.isChatWaterMarkEnabled());
        }
        messageListView.setFocusable(true);
        messageListView.setFocusableInTouchMode(true);
        messageListView.setStackFromBottom(false);
        messageListView.setMyTouchEvent(new ListTouchEvent(this));
        headerCache = new HeaderCache();
        // The adapter is keyed by publicId, groupId and userId. The list header must be added
        // before setAdapter.
        messageAdapter = new ChatMessageAdapter(this, publicId, groupId, userId);
        messageAdapter.setCreate(isCreate);
        messageAdapter.setPublicUserAvatar(publicUserAvatar);
        if (group != null && !StringUtils.isEmpty(group.publicAccName)) {
            messageAdapter.setPublicAccName(group.publicAccName);
        }
        bindAdapterListener();
        initListHeader(this);
        messageAdapter.setMessageSender(messageSender);
        listHelper.attach(messageListView, null);
        messageListView.setAdapter(messageAdapter);
        messageListView.setOnTouchListener(touchListener);
        messageListView.setOnScrollListener(new ListScrollListener(this));
        scrollListToEnd();
        messageAdapter.setInputView(inputEditText);
        inputEditText.setOnClickListener(new InputClickListener(this));
        inputEditText.setOnFocusChangeListener(new InputFocusListener(this));
        // Saved input mode 0 means text and anything else means voice. It is stored per group, or
        // per user for chats without a group. Opening a specific message keeps text mode but uses
        // showKeyboardInput.
        if (!StringUtils.isEmpty(groupId)) {
            applyGroupState(group);
            if (StringUtils.isEmpty(publicId)) {
                lastUpdateTime = Cache.getUpdateLastUpdateTime(groupId);
            } else {
                lastUpdateTime = PublicGroupCacheItem.getUpdateLastUpdateTime(groupId);
            }
        }
        if (group != null && group.groupType == 2) {
            mTitleBar.setRightBtnStatus(View.VISIBLE);
            mTitleBar.setRightBtnIcon(R.drawable.selector_common_btn_duoren);
        }
        refreshGroup(null);
        initExtraViews();
        if (!StringUtils.isEmpty(groupId)) {
            if (AppPrefs.getInputMode(groupId) == 0) {
                if (StringUtils.isEmpty(msgId)) {
                    setBottomMode(BOTTOM_MODE_TEXT);
                } else {
                    showKeyboardInput();
                }
            } else {
                setBottomMode(BOTTOM_MODE_VOICE);
            }
        } else if (!StringUtils.isEmpty(userId)) {
            if (AppPrefs.getInputMode(userId) == 0) {
                setBottomMode(BOTTOM_MODE_TEXT);
            } else {
                setBottomMode(BOTTOM_MODE_VOICE);
            }
        }
        // A public menu, if present, is built and overrides the input mode chosen above.
        if (menu != null && menu.size() != 0) {
            addMenuItems();
            modeLayout.setVisibility(View.VISIBLE);
            mainMenuLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            setBottomMode(BOTTOM_MODE_MAIN_MENU);
        } else {
            modeLayout.setVisibility(View.GONE);
            mainMenuLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
        networkFailedView = findViewById(R.id.quick_network_failed);
        // The offline banner starts in the current network state. The receiver updates it later.
        networkFailedView.setVisibility(NetworkStateReceiver.isNetworkAvailable().booleanValue() ? View.GONE : View.VISIBLE);
        // The same fixed id as above opens with the attachment panel already showing.
        if (userId != null && userId.equals("XT-0060b6fb-b5e9-4764-a36d-e3be66276586")) {
            attachmentPanel.show();
        }
        // The draft is restored after the input mode is set, because loadDraft switches to text
        // mode itself.
        loadDraft();
        if (cachedMessages != null) {
            cachedMessages.clear();
            cachedMessages = null;
        }
        // A push reply text, if present, is sent as this chat's first message.
        sendPushFeedback();
        trackSessionOpen();
        if (group != null) {
            groupUnreadCount = group.unreadCount;
            groupType = group.groupType;
        }
        unreadText = (TextView) findViewById(R.id.chat_unread);
        unreadText.setVisibility(View.GONE);
        unreadText.setOnClickListener(new UnreadClickListener(this));
        voiceTipLayout = findViewById(R.id.chat_top_agora);
        voiceTipText = (TextView) findViewById(R.id.tv_voice_tip);
        voiceTipLayout.setVisibility(View.GONE);
        voiceTipLayout.setOnClickListener(new VoiceTipClickListener(this));
        // The voice meeting can be joined or created straight away from the intent flags.
        // joinVoice wins over createVoice.
        voiceMeetingManager = new VoiceMeetingManager(this);
        voiceMeetingManager.init(group, groupId, userId);
        if (joinVoice) {
            voiceMeetingManager.joinVoiceSession();
        } else if (getIntent().getBooleanExtra("createVoice", false)) {
            voiceMeetingManager.createVoiceSession();
        }
        // Runs after the input mode is chosen, so a banned group's mask overrides it.
        updateBottomMask();
        if (group == null && contactDetail != null) {
            mTitleBar.setChatTopTitle(contactDetail);
        }
        if (group != null && group.notifyType == 4) {
            if (fromPush) {
                loadAnnouncement(false, true);
            } else {
                loadAnnouncement(true, false);
            }
        }
    }

    /**
     * Shows the loading dialog unless one is already up, then runs ReloadMessagesTask.
     */
    public void reloadMessages() {
        if (!LoadingDialog.getInstance().isShowing()) {
            LoadingDialog.getInstance().showWithCancelListener(this,
                    getResources().getString(R.string.load_msg_tip), true, false, new ReloadCancelListener(this));
        }
        ApiRequester.runTask(null, new ReloadMessagesTask(this), this);
    }

    /**
     * Lets callers outside this class join or start the group's voice session.
     */
    public void joinOrCreateVoice(boolean isCreator) {
        if (!isCreator) {
            voiceMeetingManager.joinVoiceSession();
        } else {
            voiceMeetingManager.createVoiceSession();
        }
    }

    /**
     * The header is added as not selectable, and its loading view starts hidden.
     */
    protected void initListHeader(Context context) {
        listHeaderView = new ListHeaderView(context);
        messageListView.addHeaderView(listHeaderView.getView(), null, false);
        listHeaderView.getLoadingView().setVisibility(View.GONE);
    }

    /**
     * With a groupId, applies the group state, shows the announcement entry for multi-person
     * groups, and runs RefreshGroupTask with the cursor. Without one there is nothing to refresh.
     */
    final void refreshGroup(String cursor) {
        if (!StringUtils.isEmpty(groupId)) {
            applyGroupState(group);
            if (group != null && group.groupType == 2) {
                mTitleBar.setRightBtnIcon(R.drawable.selector_common_btn_duoren);
                showAnnouncementEntry();
            }
            ApiRequester.runTask(null, new RefreshGroupTask(this, cursor), this);
        } else {
            // a chat with a person that isn't stored yet still hears how its sends went
            messageSender.registerListener();
        }
    }

    /**
     * Either removes the unread marks of the listed messages by their source ids, or clears every
     * unread mark, and then redraws the list.
     */
    @com.g.a.k
    public void onMsgUnreadChanged(MsgUnreadEvent event) {
        unreadFlag = event.hasUnread;
        if (event.isRemoved) {
            for (ChatMessage removeMsg : event.messages) {
                messageAdapter.removeUnread(removeMsg.sourceMsgId);
            }
            messageAdapter.notifyDataSetChanged();
        } else {
            messageAdapter.clearUnread();
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the popup or reloads announcements, as the event asks.
     */
    @com.g.a.k
    public void refreshAnnouncement(AnnouncementEvent event) {
        if (event.isHidePopup()) {
            hideAnnouncementPopup();
        } else {
            loadAnnouncement(false, event.isShowDialog());
        }
    }

    /**
     * Only enabled multi-person groups have announcements. The flags pass through to
     * AnnouncementListCallback, which decides what to show.
     */
    final void loadAnnouncement(boolean autoShow, boolean showDialog) {
        if (group != null && group.isEnable() && group.groupType == 2) {
            announcementPending = group.notifyType == 4;
            AnnouncementListRequest request = new AnnouncementListRequest();
            request.setParams(group.groupId, NetConfig.openToken);
            HttpRemoter.sendWithContext(this, request, new AnnouncementListResponse(),
                    new AnnouncementListCallback(this, autoShow, showDialog));
        }
    }

    /**
     * Clears the pending flag and shows the dialog with manager rights when the current user
     * manages the group.
     */
    private void showAnnouncementDialog(Announcement announcement) {
        announcementPending = false;
        announcementDialog = new AnnouncementDialog(this, R.style.updateDialogStyle);
        announcementDialog.setIsManager(group != null && group.isGroupManagerIsMe());
        announcementDialog.setGroupId(group != null ? group.groupId : "");
        announcementDialog.setAnnouncement(announcement);
        announcementDialog.show();
        announcementDialog.resizeWindow();
    }

    /**
     * Needs a non-null group. refreshGroup calls it only after checking the type.
     */
    private void showAnnouncementEntry() {
        if (group.isEnable()) {
            mTitleBar.setAnnouncementVisibility(View.VISIBLE);
            mTitleBar.setAnnouncementListener(new AnnouncementEntryListener(this));
        }
    }

    final void createAnnouncementPopup() {
        if (group != null) {
            announcementPopup = new AnnouncementPopupWindow(this);
        }
    }

    /**
     * Creates the popup on first use. With no group, nothing is created and nothing is shown.
     * Drops below the title bar once, then each call swaps the announcement shown.
     */
    final void showAnnouncementPopup(Announcement announcement) {
        if (announcementPopup == null) {
            createAnnouncementPopup();
        }
        if (announcementPopup != null) {
            AnnouncementQuery query = new AnnouncementQuery();
            query.setGroupId(group.groupId);
            query.setManagerFlag(group.isGroupManagerIsMe());
            query.setAnnouncementId(announcement == null ? null : announcement.getId());
            announcementPopup.setQuery(query);
            if (!announcementPopup.isShowing()) {
                announcementPopup.showAsDropDown(mTitleBar);
            }
            announcementPopup.showAnnouncement(announcement);
        }
    }

    /**
     * A dialog is not dismissed while the activity is finishing. The reference then stays set.
     */
    private void dismissAnnouncementDialog() {
        if (announcementDialog != null && announcementDialog.isShowing() && !isFinishing()) {
            announcementDialog.dismiss();
            announcementDialog = null;
        }
    }

    /**
     * Resets the title bar's announcement icon whenever the popup closes.
     */
    private void hideAnnouncementPopup() {
        if (announcementPopup != null && announcementPopup.isShowing()) {
            announcementPopup.dismiss();
            announcementPopup = null;
            mTitleBar.setAnnouncementBackgroup(R.drawable.selector_announcement_title);
        }
    }

    /**
     * Sets the watermark, then adjusts the input bar and right button by the first matching case.
     * The order is: the special account always gets input; a public account with an active
     * participant and no special status, or a public person not in state 2, gets none; a public
     * person with reply off gets none; a group marked unable gets none; a multi-person group gets
     * the members icon; a one-to-one chat hides input if the peer has hasOpened -1. The bottom
     * mask is refreshed last.
     */
    final void applyGroupState(GroupInfo groupInfo) {
        if (groupInfo != null && groupInfo.isPublicAccount() || !StringUtils.isEmpty(publicId)) {
            messageListView.setIsShowWaterMark(AppPrefs.isPublicWaterMarkEnabled());
        } else {
            messageListView.setIsShowWaterMark(AppPrefs.isChatWaterMarkEnabled());
        }
        // Falls back to the cached group when none is passed.
        if (groupInfo == null) {
            groupInfo = GroupCacheItem.loadGroup(groupId, null);
        }
        if (groupInfo != null) {
            groupType = groupInfo.groupType;
            if (groupInfo.groupType != 1) {
                mTitleBar.setChatTopTitle(groupInfo, 0);
            }
            if (isSpecialAccountGroup(groupInfo)) {
                findViewById(R.id.xt_chat_ll_bottom).setVisibility(View.VISIBLE);
                mTitleBar.setRightBtnStatus(View.VISIBLE);
            } else if (groupInfo.isPublicAccount() && groupInfo.paticipant.size() > 0
                    && groupInfo.paticipant.get(0).state != 2
                    || publicPerson != null && publicPerson.state != 2) {
                findViewById(R.id.xt_chat_ll_bottom).setVisibility(View.GONE);
                restoreRightBtn = false;
                mTitleBar.setRightBtnStatus(View.INVISIBLE);
            } else if (publicPerson != null && publicPerson.reply == 0) {
                findViewById(R.id.xt_chat_ll_bottom).setVisibility(View.GONE);
            } else if (groupInfo.isUnableChatBottom()) {
                findViewById(R.id.xt_chat_ll_bottom).setVisibility(View.GONE);
                restoreRightBtn = false;
                if (!groupInfo.isPublicAccount()) {
                    mTitleBar.setRightBtnStatus(View.INVISIBLE);
                    mTitleBar.setAnnouncementVisibility(View.INVISIBLE);
                }
            } else if (groupInfo.groupType == 2) {
                mTitleBar.setRightBtnStatus(View.VISIBLE);
                mTitleBar.setRightBtnIcon(R.drawable.selector_common_btn_duoren);
            } else if (groupInfo.groupType == 1) {
                contactDetail = groupInfo.getSinglePerson();
                if (contactDetail != null) {
                    mTitleBar.setChatTopTitle(contactDetail);
                    if (contactDetail.hasOpened == -1) {
                        findViewById(R.id.xt_chat_ll_bottom).setVisibility(View.GONE);
                        mTitleBar.setRightBtnStatus(View.GONE);
                    }
                } else if (groupInfo.paticipant != null && !groupInfo.paticipant.isEmpty()
                        && groupInfo.paticipant.get(0).hasOpened == -1) {
                    findViewById(R.id.xt_chat_ll_bottom).setVisibility(View.GONE);
                    mTitleBar.setRightBtnStatus(View.GONE);
                }
            }
        }
        updateBottomMask();
    }

    /**
     * True only for a public account whose first participant is not in state 2 and has this fixed
     * id. A null group gives false.
     */
    private boolean isSpecialAccountGroup(GroupInfo groupInfo) {
        return groupInfo != null
                ? groupInfo.isPublicAccount() && groupInfo.paticipant.size() > 0
                && groupInfo.paticipant.get(0).state != 2
                && groupInfo.paticipant.get(0).id.equals("XT-0060b6fb-b5e9-4764-a36d-e3be66276586") : false;
    }

    /**
     * A null message dismisses the tip. A new tip shows only while neither voice-meeting banner is
     * up, and it is re-shown only when the message id changes.
     */
    final void showTopMessageTip(ChatMessage message) {
        if (message == null) {
            TopMessageTipView.dismiss(messagePopup);
        } else if (!voiceMeetingManager.TopViewIsVisible() && voiceTipLayout.getVisibility() != View.VISIBLE) {
            if (messagePopup == null) {
                messagePopup = new TopMessageTipView(this);
            }
            ChatMessage current = messagePopup.getMessage();
            if (current == null || !current.msgId.equals(message.msgId)) {
                messagePopup.reset();
                messagePopup.show(message, new TopMessageTipListener(this));
            }
        }
    }

    /**
     * 请求最新的一页消息
     *
     * @param delay 网络请求的延迟时间
     */
    final void requestMessagesDelayed(long delay) {
        // Does nothing when paging is off. The DelayTimer is created on first use, and ChatHandler
        // message 4 calls this with 500 ms.
        if (pagingEnabled) {
            if (paginationHelper == null) {
                paginationHelper = new DelayTimer();
            }
            paginationHelper.schedule(delay, new RequestMessagesRunnable(this));
        }
    }

    /**
     * 为adapter绑定监听
     */
    private void bindAdapterListener() {
        // Attaches the adapter's load listener only if paging is on.
        if (messageAdapter != null && pagingEnabled) {
            messageAdapter.setOnLoadListener(new AdapterLoadListener(this));
        }
    }

    /**
     * Adds one equal-weight button per menu app to the main menu bar, tagged with its app for
     * menuClickListener. The first item has no divider.
     */
    private void addMenuItems() {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
        for (int i = 0; i < menu.size(); i++) {
            CloudAppModel app = menu.get(i);
            View item = inflater.inflate(R.layout.xt_menu_item_h, null);
            if (i == 0) {
                item.findViewById(R.id.menu_diver).setVisibility(View.GONE);
            }
            ImageView flag = (ImageView) item.findViewById(R.id.menu_flag);
            Button menuBtn = (Button) item.findViewById(R.id.menuBtn);
            menuBtn.setText(app.getName());
            menuBtn.setTag(app);
            menuBtn.setOnClickListener(menuClickListener);
            params.gravity = Gravity.CENTER;
            item.setLayoutParams(params);
            mainMenuLayout.addView(item);
            // A "menu" type with sub-items gets a flag icon and a popup, stored by app id for the
            // click listener to open.
            if ("menu".equals(app.getType()) && app.getSub().size() != 0) {
                flag.setVisibility(View.VISIBLE);
                MenuPopupWindow popup = new MenuPopupWindow(this, menuClickListener, app.getSub());
                menuPopups.put(app.getId(), popup);
            }
        }
    }

    /**
     * Back is handled in this order: close an open menu popup; cancel a pending reply if the input
     * is empty; close the forward bar. A chat opened from a gallery share launches the home screen
     * before it closes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (menuPopup != null && menuPopup.isShowing()) {
                menuPopup.dismiss();
                return true;
            }
            if (hasReplyTarget() && TextUtils.isEmpty(inputEditText.getText().toString())) {
                clearReplyState();
                return true;
            }
            if (forwardDeleteLayout.getVisibility() == View.VISIBLE) {
                updateBottomMask();
                resetAfterForward();
                return true;
            }
            if (shareFromGallery) {
                startActivity(new Intent(this, HomeMainFragmentActivity.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each deleted id is wrapped in a bare message that carries only msgId, and that message is
     * passed to the adapter as the removal key.
     */
    @com.g.a.k
    public void onMessaageDeleteChanged(MessageDeleteEvent event) {
        for (DeletedMsgResponse.Item result : event.getResults()) {
            ChatMessage temp = new ChatMessage();
            temp.msgId = result.getMsgId();
            messageAdapter.removeMessage(temp);
        }
    }

    @Override
    protected void onDestroy() {
        mTitleBar.stopLoading();
        // Without a loaded group, only the listeners, EventBus and receiver are released before
        // the base teardown. The popup cleanup below needs a group.
        if (group == null) {
            if (listenerManager != null) {
                listenerManager.release();
            }
            messageSender.unregisterListener();
            EventBus.unregister(this);
            unregisterReceiver(myBroadcastReceiver);
            super.onDestroy();
        } else {
            // Only the message listener is removed here. releaseResources below removes the rest
            // and unregisters the receiver.
            if (listenerManager != null) {
                listenerManager.unregisterMessageListener();
            }
            EventBus.unregister(this);
            ApiRequester.getInstance().getTaskQueue().cancelAll(this, true);
            if (cachedMessages != null) {
                cachedMessages.clear();
                cachedMessages = null;
            }
            // The base teardown runs before the voice logout and the resource release that follow.
            super.onDestroy();
            if (agoraLoggedIn && group.mCallStatus == 1) {
                Agora.logout(groupId);
            }
            messageListView.setStackFromBottom(false);
            dismissAnnouncementDialog();
            releaseResources();
        }
    }

    /**
     * Shared by onDestroy and onNewIntent. It cancels the pending task, closes popups, removes
     * listeners, releases the recorder and audio, and saves sessionFlag under the groupId or,
     * failing that, the userId. It also unregisters the receiver, so initFromIntent must register
     * it again before reuse.
     */
    private void releaseResources() {
        ApiRequester.getInstance().getTaskQueue().cancel(destroyRequestId, true);
        unregisterMessageService();
        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        listenerManager.release();
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
        }
        AudioPlayHelper.onDestroy();
        messageAdapter.releaseAudio();
        listHelper.onDestroy();
        if (!StringUtils.isEmpty(groupId)) {
            AutoLoadManager.getInstance().saveSessionFlag(appSession.getAppId(), groupId, sessionFlag);
        } else if (!StringUtils.isEmpty(userId)) {
            AutoLoadManager.getInstance().saveSessionFlag(appSession.getAppId(), userId, sessionFlag);
        }
        unregisterReceiver(myBroadcastReceiver);
        attachmentPanel.recycle();
        ImageUrlChecker.clearCache();
        if (paginationHelper != null) {
            paginationHelper.cancel();
        }
        TopMessageTipView.dismiss(messagePopup);
    }

    /**
     * Stops the pending tip, voice-meeting UI and audio, and saves the draft. firstLoad is set
     * back to true so the next resume is treated as a first load.
     */
    @Override
    protected void onPause() {
        isActive = false;
        if (tipRunnable != null) {
            handler.removeCallbacks(tipRunnable);
        }
        super.onPause();
        voiceMeetingManager.dismiss();
        AudioPlayHelper.onDestroy();
        EContactApplication.activityPaused();
        saveDraft();
        firstLoad = true;
        messageAdapter.pauseAudio();
    }

    /**
     * 录音计时，每 100ms 调用一次
     */
    final void onRecordTick() {
        // Each tick advances the count. While recording, it formats minutes, seconds and tenths;
        // for example, 75 ticks give "00:07:5". Voice state 2 stops the recording without sending,
        // and state 0 updates the dialog. The voice item's length is set to whole seconds, and
        // recording stops and sends once seconds pass maxRecordSeconds. Any exception stops and
        // sends.
        recordTicks += 1L;
        if (isRecording.get()) {
            int seconds = (int) (recordTicks / 10L);
            int tenths = (int) (recordTicks % 10L);
            int minutes = seconds / 60;
            // Seconds are taken modulo 180 for display and for the countdown check.
            int elapsedSeconds = seconds % 180;
            try {
                String timeText = String.format(Locale.US, "%1$02d:%2$02d:%3$d", Integer.valueOf(minutes),
                        Integer.valueOf(elapsedSeconds), Integer.valueOf(tenths));
                if (voiceState == 2) {
                    stopRecord(false);
                }
                if (voiceState == 0) {
                    updateRecordDialog(timeText, elapsedSeconds);
                }
                // For example, 75 ticks give msgLen 7. stopRecord sends only when this is at least
                // 1, that is after ten ticks.
                voiceMessage.msgLen = (int) (recordTicks / 10.0);
                if (seconds > maxRecordSeconds) {
                    stopRecord(true);
                }
            } catch (Exception e) {
                stopRecord(true);
                e.printStackTrace();
                Logger.error("MyTimer onCreate", "Format string error.");
            }
        }
    }

    /**
     * Closes any open instance of the listed contact and selection screens, and the previous chat,
     * so only one chat stays on top.
     */
    protected void finishOtherActivities() {
        if (CollectionContactActivity.instance != null) {
            CollectionContactActivity.instance.finish();
        }
        if (MyDialogActivity.currentInstance != null) {
            MyDialogActivity.currentInstance.finish();
        }
        if (NavOrgNewActivity.instance != null) {
            NavOrgNewActivity.instance.finish();
        }
        if (PersonContactsSelectActivity.currentInstance != null) {
            PersonContactsSelectActivity.currentInstance.finish();
        }
        if (GroupSelectListActivity.instance != null) {
            GroupSelectListActivity.instance.finish();
        }
        if (currentInstance != null) {
            currentInstance.finish();
        }
    }

    /**
     * Marks this group as current, registers with the event bus, and creates uiHandler. After 500
     * ms a resume check runs for chats that may receive messages. Listeners are registered unless
     * the chat was opened for a specific message. Shared text and pictures are handled one second
     * later.
     */
    @Override
    protected void onResume() {
        if (TextUtils.isEmpty(groupId)) {
            mTitleBar.stopLoading();
        }
        GroupEventManager.setCurrentGroupId(groupId);
        super.onResume();
        EContactApplication.activityResumed();
        EventBus.register(this);
        uiHandler = new ChatHandler(this);
        voiceState = 0;
        // The check runs for chats with no group, enabled groups, type 6 groups and the special
        // account.
        if (group == null || group.isEnable() || group.groupType == 6 || isSpecialAccountGroup(group)) {
            handler.postDelayed(new ResumeCheckRunnable(this), 500L);
        }
        if (!msgLinkOpened) {
            listenerManager.registerListeners();
        }
        // Reset after the first resume, so later resumes always register listeners.
        msgLinkOpened = false;
        messageAdapter.resumeAudio();
        if (tipPopup != null && tipPopup.isShowing() && tipPopup.isShowing() && tipRunnable != null) {
            handler.postDelayed(tipRunnable, 1000L);
        }
        if (voiceMeetingManager != null) {
            voiceMeetingManager.showVoiceMeettingTip();
        }
        if (!TextUtils.isEmpty(shareText)) {
            new Handler().postDelayed(new ShareTextRunnable(this), 1000L);
        }
        if (galleryPicPaths != null) {
            new Handler().postDelayed(new SharePicturesRunnable(this), 1000L);
        }
        if (AutoLoadManager.getInstance().getAgoraSwitch().equals("1") && group != null && group.groupType == 2) {}
    }

    /**
     * Ignores null. Otherwise it stores the group, passes it to the voice meeting, and posts
     * GroupUpdatedRunnable on uiHandler.
     */
    final void setGroup(GroupInfo group) {
        if (group != null) {
            this.group = group;
            if (voiceMeetingManager != null) {
                voiceMeetingManager.setGroup(this.group);
            }
            uiHandler.post(new GroupUpdatedRunnable(this));
        }
    }

    /**
     * 重发消息
     */
    public void resendMessage(ChatMessage message) {
        // Rebuilds a send item from a shown message and readdresses it to this chat. Disk-file
        // shares upload again: type 20 as video, others as files. Every other message goes back
        // through messageSender. A message that cannot be converted is ignored.
        SendMessageItem sMessage = SendMessageItem.changeFromRecMessageItem(message);
        if (sMessage != null) {
            sMessage.groupId = groupId;
            sMessage.toUserId = userId;
            if (sMessage.msgType_disk_file_share) {
                if (sMessage.msgType == 20) {
                    sendVideoMessage(sMessage);
                } else {
                    sendFileMessage(sMessage);
                }
            } else {
                messageSender.sendMessage(sMessage);
            }
            Analytics.trackEvent(this, "msg_resend");
        }
    }

    /**
     * 复制消息
     */
    void copyMessageText(String text) {
        // Versions before API 11 use the old text clipboard, and later ones store a plain-text
        // ClipData. Failures are only logged.
        try {
            if (Build.VERSION.SDK_INT < 11) {
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
            } else {
                ((android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText(null, text));
            }
            Analytics.trackEvent(this, "msg_copy");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新列表
     */
    final void refreshList() {
        // Posted to the handler so the refresh runs on the main thread after the current work.
        handler.post(new RefreshListRunnable(this));
    }

    /**
     * Posted to the list so the scroll happens after it has laid out.
     */
    final void scrollListToEnd() {
        messageListView.post(new ScrollToEndRunnable(this));
    }

    /**
     * 构建图片或者gif消息
     */
    private void buildAndSendImage(String originalPath, boolean isOriginalPic, String thumbUrl,
            boolean isLocationMessage) {
        // Builds an image message: type 11 for a location, 14 when traceless, 4 otherwise. The
        // params carry name, extension, size, time, the display size from fillImageSize and a
        // bgType JSON string. The message appears in the list before it is sent, and a null path
        // does nothing.
        if (originalPath != null) {
            SendMessageItem sMessage = new SendMessageItem();
            sMessage.msgId = "" + System.nanoTime();
            sMessage.groupId = groupId;
            JSONObject obj = new JSONObject();
            String fileName = new File(thumbUrl).getName();
            // For example, "/sd/p.jpg" gives name "p" and extension "jpg".
            String originalName = fileName.substring(0, fileName.lastIndexOf("."));
            String ext = thumbUrl.substring(thumbUrl.lastIndexOf(".") + 1, thumbUrl.length());
            if (isLocationMessage) {
                sMessage.msgType = 11;
                sMessage.content = getResources().getString(R.string.location_flag);
            } else if (traceless) {
                sMessage.msgType = 14;
                sMessage.content = DialogHelper.getResString(R.string.multexpression_item_traceless_f);
                sMessage.traceless = traceless;
            } else {
                sMessage.msgType = 4;
                sMessage.content = getResources().getString(R.string.ext_275);
            }
            try {
                obj.put("name", originalName);
                obj.put("ext", ext);
                obj.put("size", new File(originalPath).length());
                obj.put("mtime", "" + System.currentTimeMillis() / 1000L);
                if (isLocationMessage) {
                    obj.put("latitude", latitude);
                    obj.put("longitude", longitude);
                    obj.put("addressName", address);
                }
                fillImageSize(originalPath, obj);
                if (originalName != null) {
                    sMessage.msgLen = Integer.parseInt("" + originalName.length());
                }
                // bgType is stored as a JSON string within the params. For example, "0" becomes
                // {"bgType":"0"} as text.
                obj.put("bgType", "" + String.format("{\"bgType\":\"%s\"}", bgType));
                obj.put("msgType", 4);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sMessage.param = obj.toString();
            sMessage.oriPath = originalPath;
            sMessage.isGif = ActivityLauncher.isGif(this, originalPath) ? 1 : 0;

            File originalFile = new File(sMessage.oriPath);
            // msgLen ends up as the file size in bytes, replacing the name length set above. The
            // size goes through Integer.parseInt, so sizes above Integer.MAX_VALUE throw
            // NumberFormatException here.
            sMessage.msgLen = Integer.parseInt("" + originalFile.length());
            if (isOriginalPic) {
                sMessage.getBundle().putInt("isOriginImage", 1);
            } else {
                sMessage.getBundle().putInt("isOriginImage", 0);
            }
            sMessage.toUserId = userId;
            ChatMessage cMessage = sMessage.changeToRec(null);
            if (cMessage.msgType == 11) {
                String json = cMessage.paramJson;
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonParam = new JSONObject(json);
                        cMessage.addressName = jsonParam.optString("addressName");
                        cMessage.latitude = jsonParam.optDouble("latitude");
                        cMessage.longitude = jsonParam.optDouble("longitude");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 加入到adapter中
            messageListView.post(new AddMessageRunnable(this, cMessage));
            // 刷新列表
            refreshList();
            // The large-image path is added to the bundle after the list entry is built, just
            // before sending.
            sMessage.getBundle().putString("BigImg", ActivityLauncher.getBigImagePath(this, cMessage, originalFile));
            messageSender.sendMessage(sMessage);
        }
    }

    /**
     * 发送图片Uri
     */
    private void sendImageUri(Uri uri, boolean isOriginalPic, String cachePath) {
        // A null URI does nothing. Decoding and sending run in SendImageUriTask.
        if (uri != null) {
            ApiRequester.runTask(null, new SendImageUriTask(this, uri, isOriginalPic, cachePath), this);
        }
    }

    /**
     * Shows or updates the video entry, then re-runs compression and upload through uploadVoice
     * with the length taken from the "videoTimeLength" param. If parsing fails, the length is 0.
     */
    private void sendVideoMessage(SendMessageItem sMessage) {
        sMessage.publicId = publicId;
        // The id is nanoTime followed by a random 0–24 as text. For example, 123456789 and 7 give
        // "1234567897".
        if (StringUtils.isEmpty(sMessage.msgId)) {
            Random random = new Random();
            sMessage.msgId = "" + System.nanoTime() + random.nextInt(25);
        }
        ChatMessage cMessage = sMessage.changeToRec(null);
        // Resending an id already in the list replaces that row and keeps its original send time.
        // Type 9 items are not listed or cached.
        ChatMessage existingItem = messageAdapter.findMessage(cMessage.msgId);
        if (cMessage.msgType != 9) {
            if (existingItem == null) {
                messageAdapter.addMessage(cMessage);
            } else {
                cMessage.sendTime = existingItem.sendTime;
                messageAdapter.replaceMessage(existingItem, cMessage);
            }
            if (!StringUtils.isEmpty(groupId)) {
                Cache.saveMessage(groupId, cMessage);
            }
            refreshList();
            // 解决消息界面发送失败后红叹号不显示
            MessageSendState.sendingIds.add(sMessage.msgId);
        }
        int videoTimeLength = 0;
        try {
            videoTimeLength = JsonUtils.getInt(new JSONObject(sMessage.param), "videoTimeLength");
        } catch (Exception e) {
            e.printStackTrace();
        }
        uploadVoice(sMessage, sMessage.oriPath, videoTimeLength);
        handler.sendEmptyMessage(19);
    }

    /**
     * Shows or updates the file entry exactly like sendVideoMessage, then uploads the original
     * file through uploadFile.
     */
    private void sendFileMessage(SendMessageItem sMessage) {
        sMessage.publicId = publicId;
        if (StringUtils.isEmpty(sMessage.msgId)) {
            Random random = new Random();
            sMessage.msgId = "" + System.nanoTime() + random.nextInt(25);
        }
        ChatMessage cMessage = sMessage.changeToRec(null);
        ChatMessage existingItem = messageAdapter.findMessage(cMessage.msgId);
        if (cMessage.msgType != 9) {
            if (existingItem == null) {
                messageAdapter.addMessage(cMessage);
            } else {
                cMessage.sendTime = existingItem.sendTime;
                messageAdapter.replaceMessage(existingItem, cMessage);
            }
            if (!StringUtils.isEmpty(groupId)) {
                Cache.saveMessage(groupId, cMessage);
            }
            refreshList();
            // 解决消息界面发送失败后红叹号不显示
            MessageSendState.sendingIds.add(sMessage.msgId);
        }
        // 上传文件到文件服务器
        uploadFile(sMessage);
        handler.sendEmptyMessage(19);
    }

    /**
     * The upload parameter takes the original path, the encoded file name and the octet-stream
     * type. UploadFileCallback receives the original send item.
     */
    private void uploadFile(SendMessageItem sMessage) {
        oauth.signpost.c.a_2.b_2 param = new oauth.signpost.c.a_2.b_2();
        param.path = sMessage.oriPath;
        param.name = FileNameUtils.encodeName(new File(sMessage.oriPath).getName());
        param.cPQ = "application/octet-stream";
        NetRequest request = UploadRequestFactory.create(param);
        NetworkManager.getInstance().getExecutor().execute(request, this, new UploadFileCallback(this, sMessage));
    }

    /**
     * Builds a type 20 disk-share item for a recorded clip, adds or updates it in the list and
     * caches it, and returns it for the caller to upload. For example, "/v/a.mp4" gives name
     * "a.mp4" and extension "mp4".
     */
    final SendMessageItem createVideoMessage(String filePath, int videoTimeLength) {
        SendMessageItem sMessage = new SendMessageItem();
        String uuid = sMessage.msgId = "" + System.nanoTime();
        sMessage.groupId = groupId;
        sMessage.toUserId = userId;
        sMessage.msgType = 20;
        sMessage.msgType_disk_file_share = true;
        sMessage.content = uuid;
        JSONObject obj = new JSONObject();
        String fileName = new File(filePath).getName();
        String videoName = fileName.substring(0, fileName.lastIndexOf("."));
        String ext = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
        try {
            if (TextUtils.isEmpty(ext)) {
                obj.put("name", videoName);
            } else {
                obj.put("name", videoName + "." + ext);
            }
            obj.put("ext", ext);
            obj.put("size", new File(filePath).length());
            obj.put("mtime", "" + System.currentTimeMillis() / 1000L);
            obj.put("videoTimeLength", videoTimeLength);
            if (videoName != null) {
                sMessage.msgLen = Integer.parseInt("" + videoName.length());
            }
            obj.put("bgType", "" + String.format("{\"bgType\":\"%s\"}", bgType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sMessage.content = getResources().getString(R.string.share_file_flag, videoName);
        sMessage.param = obj.toString();
        sMessage.oriPath = filePath;
        sMessage.msgLen = Integer.parseInt("" + new File(sMessage.oriPath).length());
        sMessage.publicId = publicId;
        if (StringUtils.isEmpty(sMessage.msgId)) {
            Random random = new Random();
            sMessage.msgId = "" + System.nanoTime() + random.nextInt(25);
        }
        ChatMessage cMessage = sMessage.changeToRec(null);
        ChatMessage existingItem = messageAdapter.findMessage(cMessage.msgId);
        if (cMessage.msgType != 9) {
            if (existingItem == null) {
                messageAdapter.addMessage(cMessage);
            } else {
                cMessage.sendTime = existingItem.sendTime;
                messageAdapter.replaceMessage(existingItem, cMessage);
            }
            if (!StringUtils.isEmpty(groupId)) {
                Cache.saveMessage(groupId, cMessage);
            }
            refreshList();
            // 解决消息界面发送失败后红叹号不显示
            MessageSendState.sendingIds.add(sMessage.msgId);
        }
        handler.sendEmptyMessage(19);
        return sMessage;
    }

    /**
     * 上传视频文件
     */
    final void uploadVideoFile(SendMessageItem sMessage, String filePath, int videoTimeLength) {
        // Uploads a file at the given path, not at the item's oriPath. UploadVideoCallback
        // receives the item and the clip length.
        oauth.signpost.c.a_2.b_2 param = new oauth.signpost.c.a_2.b_2();
        param.path = filePath;
        param.name = FileNameUtils.encodeName(new File(filePath).getName());
        param.cPQ = "application/octet-stream";
        NetRequest request = UploadRequestFactory.create(param);
        NetworkManager.getInstance().getExecutor().execute(request, this,
                new UploadVideoCallback(this, sMessage, videoTimeLength));
    }

    /**
     * 上传消息文件
     */
    final void uploadMessageFile(SendMessageItem sMessage, String filePath, int videoTimeLength) {
        // Uploads the item's oriPath. UploadMessageFileCallback receives the item, the separate
        // filePath and the clip length.
        oauth.signpost.c.a_2.b_2 param = new oauth.signpost.c.a_2.b_2();
        param.path = sMessage.oriPath;
        param.name = FileNameUtils.encodeName(new File(sMessage.oriPath).getName());
        param.cPQ = "application/octet-stream";
        NetRequest request = UploadRequestFactory.create(param);
        NetworkManager.getInstance().getExecutor().execute(request, this,
                new UploadMessageFileCallback(this, sMessage, filePath, videoTimeLength));
    }

    // 发送文件列表
    public void sendFileList(List<ShareFileItem> photos, SendMessageItem sMessage, String oriPath,
            int videoTimeLength) {
        // A null list does nothing. SendFileListThread sends the files on its own thread.
        if (photos != null) {
            new SendFileListThread(this, photos, sMessage, oriPath, videoTimeLength).start();
        }
    }

    /**
     * 发送文件
     */
    final void sendFileShare(String thumbUrl, int msgType) {
        // Builds a disk-share item of the given type. A name with no dot keeps its whole name. For
        // example, "/sd/report.pdf" gives name field "report.pdf" and extension "pdf". The item is
        // added to the list and cached, then uploaded.
        SendMessageItem sMessage = new SendMessageItem();
        String uuid = sMessage.msgId = "" + System.nanoTime();
        sMessage.groupId = groupId;
        sMessage.toUserId = userId;
        sMessage.msgType = msgType;
        sMessage.msgType_disk_file_share = true;
        sMessage.content = uuid;
        JSONObject obj = new JSONObject();
        String originalName = new File(thumbUrl).getName();
        if (originalName.contains(".")) {
            originalName = originalName.substring(0, originalName.lastIndexOf("."));
        }
        String ext = thumbUrl.substring(thumbUrl.lastIndexOf(".") + 1, thumbUrl.length());
        try {
            if (TextUtils.isEmpty(ext)) {
                obj.put("name", originalName);
            } else {
                obj.put("name", originalName + "." + ext);
            }
            obj.put("ext", ext);
            obj.put("size", new File(thumbUrl).length());
            obj.put("mtime", "" + System.currentTimeMillis() / 1000L);
            if (originalName != null) {
                sMessage.msgLen = Integer.parseInt("" + originalName.length());
            }
            obj.put("bgType", "" + String.format("{\"bgType\":\"%s\"}", bgType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sMessage.content = getResources().getString(R.string.share_file_flag, originalName);
        sMessage.param = obj.toString();
        sMessage.oriPath = thumbUrl;
        sMessage.msgLen = Integer.parseInt("" + new File(sMessage.oriPath).length());
        sMessage.publicId = publicId;
        if (StringUtils.isEmpty(sMessage.msgId)) {
            Random random = new Random();
            sMessage.msgId = "" + System.nanoTime() + random.nextInt(25);
        }
        ChatMessage cMessage = sMessage.changeToRec(null);
        ChatMessage existingItem = messageAdapter.findMessage(cMessage.msgId);
        if (cMessage.msgType != 9) {
            if (existingItem == null) {
                messageAdapter.addMessage(cMessage);
            } else {
                cMessage.sendTime = existingItem.sendTime;
                messageAdapter.replaceMessage(existingItem, cMessage);
            }
            if (!StringUtils.isEmpty(groupId)) {
                Cache.saveMessage(groupId, cMessage);
            }
            refreshList();
            // 解决消息界面发送失败后红叹号不显示
            MessageSendState.sendingIds.add(sMessage.msgId);
        }
        handler.sendEmptyMessage(19);
        uploadFile(sMessage);
    }

    /**
     * 录音最后 10 秒的倒计时，不在倒计时内返回 -1
     */
    public int getRecordCountdown(int seconds) {
        // For example, with maxRecordSeconds 179: second 169 gives 10, second 179 gives 0, and
        // second 168 gives -1.
        return seconds >= 0 && seconds <= maxRecordSeconds && seconds > maxRecordSeconds - 11
                ? maxRecordSeconds - seconds : -1;
    }

    /**
     * Shows the recording dialog. It switches to the cancel view while cancelRecord is set, shows
     * the countdown digits in the last ten seconds, and otherwise shows one of six volume images
     * picked from the recorder's peak amplitude.
     */
    private void updateRecordDialog(String timeText, int seconds) {
        int[] levels = {1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 5, 5, 5, 5, 6, 6, 6, 6, 6};
        int maxAmplitude = mMediaRecorder.getMaxAmplitude();
        // The amplitude is capped at 8192 and scaled onto the 31 table slots. For example, 4096
        // gives index 15, level 3. 8192 gives 31, which is clamped to 30, level 6.
        int index = (maxAmplitude <= 8192 ? maxAmplitude : 8192) * levels.length / 8192;
        int levelIndex = index == levels.length ? levels.length - 1 : index;
        findViewById(R.id.record_dialog).setVisibility(View.VISIBLE);
        if (cancelRecord.get()) {
            findViewById(R.id.recording_container).setVisibility(View.INVISIBLE);
            findViewById(R.id.recording_cancel_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.recording_container).setVisibility(View.VISIBLE);
            ImageView ampView = (ImageView) findViewById(R.id.recording_amp);
            findViewById(R.id.recording_cancel_container).setVisibility(View.INVISIBLE);
            if (recordCountText == null) {
                recordCountText = (TextView) findViewById(R.id.tv_record_count);
            }
            // At countdown 0 the counter stays visible, but its text is not updated.
            if (getRecordCountdown(seconds) != -1) {
                recordCountText.setVisibility(View.VISIBLE);
                ampView.setVisibility(View.INVISIBLE);
                if (getRecordCountdown(seconds) > 0) {
                    recordCountText.setText("" + getRecordCountdown(seconds));
                }
            } else {
                recordCountText.setVisibility(View.INVISIBLE);
                ampView.setVisibility(View.VISIBLE);
                ampView.getLayoutParams();
                switch (levels[levelIndex]) {
                    case 1:
                        ampView.setImageResource(R.drawable.message_tip_volume_1);
                        break;
                    case 2:
                        ampView.setImageResource(R.drawable.message_tip_volume_2);
                        break;
                    case 3:
                        ampView.setImageResource(R.drawable.message_tip_volume_3);
                        break;
                    case 4:
                        ampView.setImageResource(R.drawable.message_tip_volume_4);
                        break;
                    case 5:
                        ampView.setImageResource(R.drawable.message_tip_volume_5);
                        break;
                    case 6:
                        ampView.setImageResource(R.drawable.message_tip_volume_6);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Creates a new voice item and starts a daemon Timer that fires after 100 ms and then every
     * 100 ms. MediaRecorder needs this call order: source, format, output file, encoder, prepare,
     * start. If any step throws, isRecording stays false.
     */
    @SuppressLint("InlinedApi")
    final void startRecord() {
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        voiceMessage = new SendMessageItem();
        recordTask = new RecordTimerTask(this);
        recordTimer = new Timer(true);
        recordTimer.schedule(recordTask, 100L, 100L);
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100L);
        recordFile = new File(PathConfig.VOICE_PATH, System.nanoTime() + ".amr");
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setOutputFile(recordFile.getAbsolutePath());
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            isRecording.set(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Can be called repeatedly. Once the timer fields are null, later calls do nothing. It
     * releases the recorder and timer. When send is true and at least one second was recorded, it
     * copies the AMR file under a new voice id and sends it as type 3. The raw recording is marked
     * for deletion at exit.
     */
    final void stopRecord(boolean send) {
        FileOutputStream outputStream = null;
        voiceSendText.setPressed(false);
        if (recordTask != null || recordTimer != null) {
            isRecording.set(false);
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100L);
            hideRecordDialog();
            SystemClock.sleep(300L);
            mMediaRecorder.release();
            mMediaRecorder = null;
            recordTask.cancel();
            recordTimer.cancel();
            recordTimer.purge();
            recordTask = null;
            recordTimer = null;
            if (send && voiceMessage.msgLen >= 1) {
                FileInputStream inputStream = null;
                try {
                    voiceMessage.groupId = groupId;
                    voiceMessage.toUserId = userId;
                    voiceMessage.msgType = 3;
                    String voiceId = "" + System.nanoTime();
                    File file = new File(VoiceFileHelper.getVoicePath(voiceId));
                    inputStream = new FileInputStream(recordFile);
                    outputStream = new FileOutputStream(file);
                    VoiceFileHelper.copy(inputStream, outputStream);
                    voiceMessage.msgId = voiceId;
                    voiceMessage.content = voiceId;
                    voiceMessage.getBundle().putString("Voice", file.getAbsolutePath());
                    messageSender.sendMessage(voiceMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        inputStream.close();
                    } catch (Exception e) {}
                    try {
                        outputStream.close();
                    } catch (Exception e) {}
                }
            }
            recordFile.deleteOnExit();
            voiceMessage = null;
            recordTicks = 0L;
        }
    }

    /**
     * A content URI counts as GIF when its "_data" column ends in ".gif". A file URI counts when
     * its text ends in ".gif". Other schemes are never GIFs.
     */
    private boolean isGifUri(Uri uri) {
        if (uri.toString().startsWith("content://")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    if (cursor.getString(cursor.getColumnIndex("_data")).toLowerCase().endsWith(".gif")) {
                        return true;
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (uri.toString().startsWith("file://") && uri.toString().toLowerCase().endsWith(".gif")) {
            return true;
        }
        return false;
    }

    /**
     * A GIF is copied as is, unless gifOnly is set, and returns true. Other images are first
     * sampled down by the larger whole-number ratio, then scaled by the larger of the two fit
     * ratios, so only one side is sure to fit its bound. They are written as PNG, and this path
     * ends at false. A zero bound throws ArithmeticException, which is logged.
     */
    public boolean saveScaledImage(Uri uri, File file, int maxWidth, int maxHeight, int quality, boolean gifOnly) {
        try {
            if (isGifUri(uri)) {
                if (!gifOnly) {
                    copyStream(file, getContentResolver().openInputStream(uri));
                }
                return true;
            }
            if (gifOnly) {
                return false;
            }
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            boundsOptions.inPurgeable = true;
            boundsOptions.inInputShareable = true;
            InputStream boundsStream = getContentResolver().openInputStream(uri);
            Bitmap boundsBitmap = BitmapFactory.decodeStream(boundsStream, null, boundsOptions);
            boundsStream.close();
            int outWidth = boundsOptions.outWidth;
            int outHeight = boundsOptions.outHeight;
            // For example, 4000×3000 against 100×100 gives ratios 40 and 30, and the larger one,
            // 40, becomes the sample size.
            int widthRatio = outWidth / maxWidth;
            int sampleSize = outHeight / maxHeight;
            if (sampleSize <= widthRatio) {
                sampleSize = widthRatio;
            }
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            if (sampleSize > 1) {
                decodeOptions.inSampleSize = sampleSize;
            }
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inPurgeable = true;
            decodeOptions.inInputShareable = true;
            if (boundsBitmap != null && !boundsBitmap.isRecycled()) {
                boundsBitmap.recycle();
            }
            InputStream decodeStream = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(decodeStream, null, decodeOptions);
            decodeStream.close();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float scaleX = maxWidth * 1.0F / width;
            float scaleY = maxHeight * 1.0F / height;
            Bitmap scaledBitmap;
            // If neither scale is below 1, the decoded bitmap is already within both bounds and is
            // written as it is.
            if (!(scaleX < 1.0F) && !(scaleY < 1.0F)) {
                scaledBitmap = bitmap;
            } else {
                Matrix matrix = new Matrix();
                // Keeps the larger ratio. For example, 0.5 and 0.8 scale both sides by 0.8.
                if (!(scaleX < scaleY)) {
                    scaleY = scaleX;
                }
                matrix.postScale(scaleY, scaleY);
                scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
            }
            FileOutputStream outputStream = new FileOutputStream(file);
            if (scaledBitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream)) {
                outputStream.flush();
                outputStream.close();
            }
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (!scaledBitmap.isRecycled()) {
                scaledBitmap.recycle();
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("GET_IMAGE", e.getMessage(), e);
        }
        return false;
    }

    /**
     * Copies in 4 KB chunks and closes both streams in finally. Errors are only logged.
     */
    private void copyStream(File file, InputStream inputStream) {
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                outputStream.flush();
                outputStream.close();
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void initExtraViews() {}

    /**
     * Runs UnregisterServiceTask tied to this activity.
     */
    private void unregisterMessageService() {
        ApiRequester.runTask(null, new UnregisterServiceTask(this), this);
    }

    final void showNetworkUnavailable() {
        ToastHelper.show(this, getResources().getString(R.string.network_unavailable));
    }

    /**
     * Stores the new last message on the group and persists it. A null group or a null message
     * does nothing.
     */
    private void updateGroupLastMsg(GroupInfo groupInfo, ChatMessage lastMsg) {
        if (groupInfo != null && lastMsg != null) {
            int daoType = !TextUtils.isEmpty(publicId) ? 3 : 0;
            GroupDao groupDao = new GroupDao(this, daoType, publicId);
            groupInfo.lastMsg = lastMsg;
            groupDao.updateLastMsg(groupInfo);
        }
    }

    /** The user takes himself out of the group on the server; QuitGroupCallback closes the chat. */
    private void quitGroup() {
        RequestShieldMember request = new RequestShieldMember();
        request.setGroupId(groupId);
        request.userIds.add(CurrentUser.get().id);
        HttpRemoter.send(request, new ResponseShieldMember(), new QuitGroupCallback(this));
    }

    /**
     * Removes the conversation record through the public or normal DAO. A null group does nothing.
     */
    private void deleteGroupRecord(GroupInfo groupInfo) {
        if (groupInfo != null) {
            int daoType = !TextUtils.isEmpty(publicId) ? 3 : 0;
            new GroupDao(this, daoType, publicId).deleteGroup(groupInfo);
        }
    }

    /**
     * The update score and the need-update flag change only when a score is given. The group row
     * is saved either way.
     */
    final void updateGroupPersonsState(String usersUpdateScore, int usersNeedUpdate) {
        if (group != null) {
            int daoType = !TextUtils.isEmpty(publicId) ? 3 : 0;
            GroupDao groupDao = new GroupDao(this, daoType, publicId);
            if (!TextUtils.isEmpty(usersUpdateScore)) {
                group.usersNeedUpdate = usersNeedUpdate;
                group.usersUpdateScore = usersUpdateScore;
            }
            groupDao.updateGroup(group);
        }
    }

    /**
     * Persists member additions and removals under the group's id. Needs a non-null group.
     */
    final void saveGroupPersons(List<Person> addedPersons, List<Person> removedPersons) {
        new GroupPersonDao(this).savePersons(group.groupId, addedPersons, removedPersons);
    }

    /**
     * Saves the current input as the chat's draft, keyed by groupId and publicId.
     */
    private void saveDraft() {
        if (!replyInProgress) {
            ActivityLauncher.saveDraft(this, groupId, publicId, inputEditText.getText().toString());
        }
    }

    /**
     * Restores a non-empty draft in text mode with the cursor at its end, but keeps the keyboard
     * closed.
     */
    private void loadDraft() {
        if (!replyInProgress) {
            String draft = ActivityLauncher.getDraft(this, groupId, publicId);
            if (!TextUtils.isEmpty(draft)) {
                // A trailing '@' was already typed before leaving, so the watcher's member pick is
                // skipped once.
                if ("@".equals(draft.substring(draft.length() - 1, draft.length()))) {
                    skipAtSelect = true;
                }
                inputEditText.setText(draft);
                setBottomMode(BOTTOM_MODE_TEXT);
                inputEditText.setSelection(inputEditText.getText().length());
                KeyboardUtils.hideKeyboard(this);
            }
        }
    }

    /**
     * If the group has no members loaded, it reloads them from the cache, then opens the member
     * picker only when there are at least two. A pending skipAtSelect consumes this call instead.
     */
    final void onAtInput() {
        if (skipAtSelect) {
            skipAtSelect = false;
        } else {
            if (group != null && (group.paticipant == null || group.paticipant.size() == 0)) {
                group = GroupCacheItem.loadGroup(group.groupId, "");
            }
            if (group != null && group.paticipant != null && group.paticipant.size() > 1) {
                openAtSelect();
            }
        }
    }

    /**
     * Marks a reply as in progress so the draft is left alone, then opens the picker with code
     * 100.
     */
    private void openAtSelect() {
        if (!TextUtils.isEmpty(groupId)) {
            replyInProgress = true;
            KeyboardUtils.hideKeyboard(this);
            Intent intent = new Intent();
            intent.setClass(this, SelectReplyContactActivity.class);
            intent.putExtra("from_chat_at", true);
            intent.putExtra("groupId", groupId);
            startActivityForResult(intent, 100);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * Sends the push's feedback text as a type 2 message in text mode. It does nothing when the
     * extra is missing or empty.
     */
    private void sendPushFeedback() {
        if (getIntent().getExtras() != null) {
            String feedback = getIntent().getExtras().getString("push_feedback");
            if (!StringUtils.isEmpty(feedback)) {
                setBottomMode(BOTTOM_MODE_TEXT);
                SendMessageItem sMessage = new SendMessageItem();
                sMessage.groupId = groupId;
                sMessage.toUserId = userId;
                sMessage.msgType = 2;
                sMessage.content = feedback;
                messageSender.sendMessage(sMessage);
            }
        }
    }

    /**
     * Logs the session open with a fixed label for multi-person, one-to-one and public-account
     * chats. Other group types are not logged.
     */
    private void trackSessionOpen() {
        if (group != null) {
            if (group.groupType == 2) {
                Analytics.trackEventWithValue(this, "session_open", "\u591a\u4eba\u6d88\u606f");
            } else if (group.groupType == 1) {
                Analytics.trackEventWithValue(this, "session_open", "\u5355\u4eba\u6d88\u606f");
            } else if (group.isPublicAccount()) {
                Analytics.trackEventWithValue(this, "session_open", "\u516c\u5171\u53f7\u6d88\u606f");
            }
        }
    }

    /**
     * Finishes whatever chat is registered and clears the static reference. currentInstance must
     * be non-null.
     */
    public void finishCurrent() {
        currentInstance.finish();
        currentInstance = null;
    }

    /**
     * Counts below 10 hide the badge. The first count of 10 or more shows it once, as "99+" above
     * 99. Later calls do not change it while it is shown.
     */
    public void showUnreadBadge(int newCount) {
        if (newCount < 10) {
            unreadText.setVisibility(View.GONE);
        } else if (!unreadBadgeShown) {
            unreadBadgeShown = true;
            unreadText.setVisibility(View.VISIBLE);
            String countString = newCount > 99 ? "99+" : String.valueOf(newCount);
            unreadText.setText(getString(R.string.chat_tips_new_unread, countString));
        }
    }

    /**
     * 检查最近一分钟内新增的图片（如截图），有则弹出快捷发送
     */
    final boolean checkNewScreenshot() {
        // Reads the newest image in the media store. It shows the quick-send thumbnail (handler
        // message 2) and schedules its removal after 15 s (message 3). Returns true only when a
        // thumbnail was scheduled.
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {"_data", "date_added"};
        Cursor cursor = null;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.add(Calendar.MINUTE, -1);
            cursor = getContentResolver().query(uri, projection, null, null, "date_added desc");
            if (cursor.getCount() <= 0) {
                return false;
            }
            cursor.moveToFirst();
            String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            // The image last offered for quick sending and the one already on screen are both
            // skipped.
            if (path.equals(Cache.getQuickImagePath())) {
                return false;
            }
            if (findViewById(R.id.quick_image_layout).getVisibility() == View.VISIBLE
                    && path.equals(findViewById(R.id.quick_imageView).getTag())) {
                return false;
            }
            File file = new File(path);
            // For example, a file modified 30 s ago passes, and one modified 61 s ago does not.
            if (!file.exists() || System.currentTimeMillis() - file.lastModified() >= 60000L) {
                return false;
            }
            // Pending show and hide messages are dropped first, so a newer image restarts the 15 s
            // window.
            uiHandler.removeMessages(2);
            uiHandler.removeMessages(3);
            Message message = uiHandler.obtainMessage(2);
            message.getData().putString("quick_send_img", path);
            uiHandler.sendMessage(message);
            uiHandler.sendEmptyMessageDelayed(3, 15000L);
            return true;
        } catch (Exception e) {
            Logger.debugWithThrowable("ImageFileObserver", e.getMessage(), e);
            return false;
        } finally {
            try {
                cursor.close();
            } catch (Exception e) {}
        }
    }

    /**
     * Search type 1 opens image search, 2 file search and 3 text search, all with code 6. Any
     * other value, including -1 for none, does nothing.
     */
    private void openSearchFilter(int searchType) {
        switch (searchType) {
            case 1:
                Analytics.trackEventWithValue(this, "session_filter", "\u56fe\u7247");
                if (tipRunnable != null) {
                    handler.removeCallbacks(tipRunnable);
                }
                SearchConversationActivity.startSearchAll(6, this, groupId, publicId, userId, title,
                        messageAdapter.imageMessages);
                break;
            case 2:
                Analytics.trackEventWithValue(this, "session_filter", "\u6587\u4ef6");
                if (tipRunnable != null) {
                    handler.removeCallbacks(tipRunnable);
                }
                SearchConversationActivity.startSearchFiles(6, this, groupId, publicId, userId, title,
                        messageAdapter.fileMessages);
                break;
            case 3:
                Analytics.trackEventWithValue(this, "session_filter", "\u641c\u7d22");
                if (tipRunnable != null) {
                    handler.removeCallbacks(tipRunnable);
                }
                SearchConversationInputActivity.startInputSearch(6, this, groupId, publicId, userId, title);
                break;
            default:
                break;
        }
    }

    /**
     * Tells the session that the chat is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        UserSession.getInstance().setChatVisible(false);
    }

    /**
     * Sets the reply target, its sender's name and summary, and the notify type. It empties the
     * input and leaves traceless mode, because replies are not sent traceless. The hint names the
     * reply target.
     */
    public void replyMessage(ChatMessage message) {
        if (message != null) {
            showTextInput();
            replyMsgId = message.msgId;
            replyPersonName = message.nickname;
            if (TextUtils.isEmpty(replyPersonName)) {
                // A message without a nickname takes the sender's name from the person cache.
                replyPersonName = Cache.getPersonDetail(message.fromUserId).name;
            }
            replySummary = message.getSendReplySummary();
            notifyType = message.notifyType;
            inputEditText.setText("");
            resetTracelessHint();
            if (traceless) {
                exitTraceless();
            }
            if (message != null) {
                inputEditText.setHint(message.getReplyHint());
            }
        }
    }

    /**
     * Leaves traceless mode if it is on and restores the normal box with a 100000-character limit.
     */
    final void exitTraceless() {
        if (traceless) {
            traceless = false;
            keyboardButton.setEnabled(true);
            keyboardButton.setAlpha(255);
            inputEditText.setBackgroundResource(R.drawable.bg_messge_bottom_box_normal);
            inputEditText.setHint("");
            inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100000)});
        }
    }

    /**
     * Clears the traceless hint look if one is showing.
     */
    final void resetTracelessHint() {
        if (tracelessHintShown) {
            tracelessHintShown = false;
            inputEditText.setBackgroundResource(R.drawable.bg_messge_bottom_box_normal);
            inputEditText.setHint("");
        }
    }

    /**
     * A chat without a group is never normal.
     */
    public boolean isChatNormal() {
        return group != null && group.isChatNormal();
    }

    /**
     * Posted to the list so the messages are shown on the UI thread.
     */
    final void showCachedMessages(List<ChatMessage> messages) {
        messageListView.post(new ShowCachedMessagesRunnable(this, messages));
    }

    /**
     * Statuses 2, 3 and 5 are replaced by the latest cached message that is not sending or failed.
     * Every other status returns the message itself.
     */
    private ChatMessage getLastValidMessage(ChatMessage message) {
        new ChatMessage();
        return message.status == 2 || message.status == 5 || message.status == 3
                ? MsgCacheItem.queryLastestMsgItemByGroupIdWhichNotSendingOrFail(groupId) : message;
    }

    /**
     * Runs LoadNewerMessagesTask tied to this activity.
     */
    public void loadNewerMessages() {
        ApiRequester.runTask(null, new LoadNewerMessagesTask(this), this);
    }

    public void locateMessage(String msgId) {
        loadMessageAndLocate(msgId, false);
    }

    /**
     * Optionally shows a loading dialog, then loads the message and tells the adapter which id to
     * scroll to.
     */
    public void loadMessageAndLocate(String msgId, boolean showLoading) {
        if (showLoading) {
            LoadingDialog.getInstance()
                    .show(this, "\u6b63\u5728\u83b7\u53d6\u6d88\u606f\uff0c\u8bf7\u7a0d\u5019...", true, false);
        }
        loadMessageById(msgId);
        messageAdapter.setLocateMsgId(msgId);
    }

    /**
     * Removes the message locally and through RemoveMessageTask, then sends an operate request for
     * this group and message.
     */
    public void removeAndReportMessage(ChatMessage message) {
        if (message != null) {
            ApiRequester.runTask(null, new RemoveMessageTask(this, message), this);
            messageAdapter.removeMessage(message);
            MsgOperateRequest request = new MsgOperateRequest();
            request.groupId = groupId;
            request.msgId = message.msgId;
            HttpRemoter.send(request, new DeleteMsgResponse(), new RemoveMessageCallback(this));
        }
    }

    /**
     * Reuses this screen for another chat. It marks the old group read, cancels its load, releases
     * resources and runs initFromIntent again. The intent must carry extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String newGroupId = intent.getExtras().getString("groupId");
        if (!StringUtils.isEmpty(newGroupId)) {
            // Loaded before initFromIntent, so the right-button check there sees the new group.
            group = Cache.loadGroup(newGroupId);
        }
        GroupEventManager.setCurrentGroupId("");
        KeyboardUtils.hideKeyboard(this);
        int daoType = !TextUtils.isEmpty(publicId) ? 3 : 0;
        ActivityLauncher.markGroupRead(this, new GroupDao(this, daoType, publicId), groupId);
        if (requestId != -1) {
            ApiRequester.getInstance().getTaskQueue().cancel(requestId, true);
        }
        if (cachedMessages != null) {
            cachedMessages.clear();
            cachedMessages = null;
        }
        // Unregisters the receiver that initFromIntent registers again right after.
        releaseResources();
        initFromIntent(intent);
    }

    public void resetAnnouncementBackground() {
        if (!isFinishing()) {
            mTitleBar.setAnnouncementBackgroup(R.drawable.selector_announcement_title);
        }
    }

    /**
     * 群组禁言时遮住底部输入区
     */
    final void updateBottomMask() {
        // For a banned group where the user is not the manager, it forces text mode, closes the
        // face and attachment panels, clears and saves the draft, makes the input unfocusable and
        // covers it with a mask. Otherwise the mask goes and focus returns. It does nothing
        // without a group.
        if (group != null) {
            if (group.isGroupBanned() && !group.isGroupManagerIsMe()) {
                setBottomMode(BOTTOM_MODE_TEXT);
                if (bottomMode == BOTTOM_MODE_TEXT) {
                    handler.postDelayed(new BannedInputRunnable(this), 200L);
                }
                if (attachmentPanel.isFaceVisible()) {
                    attachmentPanel.hideFace();
                }
                if (attachmentPanel.isShowing()) {
                    attachmentPanel.hide();
                }
                // The draft is saved after clearing, so the stored draft becomes empty too.
                inputEditText.setText("");
                saveDraft();
                inputEditText.setFocusable(false);
                findViewById(R.id.bottom_mask).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.bottom_mask).setVisibility(View.GONE);
                inputEditText.setFocusableInTouchMode(true);
                inputEditText.setFocusable(true);
            }
            if (messageAdapter != null) {
                messageAdapter.setGroup(group);
            }
        }
    }

    /**
     * Closes this chat when the named group is the one shown. Empty ids never match.
     */
    @Override
    public void closeUnrelateActivity(String closeGroupId) {
        super.closeUnrelateActivity(closeGroupId);
        if (!StringUtils.isEmpty(closeGroupId) && !StringUtils.isEmpty(groupId) && closeGroupId.equals(groupId)) {
            finish();
        }
    }

    /**
     * Adds a display size to the params: height is fixed at 140 dp in pixels, and width keeps the
     * aspect ratio. For example, an 800×600 image at 420 px height gets width 560. A missing file
     * adds nothing.
     */
    public void fillImageSize(String path, JSONObject obj) {
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options != null) {
                int outWidth = options.outWidth;
                int outHeight = options.outHeight;
                try {
                    obj.put("height", StringUtils2.dip2px(this, 140.0F));
                    obj.put("width",
                            (int) (outWidth * StringUtils2.dip2px(this, 140.0F) * 1.0F / outHeight));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reloads the group and refreshes the title. When the group reports usersNeedUpdate 0 and no
     * request is running, it requests members with the stored score. Otherwise it stops loading
     * and goes straight to afterPersonsUpdated.
     */
    final void updateGroupPersons(int next) {
        if (group != null) {
            group = Cache.loadGroupDetail(group.groupId, false);
            runOnUiThread(new GroupTitleRunnable(this));
            if (group != null && group.usersNeedUpdate == 0 && !updatingPersons.get()) {
                updatingPersons.set(true);
                HttpRemoter.sendWithContext(this,
                        new GroupPersonsRequest(group.groupId, group.usersUpdateScore),
                        new GroupPersonsResponse(), new GroupPersonsCallback(this, next));
            } else {
                mTitleBar.stopLoading();
                afterPersonsUpdated(next);
            }
        } else {
            mTitleBar.stopLoading();
            afterPersonsUpdated(next);
        }
    }

    /**
     * Only events for the shown group trigger an update, with next 0.
     */
    @com.g.a.k
    public void onUpdateGroupPersonsEvent(GroupPersonsUpdateEvent event) {
        if (group != null && group.groupId.equals(event.getGroupId())) {
            updateGroupPersons(0);
        }
    }

    /**
     * Event types 0, 1 and 2 are copied into voiceState. Other types leave it unchanged.
     */
    @com.g.a.k
    public void onVoiceMeestingEvent(VoiceMeetingEvent event) {
        if (event.type == 0) {
            voiceState = 0;
        } else if (event.type == 1) {
            voiceState = 1;
        } else if (event.type == 2) {
            voiceState = 2;
        }
    }

    /**
     * Reloads the group and refreshes the external tag and title. Needs a non-null group, both
     * before and after the reload.
     */
    final void reloadGroupTitle() {
        group = Cache.loadGroupDetail(group.groupId, false);
        mTitleBar.setExtTagVisible(!TextUtils.isEmpty(group.OrgId));
        title = group.groupName;
        mTitleBar.setChatTopTitle(group, 0);
    }

    /**
     * Registers listeners unless the message link already did, then sets the flag so later calls
     * do nothing until onResume resets it.
     */
    private void registerListenersOnce() {
        if (!msgLinkOpened) {
            listenerManager.registerListeners();
        }
        msgLinkOpened = true;
    }

    /**
     * next 0 registers listeners once, next 1 loads newer messages, and any other value does
     * nothing.
     */
    final void afterPersonsUpdated(int next) {
        if (next == 0) {
            registerListenersOnce();
        } else if (next == 1) {
            loadNewerMessages();
        }
    }

    /**
     * Reloads the first loaded count plus 10 cached messages; for example, 40 loaded gives range
     * "0,50". Only if some exist are they shown, the cursor refreshed and the loader count reset
     * to 0.
     */
    final void reloadCachedMessages() {
        List<ChatMessage> messages = Cache.loadMsgFromCache(groupId, "0," + (messageLoader.getLoadedCount() + 10));
        if (messages != null && messages.size() != 0) {
            showCachedMessages(messages);
            loadCursor = Cache.getLoadCursor(groupId);
            messageLoader.setLoadedCount(0);
        }
    }

    /**
     * Sends chat messages from this screen. Each item is shown or updated in the list, cached when
     * there is a groupId, marked as sending, and then handed to GroupEventManager. Its listener is
     * registered only for chats without a groupId, through refreshGroup.
     */
    public class MessageSender {
        private Random random = new Random();
        private CompanySyncListener sendListener = new SendStateListener(this);
        private Set<String> sendingIds = new HashSet<>();

        public void unregisterListener() {
            GroupEventManager.removeListener(sendListener);
        }

        public void sendMessage(SendMessageItem sMessage) {
            sMessage.publicId = ChatActivity.this.publicId;
            if (StringUtils.isEmpty(sMessage.msgId)) {
                // The id is nanoTime followed by a random 0–24, so "1234567897" might come from
                // 123456789 and 7.
                sMessage.msgId = "" + System.nanoTime() + random.nextInt(25);
            }
            ChatMessage cMessage = sMessage.changeToRec(null);
            // An id already in the list is replaced in place and keeps its original send time.
            ChatMessage existingItem = ChatActivity.this.messageAdapter.findMessage(cMessage.msgId);
            // Type 9 items are sent without being listed, cached or marked as sending.
            if (cMessage.msgType != 9) {
                if (existingItem == null) {
                    ChatActivity.this.messageAdapter.addMessage(cMessage);
                } else {
                    cMessage.sendTime = existingItem.sendTime;
                    ChatActivity.this.messageAdapter.replaceMessage(existingItem, cMessage);
                }
                if (!StringUtils.isEmpty(ChatActivity.this.groupId)) {
                    if (cMessage.msgType == 11) {
                        String json = cMessage.paramJson;
                        if (!TextUtils.isEmpty(json)) {
                            try {
                                JSONObject jsonParam = new JSONObject(json);
                                cMessage.addressName = jsonParam.optString("addressName");
                                cMessage.latitude = jsonParam.optDouble("latitude");
                                cMessage.longitude = jsonParam.optDouble("longitude");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Cache.saveMessage(ChatActivity.this.groupId, cMessage);
                }
                MessageSendState.sendingIds.add(sMessage.msgId);
            }
            ChatActivity.this.handler.sendEmptyMessage(19);
            ChatActivity.this.refreshList();
            // Handed on after the list and cache are updated, so the row exists before any send
            // state arrives.
            GroupEventManager.sendMessage(sMessage);
            trackSend(ChatActivity.this, sMessage);
        }

        /**
         * Hands each item on without adding it to the list or the cache.
         */
        public void sendMessages(List<SendMessageItem> messages) {
            for (SendMessageItem sMessage : messages) {
                GroupEventManager.sendMessage(sMessage);
            }
        }

        /**
         * Counts sends to "XT-10000" as feedback submissions. Text, voice, image and file sends
         * (types 2, 3, 4 and 8) are each logged with their own label.
         */
        private void trackSend(Context context, SendMessageItem sMessage) {
            if (sMessage != null) {
                if ("XT-10000".equals(ChatActivity.this.userId)) {
                    Analytics.trackEvent(ChatActivity.this, "feedback_submit");
                }
                if (sMessage.msgType == 2) {
                    Analytics.trackEventWithValue(context, "msg_send", "\u53d1\u6587\u5b57");
                } else if (sMessage.msgType == 3) {
                    Analytics.trackEventWithValue(context, "msg_send", "\u53d1\u8bed\u97f3");
                } else if (sMessage.msgType == 4) {
                    Analytics.trackEventWithValue(context, "msg_send", "\u53d1\u56fe\u7247");
                } else if (sMessage.msgType == 8) {
                    Analytics.trackEventWithValue(context, "msg_send", "\u53d1\u6587\u4ef6");
                }
            }
        }

        /**
         * Adds the send-state listener. unregisterListener removes it.
         */
        public void registerListener() {
            GroupEventManager.addListener(sendListener);
        }
    }

    /**
     * Owns the group, public and message listeners that keep the open chat in sync.
     */
    class ListenerManager {
        AtomicBoolean enabled = new AtomicBoolean(true);
        AtomicBoolean running = new AtomicBoolean(false);
        private CompanySyncListener groupChangeListener = new GroupChangeListener(this);
        private CompanySyncListener publicChangeListener = new PublicChangeListener(this);
        private CompanySyncListener msgListener = new MessageChangeListener(this);

        private ListenerManager() {
        }

        /**
         * Removes the group or the public listener depending on publicId, plus the message
         * listener. publicId must not change between register and release, or the wrong one is
         * removed.
         */
        public void release() {
            enabled.set(false);
            if (StringUtils.isEmpty(ChatActivity.this.publicId)) {
                GroupEventManager.removeListener(groupChangeListener);
            } else {
                GroupEventManager.removeListener(publicChangeListener);
            }
            GroupEventManager.removeListener(msgListener);
        }

        public void unregisterMessageListener() {
            GroupEventManager.removeListener(msgListener);
        }

        /**
         * Resets sync, adds the message listener and the group or public listener, then loads
         * messages newer than those shown.
         */
        public void registerListeners() {
            enabled.set(true);
            GroupEventManager.resetSync();
            GroupEventManager.addListener(msgListener);
            if (StringUtils.isEmpty(ChatActivity.this.publicId)) {
                GroupEventManager.addListener(groupChangeListener);
            } else {
                GroupEventManager.addListener(publicChangeListener);
            }
            ChatActivity.this.loadNewerMessages();
        }
    }

    /**
     * Handles quick-image and paging messages on the UI thread for one activity. onResume creates
     * a new instance each time.
     */
    class ChatHandler extends Handler {
        ChatActivity activity;

        ChatHandler(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 2 decodes the image into a 100×100-bounded temp file named "image",
                // shows it as a sliding thumbnail tagged with its path, and deletes the temp file
                // in finally. If no temp file was written, nothing is shown.
                case 2: {
                    String path = msg.getData().getString("quick_send_img");
                    Uri uri = Uri.fromFile(new File(path));
                    FileInputStream inputStream = null;
                    File tempFile = null;
                    try {
                        tempFile = DialogHelper.getAppContext().getFileStreamPath("image");
                        // The return value is not used; whether the temp file exists decides if a
                        // thumbnail is shown.
                        activity.saveScaledImage(uri, tempFile, 100, 100, 60, false);
                        if (!tempFile.exists()) {
                            Logger.debug("SHOW_QUICK_IMAGE", "file no exists");
                        } else {
                            inputStream = new FileInputStream(tempFile);
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            ImageView imageView = (ImageView) activity.findViewById(R.id.quick_imageView);
                            imageView.setImageBitmap(bitmap);
                            imageView.setTag(path);
                            imageView.setOnClickListener(activity.quickImageClickListener);
                            View layout = activity.findViewById(R.id.quick_image_layout);
                            layout.setVisibility(View.VISIBLE);
                            layout.startAnimation(AnimationUtils.loadAnimation(activity,
                                    R.anim.popwindow_in_from_buttom));
                        }
                    } catch (Exception e) {
                        Logger.debugWithThrowable("SHOW_QUICK_IMAGE", e.getMessage(), e);
                    } finally {
                        IOUtils.closeQuietly(inputStream);
                        if (tempFile != null) {
                            tempFile.delete();
                        }
                    }
                    break;
                }
                // Message 3 slides the thumbnail out and hides it when the animation ends.
                case 3: {
                    final View layout = activity.findViewById(R.id.quick_image_layout);
                    Animation popExitAnim = AnimationUtils.loadAnimation(activity, R.anim.popwindow_out_to_buttom);
                    popExitAnim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            layout.setVisibility(View.GONE);
                        }
                    });
                    layout.startAnimation(popExitAnim);
                    break;
                }
                // Message 4 schedules a request for the latest page after 500 ms.
                case 4:
                    ChatActivity.this.requestMessagesDelayed(500L);
                    break;
                default:
                    break;
            }
        }
    }
}
