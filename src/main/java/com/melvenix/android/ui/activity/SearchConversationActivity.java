/*
 * Shows search results for messages of one conversation, filtered by message type. The static
 * starters pack the conversation ids, type codes, mode and a message id into an Intent. onCreate
 * reads those extras, builds a ListView with a ChatMessageAdapter and a load-more footer, sets the
 * title by mode and, when types were given, starts a load with success and failure callbacks. The
 * request id is kept so onDestroy can cancel a pending load. View holders are cached by content
 * string through soft references.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.view.LoadMoreFooter;
import com.melvenix.android.ui.view.LoadMoreFooter.FooterState;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.service.GroupEventManager;
import com.dornemex.eas.eclite.ui.ChatMessageAdapter;
import com.dornemex.eas.eclite.ui.ChatMessageAdapter.ViewHolder;
import com.melvenix.client.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索消息主页面
 */
public class SearchConversationActivity extends SwipeBackActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	
	ListView mListView;
	ChatMessageAdapter messageAdapter;
	TextView searchContentView;
	String groupId;
	private String publicId, chatter;
	private String userId;
	/**
	 * Maps a content string to a softly referenced view holder, so the garbage collector may drop
	 * cached holders when memory is short.
	 */
	private Map<String, SoftReference<ViewHolder>> holderCache = new HashMap<String, SoftReference<ViewHolder>>();
	/**
	 * Mode 1 comes from startSearchAll and mode 2 from startSearchFiles; onCreate picks the title
	 * text and icon from it.
	 */
	int msgMode;
	private LoadMoreFooter footerView;
	
	String scrolledMsgId;
	String[] msgTypes;
	List<ChatMessage> list = null;
	/**
	 * Stays -1 until a load is submitted; onDestroy cancels only when it differs from -1.
	 */
	private int		requestId	= -1;
	
	boolean hasMore = false;
	
	public static void startSearchAll(
			int request_code, Activity act,
			String groupId,
			String outerGroupId, String userId,
			String chatter, String scrolledMsgId) {
		// Passes three type codes in mode 1; startSearchFiles passes only "8" in mode 2.
		String types[] = new String[]{
				String.valueOf(4),
				String.valueOf(10),
				String.valueOf(8)
		};
		startSearch(request_code, act, groupId,
				outerGroupId, userId,
				chatter, types, 1, scrolledMsgId);
	}
	
	public static void startSearchFiles(
			int request_code, Activity act,
			String groupId, 
			String outerGroupId, 
			String userId,
			String chatter, String scrolledMsgId) {
		String types[] = new String[]{
				String.valueOf(8),
		};
		startSearch(request_code, act, groupId,
				outerGroupId, userId,
				chatter, types, 2, scrolledMsgId);
	}
	
	/**
	 * Extra keys written here must match those read in readIntentExtras, including the
	 * "scrolledMsgid" spelling. The result comes back to the caller under request_code.
	 */
	public static void startSearch(
			int request_code, final Activity act,
			final String groupId,
			final String outerGroupId, final String userId,
			final String chatter, String[] msgTypes, int msgMode, 
			final String scrolledMsgId) {
		Intent intent = new Intent(act, SearchConversationActivity.class);
		intent.putExtra("groupId", groupId);
		intent.putExtra("publicId", outerGroupId);
		intent.putExtra("userId", userId);
		intent.putExtra("msgType", msgTypes);
		intent.putExtra("chatter", chatter);
		intent.putExtra("msgMode", msgMode);
		intent.putExtra("scrolledMsgid", scrolledMsgId);
		act.startActivityForResult(intent, request_code);
		act.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_search_layout);
		
		readIntentExtras(getIntent());
		
		mTitleBar.setRightBtnStatus(View.INVISIBLE);
		mTitleBar.setTopCenterStatus(View.VISIBLE);
		mTitleBar.setIconDownListStatus(View.GONE);
		
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setFocusable(true);
		mListView.setFocusableInTouchMode(true);
		footerView = new LoadMoreFooter(this);
		// The footer is added as not selectable, so taps on it do not reach item click handling.
		mListView.addFooterView(footerView.getView(), null, false);
		
		messageAdapter = new ChatMessageAdapter(this, publicId, groupId,
				userId, new ConversationAdapterCallback(this));
		mListView.setAdapter(this.messageAdapter);
		
		searchContentView = (TextView) findViewById(R.id.search_content);
		String str = null;
		// str stays null for any mode other than 1 or 2.
		if (this.msgMode == 1) {
			str = getResources().getString(R.string.session_photos);
			mTitleBar.setTopCenterIcon(R.drawable.dm_btn_head_pic);
		} else if (this.msgMode == 2) {
			str = getResources().getString(R.string.session_files);
			mTitleBar.setTopCenterIcon(R.drawable.dm_btn_head_text);
		}
		if (this.chatter != null) {
			searchContentView.setText(this.chatter + str);
		}
		// Without type codes nothing is requested and the footer keeps its initial state.
		if (this.msgTypes != null) {
			footerView.setState(FooterState.Loading);
			requestId = ApiRequester
					.submit(null,
							new ConversationLoadSuccessCallback(this));
			ApiRequester.post(null,
					new ConversationLoadFailCallback(this));
		}
		
	}
	
	private void readIntentExtras(Intent intent) {
		Bundle localBundle = intent.getExtras();
		if (localBundle != null) {
			this.groupId = localBundle.getString("groupId");
			// Also records the group id in GroupEventManager, outside this activity.
			GroupEventManager.setGroupId(this.groupId);
			this.publicId = localBundle.getString("publicId");
			this.userId = localBundle.getString("userId");
			this.msgTypes = localBundle.getStringArray("msgType");
			this.chatter = localBundle.getString("chatter");
			this.msgMode = localBundle.getInt("msgMode");
			this.scrolledMsgId = localBundle.getString("scrolledMsgid");
		}
	}
	
	/**
	 * Replaces any earlier holder cached under the same content.
	 */
	public void cacheHolder(ViewHolder holder, String content) {
		holderCache.put(content, new SoftReference<ViewHolder>(holder));
	}
	
	public ViewHolder findCachedHolder(String content) {
		SoftReference<ViewHolder> reference = holderCache.get(content);
		ViewHolder holder = reference != null ? reference.get() : null;
		Object tag = holder != null ? holder.contentView.getTag() : null;
		// A holder is returned only if it has not been collected and its content view's tag still
		// matches content. This rejects a holder whose view was rebound to other content.
		if (holder != null && tag != null
				&& content.equals(tag.toString())) {
			return holder;
		}
		return null;
	}
	
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	protected void onDestroy() {
		// Cancels a load still in the queue so its callbacks do not run against a destroyed
		// activity.
		if(requestId != -1){
			ApiRequester.getInstance()
			.getTaskQueue()
			.cancel(requestId, true);
		}
		super.onDestroy();
	}
	
	/**
	 * A non-empty list sets the footer to Idle; a null or empty list sets it to TheEnd.
	 */
	final void refreshFooter() {
		if(list != null && !list.isEmpty()){
			this.showFooterIdle();
		}else{
			this.showFooterEnd();
		}
	}
	
	private void showFooterEnd(){
		footerView.setState(FooterState.TheEnd);
	}
	
	private void showFooterIdle(){
		footerView.setState(FooterState.Idle);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
