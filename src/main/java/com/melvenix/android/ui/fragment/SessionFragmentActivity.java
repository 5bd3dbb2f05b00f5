/*
 * Shows one direct-message conversation: it loads messages from the local store and the server,
 * groups them by time for the list, and sends text, photo, voice or video attachment, and location
 * messages. The shown messages live in messageList.sessionMap, a TreeMap from a group's start time
 * to that group's messages, and every method here that reads or edits it locks on that map first.
 * Each send goes through messageHttpClient with a callback built on this activity, and its request
 * id is stored in pendingSends; while any entry is there, fetchHistory does nothing. Thread ids
 * that contain a comma are group threads. openThreadIds, headerFlag and lastThreadId are packed
 * into the activity result so the caller can refresh its thread list.
 */
package com.melvenix.android.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.melvenix.android.audio.AudioPlayer;
import com.melvenix.android.dailog.ActionSheetDialog;
import com.melvenix.android.dailog.VoiceRecordDialog;
import com.melvenix.android.dao.MessageDao;
import com.melvenix.android.dao.ThreadDao;
import com.melvenix.android.domain.Attachment;
import com.melvenix.android.domain.Attachment2;
import com.melvenix.android.domain.Contact;
import com.melvenix.android.domain.DirectMessage;
import com.melvenix.android.domain.DmThread;
import com.melvenix.android.domain.SessionMessage;
import com.melvenix.android.exception.WeiboException;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.HttpClient2;
import com.melvenix.android.network.HttpClientFactory;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.PostRequest;
import com.melvenix.android.request.FileUploadRequest;
import com.melvenix.android.request.message.MessageApi;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.activity.MultiImagesFrameActivity;
import com.melvenix.android.ui.activity.SelectLocationActivity;
import com.melvenix.android.ui.activity.StatusMapActivity;
import com.melvenix.android.ui.activity.TimelineMoreAttachmentsActivity;
import com.melvenix.android.ui.adapter.SessionAdapter;
import com.melvenix.android.ui.view.AttachmentPanel;
import com.melvenix.android.ui.view.MessageViewHelper;
import com.melvenix.android.ui.view.SessionListView;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.KeyboardUtils;
import com.melvenix.android.util.PathConfig;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class SessionFragmentActivity extends SwipeBackActivity implements SensorEventListener, View.OnClickListener,
		SessionAdapter.MessageListListener, SessionListView.MessageItemListener {
	/**
	 * Key in pendingSends that is removed whenever a result for request code 100 arrives; while an
	 * entry sits under it, it counts as a pending send and blocks fetchHistory.
	 */
	final Integer placeholderKey = new Integer(-1);
	FrameLayout additionLayout;
	private CheckBox originalCheckBox;
	private ImageButton inputToggleButton;
	EditText messageInput;
	AttachmentPanel attachmentPanel;
	private Button voiceButton, sendButton;
	private VoiceRecordDialog voiceRecordDialog;
	AudioPlayer audioPlayer;
	MessageDao messageDao;
	ThreadDao threadDao;
	SessionListView messageList;
	ProgressDialog mProgressDialog;
	HttpClient2 messageHttpClient = HttpClientFactory.getInstance().getMessageClient();
	HttpClient2 fileHttpClient = HttpClientFactory.getInstance().getUploadClient();
	/**
	 * Maps the id returned by messageHttpClient.execute to the SessionMessage being sent.
	 */
	HashMap<Integer, Object> pendingSends;
	File recordFile;
	boolean recording = false;
	String threadTitle;
	/**
	 * 会话组id，当回话有多人时有效
	 */
	private String groupId;
	boolean headerFlag = false;
	private SensorManager sensorManager = null;
	private Sensor proximitySensor = null;
	private AudioManager mAudioManager = null;

	// 返回给会话列表的会话ID
	private ArrayList<String> openThreadIds = new ArrayList<String>();
	/**
	 * lastThreadId is set only when onFinish deletes an empty group thread, and is returned as
	 * "hdre". threadId is the current thread and changes when applyCreatedMessage or updateThread
	 * switches threads.
	 */
	String lastThreadId = null, threadId;

	/**
	 * A voice file with no server id is stored under its own file name; once it has a file id, it
	 * is stored as that id plus ".amr". For example, file id "abc" maps to VOICE_DIR + "abc.amr".
	 */
	public static String getAttachmentPath(Attachment2 attachment) {
		if (StringUtils2.isEmpty(attachment.getFileId())) {
			return toLocalPath(attachment.getFileName());
		} else {
			return toLocalPath(attachment.getFileId() + ".amr");
		}
	}

	/**
	 * The directory and the file name are joined with no separator added between them.
	 */
	public static String toLocalPath(String fileName) {
		return String.format("%s%s", PathConfig.VOICE_DIR, fileName);
	}

	/**
	 * Joins contact ids with commas, so ids 7 and 9 give "7,9", which isGroupId treats as a group
	 * id. The trailing comma is cut off afterwards, so the list must hold at least one contact; an
	 * empty list makes that delete throw StringIndexOutOfBoundsException.
	 */
	public static String joinMessageIds(List<Contact> users) {
		StringBuffer sb = new StringBuffer();
		for (Contact user : users) {
			sb.append(user.id).append(",");
		}
		sb.delete(sb.length() - 1, sb.length());
		return sb.toString();
	}

	/**
	 * A comma marks a thread id built from several member ids. threadId must be non-null here.
	 */
	public static boolean isGroupId(String threadId) {
		return threadId.contains(",");
	}

	/**
	 * The order matters: initData sets threadId and the helpers, initLayout creates the views and
	 * messageList, and initListener wires those views. refresh runs only after all three.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.session_fagact);
		initData();
		initLayout();
		initListener();
		messageList.refresh();
		ToastUtils.reset();
		// The screen starts in voice mode, with the text box hidden and the voice button shown.
		toggleInputMode(false);
	}

	/**
	 * Playback is paused rather than stopped, so onResume can resume it. The proximity listener
	 * runs only while the activity is in the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (audioPlayer.isPlaying()) {
			audioPlayer.pause();
		}
		sensorManager.unregisterListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (audioPlayer.isPause()) {
			audioPlayer.resume();
		}
		sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * The list, the panel and the player are released before the superclass tears down the
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		messageList.recycle();
		attachmentPanel.recycle();
		audioPlayer.release();
		super.onDestroy();
	}

	/**
	 * When the user leaves a group thread that has no stored messages, the thread row is deleted
	 * and its id is reported back as "hdre". updateResultThreads(null) only rewrites the result
	 * and leaves openThreadIds unchanged.
	 */
	final void onFinish() {
		// 删除对应的会话组
		if (isGroupId(threadId)) {
			if (messageDao.queryByThreadId(threadId).size() == 0) {
				threadDao.delete(new String[] { threadId });
				threadDao.notifyChange();
				lastThreadId = threadId;
				headerFlag = false;
				updateResultThreads(null);
			}
		}
		finish();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setRightBtnIcon(R.drawable.selector_common_btn_invite);
		mTitleBar.setTopLeftClickListener(new BackClickListener(this));
		mTitleBar.setTopRightClickListener(new MoreClickListener(this));
	}

	/**
	 * Reads the "tid", "tne" and "is_top" extras. Later code calls isGroupId(threadId), so the
	 * activity needs a "tid" extra. For a group thread, groupId keeps the comma-joined id, and
	 * sendMessage uses it for group sends.
	 */
	private void initData() {
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			threadId = mBundle.getString("tid");
			threadTitle = mBundle.getString("tne");
			// 传递是否固顶
			SessionDetailFragment.isTop = mBundle.getBoolean("is_top");
			// 设置标题
			mTitleBar.setTopTitle(threadTitle);
			// 判断是否是组会话，是则隐藏右侧按钮
			if (isGroupId(threadId)) {
				groupId = threadId;
				mTitleBar.setRightBtnStatus(View.INVISIBLE);
			}
		}
		pendingSends = new HashMap<Integer, Object>();
		audioPlayer = new AudioPlayer();
		messageDao = new MessageDao();
		threadDao = new ThreadDao(getApplicationContext());
		voiceRecordDialog = new VoiceRecordDialog(this);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Playback starts on the loudspeaker; onSensorChanged switches between this mode and the
		// in-call mode.
		mAudioManager.setMode(AudioManager.MODE_NORMAL);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtn = false;
		// Back hides an open attachment panel, otherwise goes through onFinish so empty group
		// threads are cleaned up.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (attachmentPanel.isShowing()) {
				attachmentPanel.hide();
			} else {
				onFinish();
			}
			// Returning true consumes the back key in every case, including when only the panel
			// was hidden.
			rtn = true;
		} else {
			rtn = super.onKeyDown(keyCode, event);
		}
		return rtn;
	}

	@Override
	public void onBackPressed() {
		if (attachmentPanel.isShowing()) {
			attachmentPanel.hide();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The recipient name on a locally built message is the current thread title.
	 */
	final DirectMessage toDirectMessage(SessionMessage session) {
		DirectMessage message = DirectMessage.fromCommonSession(session);
		message.recipient_screen_name = threadTitle;
		return message;
	}

	/**
	 * Adds a local copy of an outgoing message: it is stored, appended to the list as new, and
	 * written as the thread's last message with process type 3. checkUnsend is false, so the
	 * thread is always updated.
	 */
	private void addMessage(ThreadDao threadDao, MessageDao messageDao, SessionMessage sessionMsg) {
		DirectMessage message = toDirectMessage(sessionMsg);
		ArrayList<SessionMessage> sessionMessages = new ArrayList<SessionMessage>(1);
		sessionMessages.add(sessionMsg);
		messageDao.insert(message);
		messageList.addSessions(sessionMessages, true);
		updateThreadMessage(threadDao, message, 3, false);
	}

	/**
	 * Switches to another thread. The shown groups are cleared so that messages from the old
	 * thread do not mix in, then the thread is stored and reported in the result.
	 */
	private void updateThread(ThreadDao threadDao, DmThread thread) {
		threadId = thread.id;
		messageList.sessionMap.clear();
		ArrayList<DmThread> threads = new ArrayList<DmThread>();
		threads.add(thread);
		threadDao.insert(threads);
		updateResultThreads(threadId);
	}

	/**
	 * A message with no server id is matched by its local id when stored; otherwise it is matched
	 * by its server id.
	 */
	private void saveMessage(MessageDao messageDao, DirectMessage message) {
		if (StringUtils2.isEmpty(message.id)) {
			messageDao.updateByLocalId(message);
		} else {
			messageDao.update(message);
		}
	}

	private void saveThread(ThreadDao threadDao, DmThread thread) {
		threadDao.update(thread);
		updateResultThreads(thread.id);
	}

	/**
	 * Reads the current thread, replaces its subject and saves it, which also reports the thread
	 * id in the result.
	 */
	private void updateSubject(ThreadDao threadDao, String subject) {
		DmThread thread = threadDao.query(threadId);
		thread.subject = subject;
		saveThread(threadDao, thread);
	}

	/**
	 * Writes message as the thread's last message with the given process type, and returns whether
	 * it did. With checkUnsend false it always writes. With checkUnsend true it writes only if the
	 * thread has no last message or that message is the same one. The comparison uses
	 * temp_local_id when the stored message has no server id, and the server id otherwise.
	 */
	final boolean updateThreadMessage(ThreadDao threadDao, DirectMessage message, int processType,
			boolean checkUnsend) {
		boolean rtn = false;
		DmThread thread = threadDao.query(threadId);
		if (!checkUnsend || thread.dm == null
				|| (StringUtils2.isEmpty(thread.dm.id) ? thread.dm.temp_local_id.equals(message.temp_local_id) : thread.dm.id
						.equals(message.id))) {
			thread.dm = message;
			thread.dm.sendDataProcessType = processType;
			saveThread(threadDao, thread);
			rtn = true;
		}
		return rtn;
	}

	/**
	 * Moves resultThreadId to the end of openThreadIds, so the list holds no duplicates; for
	 * example, [a, b] with a becomes [b, a]. A null or empty id leaves the list as it is. Each
	 * call replaces the whole activity result, so the last call wins.
	 */
	final void updateResultThreads(String resultThreadId) {
		Intent result = new Intent();
		if (!StringUtils2.isEmpty(resultThreadId)) {
			for (int i = 0; i < openThreadIds.size(); i++) {
				if (openThreadIds.get(i).equals(resultThreadId)) {
					openThreadIds.remove(i);
					break;
				}
			}
			openThreadIds.add(resultThreadId);
		}
		result.putExtra("tid", openThreadIds);
		result.putExtra("hdr", headerFlag);
		result.putExtra("hdre", lastThreadId);
		setResult(RESULT_OK, result);
	}

	/**
	 * Returns the last message of the newest time group, or null when nothing is shown.
	 */
	final SessionMessage getLastSession() {
		synchronized (messageList.sessionMap) {
			TreeMap<Long, ArrayList<SessionMessage>> sessions = messageList.sessionMap;
			if (sessions.size() > 0) {
				Long[] keys = new Long[sessions.size()];
				sessions.keySet().toArray(keys);
				List<SessionMessage> dateSessions = sessions.get(keys[keys.length - 1]);
				return dateSessions.get(dateSessions.size() - 1);
			}
		}
		return null;
	}

	/**
	 * Finds the message by identity, searching from the newest group back. If its group becomes
	 * empty, the group key is removed too. Returns false when the message is not shown.
	 */
	private boolean removeSession(SessionMessage session) {
		synchronized (messageList.sessionMap) {
			TreeMap<Long, ArrayList<SessionMessage>> sessions = messageList.sessionMap;
			boolean rtn = false;
			Long[] keys = new Long[sessions.size()];
			sessions.keySet().toArray(keys);
			for (int i = keys.length - 1; i >= 0; i--) {
				ArrayList<SessionMessage> dateSessions = sessions.get(keys[i]);
				for (SessionMessage message : dateSessions) {
					if (message == session) {
						dateSessions.remove(message);
						rtn = true;
						break;
					}
				}
				if (rtn) {
					if (dateSessions.size() == 0) {
						sessions.remove(keys[i]);
					}
					return rtn;
				}
			}
			return rtn;
		}
	}

	/**
	 * Removes from messages every fetched item whose id equals the service id of a shown message.
	 * Each match also drops that shown entry from the scratch copy, so one shown message can
	 * cancel only one fetched message. Walking both lists backwards keeps index-based removal from
	 * skipping items. A null or empty list returns at once.
	 */
	final void removeDuplicateMessages(List<DirectMessage> messages) {
		if (messages == null || messages.size() <= 0) {
			return;
		}
		synchronized (messageList.sessionMap) {
			TreeMap<Long, ArrayList<SessionMessage>> sessions = messageList.sessionMap;
			Long[] keys = new Long[sessions.size()];
			sessions.keySet().toArray(keys);
			List<SessionMessage> cache = new ArrayList<SessionMessage>();
			for (int i = 0; i < keys.length; i++) {
				cache.addAll(sessions.get(keys[i]));
			}
			for (int i = messages.size() - 1; i >= 0; i--) {
				DirectMessage message = messages.get(i);
				String fetchedId = message.id;
				for (int j = cache.size() - 1; j >= 0; j--) {
					SessionMessage existing = cache.get(j);
					if (fetchedId.equals(existing.mServiceID)) {
						messages.remove(i);
						cache.remove(j);
						break;
					}
				}
			}
		}
	}

	/**
	 * Adds messages to the time groups. The current group is the newest one when checkNew is true
	 * and the oldest otherwise. A message more than 600,000 ms (10 minutes) from the current
	 * group's key starts a new group keyed by its own created_at. For example, with key 1,000,000
	 * a message at 1,700,000 differs by 700,000 and opens a new group. The distance is measured to
	 * the group's key, not to the previous message.
	 */
	final void addSessionMessages(List<DirectMessage> messages, boolean checkNew, boolean processUI) {
		synchronized (messageList.sessionMap) {
			TreeMap<Long, ArrayList<SessionMessage>> sessions = messageList.sessionMap;
			// With no groups, the key starts at Long.MAX_VALUE, so the first message is always far
			// enough away to create a group; this keeps sessionMessages from being used while
			// still null.
			Long key = Long.MAX_VALUE;
			ArrayList<SessionMessage> sessionMessages = null;
			ArrayList<Long> keys = new ArrayList<Long>();
			if (sessions.size() > 0) {
				if (checkNew) {
					key = sessions.lastKey();
				} else {
					key = sessions.firstKey();
				}
				sessionMessages = sessions.get(key);
				keys.add(key);
			}
			Long old_key;
			DirectMessage dm;
			SessionMessage sm;
			// New messages are appended from the last list element to the first, so a list ordered
			// newest first ends up oldest-to-newest in the group. Older messages are taken in list
			// order and each one is inserted at the front.
			if (checkNew) {
				for (int i = messages.size() - 1; i >= 0; i--) {
					dm = messages.get(i);
					old_key = dm.created_at;
					// 与当前分组时间相差超过10分钟则另起一组
					if (Math.abs(old_key - key) > 10 * 60 * 1000) {
						sessionMessages = new ArrayList<SessionMessage>();
						sessions.put(old_key, sessionMessages);
						key = old_key;
						keys.add(key);
					}
					sm = dm.convertToSession(null);
					sessionMessages.add(sm);
					// Bit 2 of type marks a voice attachment, whose file is fetched right away if
					// it is not on disk yet.
					if ((dm.type & 2) > 0) {
						downloadAttachment(sm, false);
					}
				}
			} else {
				for (int i = 0; i < messages.size(); i++) {
					dm = messages.get(i);
					old_key = dm.created_at;
					if (Math.abs(old_key - key) > 10 * 60 * 1000) {
						sessionMessages = new ArrayList<SessionMessage>();
						sessions.put(old_key, sessionMessages);
						key = old_key;
						keys.add(key);
					}
					sm = dm.convertToSession(null);
					sessionMessages.add(0, sm);
					if ((dm.type & 2) > 0) {
						downloadAttachment(sm, false);
					}
				}
			}
			// Only the groups touched in this call, collected in keys, are prepared for the list.
			if (processUI) {
				for (Long k : keys) {
					messageList.prepareSessions(sessions.get(k));
				}
			}
		}
	}

	/**
	 * Looks only at the first attachment. If its local file is missing, a download task either
	 * runs right away on the calling thread or, when delay is set, runs after 1000 ms through
	 * additionLayout's message queue. Returns true when a download was started or scheduled, and
	 * false when the file already exists; playVoiceMessage plays only on false.
	 */
	public boolean downloadAttachment(final SessionMessage sm, boolean delay) {
		Attachment2 attachment = sm.mAttachments.get(0);
		boolean rtn = false;
		final File voiceFile = new File(getAttachmentPath(attachment));
		if (!voiceFile.exists()) {
			final Runnable task = new VoiceDownloadTask(this, attachment, voiceFile, sm);
			if (delay) {
				additionLayout.postDelayed(task, 1000);
			} else {
				task.run();
			}
			rtn = true;
		}
		return rtn;
	}

	/**
	 * top gives the first message of the oldest group, and otherwise the last message of the
	 * newest group. With no groups, it returns a sentinel from createEmptySession.
	 */
	public SessionMessage getEdgeSession(boolean top) {
		synchronized (messageList.sessionMap) {
			TreeMap<Long, ArrayList<SessionMessage>> sessions = messageList.sessionMap;
			SessionMessage session = null;
			if (sessions.size() > 0) {
				Long[] keys = new Long[sessions.size()];
				sessions.keySet().toArray(keys);
				if (top) {
					ArrayList<SessionMessage> firstSessions = sessions.get(keys[0]);
					session = firstSessions.get(0);
				} else {
					ArrayList<SessionMessage> lastSessions = sessions.get(keys[keys.length - 1]);
					session = lastSessions.get(lastSessions.size() - 1);
				}
			} else {
				session = createEmptySession(top);
			}
			return session;
		}
	}

	/**
	 * The sentinel's created time is Long.MAX_VALUE for the top edge and 0 for the bottom edge,
	 * and its service id is "0", so queries built from it start from the far end.
	 */
	public SessionMessage createEmptySession(boolean top) {
		SessionMessage session = new SessionMessage();
		session.mCreate = top ? Long.MAX_VALUE : 0;
		session.mServiceID = "0";
		return session;
	}

	/**
	 * The attachment bits are tested in a fixed order and the first match wins. For example, type
	 * 0x12 has bits 2 and 0x10 set and goes to sendVideoMessage. Bit 8 goes to skipResend. A type
	 * with only bit 4 set matches no branch and is not resent.
	 */
	public void resendMessage(SessionMessage message) {
		if ((message.mAttachmentType & 2) > 0) {
			sendVideoMessage(message);
		} else if ((message.mAttachmentType & 0x20) > 0) {
			sendPlainMessage(message);// 位置消息
		} else if ((message.mAttachmentType & 0x10) > 0) {
			sendPhotoMessage(message);
		} else if ((message.mAttachmentType & 8) > 0) {
			skipResend(message);
		} else if ((message.mAttachmentType & 4) <= 0) {
			sendMessage(message, originalCheckBox.isChecked());
		}
	}

	/**
	 * From the top, returns the oldest message that has a service id, of any type. From the
	 * bottom, returns the newest message of type OTHER that has one. Returns null when none
	 * qualifies.
	 */
	public SessionMessage findSessionWithService(boolean top) {
		synchronized (messageList.sessionMap) {
			TreeMap<Long, ArrayList<SessionMessage>> dict = messageList.sessionMap;
			int total = dict.size();
			if (total > 0) {
				Long[] keys = new Long[total];
				dict.keySet().toArray(keys);
				SessionMessage session;
				if (top) {
					for (int i = 0; i < total; i++) {
						List<SessionMessage> sessions = dict.get(keys[i]);
						for (int j = 0; j < sessions.size(); j++) {
							session = sessions.get(j);
							if (!StringUtils2.isEmpty(session.mServiceID)) {
								return session;
							}
						}
					}
				} else {
					for (int i = total - 1; i >= 0; i--) {
						List<SessionMessage> sessions = dict.get(keys[i]);
						for (int j = sessions.size() - 1; j >= 0; j--) {
							session = sessions.get(j);
							if (session.mType == SessionMessage.MessageType.OTHER
									&& !StringUtils2.isEmpty(session.mServiceID)) {
								return session;
							}
						}
					}
				}
			}
			return null;
		}
	}

	@Override
	public void loadLatest() {
		fetchMessages(true);
	}

	@Override
	public void loadOlder() {
		fetchMessages(false);
	}

	@Override
	public void loadMoreHistory() {
		fetchHistory(false);
	}

	/**
	 * Group threads and activities with pending sends return at once. With sevice false, up to 20
	 * stored messages created before the bottom-edge message are loaded and shown without touching
	 * the network. Only when none are found, or when sevice is true, are 20 messages requested
	 * from the server, starting at the newest OTHER message with a service id, or at "0" when
	 * there is none.
	 */
	public void fetchHistory(boolean sevice) {
		if (isGroupId(threadId)) {
			return;
		}
		if (pendingSends.size() > 0) {
			return;
		}
		if (!sevice) {
			SessionMessage earliest = getEdgeSession(false);
			List<DirectMessage> queryMessages = messageDao.queryBefore(earliest.mCreate, 20,
					threadId);
			if (queryMessages.size() > 0) {
				addSessionMessages(queryMessages, true, false);
				messageList.adapter.notifyDataSetChanged();
				return;
			}
		} else {
			// Only a server-only load shows the loading-new indicator.
			messageList.setLoadingNew(true);
			findViewById(R.id.session_fagact_lv_loadingnew).setVisibility(View.VISIBLE);
		}
		SessionMessage latest = findSessionWithService(false);
		if (latest == null) {
			latest = createEmptySession(false);
		}
		final NetworkRequest request = MessageApi
				.getHistory(threadId, latest.mServiceID, 20);

		messageHttpClient.execute(request, getApplicationContext(),
				new HistoryCallback(this, sevice));
	}

	/**
	 * A load of the latest messages starts from a sentinel whose time is Long.MAX_VALUE. A load of
	 * older messages starts from the oldest shown message. The holder carries that start point and
	 * the loaded flag to the callback.
	 */
	public void fetchMessages(boolean top) {
		messageList.startLoading();
		final RequestHolder holder = new RequestHolder();
		holder.obj = top ? createEmptySession(true) : getEdgeSession(true);
		ApiRequester.request(holder, new FetchMessagesCallback(this, holder, top));
	}

	final void fetchRemoteThread(String realId) {
		messageList.setLoadingNew(true);
		findViewById(R.id.session_fagact_lv_loadingnew).setVisibility(View.VISIBLE);
		final NetworkRequest request = MessageApi.getThreadMessages(realId);
		messageHttpClient.execute(request, getApplicationContext(), new RemoteThreadCallback(this));
	}

	/**
	 * Every field that initListener and the click handlers use is assigned here. The LinkedHashMap
	 * keeps the four panel entries in insertion order: picture, camera, location, face.
	 */
	@Override
	protected void initLayout() {
		findViewById(R.id.session_fagact_attachment).setOnClickListener(this);
		findViewById(R.id.session_fagact_VoiceContent).setOnClickListener(this);
		originalCheckBox = (CheckBox) findViewById(R.id.session_fagact_cb_checkBox);
		inputToggleButton = (ImageButton) findViewById(R.id.session_fagact_inputMethod);
		inputToggleButton.setOnClickListener(this);
		additionLayout = (FrameLayout) findViewById(R.id.session_fagact_additionLayout);
		ListView messageListView = (ListView) findViewById(R.id.session_fagact_lv_messages);
		messageListView.setOnTouchListener(new ListTouchListener(this));
		messageList = new SessionListView(this, messageListView, this, this);
		voiceButton = (Button) findViewById(R.id.session_fagact_VoiceContent);
		sendButton = (Button) findViewById(R.id.session_fagact_send);
		messageInput = (EditText) findViewById(R.id.session_fagact_textContent);
		messageInput.setOnTouchListener(new InputTouchListener(this));
		LinkedHashMap<Integer, Integer> basicFuncs = new LinkedHashMap<Integer, Integer>();
		basicFuncs.put(R.string.pic1, R.drawable.selector_dm_btn_picture);
		basicFuncs.put(R.string.takepic, R.drawable.selector_dm_btn_photo);
		basicFuncs.put(R.string.weizhi, R.drawable.selector_dm_btn_location);
		basicFuncs.put(R.string.biaoqing, R.drawable.selector_dm_btn_face);
		attachmentPanel = new AttachmentPanel(this, messageInput,
				findViewById(R.id.session_fagact_root), basicFuncs);
		attachmentPanel.setOnItemClickListener(new PanelItemClickListener(this));
	}

	/**
	 * Request code 7 is handled by the location branch of onActivityResult.
	 */
	final void openLocationPicker() {
		Intent intent = new Intent(getApplicationContext(), SelectLocationActivity.class);
		intent.putExtra("come_from", "DM");
		startActivityForResult(intent, 7);
	}

	final boolean isEmptyList(List<?> list) {
		return list == null || list.size() == 0;
	}

	/**
	 * Returns true for a null or empty list, or when any attachment has no file id yet;
	 * sendVideoMessage uploads in that case.
	 */
	private boolean hasUnuploadedAttachment(List<Attachment2> attachments) {
		boolean rtn = false;
		if (attachments == null || attachments.size() == 0) {
			rtn = true;
		} else {
			for (int i = 0; i < attachments.size(); i++) {
				if (StringUtils2.isEmpty(attachments.get(i).getFileId())) {
					rtn = true;
					break;
				}
			}
		}
		return rtn;
	}

	/**
	 * Same rule as hasUnuploadedAttachment, applied to photo file ids.
	 */
	private boolean hasUnuploadedPhoto(List<ru.truba.touchgallery.a.PhotoInfo> pics) {
		boolean rtn = false;
		if (pics == null || pics.size() == 0) {
			rtn = true;
		} else {
			for (int i = 0; i < pics.size(); i++) {
				if (StringUtils2.isEmpty(pics.get(i).fileId)) {
					rtn = true;
					break;
				}
			}
		}
		return rtn;
	}

	/**
	 * Moves the local thread to the thread the server returned. The local row is renamed to
	 * message.thread_id and deleted under its old id. If the JSON carries no thread, an already
	 * stored thread with the new id gets the message as its last message; otherwise the local row
	 * is inserted under the new id. If the JSON does carry a thread, the local row is inserted.
	 * Each branch stores message as the last message, so that is what is returned.
	 */
	final DirectMessage applyCreatedMessage(JSONObject data)
			throws WeiboException {
		DirectMessage message = DirectMessage
				.constructDirectMessages(data);
		DmThread iThread = DirectMessage.constructDirectMessageLion(data);
		DmThread dThread = threadDao.query(threadId);
		dThread.id = message.thread_id;
		dThread.dm = message;
		threadDao.delete(new String[] { threadId });
		if (iThread == null) {
			iThread = threadDao.query(message.thread_id);
			if (iThread == null) {
				ArrayList<DmThread> threads = new ArrayList<DmThread>(1);
				threads.add(dThread);
				threadDao.insert(threads);
				iThread = dThread;
			} else {
				iThread.dm = message;
				threadDao.update(iThread);
			}
		} else {
			ArrayList<DmThread> threads = new ArrayList<DmThread>(1);
			threads.add(dThread);
			threadDao.insert(threads);
			iThread = dThread;
		}
		// Stored messages follow the thread to its new id before threadId itself changes, because
		// the old id is still needed here.
		messageDao.moveToThread(threadId, iThread.id);
		synchronized (messageList.sessionMap) {
			TreeMap<Long, ArrayList<SessionMessage>> messages = messageList.sessionMap;
			for (Long key : messages.keySet()) {
				List<SessionMessage> sessions = messages.get(key);
				for (SessionMessage session : sessions) {
					// Both ids are compared as strings. The matching shown message gets its server
					// id, so later fetches and removeDuplicateMessages recognise it.
					if (message.temp_local_id != null
							&& String.valueOf(session.mId).equals(String.valueOf(message.temp_local_id))) {
						session.mServiceID = message.id;
					}
				}
			}
		}
		// The old id is dropped from openThreadIds so that only the new id is reported.
		for (int i = 0; i < openThreadIds.size(); i++) {
			if (openThreadIds.get(i).equals(threadId)) {
				openThreadIds.remove(i);
				break;
			}
		}
		threadId = iThread.id;
		threadTitle = iThread.getShowTitle();
		// The title is set on the UI thread because this method may run from a network callback.
		runOnUiThread(new TitleUpdateTask(this));
		updateResultThreads(threadId);
		messageList.setNeedRefresh(true);
		return iThread.dm;
	}

	/**
	 * Sends the result of a send to other receivers. "hdre" is added only after a group thread was
	 * removed.
	 */
	public void broadcastSendResult(DirectMessage dm) {
		Intent brdIntent = new Intent("com.melvenix.message.sendresult");
		brdIntent.putExtra("hdmsg", dm);
		if (lastThreadId != null) {
			brdIntent.putExtra("hdre", lastThreadId);
		}
		sendBroadcast(brdIntent);
	}

	/**
	 * Marks the message as sending (state 1) and builds the media id list. Photo file ids are used
	 * for bit 0x10, and attachment file ids for bits 2, 4 or 8. For example, file ids "a" and "b"
	 * give "a,b". Group threads are addressed by groupId, and others by threadId.
	 */
	private void sendMessage(final SessionMessage sessionMsg, boolean original) {
		sessionMsg.mMsgState = 1;
		String mediaIds = null;
		if ((sessionMsg.mAttachmentType & 0x10) > 0) {
			if (!isEmptyList(sessionMsg.mPhotos)) {
				StringBuffer ids = new StringBuffer();
				for (int i = 0; i < sessionMsg.mPhotos.size(); i++) {
					ids.append(sessionMsg.mPhotos.get(i).fileId).append(",");
				}
				ids.delete(ids.length() - 1, ids.length());
				mediaIds = ids.toString();
			}
		} else if (((sessionMsg.mAttachmentType & 2) > 0)
				|| ((sessionMsg.mAttachmentType & 4) > 0)
				|| ((sessionMsg.mAttachmentType & 8) > 0)) {
			if (!isEmptyList(sessionMsg.mAttachments)) {
				StringBuffer ids = new StringBuffer();
				for (int i = 0; i < sessionMsg.mAttachments.size(); i++) {
					ids.append(sessionMsg.mAttachments.get(i).getFileId())
							.append(",");
				}
				ids.delete(ids.length() - 1, ids.length());
				mediaIds = ids.toString();
			}
		}
		final PostRequest request;
		if (isGroupId(threadId)) {
			request = MessageApi.newGroupMessage(groupId, sessionMsg.mText, mediaIds, original, sessionMsg.mLat, sessionMsg.mLon, sessionMsg.mFeatureName);
		} else {
			request = MessageApi.newMessage(threadId, sessionMsg.mText, mediaIds, original, sessionMsg.mLat, sessionMsg.mLon, sessionMsg.mFeatureName);
		}
		int requestId = messageHttpClient.execute(request, getApplicationContext(),
				new SendCallback(this, sessionMsg));
		messageList.adapter.notifyDataSetChanged();
		// The request id becomes the pendingSends key, so history loading stays blocked until the
		// callback removes this entry.
		pendingSends.put(requestId, sessionMsg);
	}

	/**
	 * If any photo lacks a file id, only the first photo is uploaded as image/jpeg, and
	 * PhotoUploadCallback continues the send. If that file is gone, a toast is shown and the
	 * message is not marked as sending. Photos that are already uploaded go straight to
	 * sendMessage, with the original flag off.
	 */
	private void sendPhotoMessage(final SessionMessage sm) {
		if (hasUnuploadedPhoto(sm.mPhotos)) {
			File file = new File(sm.mPhotos.get(0).original_pic);
			if (!file.exists()) {
				ToastUtils.show(this, getString(R.string.fasongtupianbucunzai), 0);
			} else {
				sm.mMsgState = 1;
				oauth.signpost.c.a_2.b_2 request = new oauth.signpost.c.a_2.b_2();
				request.cPQ = "image/jpeg";
				request.path = sm.mPhotos.get(0).original_pic;
				FileUploadRequest fRequest = new FileUploadRequest(request);
				fileHttpClient.execute(fRequest, getApplicationContext(),
						new PhotoUploadCallback(this, sm));
				messageList.adapter.notifyDataSetChanged();
			}
		} else {
			sendMessage(sm, false);
		}

	}

	/**
	 * Same flow as sendPhotoMessage for the first attachment, using its URL as the local path and
	 * VideoUploadCallback.
	 */
	final void sendVideoMessage(final SessionMessage sm) {
		if (hasUnuploadedAttachment(sm.mAttachments)) {
			File file = new File(sm.mAttachments.get(0).getUrl());
			if (!file.exists()) {
				ToastUtils.show(this, getString(R.string.fasongtupianbucunzai), 0);
			} else {
				sm.mMsgState = 1;
				oauth.signpost.c.a_2.b_2 postStatus = new oauth.signpost.c.a_2.b_2();
				postStatus.cPQ = "video/mp3";
				postStatus.path = sm.mAttachments.get(0).getUrl();

				FileUploadRequest request = new FileUploadRequest(postStatus);
				fileHttpClient.execute(request, getApplicationContext(),
						new VideoUploadCallback(this, sm));
				messageList.adapter.notifyDataSetChanged();
			}
		} else {
			sendMessage(sm, false);
		}

	}

	private void sendPlainMessage(final SessionMessage sm) {
		sendMessage(sm, false);
	}

	final void skipResend(final SessionMessage sm) {

	}

	/**
	 * Request codes: 1, 3 and 4 show a progress dialog and run an upload task on the shared
	 * executor. 2 sends the first picture chosen. 7 sends a location. 100 handles the thread
	 * settings screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.show();
				ApiRequester.getInstance().getExecutor().submit(new CameraUploadTask(this, null), getApplicationContext());
				break;
			case 2:// 多选图片
				Serializable sl = data.getSerializableExtra("sl");
				if (sl != null) {
					// Only the first selected picture becomes a message; any other selections are
					// not used here.
					ArrayList<Attachment> selectPics = (ArrayList<Attachment>) sl;
					if (selectPics.size() > 0) {
						SessionMessage message = SessionListView.createPhotoMessage(selectPics.get(0).getThumbUrl(),
								threadId);
						addMessage(threadDao, messageDao, message);
						sendPhotoMessage(message);
						messageList.scrollToBottom(true);
					}
				}
				break;
			case 3:
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.show();
				ApiRequester.getInstance().getExecutor()
						.submit(new MultiUploadTask(this, new StringBuffer(), data), getApplicationContext());
				break;
			case 4:
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.show();
				Attachment video = new Attachment();
				video.setType(Attachment.Type.VIDEO);
				video.setOriginalUrl(data.getStringExtra("THE_PATH_OF_VIDEO"));
				ApiRequester.getInstance().getExecutor().submit(new VideoUploadTask(this, video), getApplicationContext());
				break;
			case 7:// 带取点
				// Nothing is sent when the picker reports a delete or returns an empty address.
				// Missing coordinates default to 0.
				boolean del = data.getBooleanExtra("delete", false);
				String mFeatureName = data.getStringExtra("address");
				if (!del && !StringUtils2.isEmpty(mFeatureName)) {
					double mLat = data.getDoubleExtra("mLat", 0);
					double mLon = data.getDoubleExtra("mLon", 0);

					SessionMessage message = SessionListView.createLocationMessage(mFeatureName, mLat, mLon, threadId);
					addMessage(threadDao, messageDao, message);
					sendPlainMessage(message);
					messageList.scrollToBottom(true);
				}
				break;
			// If the user quit, the thread id and the quit flag are returned and the activity
			// finishes. If the same thread comes back, its subject, its row or a switch to a new
			// id is applied, and its last message is appended. If a different thread comes back,
			// the screen switches to it and reloads from the server.
			case 100:
				boolean isQuit = data.getBooleanExtra("is_quit", false);
				String mTid = data.getStringExtra("tid");
				if (!isQuit) {
					boolean checked = threadId.equals(mTid);
					DmThread mThread = (DmThread) data.getSerializableExtra("obj");
					if (checked) {
						String newTitle = data.getStringExtra("tne");
						@SuppressWarnings("unchecked")
						List<HashMap<String, Object>> hds = (List<HashMap<String, Object>>) data
								.getSerializableExtra("hds");
						if (mThread == null) {
							threadTitle = newTitle;
							updateSubject(threadDao, threadTitle);
						} else {
							if (mThread.id.equals(threadId)) {
								saveThread(threadDao, mThread);
							} else {
								updateThread(threadDao, mThread);
							}
							List<DirectMessage> ds = new ArrayList<DirectMessage>(1);
							ds.add(mThread.dm);
							addSessionMessages(ds, true, false);
							// The list follows the new message only when it was already scrolled
							// to the bottom.
							if (messageList.isAtBottom()) {
								messageList.adapter.notifyDataSetChanged();
								messageList.scrollToBottom(true);
							} else {
								messageList.adapter.notifyDataSetChanged();
							}
							if (StringUtils2.isEmpty(newTitle)) {
								threadTitle = mThread.getShowTitle();
							} else {
								threadTitle = newTitle;
							}
						}
						mTitleBar.setTopTitle(threadTitle);
					} else {
						threadTitle = mThread.getShowTitle();
						mTitleBar.setTopTitle(threadTitle);
						updateThread(threadDao, mThread);
						// The placeholder entry is removed before fetchHistory(true), because any
						// pending entry would make that call return early. This branch returns, so
						// the removal after the switch is skipped.
						messageList.adapter.clear();
						pendingSends.remove(placeholderKey);
						fetchHistory(true);
						return;
					}
				} else {
					Intent result = new Intent();
					result.putExtra("tid", threadId);
					result.putExtra("is_quit", true);
					setResult(RESULT_OK, result);
					finish();
				}
				break;
			}
		}
		// Runs for request 100 whatever the result code, including a cancelled result.
		if(requestCode == 100){
			pendingSends.remove(placeholderKey);
		}
	}

	/**
	 * Finds the stored message by local id or by service id. Playback starts only if the message
	 * is stored and its file is already on disk; otherwise downloadAttachment starts the download
	 * and nothing plays. The message is marked read both in the store and in memory.
	 */
	private void playVoiceMessage(SessionMessage message, View playAnimView, View stateImage) {
		DirectMessage dm = null;
		if (StringUtils2.isEmpty(message.mServiceID)) {
			dm = messageDao
					.queryByLocalId(message.mId, threadId);
		} else {
			dm = messageDao
					.queryByServiceId(message.mServiceID, threadId);
		}
		if (dm != null && !downloadAttachment(message, false)) {
			dm.unread = false;
			messageDao.update(dm);
			String path = getAttachmentPath(dm.attachments.get(0));
			message.mSign = SessionMessage.Sign.PLAYING;
			message.mUnread = false;
			audioPlayer.play(path, playAnimView, message);
			if (playAnimView != null) {
				// The view is tagged with the file path it is playing.
				playAnimView.setTag(path);
				MessageViewHelper.setPlaying(((ImageView) playAnimView), true, message);
			}
			if (stateImage != null){
				MessageViewHelper.setUnread(((ImageView) stateImage),false, message);
			}
		}
	}

	/**
	 * Needs initLayout to have run, because it uses attachmentPanel, voiceButton and sendButton.
	 * Recordings are saved to the same voice directory that getAttachmentPath reads from.
	 */
	@Override
	protected void initListener() {
		attachmentPanel.setInputListener(new PanelInputListener(this));
		attachmentPanel.setPanelListener(new PanelListener(this));
		this.voiceRecordDialog.setSaveDir(PathConfig.VOICE_DIR);
		this.voiceRecordDialog.attachTo(this.voiceButton);
		voiceRecordDialog.setOnRecordListener(new RecordListener(this));
		audioPlayer.setOnPlayListener(new PlayListener(this));
		sendButton.setOnClickListener(this);
	}

	/**
	 * Edit mode shows the text box and the send button and hides the voice button. Voice mode does
	 * the reverse and hides the keyboard.
	 */
	private void toggleInputMode(boolean editMode) {
		if (editMode) {
			inputToggleButton.setImageResource(R.drawable.selector_dm_btn_voice);
			messageInput.setVisibility(View.VISIBLE);
			voiceButton.setVisibility(View.INVISIBLE);
			sendButton.setVisibility(View.VISIBLE);
		} else {
			inputToggleButton.setImageResource(R.drawable.selector_dm_btn_keyboard);
			messageInput.setVisibility(View.INVISIBLE);
			voiceButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
			KeyboardUtils.hideKeyboard(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.session_fagact_inputMethod:
			if (messageInput.getVisibility() == View.VISIBLE) {
				toggleInputMode(false);
				attachmentPanel.hide();
			} else {
				toggleInputMode(true);
				KeyboardUtils.showKeyboard(this, messageInput);
			}
			break;
		// The attachment button always switches to text mode, then collapses an open panel or
		// shows a closed one.
		case R.id.session_fagact_attachment:
			KeyboardUtils.hideKeyboard(this);
			toggleInputMode(true);
			if (attachmentPanel.isShowing()) {
				attachmentPanel.collapse();
			} else {
				attachmentPanel.show();
			}
			break;
		case R.id.session_fagact_send:
			// Empty text shows a toast and sends nothing. Otherwise the message is shown and
			// stored first, then sent with the "original" box state, and the box is unchecked
			// afterwards.
			if (StringUtils2.isEmpty(messageInput.getText().toString())) {
				ToastUtils.show(this, getString(R.string.wenjianneirongbunengweikong), 0);
			} else {
				SessionMessage sm = SessionListView
						.createTextMessage(messageInput.getText().toString(), threadId);
				addMessage(threadDao, messageDao, sm);
				sendMessage(sm, originalCheckBox.isChecked());
				originalCheckBox.setChecked(false);
				messageInput.getText().clear();
				// The scroll to the bottom is posted 200 ms later on the list view's queue.
				messageList.listView.postDelayed(new ScrollToBottomTask(this), 200);
			}
			break;
		}

	}

	/**
	 * The attachment bits are tested in order: 2 voice, 0x20 map, 4 attachment list, 0x10 images.
	 * Bit 8 does nothing. For voice, tapping the message that is playing stops it; tapping another
	 * message stops any current playback first.
	 */
	@Override
	public void onMessageClick(View messageView, final SessionMessage sessionMessage) {
		if ((sessionMessage.mAttachmentType & 2) > 0) {
			View contactView = messageList.adapter.getItemView(messageList.listView,
					sessionMessage);
			View playAnimView = MessageViewHelper.findPlayAnimView(messageView,
					sessionMessage);
			View stateImage = MessageViewHelper.findStateImage(messageView,
					sessionMessage);
			// If the tapped view has no play animation view, the one in the adapter's item view is
			// used instead.
			if (playAnimView == null) {
				playAnimView = MessageViewHelper.findPlayAnimView(contactView, sessionMessage);
			}

			if (sessionMessage.mSign == SessionMessage.Sign.PLAYING) {
				stateImage.setTag(null);
				audioPlayer.stop();
				audioPlayer.reset();
				sessionMessage.mSign = SessionMessage.Sign.NORMAL;
				MessageViewHelper.setPlaying(((ImageView) stateImage),
						false, sessionMessage);
			} else {
				if (audioPlayer.isPlaying()) {
					audioPlayer.stopCurrent();
				}
				playVoiceMessage(sessionMessage, stateImage, playAnimView);
			}
		} else if ((sessionMessage.mAttachmentType & 0x20) > 0) {
			Intent intent = new Intent(getApplicationContext(),
					StatusMapActivity.class);
			intent.putExtra("address", sessionMessage.mFeatureName);
			intent.putExtra("mLat", sessionMessage.mLat);
			intent.putExtra("mLon", sessionMessage.mLon);
			startActivity(intent);
		} else if ((sessionMessage.mAttachmentType & 4) > 0) {
			onMoreAttachmentsClick(messageView, sessionMessage);
		} else if ((sessionMessage.mAttachmentType & 0x10) > 0) {
			Intent i = new Intent(getApplicationContext(), MultiImagesFrameActivity.class);
			i.putExtra("click_positon", 0); // Integer
			i.putExtra("pictures", sessionMessage.mPhotos); // Serializable
			startActivity(i);
		} else if ((sessionMessage.mAttachmentType & 8) > 0) {

		}
	}

	@Override
	public void onAvatarClick(View view, SessionMessage sessionMessage) {
		ActivityLauncher.showUserInfo(this, sessionMessage.mUser);
	}

	/**
	 * Only messages in state 3 get this menu. The items sit at fixed positions 0 to 4, which
	 * FailedMenuListener receives.
	 */
	@Override
	public void onFailedMessageClick(View view, final SessionMessage sessionMessage) {
		if (sessionMessage.mMsgState == 3) {
			final ActionSheetDialog mMenuDialog = new ActionSheetDialog(this);
			final ArrayList<String> mMenuNames = new ArrayList<String>();
			mMenuNames.add(0, getString(R.string.fuzhiwenben));
			mMenuNames.add(1, getString(R.string.zhuanweirenwu));
			mMenuNames.add(2, getString(R.string.chongxinfasong));
			mMenuNames.add(3, getString(R.string.delete));
			mMenuNames.add(4, getString(R.string.cancel));
			mMenuDialog.show(mMenuNames, new FailedMenuListener(this, sessionMessage));
		}
	}

	/**
	 * No menu for state 3. Plain text messages (none of bits 2, 8 or 0x20, non-null text, not the
	 * share-picture text) get copy, task and cancel. Every other message gets only task and
	 * cancel.
	 */
	@Override
	public boolean onMessageLongClick(View v, final SessionMessage sessionMessage) {
		boolean rtn = false;
		if (sessionMessage.mMsgState != 3) {
			if ((sessionMessage.mAttachmentType & 2) == 0
					&& (sessionMessage.mAttachmentType & 8) == 0
					&& (sessionMessage.mAttachmentType & 0x20) == 0 && sessionMessage.mText != null && !getString(R.string.sharpic).equals(sessionMessage.mText)) {
				ActionSheetDialog mMenuDialog = new ActionSheetDialog(this);
				ArrayList<String> mMenuNames = new ArrayList<String>();
				mMenuNames.add(0, getString(R.string.fuzhiwenben));
				mMenuNames.add(1, getString(R.string.zhuanweirenwu));
				mMenuNames.add(2, getString(R.string.cancel));
				mMenuDialog.show(
						mMenuNames,
						new TextMenuListener(this, sessionMessage));
				rtn = true;
			} else {
				ActionSheetDialog mMenuDialog = new ActionSheetDialog(this);
				ArrayList<String> mMenuNames = new ArrayList<String>();
				mMenuNames.add(0, getString(R.string.zhuanweirenwu));
				mMenuNames.add(1, getString(R.string.cancel));
				mMenuDialog.show(
						mMenuNames,
						new MediaMenuListener(this, sessionMessage));
				rtn = true;
			}
		}
		return rtn;
	}

	@Override
	public void onAttachmentClick(View view, final SessionMessage sessionMessage) {
	}

	@Override
	public void onImagesClick(View view, final SessionMessage sessionMessage) {
		Intent i = new Intent(getApplicationContext(), MultiImagesFrameActivity.class);
		i.putExtra("click_positon", 0); // Integer
		i.putExtra("pictures", sessionMessage.mPhotos); // Serializable
		startActivity(i);
	}

	@Override
	public void onMoreAttachmentsClick(View view, SessionMessage sessionMessage) {
		Intent intent = new Intent(getApplicationContext(),
				TimelineMoreAttachmentsActivity.class);
		intent.putExtra("timeline_id", sessionMessage.mServiceID);
		intent.putExtra("comefrom", threadId);
		intent.putParcelableArrayListExtra("attachment", sessionMessage.mAttachments);
		startActivity(intent);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Acts only while audio plays. A reading at or above the sensor's maximum range means nothing
	 * is near, and output goes to the loudspeaker. A closer reading switches to in-call mode and
	 * restarts the clip from position 0. Each reading during playback shows a toast.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (audioPlayer == null) {
			return;
		}
		if (audioPlayer.isPlaying()) {
			final String desc;
			if (event.values[0] >= proximitySensor.getMaximumRange()) {  //非贴近时
				mAudioManager.setMode(AudioManager.MODE_NORMAL);
				desc = getString(R.string.yijingqiehuandaoyangshengqimoshi);
			} else  { //贴近时
				mAudioManager.setMode(AudioManager.MODE_IN_CALL);
				audioPlayer.seek(0);
				desc = getString(R.string.yiqiehuandaotingtongmoshi);
			}
			ToastUtils.show(this, desc, 0);
		}
	}

	/**
	 * Shared between fetchMessages and its callback; obj holds the boundary message that the
	 * request starts from.
	 */
	class RequestHolder {
		boolean loaded;
		Object obj;
	}
}
