/*
 * Lets the user type a keyword and search the messages of one conversation. startInputSearch
 * passes the group, public, user and chatter values in an Intent. onCreate hides the action bar,
 * turns the search button into a cancel button, sets up the list with a load-more footer and
 * adapter, wires the input and list listeners, and posts a focus task 150 ms later. submitSearch
 * checks the keyword, skips a repeat of the last keyword and otherwise submits a search, keeping
 * the request id so onDestroy can cancel it.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.ui.view.LoadMoreFooter;
import com.melvenix.android.ui.view.LoadMoreFooter.FooterState;
import com.melvenix.android.util.KeyboardUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.service.GroupEventManager;
import com.dornemex.eas.eclite.ui.ChatMessageAdapter;
import com.dornemex.eas.eclite.ui.ChatMessageAdapter.ViewHolder;
import com.melvenix.client.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchConversationInputActivity extends MelveNixFragmentActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	ListView mListView;
	
	ChatMessageAdapter messageAdapter;
	EditText keywordInput;
	TextView cancelButton;
	TextView searchContentView;
	View mLayout;
	String groupId;
	private String publicId, chatter;
	private String userId;
	/**
	 * Last keyword actually submitted; submitSearch compares against it to detect a repeat.
	 */
	private String lastKeyword;
	/**
	 * Last non-blank keyword entered, exposed through getKeyWord; it is updated even for a repeat.
	 */
	private String mKeyWord;
	private Map<String, SoftReference<ViewHolder>> holderCache = new HashMap<String, SoftReference<ViewHolder>>();
	private LoadMoreFooter footerView;
	List<ChatMessage> list = null;
	/**
	 * Stays -1 until a search is submitted; onDestroy cancels only when it differs from -1.
	 */
	private int		requestId	= -1;
	boolean inputFocused = false;
	boolean searchPending = false;
	boolean hasMore = false;
	
	public static void startInputSearch(
			int request_code, Activity act,
			String groupId,
			String outerGroupId, String userId,
			String chatter) {
		Intent intent = new Intent(act, SearchConversationInputActivity.class);
		intent.putExtra("groupId", groupId);
		intent.putExtra("publicId", outerGroupId);
		intent.putExtra("userId", userId);
		intent.putExtra("chatter", chatter);
		act.startActivityForResult(intent, request_code);
		act.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_search_input_layout);
		
		mLayout = findViewById(R.id.chat_lay);
		getSupportActionBar().hide();
		
		keywordInput = (EditText) findViewById(R.id.txtSearchedit);
		cancelButton = (TextView) findViewById(R.id.searchBtn);
		cancelButton.setText(getResources().getString(R.string.cancel));
		cancelButton.setTextColor(getResources().getColorStateList(R.color.selector_search_btn_color));
		
		readIntentExtras(getIntent());
		
		mListView = (ListView) findViewById(R.id.listview);
		footerView = new LoadMoreFooter(this);
		// The footer is added as not selectable, so it never counts as a clickable row.
		mListView.addFooterView(footerView.getView(), null, false);
		messageAdapter = new ChatMessageAdapter(this, publicId, groupId,
				userId, new InputAdapterCallback(this));
		mListView.setAdapter(this.messageAdapter);
		mListView.setOnTouchListener(new InputListTouchListener(this));
		
		searchContentView = (TextView) findViewById(R.id.search_content);
		if (this.chatter != null) {
			searchContentView.setText(this.chatter);
		}
		
		keywordInput.setOnEditorActionListener(new InputEditorActionListener(this));
		keywordInput.addTextChangedListener(new InputKeywordWatcher(this));
		cancelButton.setOnClickListener(new InputCancelClickListener(this));
		
		// The focus task runs 150 ms after onCreate, on a Handler tied to the creating thread's
		// looper.
		new Handler().postDelayed(new InputDelayedFocusTask(this), 150);
	}
	
	private void readIntentExtras(Intent intent) {
		Bundle localBundle = intent.getExtras();
		if (localBundle != null) {
			this.groupId = localBundle.getString("groupId");
			// Also records the group id in GroupEventManager, outside this activity.
			GroupEventManager.setGroupId(this.groupId);
			this.publicId = localBundle.getString("publicId");
			this.userId = localBundle.getString("userId");
			this.chatter = localBundle.getString("chatter");
		}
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
		// Cancels a search still queued so its callbacks do not run after the activity is gone.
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
	
	public String getKeyWord(){
		return mKeyWord;
	}
	
	final void submitSearch() {
		String keyWword = this.keywordInput.getText().toString();
		// A blank keyword only shows a toast; no state changes and no request is sent.
		if (!StringUtils.isNotBlank(keyWword)) {
			ToastUtils.showMessage(this,
					getResources().getString(R.string.input_nothing));
		} else {
			mKeyWord = keyWword;
			// the same keyword submitted again clears the input
			if (lastKeyword != null
					&& lastKeyword.equals(keyWword)) {
				// For example, submitting "abc" twice sends one request; the second submit clears
				// the box and hides the keyboard instead.
				keywordInput.setText("");
				KeyboardUtils.hideSoftInput(this);
			} else {
				// The keyword is recorded before the request, so a repeat is detected even while
				// the first search is still running.
				lastKeyword = keyWword;
				footerView.setState(FooterState.Loading);
				requestId = ApiRequester
						.submit(null,
								new InputSearchSuccessCallback(this));
				ApiRequester.post(null, new InputSearchFailCallback(this));
			}
		}
	}
}
