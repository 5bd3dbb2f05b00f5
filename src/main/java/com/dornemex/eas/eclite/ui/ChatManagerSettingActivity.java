/*
 * Settings screen for a group's managers: it shows and toggles whether only managers can add
 * members, the QR-code entry and whether the group is banned, and it opens the manager list. The
 * group arrives as a serialized intent extra and drives every switch image. Requests go through
 * HttpInvoker with callbacks that take this activity. After the manager list returns, the group is
 * reloaded from GroupCacheItem, and the screen either redraws or closes.
 */
package com.dornemex.eas.eclite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.activity.SetGroupManagersActivity;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.message.GroupBannedRequest;
import com.dornemex.eas.eclite.message.GroupBannedResponse;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.message.GroupSettingRequest;
import com.dornemex.eas.eclite.message.GroupSettingResponse;

public class ChatManagerSettingActivity extends SwipeBackActivity {
	private LinearLayout changeManagerLayout;
	GroupInfo group;
	private LinearLayout addMemberOnlyLayout;
	private ImageView addMemberSwitch;
	private LinearLayout qrCodeLayout;
	private TextView managerNumberText;
	private String userId;
	private ImageView groupBannedSwitch;
	private LinearLayout groupBannedLayout;
	private ImageView qrCodeIcon;
	private ImageView qrCodeSwitch;
	/**
	 * Request code 0x006F (111) tags the manager-list launch so onActivityResult can spot its
	 * return.
	 */
	public int manageRequestCode = 0x006F;
	/**
	 * One listener, built at field setup with this activity, serves all four clickable rows.
	 */
	private View.OnClickListener clickListener = new ChatManagerClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_setting);
		initTitleBar();
		loadIntentExtras();
		initView();
		// Runs after loadIntentExtras, since refreshViews reads group without a null check.
		refreshViews();
	}
	
	private void refreshViews() {
		updateQrState();
		updateAddMemberState(group.isOnlyManagerCanAddMember());
		updateBannedState();
		if(group.managerList != null) {
			// Shows the current manager count over the fixed 5, so three managers render "3/5";
			// without a manager list the text is left as is.
			managerNumberText.setText(String.format("%1$d/%2$d", group.managerList.size(), 5));
		}
	}

	final void updateAddMemberState(boolean addMemberOnly) {
		// When only managers may add members the QR row is hidden; otherwise it is shown and its
		// switch redrawn.
		if(addMemberOnly) {
			addMemberSwitch.setImageResource(R.drawable.check_on);
			qrCodeLayout.setVisibility(View.GONE);
		} else {
			addMemberSwitch.setImageResource(R.drawable.check_off);
			qrCodeLayout.setVisibility(View.VISIBLE);
			updateQrState();
		}
		if(group != null && !TextUtils.isEmpty(group.OrgId)) {
			//企业群没有这个菜单
			qrCodeLayout.setVisibility(View.GONE);
		}
	}

	final void updateBannedState() {
		if (group.isGroupBanned()){
			groupBannedSwitch.setImageResource(R.drawable.check_on);
		} else {
			groupBannedSwitch.setImageResource(R.drawable.check_off);
		}
	}

	@Override 
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setTopTitle(R.string.chat_setting);
	}
	
	private void loadIntentExtras() {
		group = (GroupInfo)getIntent().getSerializableExtra("group");
		userId = getIntent().getStringExtra("userId");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == manageRequestCode) {
			// Passes the manager list's data to this screen's caller under result code 120 before
			// reloading.
			setResult(120, data);
			group = GroupCacheItem.loadGroup(group.groupId, "");
			// The group is reloaded by id; if the current user is no longer a manager, the screen
			// closes instead of redrawing.
			if(group.isManager(CurrentUser.get().id)) {
				refreshViews();
			} else {
				finish();
			}
		}
	}


	private void initView() {
		managerNumberText = (TextView) findViewById(R.id.managger_number);
		addMemberOnlyLayout = (LinearLayout)findViewById(R.id.ll_addmember_only_by_manager);
		addMemberSwitch = (ImageView) findViewById(R.id.switch_open_addmember_by_manager);
		qrCodeLayout = (LinearLayout)findViewById(R.id.ll_group_erweima);
		qrCodeIcon = (ImageView)findViewById(R.id.enable_group_erweima);
		
		changeManagerLayout = (LinearLayout)findViewById(R.id.ll_change_manager);
		changeManagerLayout.setOnClickListener(clickListener);
		
		
		addMemberOnlyLayout.setOnClickListener(clickListener);
		
		// Uses the same view id as qrCodeIcon, so both fields hold the same ImageView.
		qrCodeSwitch = (ImageView)findViewById(R.id.enable_group_erweima);
		qrCodeLayout.setOnClickListener(clickListener);
				
		groupBannedLayout = (LinearLayout)findViewById(R.id.ll_group_banned);
		groupBannedSwitch = (ImageView)findViewById(R.id.enable_group_banned);
		groupBannedLayout.setOnClickListener(clickListener);
	}
	
	public void openManagerList() {
		Intent intent = new Intent();
		intent.setClass(ChatManagerSettingActivity.this, SetGroupManagersActivity.class);
		// The group id sent on comes from this activity's own "groupId" extra, not from
		// group.groupId.
		intent.putExtra("groupId", getIntent().getStringExtra("groupId"));
		startActivityForResult(intent, manageRequestCode);
	}
	
	final void toggleAddMemberPermission() {
		//是否仅群管理员可以拉人
		GroupSettingRequest addMemberRequest = new GroupSettingRequest();
		GroupSettingResponse addMemberResponse = new GroupSettingResponse();
		// Requests the opposite of the current state: if only managers can add members now, 0 is
		// sent, otherwise 1.
		final int newAddMemberState = group.isOnlyManagerCanAddMember() ? 0 : 1;
		addMemberRequest.groupId = group.groupId;
		addMemberRequest.value = newAddMemberState;
		addMemberRequest.key = "addusermark";

		// The callback receives the requested state along with this activity.
		HttpInvoker.execute(addMemberRequest, addMemberResponse, new AddMemberSwitchCallback(this, newAddMemberState));
	}

	final void updateQrState() {
		if(group.isEnableQr()) {
			qrCodeSwitch.setImageResource(R.drawable.check_on);
		} else {
			qrCodeSwitch.setImageResource(R.drawable.check_off);
		}
	}

	/**
	 * Sends newAddMemberState as the "banned" value with flag false; with no group loaded nothing
	 * is sent.
	 */
	final void setGroupBanned(final int newAddMemberState) {
		if (group != null) {
			GroupBannedRequest addMemberRequest = new GroupBannedRequest();
			addMemberRequest.setGroupId(group.groupId);
			addMemberRequest.setKey("banned");
			addMemberRequest.setValue(newAddMemberState);
			addMemberRequest.setFlag(false);
	
			HttpInvoker.executeInContext(this, addMemberRequest, new GroupBannedResponse(),
					new BannedSwitchCallback(this));
		}
	}
}
