/*
 * Hosts a contact list for choosing reply recipients, group members or new group managers, and
 * acts as the view half of a presenter pair. The widgets live here, while
 * SelectReplyContactContract.Presenter owns the person lists, the selection and the finish logic.
 * onCreate reads the launch extras, builds the presenter from this activity and the intent, and
 * starts it. The presenter then calls back into the ContactView methods here, such as
 * bindListeners, the refresh methods and returnResult. Both adapters are built on the presenter's
 * lists, and results from pickers opened here are forwarded to the presenter through
 * onActivityResult.
 */
package com.melvenix.android.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.PersonListAdapter;
import com.melvenix.android.ui.adapter.SelectedPersonAdapter;
import com.melvenix.android.ui.view.IndexableListView;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.KeyboardUtils;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.message.GroupUpdateRequest;
import com.dornemex.eas.eclite.message.GroupUpdateResponse;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.dialog.ConfirmDialogHelper;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.ui.ContactSelectType;
import com.dornemex.eas.eclite.ui.PersonContactsSelectActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 选择回复人列表
 */
public class SelectReplyContactActivity extends SwipeBackActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, SelectReplyContactContract.ContactView {

	LinearLayout selectAllLayout;
	ImageView selectAllImage;
	TextView localText;
	/**
	 * Assigned only through bindPresenter or setPresenter; everything after the presenter is
	 * constructed in onCreate assumes it is set.
	 */
	SelectReplyContactContract.Presenter presenter;
	EditText searchEdit;
	IndexableListView contactListView;

	/**
	 * Because this header occupies list positions, onItemClick has to skip it and pass the header
	 * count along when mapping a position to a person.
	 */
	View headerView;

	/**
	 * 所有成员列表
	 */
	PersonListAdapter contactAdapter;

	private RelativeLayout bottomBar;

	RecyclerView personRecyclerView;
	private LinearLayoutManager recyclerLayoutManager;
	private SelectedPersonAdapter selectedPersonAdapter;
	private String groupId;

	Button finishButton;

	/**
	 * 是否是全选
	 */
	boolean selectAll = false;

	/* 已经选中的联系人列表 */
	LinkedList<Person> selectedPersons = new LinkedList<Person>();

	GroupInfo group;

	private boolean fromChatSetting = false;

	private boolean fromChatSettingDetail = false;

	private boolean fromChatAt = false;
	/* 是否展示群成员 */
	boolean showGroupMembers = false;

	/**
	 * Created lazily by showProgress and set back to null by hideProgress, so the next
	 * showProgress builds a fresh dialog.
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * 本次是否隐藏管理员
	 */
	private boolean hideManagers = false;
	
	/**
	 * Request codes for the contact picker: 11 asks it for managers to add and 12 for a new group.
	 * onActivityResult forwards only these two codes.
	 */
	int requestAddManager = 11;
	int requestCreateGroup = 12;
	/**
	 * Cleared at the start of every loadSelectedPersons call, even when the input turns out to be
	 * empty.
	 */
	ArrayList<Person> selectedPersonList = new ArrayList<Person>();
	@Override
	public void bindPresenter(Object obj) {
		setPresenter((SelectReplyContactContract.Presenter) obj);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_contact_timeline);
		initViews();
		// Read from the local group cache with an empty second argument; below it is used only for
		// the title, when a groupId was given.
		groupId = getIntent().getStringExtra("groupId");
		group = GroupCacheItem.loadGroup(groupId, "");
		showGroupMembers = getIntent().getBooleanExtra("intent_from_chatsetting_showgroupparticitpan", false);
		fromChatAt = getIntent().getBooleanExtra("from_chat_at", false);
		// The group-member title wins, then the cached group's name when a groupId was given, else
		// the generic reply-recipients title.
		if (showGroupMembers) {
			mTitleBar.setTopTitle(getResources().getString(R.string.group_member));
		} else {
			if (groupId != null) {
				mTitleBar.setTopTitle(group.groupName);
			} else {
				mTitleBar.setTopTitle(getResources().getString(R.string.choose_reply_peoples));

			}
		}
		hideManagers = getIntent().getBooleanExtra("intent_not_show_managers", false);
		fromChatSetting = getIntent().getBooleanExtra("intent_from_chatsetting", false);
		// The new presenter is not stored from this expression. start() below relies on the
		// presenter field having been set while the constructor ran, and bindPresenter and
		// setPresenter are the only setters.
		new SelectReplyContactPresenter(this, getIntent());
		presenter.start();
	}

	public void initViews() {
		findViewById(R.id.scrollView).setVisibility(View.GONE);
		finishButton = (Button) findViewById(R.id.finish);
		contactListView = (IndexableListView) findViewById(R.id.nearest_listview);
		contactListView.setFastScrollEnabled(true);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent so it can be added as a list header; the search box and the
		// select-all row live inside it.
		headerView = inflater.inflate(R.layout.select_reply_header, null);
		contactListView.addHeaderView(headerView);
		searchEdit = (EditText) headerView.findViewById(R.id.txtSearchedit);
		searchEdit.setHint(getResources().getString(R.string.search));

		selectAllLayout = (LinearLayout) headerView.findViewById(R.id.ll_select_all);
		selectAllImage = (ImageView) findViewById(R.id.im_select_all);

		localText = (TextView) findViewById(R.id.txt_local);

		bottomBar = (RelativeLayout) findViewById(R.id.bomm);
		personRecyclerView = (RecyclerView) findViewById(R.id.select_persons_recyclerview);
		personRecyclerView.setHasFixedSize(true);
		recyclerLayoutManager = new LinearLayoutManager(this);
		recyclerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		personRecyclerView.setLayoutManager(recyclerLayoutManager);
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		// The Add button starts hidden, and only setRightBtnStatus shows it again.
		mTitleBar.setRightBtnStatus(View.INVISIBLE);
		mTitleBar.setRightBtnText(getResources().getString(R.string.add));
		mTitleBar.setTopRightClickListener(new AddMemberClickListener(this));
	}

	@Override
	public void showProgress(String text) {
		// An existing dialog is reused, so the text only takes effect when the dialog is first
		// created.
		if (progressDialog == null) {
			progressDialog = ConfirmDialogHelper.createProgressDialog(this, text);
		}
		progressDialog.show();
	}

	@Override
	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Every hide also sends a group update with no new name; updateGroupInfo returns at once
		// when no groupId was passed in.
		updateGroupInfo(null);
	}

	@Override
	public void setRightBtnStatus(int status) {
		// The call is ignored while mTitleBar is null.
		if (mTitleBar != null) {
			mTitleBar.setRightBtnStatus(status);
		}
	}

	@Override
	public void closeView() {
		finish();
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void setSelectAllVisibility(int visibility) {
		selectAllLayout.setVisibility(visibility);
	}

	@Override
	public void setTopTitle(String title) {
		mTitleBar.setTopTitle(title);
	}

	@Override
	public void setFinishButtonText(String str) {
		finishButton.setText(str);
	}

	@Override
	public void setBottomBarVisibility(int visibility) {
		bottomBar.setVisibility(visibility);
	}
	
	@Override
	public void bindListeners() {
		finishButton.setOnClickListener(this);
		contactListView.setOnItemClickListener(this);
		selectAllImage.setOnClickListener(new SelectAllClickListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		// The adapters are created here rather than in onCreate, so refresh calls made before
		// bindListeners find null adapters and do nothing.
		setupAdapter();
		/* 如果是从添加标签选人界面，添加已经选中的人员列表到已选中人 */
		boolean isFromAddLabel = getIntent().getBooleanExtra("isFromAddLabel", false);
		// When opened from the add-label picker, the presenter's whole person list is treated as
		// already selected and its details are loaded.
		if (isFromAddLabel) {
			List<Person> tmpList = presenter.getPersonList();
			selectedPersons.clear();
			for (int i = 0; i < tmpList.size(); i++) {
				selectedPersons.add(tmpList.get(i));
			}
			loadSelectedPersons(selectedPersons);
		}
	}

	@Override
	public boolean isSelectAll() {
		return selectAll;
	}

	@Override
	public void setFinishButtonEnabled(boolean enabled) {
		if (enabled) {
			finishButton.setBackgroundResource(R.drawable.login_bg_select);
			// Opaque white text on the active background.
			finishButton.setTextColor(0xFFFFFFFF);
		} else {
			finishButton.setBackgroundResource(R.drawable.bg_btn_roundcorner_unclickable);
			finishButton.setTextColor(getResources().getColor(R.color.btn_unclickable));
		}
		// The styling and the enabled flag change together, so the greyed look always matches a
		// button that ignores clicks.
		finishButton.setEnabled(enabled);
	}

	public void fetchPersonInfo(List<Person> personlist) {
		final StringBuilder builder = new StringBuilder();
		// A null or empty list starts no background task; otherwise FetchPersonInfoTask gets the
		// list together with a fresh StringBuilder.
		if (personlist == null) {
			return;
		}
		if (personlist.size() == 0) {
			return;
		}

		ApiRequester.runTask(null, new FetchPersonInfoTask(this, builder, personlist));

	}

	/**
	 * 根据人员列表的Id，获取人员具体信息
	 */
	public void loadSelectedPersons(LinkedList<Person> personlist) {
		final StringBuilder builder = new StringBuilder();
		// The previous details are dropped before the empty checks, so an empty input still leaves
		// selectedPersonList empty.
		selectedPersonList.clear();
		if (personlist == null) {
			return;
		}
		if (personlist.size() == 0) {
			return;
		}

		ApiRequester.runTask(null, new LoadSelectedPersonsTask(this, personlist, builder));

	}

	private void setupAdapter() {
		String groupId = null;
		// With no group, the adapter receives a null groupId.
		if (presenter.getGroup() != null) {
			groupId = presenter.getGroup().groupId;
		}
		// Built from the presenter's person and selected lists; after the presenter changes them,
		// it calls refreshContactList to redraw.
		contactAdapter = new PersonListAdapter(this, presenter.getPersonList(), presenter.getSelectedPersons(), groupId);
		contactAdapter.setDeleteMemberMode(getIntent().getBooleanExtra("intent_from_chatsetting_delete_member", false));
		contactListView.setAdapter(contactAdapter);
		fetchPersonInfo(presenter.getPersonList());
		// Each of these entry modes uses the compact row style with no dividers.
		if (fromChatSetting || showGroupMembers || fromChatSettingDetail || hideManagers || fromChatAt) {
			contactAdapter.setSimpleStyle(true);
			contactListView.setDivider(null);
			contactListView.setDividerHeight(0);
		}
		if (showGroupMembers) {
			contactAdapter.setShowGroupMember(true);
		} else {
			contactAdapter.setShowGroupMember(false);
		}
		setupPersonRecycler();
	}

	private void setupPersonRecycler() {
		// refreshSelectedPersons and refreshSelectedList later hand this strip the presenter's
		// current selection.
		selectedPersonAdapter = new SelectedPersonAdapter(this, presenter.getSelectedPersons());
		personRecyclerView.setAdapter(selectedPersonAdapter);
		selectedPersonAdapter.setOnItemClickListener(new SelectedPersonClickListener(this));
	}

	@Override
	public void setSelectAllChecked(boolean checked) {
		// This stored flag is what isSelectAll reports back to the presenter.
		this.selectAll = checked;
		if (checked) {
			selectAllImage.setImageResource(R.drawable.common_select_check);
		} else {
			selectAllImage.setImageResource(R.drawable.common_select_uncheck);
		}
	}

	@Override
	public void showMessage(String message) {
		ToastUtils.showToast(this, message);
	}

	@Override
	public void showToast(String text, int duration) {
		Toast.makeText(this, text, duration).show();
	}

	@Override
	public void returnResult(Intent intent) {
		// Delivers the presenter's result intent to the caller with RESULT_OK and closes the
		// screen.
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void showConfirmDialog(String title, String message) {
		ConfirmDialogHelper.showTwoButtonDialog(this, title, message, getResources().getString(R.string.cancel), null,
				getResources().getString(R.string.sure), new ConfirmDialogClickListener(this));
	}

	@Override
	public boolean isNetworkConnected() {
		return KeyboardUtils.isNetworkAvailable(this);
	}

	@Override
	public void jumpAndFinish(Intent intent) {
		startActivity(intent);
		finish();
	}

	@Override
	public void refreshContactList() {
		// Stays null until bindListeners has run setupAdapter.
		if (contactAdapter != null) {
			contactAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void refreshSelectedPersons() {
		if (selectedPersonAdapter != null) {
			selectedPersonAdapter.setData(presenter.getSelectedPersons());
		}
	}

	public void refreshSelectedList() {
		// Unlike refreshSelectedPersons, this has no null check and needs setupPersonRecycler to
		// have run first.
		selectedPersonAdapter.setData(presenter.getSelectedPersons());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		/* 点击完成按钮 */
		if (id == R.id.finish) {
			presenter.onFinish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		Person p = null;
		switch (adapterview.getId()) {
		case R.id.nearest_listview:
			int headerCount = 0;
			// A tap on the header row selects nobody.
			if (view == headerView) {
				break;
			}
			// Positions include the header rows, so with one header the first person arrives as
			// position 1; the header count lets the presenter offset it.
			headerCount = contactListView.getHeaderViewsCount();
			p = presenter.getPersonAt(i, headerCount);
			if (p != null) {
				// In group-member view, a tap opens the person's profile instead of selecting
				// them.
				if (showGroupMembers) {
					ActivityLauncher.openPersonInfo(this, p);
					break;
				}

				/*
				 * 如果是选中人员操作，相应的标记为选中状态
				 */
				if (StringUtils2.isSelectable(p) || getIntent().getBooleanExtra("intent_from_chatsetting_delete_member", false)) {
					// When choosing managers, existing managers go through ordinary selection and
					// everyone else through selectNewManager. Both paths return here.
					if(hideManagers){
						if(presenter.isExistingManager(p.id)){
							presenter.selectPerson(p);
							return;
						}else{
							presenter.selectNewManager(p);
							return;
						}
					}
					presenter.selectPerson(p);
				}
			}
			break;

		default:
			break;
		}
	}

	public void setPresenter(SelectReplyContactContract.Presenter presenter) {
		this.presenter = presenter;
	}
	
	public void openContactSelect(int requestCode) {
		// Nothing opens while the presenter has no group.
		if (presenter.getGroup() != null) {
			Intent intent = new Intent();
			intent.setClass(this, PersonContactsSelectActivity.class);
			// External-friend mode comes from the group itself when it has an id, otherwise from
			// the groupId extra this activity was started with.
			if (presenter.getGroup().groupId != null) {
				if (presenter.getGroup().isExtGroup()) {
					intent.putExtra("intent_extra_extfriend", true);
				}
			} else if (GroupInfo.isExtGroupByGroupId(groupId)) {
				intent.putExtra("intent_extra_extfriend", true);
			}
			intent.putExtra("intent_extra_groupid", presenter.getGroup().groupId);
			intent.putExtra("intent_extra_from_chatting", true);
			// The picker is told "add" for requestAddManager and "creates" for any other code.
			intent.putExtra("grouplist", requestCode == requestAddManager ? "add" : "creates");
			Bundle bundle = new Bundle();
			ContactSelectType selectContactType = new ContactSelectType();
			// Asks the picker to return the ids of the selected people in its result.
			selectContactType.setNeedSelectPersonId(true);
			bundle.putSerializable("personcontactselect_needresult_type", selectContactType);
			intent.putExtras(bundle);
			startActivityForResult(intent, requestCode);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only picker results for codes 11 and 12 that end with RESULT_OK reach the presenter;
		// cancellations are dropped.
		if (requestCode == requestAddManager || requestCode == requestCreateGroup) {
			if (RESULT_OK == resultCode) {
				presenter.handleActivityResult(requestCode, resultCode, data);
			}
		} 
	}

	/**
	 * 更新群信息
	 */
	final void updateGroupInfo(final String newGroupName) {
		// Nothing is sent for a null or empty groupId.
		if (TextUtils.isEmpty(groupId)) {
			return;
		}
		GroupUpdateRequest request = new GroupUpdateRequest(groupId, newGroupName);
		GroupUpdateResponse response = new GroupUpdateResponse();

		// Runs through HttpInvoker bound to this activity; UpdateGroupCallback receives the
		// response.
		HttpInvoker.executeInContext(this, request, response, new UpdateGroupCallback(this));
	}
}
