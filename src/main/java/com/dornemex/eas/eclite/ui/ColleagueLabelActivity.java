/*
 * Lists the user's colleague labels (tags) and lets a label's members be picked, a group chat be
 * started from them, or a label be edited or deleted. Labels load on every resume into a
 * LabelAdapter, and clicks, menus and server replies come back through listener and callback
 * classes that call this activity's package-level methods. The chosen contacts move between
 * screens via SelectionCache: taken and cleared in onCreate, handed to CollectionContactActivity,
 * read back in onActivityResult and written again when the screen finishes. Starting a chat closes
 * any open ChatActivity, opens a new one, finishes this screen and refreshes the home screen.
 */
package com.dornemex.eas.eclite.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.SelectionCache;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.model.TagInfo;
import com.dornemex.eas.eclite.message.CreateGroupRequest;
import com.dornemex.eas.eclite.message.CreateGroupResponse;
import com.dornemex.eas.eclite.message.PersonDetailRequest;
import com.dornemex.eas.eclite.message.PersonDetailResponse;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.ui.utils.DialogHelper;
import com.dornemex.emp.net.message.api.TagListRequest;
import com.dornemex.emp.net.message.api.TagListResponse;
import com.dornemex.emp.net.message.api.TagMembersRequest;
import com.dornemex.emp.net.message.api.TagMembersResponse;
import com.dornemex.emp.net.message.api.TagRequest;
import com.dornemex.emp.net.message.api.TagResponse;
import com.dornemex.emp.shell.config.AutoLoadManager;

import java.util.ArrayList;
import java.util.List;

public class ColleagueLabelActivity extends SwipeBackActivity {

	/**
	 * Every created screen is appended here; finish and closeActivity remove the last entry,
	 * whichever instance is finishing.
	 */
	public static List<ColleagueLabelActivity> instances = new ArrayList<ColleagueLabelActivity>();
	private RecyclerView labelList;
	private View emptyView;
	boolean startChat;
	boolean createNew;
	boolean addGroupPerson;
	/**
	 * Contacts picked so far; this screen holds the list from onCreate until saveSelection puts it
	 * back in SelectionCache.
	 */
	private List<Person> selectedContacts = new ArrayList<>();
	boolean fromAddLabel;
	boolean searchLabel;
	LabelAdapter labelAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_colleague_label);
		instances.add(this);
		// Mode flags are read from the intent, and each defaults to false when absent.
		startChat = this.getIntent().getBooleanExtra("isStartChat", false);
		createNew = this.getIntent().getBooleanExtra("createNew", false);
		addGroupPerson = this.getIntent().getBooleanExtra("isAddGroupPerson", false);
		fromAddLabel = getIntent().getBooleanExtra("isFromAddLabel", false);
		selectedContacts = (List<Person>)SelectionCache.getInstance().getSelectedPersons();
		// Clearing right after the read leaves the cache empty while this screen owns the
		// selection.
		SelectionCache.getInstance().clearSelectedPersons();
		searchLabel = this.getIntent().getBooleanExtra("searchLabel", false);
		// Starting a chat or searching labels hides the title bar's right button.
		if(startChat || searchLabel) {
			this.getTitleBar().setRightBtnStatus(View.GONE);
		}
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume picks up labels created or edited in EditLabelActivity once the
		// user returns.
		loadLabels();
	}
	 
	private void loadLabels() {
		TagListRequest tagListRequest = new TagListRequest();
		tagListRequest.setPage(0);
		// Fetches one page only: page 0 with up to 500 labels.
		tagListRequest.setPageSize(500);
		HttpInvoker.executeInContext(this, tagListRequest, new TagListResponse(), new LoadLabelsCallback(this));
	}

	private void initView() {
		labelList = (RecyclerView)findViewById(R.id.labelRecyclerView);
		labelList.setLayoutManager(new LinearLayoutManager(this));
        labelList.setHasFixedSize(true);
        
		emptyView = findViewById(R.id.ll_empty_view);
		emptyView.setVisibility(View.GONE);
        
		labelAdapter = new LabelAdapter();
		labelList.setAdapter(labelAdapter);
		labelAdapter.setOnLabelClickListener(new LabelClickListener(this));
		findViewById(R.id.tv_create_new_label).setOnClickListener(new CreateLabelClickListener(this));
	} 

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		getTitleBar().setTitleBgARGBColorAndStyle(getResources().getColor(R.color.contact_line_bg), true, true);
		getTitleBar().setTopTitle(R.string.title_all_label);
		getTitleBar().setRightBtnText(R.string.create_new);
		getTitleBar().setRightBtnStatus(View.VISIBLE);
		getTitleBar().setTopRightClickListener(new TitleRightClickListener(this));
		Drawable drawable = getResources().getDrawable(R.drawable.selector_org_btn_close);
		// Bounds are set to the drawable's minimum size because setCompoundDrawables uses the
		// bounds as given.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		mTitleBar.setBtnClose(View.GONE);
		mTitleBar.getBtn_close().setCompoundDrawables(drawable, null, null, null);
		mTitleBar.getBtn_close().setOnClickListener(new CloseClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void finish() {
		// The selection is stored and the result set before super.finish, since a result set
		// afterwards would not reach the caller.
		saveSelection();
		super.finish();
		if(instances.size() >= 1) {
			instances.remove(instances.size() - 1);
		}
	}
	
	/**
	 * Leaves without saveSelection, so no result is set and the selection is not written back.
	 */
	public void closeActivity() {
		super.finish();
		if(instances.size() >= 1) {
			instances.remove(instances.size() - 1);
		}
	}

	private void saveSelection() {
		Intent data = new Intent();
		// The result Intent carries no extras; the selection travels through SelectionCache
		// instead.
		SelectionCache.getInstance().setSelectedPersons(selectedContacts);
		setResult(RESULT_OK, data);
	}

	/**
	 * 新建标签
	 */
	final void openNewLabelEditor() {
		Intent i = new Intent();
		i.setClass(this, EditLabelActivity.class);
		// The mode travels as an int, the ordinal of LabelMode.SAVE.
		i.putExtra("action", EditLabelActivity.LabelMode.SAVE.ordinal());
		startActivity(i);
	}
	
	final void showLabelMenu(final int index, String name) {
		final String[] menus = new String[]{
				getString(R.string.label_delete),
				getString(R.string.label_start_group)
		}; 
		AlertDialog.Builder builder = new AlertDialog.Builder(ColleagueLabelActivity.this);
		builder.setTitle(name);
		// The listener gets the label index; item 0 is delete and item 1 is start group.
		builder.setItems(menus, new LabelMenuListener(this, index));
		builder.create().show();
	}

	final void onLabelClick(int position) {
		// position indexes the adapter's current label list, which holds TagInfo items.
		TagInfo tagInfo = (TagInfo) labelAdapter.getLabels().get(position);
		String tagId = tagInfo.getId();
		loadTagMembers(tagId);
	}
	
	final void loadTagMembers(String tagId) {
		TagMembersRequest tagMembersRequest = new TagMembersRequest();
		tagMembersRequest.setTagId(tagId);
		tagMembersRequest.setPage(0);
		// Members are fetched from page 0 only; the callback receives this activity to act on the
		// reply.
		HttpInvoker.executeInContext(this, tagMembersRequest, new TagMembersResponse(), new TagMembersCallback(this));
	}

	final void openContactSelector(List<Person> members) {
		Intent intent = new Intent();
		intent.setClass(this, CollectionContactActivity.class);
		// Label members and the current selection go through SelectionCache rather than intent
		// extras.
		SelectionCache.getInstance().setLabelPersons(members);
		intent.putExtra("isStartChat", startChat);
		intent.putExtra("isAddGroupPerson", addGroupPerson);
		intent.putExtra("isFromAddLabel", fromAddLabel);
		SelectionCache.getInstance().setSelectedPersons(selectedContacts);
		intent.putExtra("intent_is_from_what", getResources().getString(R.string.person_select_choose_item));
		intent.putExtra("fromwhere", "existing_multisession");
		intent.putExtra("ShareMergeMsgs",getIntent().getSerializableExtra("ShareMergeMsgs"));
		intent.putExtra("ShareMsgS",getIntent().getSerializableExtra("ShareMsgS"));
		if (createNew) {
			intent.putExtra("createGroup", "create");
		}
		// Multiple choice defaults to true when the caller sets nothing.
		intent.putExtra("is_multiple_choice", getIntent().getBooleanExtra("is_multiple_choice", true));
		intent.putExtra("intent_is_from_person_select", true);
		intent.putExtra("forward_multi_mode", getIntent().getBooleanExtra("forward_multi_mode",false));
		// partnerType is 1 only when AutoLoadManager reports partner type 1; any other value sends
		// 0.
		if (AutoLoadManager.getInstance().getPartnerType() == 1) {
            intent.putExtra("partnerType", 1);//判断是否是合作企业
        } else {
            intent.putExtra("partnerType", 0);
        }

        intent.putExtra("pType",getIntent().getStringExtra("pType"));
		intent.putExtra("isFromCheckIn", getIntent().getBooleanExtra("isFromCheckIn",false));
        intent.putExtra("isMergeForward",getIntent().getBooleanExtra("isMergeForward",false));
		intent.getBooleanExtra("share_merge",false);
        intent.putExtra("isFromType", getIntent().getStringExtra("isFromType"));
        // Request code 37 makes onActivityResult read the returned selection.
        startActivityForResult(intent, 37);
	}

	final void openEditLabel(int position) {
		Intent i = new Intent();
		i.setClass(this, EditLabelActivity.class);
		i.putExtra("action", EditLabelActivity.LabelMode.EDIT.ordinal());
		i.putExtra("label_name", ((TagInfo) labelAdapter.getLabels().get(position)).getName());
		// Name and id both come from the label at the same position in the adapter list.
		i.putExtra("tagId", ((TagInfo) labelAdapter.getLabels().get(position)).getId());
		startActivity(i);
	}

	final void confirmDeleteLabel(final int position) {
		DialogHelper.ConfirmDialog.show(ColleagueLabelActivity.this,
				"",
				"删除标签不会删除标签中的联系人，是否删除该标签?",
				getString(R.string.sure),
				getString(R.string.cancel),
				new ConfirmDeleteListener(this, position),
				new CancelDeleteListener(this));
	}

	final void deleteLabel(int position, String tagId) {
		TagRequest tagDeleteRequest = new TagRequest();
		tagDeleteRequest.setTagId(tagId);
		// The callback is given the position along with this activity.
		HttpInvoker.executeInContext(this, tagDeleteRequest, new TagResponse(), new DeleteLabelCallback(this, position));
	}
	
	final void showEmptyView(boolean show) {
		// Switches between the list and the empty view; exactly one of them is visible afterwards.
		if(show) {
			labelList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			labelList.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}
	
	final void createGroupChat(final List<Person> members) {
    	CreateGroupRequest request = new CreateGroupRequest();
    	CreateGroupResponse response = new CreateGroupResponse();
    	final ProgressDialog dialog = new ProgressDialog(this);
    	// The dialog can't be dismissed by touching outside and is handed to the callback along
    	// with the members.
    	dialog.setCanceledOnTouchOutside(false);
    	dialog.setMessage(DialogHelper.getResString(R.string.gzit_loading_dialog_content));
    	dialog.show();
    	// Each member's id is added to both the request and the response, in list order.
    	for(int i = 0;i < members.size();i++) {
    		request.addUserId(members.get(i).id);
    		response.addUserId(members.get(i).id);
    	}
        HttpInvoker.executeInContext(this, request, response, new CreateGroupCallback(this, dialog, members));
	}

	final void startChatWithGroup(GroupInfo group){
		if (ChatActivity.getCurrentInstance() != null) {
			ChatActivity.getCurrentInstance().prepareFinish();
			ChatActivity.getCurrentInstance().finish();
		}
		Intent intent = new Intent();
		intent.setClass(ColleagueLabelActivity.this, ChatActivity.class);
		intent.putExtra("isCreate", true);
		// 储存群组ID
		intent.putExtra("groupId", group.groupId);
		intent.putExtra("header", group);
		intent.putExtra("title", group.groupName);
		intent.putExtra("createVoice", this.getIntent().getBooleanExtra("createVoice", false));
		
		// With exactly one participant, that person's id is also passed as "userId".
		if(group.paticipant.size() == 1){
			intent.putExtra("userId", group.paticipant.get(0).id);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		// finish saves the selection and pops this screen from instances before the home screen is
		// refreshed.
		finish();
		refreshHome();
	}

	final void refreshHome() {
		if (HomeMainFragmentActivity.getInstance() != null) {
			((HomeMainFragmentActivity) HomeMainFragmentActivity.getInstance()).refreshData();
		}
	}
	
	final void startChatWithPerson(String userId) {
		// Any ChatActivity already open is first prepared and then finished before the new chat
		// opens.
		if (ChatActivity.getCurrentInstance() != null) {
			ChatActivity.getCurrentInstance().prepareFinish();
			ChatActivity.getCurrentInstance().finish();
		}
		
		Person p = Cache.getPersonDetail(userId);
		// On a cache miss a progress dialog shows and the person detail is fetched; the callback
		// gets the dialog and the user id.
		if (p == null) {
			//缓存中没有人员详情时，先查询数据
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage(getResources().getString(R.string.progressing_tip));
			pd.show();
			PersonDetailRequest personReq = new PersonDetailRequest();
			personReq.setPersonId(userId);
			HttpInvoker.execute(personReq, new PersonDetailResponse(), new PersonDetailCallback(this, pd, userId));
		} else {
			Intent intent = new Intent();
			intent.putExtra("userId", userId);
			intent.putExtra("personDetail", p);
			intent.putExtra("title", p.name);
			intent.putExtra("hasOpened", p.hasOpened);
			intent.putExtra("extra_group_type", 1); // 默认代表个人聊天
			intent.putExtra("defaultPhone", p.defaultPhone);
			intent.putExtra("createVoice", this.getIntent().getBooleanExtra("createVoice", false));
			intent.setClass(ColleagueLabelActivity.this, ChatActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			finish();
			refreshHome();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with code 37 or 38 and RESULT_OK replace the selection with SelectionCache's
		// result persons; any other result keeps the current list.
		if(requestCode == 37 && resultCode == RESULT_OK) {
			selectedContacts = (List<Person>) SelectionCache.getInstance().getResultPersons();
		}else if(requestCode == 38 && resultCode == RESULT_OK) {
			selectedContacts = (List<Person>) SelectionCache.getInstance().getResultPersons();
		}
	}
}
