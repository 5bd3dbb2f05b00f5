/*
 * Lets the user pick the groups a sign-in is shared with, filter them by name and send the choice.
 * onCreate reads isFromWeibo, finds the views, starts loading groups behind a progress dialog
 * whose result goes to ScopeGroupsCallback, and then binds the listeners. The fields groups,
 * selectedIds, selectedGroups and adapter are not assigned in this file, so filtering and sending
 * work on whatever other code has stored in them. send turns the selection into a comma-separated
 * id string and commits it through ScopeCommitCallback. finishWithResult returns selectedGroups
 * with result code 32.
 */
package com.melvenix.android.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.android.domain.GroupInfo;
import com.melvenix.android.domain.ScopeData;
import com.melvenix.android.request.checkpoint.CheckPointRequests;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.network.CheckPointDetailRequest;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.ui.adapter.GroupAdapter;
import com.melvenix.android.util.KeyboardUtils;
import com.melvenix.client.R;

import java.util.ArrayList;

public class MobileSignScopeActivity extends SwipeBackActivity2 implements TextView.OnEditorActionListener{
	EditText searchEdit;
	ListView groupListView;
	TextView scopeGroupText;
	ImageView networkImageView;
	RelativeLayout networkLayout;
	ArrayList<String> selectedIds;
	private ArrayList<GroupInfo> filteredGroups;
	GroupAdapter adapter;
	boolean isFromWeibo;
	ProgressDialog mProgressDialog;
	int selectedCount = 0;
	/**
	 * When true, send puts -1 first in the committed list. It is set at start from isFromWeibo, or
	 * when the empty-selection dialog is confirmed.
	 */
	boolean includeAll = false;
	ScopeData scopeData = null;
	ArrayList<GroupInfo> groups = null;
	ArrayList<GroupInfo> selectedGroups = null;
	private TextWatcher mTextWatcher = new ScopeSearchTextWatcher(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_checkin_scope);
		// Read before findViews and initSearch, because both of them branch on it.
		isFromWeibo = getIntent().getBooleanExtra("isFromWeibo", false);
		initActionBar(this);
		findViews();
		initSearch();
		bindListeners();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setTopTitle(getString(R.string.share_range));
		mTitleBar.setRightBtnText(getString(R.string.sure));
		mTitleBar.setTitleBgColorAndStyle(R.color.guide_fc5,false,true);
		mTitleBar.setSystemStatusBg(this);
		mTitleBar.setTopRightClickListener(new ScopeTitleRightClickListener(this));
	}

	private void findViews() {
		searchEdit = (EditText) findViewById(R.id.txtSearchedit);
		groupListView = (ListView) findViewById(R.id.lv_group);
		TextView maxLabel = (TextView) findViewById(R.id.select_num_max_lable);
		if(isFromWeibo){
			maxLabel.setVisibility(View.INVISIBLE);
		}
		scopeGroupText = (TextView) findViewById(R.id.tv_scope_group );
		networkLayout = (RelativeLayout) findViewById(R.id.ll_scope_network);
		networkImageView = (ImageView)findViewById(R.id.iv_scope_network);
	}
	
	

	private void initSearch() {
		searchEdit.setHint("");
		initData();
	}
	
	private void bindListeners() {
		networkLayout.setOnClickListener(new ScopeNetworkClickListener(this));
		groupListView.setOnItemClickListener(new ScopeItemClickListener(this));
		searchEdit.addTextChangedListener(mTextWatcher);
		searchEdit.setOnEditorActionListener(this);
	} 
	
	final void finishWithResult(){
		Intent intent = new Intent();
		intent.putExtra("selectedGroups", selectedGroups);
		setResult(32,intent);
		finish();
	}

	private void loadGroups() {
		// A new dialog is made on each load, and the field keeps only the latest one. Touching
		// outside it does not dismiss it.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getResources().getString(R.string.getting_wait));
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();

		CheckPointDetailRequest request = CheckPointRequests.createGroupsRequest();
		NetworkManager.getInstance().getExecutor().execute(request, this, new ScopeGroupsCallback(this));
	}

	private void initData() {
		if(isFromWeibo){
			includeAll = true;
			networkImageView.setImageResource(R.drawable.file_img_tick_down);
		}
		try {
			loadGroups();
		} catch (Exception e) {
		}
	}

	/**
	 * The adapter may be unset, in which case the refresh is skipped instead of failing.
	 */
	final void notifyDataSetChanged() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing until groups is set, and from then on assumes adapter is set too. A non-empty
	 * filter keeps groups whose name contains it, case-sensitively: "Sa" keeps "Sales" but not
	 * "sales". An empty filter restores the full list. Both branches give the adapter the same
	 * selectedIds, so ticks survive filtering.
	 */
	final void filterGroups(String filterStr){
		if(groups!=null){
			if (StringUtils.isNotEmpty(filterStr)) {
				filteredGroups = new ArrayList<GroupInfo>();
				for (GroupInfo groupInfo : groups) {
					if(groupInfo.getName().indexOf(filterStr)>-1){
						filteredGroups.add(groupInfo);
					}
				}
				adapter.groups = filteredGroups;
				adapter.selectedIds = selectedIds;
			} else {
				adapter.groups = groups;
				adapter.selectedIds = selectedIds;
			}
			notifyDataSetChanged();
		}
	}
	
	final void commitScope(String scope){
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getResources().getString(R.string.commiting_wait));
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
		NetworkRequest request = CheckPointRequests.createCommitScopeRequest(scope);
		NetworkManager.getInstance().getExecutor().execute(request, this,
				new ScopeCommitCallback(this));
	
	}

	/**
	 * Hardware Enter arrives as IME_NULL and is handled only on key-up, so one press filters once.
	 * The search key filters right away. Blank text is ignored without restoring the full list,
	 * and every action is reported as handled.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String filterStr = searchEdit.getText().toString();
		switch (actionId) {
		case EditorInfo.IME_NULL:
			if (actionId == EditorInfo.IME_NULL
					&& event.getAction() == KeyEvent.ACTION_UP) {
				if (StringUtils2.isBlank(filterStr))
					break;

				KeyboardUtils.hideKeyboard(this);
				filterGroups(filterStr);
			}	
			break;
		case EditorInfo.IME_ACTION_SEARCH:
			if (StringUtils2.isBlank(filterStr))
				break;

			KeyboardUtils.hideKeyboard(this);
			filterGroups(filterStr);
			break;
		default:
			break;
		}
		return true;
	}
	
	/**
	 * Builds the id string with a comma after each entry and then drops the last comma. For
	 * example, includeAll with ids 12 and 7 gives "-1,12,7,", which is sent as "-1,12,7".
	 */
	final void send(){
		StringBuffer sb = new StringBuffer();
		if(includeAll){
			sb.append("-1,");
		}
		if(selectedIds!=null&&selectedIds.size()>0){
			for(String id : selectedIds){
				sb.append(id);
				sb.append(",");
			}
		}
		// A length of at least one means there is at least one entry to send.
		if(sb.length()>=1){
			sb.deleteCharAt(sb.length()-1);
	
			commitScope(sb.toString());
		}else{
			// Reached only with nothing selected and includeAll unset. sb becomes "-1" and
			// includeAll is turned on only when the positive button is pressed. The positive
			// listener receives sb.
			sb.append("-1");
			final DialogInterface.OnClickListener confirmListener = new ScopeConfirmClickListener(this, sb);
			new AlertDialog.Builder(this)
			.setMessage("无发送范围，将默认发微博大厅")
			.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
				// Turned on before delegating, so the flag is already set when the confirm
				// listener runs.
				@Override
				public void onClick(DialogInterface dialog, int which) {
					includeAll = true;
					confirmListener.onClick(dialog, which);
				}
			})
			.setNeutralButton(getResources().getString(R.string.cancel), new ScopeNeutralClickListener(this)).create().show();
		}
		
	}
	
	
}
