/*
 * Shows and edits the settings of one chat: either a group chat (groupType 2) or a one-to-one chat
 * (groupType 1) built from a single contact. onCreate loads the chat's GroupInfo from Cache, or
 * builds one from the userId extra, into the shared `group` field. initViews then fills the member
 * grid through ParticipantAdapter and binds listeners, with visibility driven by manager status,
 * OrgId, managerIds and the QR and add-member flags. Member, name, push and favourite changes go
 * through HttpRemoter, and their success callbacks update `group` and re-render through
 * refreshUIWhenGroupChange or refreshGroupViews. Child screens report back through
 * onActivityResult, and finish hands several flags back to the caller in its result Intent.
 */
package com.dornemex.eas.eclite.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.android.dao.GroupDao;
import com.melvenix.android.event.GroupRefreshEvent;
import com.melvenix.android.image.ImageConfig;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.view.BadgeView;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.BusProvider;
import com.melvenix.android.util.ResourcesUtil;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.ViewUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.ParticipantCacheItem;
import com.dornemex.eas.eclite.message.AddGroupUserRequest;
import com.dornemex.eas.eclite.message.AddGroupUserResponse;
import com.dornemex.eas.eclite.message.CollectGroupRequest;
import com.dornemex.eas.eclite.message.CollectGroupResponse;
import com.dornemex.eas.eclite.message.CreateGroupRequest;
import com.dornemex.eas.eclite.message.CreateGroupResponse;
import com.dornemex.eas.eclite.message.GroupDetailRequest;
import com.dornemex.eas.eclite.message.GroupDetailResponse;
import com.dornemex.eas.eclite.message.GroupSettingRequest;
import com.dornemex.eas.eclite.message.GroupSettingResponse;
import com.dornemex.eas.eclite.message.PushSettingRequest;
import com.dornemex.eas.eclite.message.PushSettingResponse;
import com.dornemex.eas.eclite.message.RequestShieldMember;
import com.dornemex.eas.eclite.message.RequestUpdateGroupName;
import com.dornemex.eas.eclite.message.ResponseShieldMember;
import com.dornemex.eas.eclite.message.ResponseUpdateGroupName;
import com.dornemex.eas.eclite.message.UntileGroupRequest;
import com.dornemex.eas.eclite.message.UntileGroupResponse;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.service.GroupChangeListener;
import com.dornemex.eas.eclite.service.GroupChangeType;
import com.dornemex.eas.eclite.service.GroupEventManager;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.dornemex.eas.eclite.support.net.ActivityHttpResponseCallBack;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.ui.announcement.AnnouncementListActivity;
import com.dornemex.eas.eclite.ui.announcement.GroupAnnouncementParam;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.Logger;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.module.AutoLoadManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChatSettingActivity extends SwipeBackActivity {
	TextView groupNameView;
	GridView participantGrid;
	ParticipantAdapter participantAdapter;
	TextView participantNumView;
	private View extIconView;
	private LinearLayout qrCodeLayout;
	private ImageView groupIconView;
	private ImageView arrowView;
	private View dissolveGroupView;
	private View editGroupNameView;
	private LinearLayout onlyAddMemberTipsLayout;
	private TextView logoutGroupView;
	private View qrDividerView;
	/**
	 * The chat being displayed. Nearly every handler dereferences it, so it must be non-null once
	 * onCreate takes the initViews path. Callbacks and Cache reloads replace it, while groupId
	 * keeps the id from the launching Intent.
	 */
	GroupInfo group;
	String groupId;
	/**
	 * Read from the launching Intent and only copied into the one-to-one GroupInfo that onCreate
	 * builds when the cache has no group.
	 */
	private int status;
	/**
	 * Request code for ChatSettingParticipantActivity; requestCodeGroupChange is for
	 * ChatManagerSettingActivity. The other codes are literals: 1 creates a group, 2 adds members,
	 * 3 edits the name, 4 opens chat files and 120 opens the QR screen.
	 */
	public int requestCodeAddPerson = 112;
	public int requestCodeGroupChange = 113;

	/**
	 * Bound to each member's delete button while the grid is in delete mode, with the button's tag
	 * holding that member's id. It goes on only for the group's manager, and only when the id is
	 * still in the adapter's list.
	 */
	private View.OnClickListener deleteMemberListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// A null tag becomes "" so the emptiness check below rejects it; getView clears the
			// tag on rows whose delete button is hidden.
			final String id = v.getTag() == null ? "" : v.getTag().toString();
			if (StringUtils.isEmpty(id) || participantAdapter == null
					|| group == null || !group.isGroupManagerIsMe()) {
				return;
			}
			Person person = null;
			for (Person p : participantAdapter.participants) {
				if (id.equals(p.id)) {
					person = p;
					break;
				}
			}
			if (person == null) {
				return;
			}
			// The member is removed locally only after the server confirms, in setMemberShield's
			// success callback through removeParticipant.
			setMemberShield(id, true);
		}
	};
	/**
	 * Id of the other person in a one-to-one chat, from the launching Intent. It is also put in
	 * the member set when a new group is created while no group is loaded.
	 */
	String userId = "";
	/**
	 * markAllRead and deleteAll are not acted on in this class; finish passes them to the caller
	 * as the MarkAllAsRead and DeleteAll extras.
	 */
	boolean markAllRead = false;
	boolean deleteAll = false;
	/**
	 * True when the screen was opened to name the group; cancelling the name editor then closes
	 * this screen too.
	 */
	boolean setNameMode = false;

	/**
	 * Appends the pseudo-members rendered as the "+" and "-" tiles after the real members, so they
	 * sit at the end of the grid. getView and the item click listener recognise them only by the
	 * ids "+add" and "-del". Example: a non-manager in a group where only managers may add gets
	 * neither tile, while a manager always gets both. Callers re-init the adapter before calling
	 * this, because calling it twice on the same list appends the tiles twice.
	 */
	void addActionItems() {

		Person pAdd = new Person();
		pAdd.name = "";
		pAdd.id = "+add";

		if (group.isGroupManagerIsMe() || !group.isOnlyManagerCanAddMember()) {
			participantAdapter.addParticipant(pAdd);
		}
		if (group.isGroupManagerIsMe()) {
			Person pDel = new Person();
			pDel.name = "";
			pDel.id = "-del";
			participantAdapter.addParticipant(pDel);
		}
	}

	/**
	 * Used for chats that are not groupType 2. Only the "+" tile is added, and tapping it opens
	 * the picker with request code 1 so that a new group is created.
	 */
	private void addPlusItem() {
		Person pAdd = new Person();
		pAdd.name = "";
		pAdd.id = "+add";
		participantAdapter.addParticipant(pAdd);
	}

	/**
	 * Backs the member grid with a LinkedList of Person: the current user (prepended when absent),
	 * real members, then any trailing pseudo-members. While isDelete is set, each row except the
	 * current user's shows a delete button.
	 */
	class ParticipantAdapter extends BaseAdapter {
		boolean isDelete = false;

		/**
		 * The participants field initializer below runs before this body, so the list already
		 * exists even though it is declared after the constructor. The current user goes first
		 * when missing, followed by the shortened head of the list from buildDisplayParticipants.
		 */
		ParticipantAdapter(List<Person> participants) {

			if (!containsSelf(participants)) {
				this.participants.add(this.getMe());
			}
			// buildDisplayParticipants returns null for an empty list, and addAll(null) would
			// throw, so the size is checked first.
			if (participants != null && participants.size() > 0) {

				this.participants.addAll(buildDisplayParticipants(group,
						participants));
			}
			isDelete = false;
		}

		List<Person> participants = new LinkedList<Person>();

		/**
		 * Every call triggers notifyDataSetChanged, so addActionItems redraws the grid once per
		 * tile it adds.
		 */
		public void addParticipant(Person p) {
			if (this.participants == null) {
				this.participants = new LinkedList<Person>();
			}
			this.participants.add(p);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return participants.size();
		}

		@Override
		public Object getItem(int position) {
			return participants.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids, so ids are not stable across init calls that reorder or
			// replace the list.
			return position;
		}

		/**
		 * Builds a Person from CurrentUser for the user's own tile. hasOpened is set to 1 so the
		 * -1 "canceled" badge never shows on it, and partnerType drives the external-contact icon
		 * in getView.
		 */
		private Person getMe() {
			CurrentUser cu = CurrentUser.get();
			Person me = new Person();
			me.id = cu.id;
			me.name = cu.name;
			me.photoId = cu.photoId;
			me.photoUrl = cu.photoUrl;
			me.hasOpened = 1;
			me.logoBitmap = cu.logoBitmap;
			me.partnerType = AutoLoadManager.getInstance().getPartnerType();
			return me;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Standard view-holder recycling: each row is inflated once and its child views are
			// cached in the row's tag. Because a row can be reused for another person, every
			// branch below resets each view it touches (delete button, right icon, badge, colour,
			// manager tip), so no state from the previous person carries over.
			ParticipantViewHolder pvh = null;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(parent
						.getContext());
				pvh = new ParticipantViewHolder();
				convertView = inflater.inflate(
						R.layout.fag_xtchat_setting_participant, null);
				pvh.photoView = (ImageView) convertView
						.findViewById(R.id.photo);
				pvh.availableView = (ImageView) convertView
						.findViewById(R.id.person_available);
				pvh.nameView = (TextView) convertView
						.findViewById(R.id.personName);
				pvh.managerTipView = (TextView) convertView
						.findViewById(R.id.tv_manager_tip);
				pvh.deleteButton = (Button) convertView
						.findViewById(R.id.deleteBtn);
				pvh.deletedView = convertView.findViewById(R.id.person_deleted);
				// One BadgeView per inflated row, attached to the photo view; it is shown or
				// hidden below according to the member's activation state.
				pvh.badgeView = new BadgeView(parent.getContext(), pvh.photoView);

				convertView.setTag(pvh);
			} else {
				pvh = (ParticipantViewHolder) convertView.getTag();
			}

			Person person = participants.get(position);

			if (person != null) {
				pvh.nameView.setText(person.name);
				pvh.photoView.setTag(person.id);
				if(person.partnerType == 1) {
					// 设置外部联系人标记图标
					ViewUtils.showRightIcon(pvh.nameView, R.drawable.message_tip_shang_small);
				} else {
					ViewUtils.clearRightIcon(pvh.nameView);
				}
				// The delete button never appears on the current user's own tile. Its tag carries
				// the member id for deleteMemberListener.
				if (this.isDelete()
						&& !CurrentUser.get().id.equals(person.id)) {
					pvh.deleteButton.setVisibility(View.VISIBLE);
					pvh.deleteButton.setTag(person.id);
					pvh.deleteButton
							.setOnClickListener(deleteMemberListener);
				} else {
					pvh.deleteButton.setTag(null);
					pvh.deleteButton.setVisibility(View.GONE);
				}

				// The pseudo-tiles show fixed drawables and hide the availability and badge views
				// that a recycled member row may have left visible.
				if ("+add".equals(person.id)) {

					ImageConfig.displayImage(parent.getContext(), "", pvh.photoView,
							R.drawable.detail_icon_more);
					pvh.availableView.setVisibility(View.GONE);
					pvh.badgeView.setVisibility(View.GONE);
				} else if ("-del".equals(person.id)) {

					ImageConfig.displayImage(parent.getContext(), "", pvh.photoView,
							R.drawable.detail_icon_minus);
					pvh.availableView.setVisibility(View.GONE);
					pvh.badgeView.setVisibility(View.GONE);
				} else {
					// Real members load a thumbnail of their photo, with the default user picture
					// as placeholder.
					String pic = ImageConfig.getThumbnailUrl(person.photoUrl, 180);
					ImageConfig.loadImage(parent.getContext(), pic,
							pvh.photoView, R.drawable.common_img_userpic_normal, false, 90);

					// hasOpened == -1 shows the "canceled" badge, and an unopened account shows
					// the "unactivated" badge. Both are sized from app_main_item_head_height for
					// width and height.
					if (person.hasOpened == -1) { // 注销
						pvh.badgeView.setText(ChatSettingActivity.this
								.getResources().getString(R.string.canceled));
						pvh.badgeView
								.show(
										(int) parent
												.getContext()
												.getResources()
												.getDimension(
														R.dimen.app_main_item_head_height),
										(int) parent
												.getContext()
												.getResources()
												.getDimension(
														R.dimen.app_main_item_head_height));

					} else if (!person.hasOpened()) { // 未激活
						pvh.badgeView.setText(ChatSettingActivity.this
								.getResources()
								.getString(R.string.unactivated));
						pvh.badgeView
								.show(
										(int) parent
												.getContext()
												.getResources()
												.getDimension(
														R.dimen.app_main_item_head_height),
										(int) parent
												.getContext()
												.getResources()
												.getDimension(
														R.dimen.app_main_item_head_height));
					} else {
						if(pvh.badgeView != null) {
							pvh.badgeView.hide();
						}
					}

				}
				// With managerIds present, listed managers, plus the current user when
				// isGroupManagerIsMe, get the accent colour and the manager tip. With managerIds
				// blank, nobody is marked, not even a current user who manages the group.
				if (!StringUtils.isBlank(group.managerIds)) {
					if (group.isManager(person.id)) {
						pvh.nameView.setTextColor(getResources().getColor(
								R.color.accent_fc5));
						pvh.managerTipView.setVisibility(View.VISIBLE);
					} else {
						if (person.id != null
								&& person.id.equals(CurrentUser.get().id)
								&& group.isGroupManagerIsMe()) {
							pvh.nameView.setTextColor(getResources().getColor(
									R.color.accent_fc5));

							pvh.managerTipView.setVisibility(View.VISIBLE);
						} else {
							pvh.nameView.setTextColor(getResources().getColor(
									R.color.primary_fc1));
							pvh.managerTipView.setVisibility(View.GONE);
						}
					}
				} else {
					pvh.nameView.setTextColor(getResources().getColor(
							R.color.primary_fc1));
					pvh.managerTipView.setVisibility(View.GONE);
				}
			}

			return convertView;
		}

		/**
		 * Replaces the list instead of appending, so repeated calls do not pile up entries, and
		 * null is treated as empty. Unlike the constructor it does not shorten the list: callers
		 * pass buildDisplayParticipants output for the short view, or the raw group.paticipant for
		 * the full list used in delete mode. A null from buildDisplayParticipants leaves only the
		 * current user's tile.
		 */
		public void init(List<Person> participants) {
			if (participants == null) {
				participants = new ArrayList<Person>();
			}
			this.participants.clear();
			if (!containsSelf(participants)) {
				this.participants.add(this.getMe());
			}

			this.participants.addAll(participants);
			this.notifyDataSetChanged();
		}

		/**
		 * Compares each id with CurrentUser's id and skips null entries and null ids; a null list
		 * counts as not containing the user.
		 */
		private boolean containsSelf(List<Person> participants) {
			if (participants != null) {
				for (Person p : participants) {
					if (p != null && p.id != null
							&& p.id.equals(CurrentUser.get().id)) {
						return true;
					}
				}
			}
			return false;
		}

		public boolean isDelete() {
			return isDelete;
		}

		public void setDelete(boolean isDelete) {
			this.isDelete = isDelete;
		}

		class ParticipantViewHolder {
			ImageView photoView;
			ImageView availableView;
			TextView nameView;
			TextView managerTipView;
			Button deleteButton;
			View deletedView;
			BadgeView badgeView;
		}
	}

	/**
	 * Deletes the group's row from the local GroupDao store. onCreate calls this when neither the
	 * cache nor the fallback produced a group.
	 */
	void clearLocalGroup(String groupId) {
		GroupDao dao = new GroupDao(this, 0, null);
		dao.deleteGroup(groupId);

	}

	/**
	 * Runs after the server confirms a shield. It removes the first member with the given id from
	 * group.paticipant, saves the list through ParticipantCacheItem, and reloads the adapter with
	 * the full, unshortened list.
	 */
	void removeParticipant(String participantId) {

		if (group != null) {
			for (Person p : group.paticipant) {
				if (participantId.equals(p.id)) {
					group.paticipant.remove(p);
					// Leaving the for-each loop right after remove stops the iterator from
					// advancing over the modified list, which would throw
					// ConcurrentModificationException.
					break;
				}
			}

			ParticipantCacheItem.updateGroupParticipant(group.groupId,
					group.paticipant);

			if (participantAdapter != null) {
				participantAdapter.init(group.paticipant);
			} else {
				return;
			}
			// In delete mode the action tiles stay hidden. Deletions start from delete mode, so
			// the grid normally stays there, showing every member.
			if (!participantAdapter.isDelete()) {
				addActionItems();
			}
		}
	}

	/**
	 * Set by the quit dialog or by a result from the member list screen; finish passes it to the
	 * caller as QuitGroup.
	 */
	boolean isQuitGroup = false;

	@Override
	public void finish() {

		// The dissolve dialog sets result 999 before finishing; skipping this block keeps that
		// result instead of overwriting it with RESULT_OK. Code that must keep its own result
		// calls super.finish directly, as the chat-files branch of onActivityResult does.
		if (!isDissolveGroup) {
			Intent intent = new Intent();
			if (group != null) {
				intent.putExtra("groupId", group.groupId);
			}

			intent.putExtra("MarkAllAsRead", markAllRead);
			intent.putExtra("DeleteAll", deleteAll);
			intent.putExtra("QuitGroup", isQuitGroup);
			// -1 unless a department-group untile succeeded, which sets it to 3.
			intent.putExtra("SearchType", searchType);
			setResult(RESULT_OK, intent);
			this.overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);

		}
		super.finish();
	}

	private View.OnClickListener editGroupNameListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Renaming is offered only for group chats (groupType 2) and not while the grid is in
			// delete mode.
			if (group != null && group.groupType == 2 && !participantAdapter.isDelete()) {
				openGroupNameEdit();

			}
		}
	};

	/**
	 * The editor returns its result under request code 3. onActivityResult then sends the new
	 * "groupname" to the server through updateGroupName.
	 */
	public void openGroupNameEdit() {
		Intent i = new Intent();
		i.putExtra("groupname", group.groupName);
		i.setClass(ChatSettingActivity.this,
				ChatSettingGroupNameModifyActivity.class);
		startActivityForResult(i, 3);
		ChatSettingActivity.this.overridePendingTransition(
				R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * rcode 2 adds people to the existing group and rcode 1 creates a new group from this chat.
	 * The "grouplist" extra tells the picker which one, and the picked ids come back in
	 * onActivityResult under the same code.
	 */
	public void openAddPersonPicker(int rcode) {
		Intent intent = new Intent();
		intent.setClass(ChatSettingActivity.this,
				PersonContactsSelectActivity.class);
		intent.putExtra("isShowLabel", true);
		intent.putExtra("isAddGroupPerson", true);
		intent.putExtra("grouplist", rcode == 2 ? "add" : "creates");

		ChatSettingActivity.this.startActivityForResult(intent, rcode);
		ChatSettingActivity.this.overridePendingTransition(
				R.anim.in_from_right, R.anim.out_to_left);
	}

	private AdapterView.OnItemClickListener participantItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

			// In delete mode, taps on the user's own tile are ignored.
			if (CurrentUser.get().id.equals(participantAdapter.participants
					.get(position).id) && participantAdapter.isDelete()) {
				return;
			}

			if ("+add".equals(participantAdapter.participants.get(position).id)) {

				int requestCode = 2;

				// With no group, or a chat that is not groupType 2, "+" creates a new group (code
				// 1). For a group chat it adds members (code 2), unless only managers may add and
				// the user is not one, in which case a toast explains why.
				if (group == null || group.groupType != 2) {

					requestCode = 1;
					openAddPersonPicker(requestCode);

				} else {
					if (group.isOnlyManagerCanAddMember()) {
						if (group.isGroupManagerIsMe()) {
							openAddPersonPicker(requestCode);
						} else {
							ToastUtils.showMessage(ChatSettingActivity.this,
									ChatSettingActivity.this
											.getString(R.string.only_manager_add_member_tip));
						}
					} else {
						openAddPersonPicker(requestCode);
					}
				}

			} else if ("-del".equals(participantAdapter.participants
					.get(position).id)) {
				// 删除人员
				if (!participantAdapter.isDelete) {
					// Enters delete mode and shows the full member list, not the shortened head,
					// with no action tiles, so every other member gets a delete button. The back
					// key or a successful member add leaves this mode.
					participantAdapter.setDelete(true);
					participantAdapter.init(group.paticipant);
				}
			} else {
				// In delete mode, taps on member tiles do nothing; otherwise the tapped member's
				// contact page opens.
				if (participantAdapter.isDelete) {
					return;
				}
				Person person = (Person) parent.getItemAtPosition(position);
				if (person != null && !StringUtils.isEmpty(person.id)) {

					Intent intent = new Intent();
					intent.setClass(ChatSettingActivity.this,
							ContactInfoActivity.class);
					intent.putExtra("personId", person.id);
					ChatSettingActivity.this.startActivity(intent);
					ChatSettingActivity.this.overridePendingTransition(
							R.anim.in_from_right, R.anim.out_to_left);

				}
			}

		}
	};

	/**
	 * The icon is chosen from group.isEnablePush(). After a toggle, setPushEnabled refreshes the
	 * group through requestGroupDetail, which calls this again.
	 */
	final void updatePushIcon() {
		if (group.isEnablePush()) {
			((ImageView) findViewById(R.id.enable_push_icon))
					.setImageResource(R.drawable.check_off);
		} else {
			((ImageView) findViewById(R.id.enable_push_icon))
					.setImageResource(R.drawable.check_on);
		}
	}

	/**
	 * Shows the QR row, and its divider, only when QR is enabled and the group has no OrgId.
	 * updateQrAndOnlyAddTips and refreshGroupViews use a stricter rule, and whichever runs last
	 * decides. In onCreate, initViews runs refreshGroupViews and then this method, and
	 * updateQrAndOnlyAddTips runs after both, so its rule wins at startup.
	 */
	final void updateQrVisibility() {
		if (group.isEnableQr()) {
			if(!TextUtils.isEmpty(group.OrgId)) {
				qrCodeLayout.setVisibility(View.GONE);
				qrDividerView.setVisibility(View.GONE);
			} else {
				qrCodeLayout.setVisibility(View.VISIBLE);
				qrDividerView.setVisibility(View.VISIBLE);
			}
		} else {
			qrCodeLayout.setVisibility(View.GONE);
			qrDividerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Takes the state to show instead of reading group, so a successful toggle can show the new
	 * state before the refreshed group arrives.
	 */
	final void updateCollectIcon(boolean collected) {
		if (collected) {
			((ImageView) findViewById(R.id.enable_collect_icon))
					.setImageResource(R.drawable.check_on);
		} else {
			((ImageView) findViewById(R.id.enable_collect_icon))
					.setImageResource(R.drawable.check_off);
		}
	}

	private LinearLayout manageLayout;
	private LinearLayout announcementLayout;
	private View announcementView;


	LinearLayout allParticipantsLayout;

	/**
	 * Called from onCreate and again from groupChangeListener on every matching group change. Each
	 * call creates a new ParticipantAdapter and binds every listener again. group must be
	 * non-null, because its members are read straight away.
	 */
	private void initViews() {

		manageLayout = (LinearLayout) findViewById(R.id.chat_setting);
		findViewById(R.id.groupParticipantView).setVisibility(View.VISIBLE);
		announcementLayout = (LinearLayout) findViewById(R.id.group_announcement);
		announcementView = findViewById(R.id.announcement_view);

		participantGrid = (GridView) findViewById(R.id.groupParticipantView);


		// The constructor adds the current user and the shortened member list; the action tiles
		// are added further down, depending on the chat type.
		participantAdapter = new ParticipantAdapter(group.paticipant);
		participantGrid.setAdapter(participantAdapter);
		participantGrid.setOnItemClickListener(participantItemListener);

		findViewById(R.id.chatSettingLR).setOnClickListener(
				chatSettingItemListener);
		findViewById(R.id.chatSettingLS).setOnClickListener(
				chatSettingItemListener);
		allParticipantsLayout = (LinearLayout) findViewById(R.id.ll_groupAllParticipants);
		allParticipantsLayout
				.setOnClickListener(settingEntryListener);
		participantNumView = (TextView) findViewById(R.id.tv_participant_num);

		groupIconView = (ImageView) findViewById(R.id.group_icon);

		groupNameView = (TextView) findViewById(R.id.group_name);
		extIconView = findViewById(R.id.ext_icon);
		arrowView = (ImageView) findViewById(R.id.arrow);
		editGroupNameView = findViewById(R.id.edit_group_name);
		if (!StringUtils.isEmpty(group.groupName)) {
			groupNameView.setText(group.groupName);
		}

		dissolveGroupView = findViewById(R.id.dissolveGroup);
		onlyAddMemberTipsLayout = (LinearLayout) findViewById(R.id.ll_only_addmember_tips);
		qrCodeLayout = (LinearLayout) findViewById(R.id.ll_groupQRcode);
		qrDividerView=findViewById(R.id.divder_liner_qrcode);
		 // Opens the QR screen with request code 120. onActivityResult handles result 120 with a
		 // full refresh and 121 by reloading the group and updating only the QR row.
		 qrCodeLayout.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
		 Intent intent = new Intent();
		 intent.putExtra("groupname", group.groupName);
		 intent.putExtra("groupId", group.groupId);
		 intent.putExtra("groupType", group.groupType);
		 intent.setClass(ChatSettingActivity.this,
		 ChatSettingQRCodeActivity.class);
		 ChatSettingActivity.this.startActivityForResult(intent,120);
		 overridePendingTransition(
		 R.anim.in_from_right, R.anim.out_to_left);
		 }
		 });
		logoutGroupView = (TextView) findViewById(R.id.logoutGroup);
		// Group chats get the full controls; every other chat type hides the arrow, quit,
		// management and announcement views and gets only the "+" tile.
		if (group != null && group.groupType == 2) {
			if (group.partnerType == 1) {
				extIconView.setVisibility(View.VISIBLE);
			} else {
				extIconView.setVisibility(View.GONE);
			}
			addActionItems();
			logoutGroupView.setVisibility(View.VISIBLE);
			logoutGroupView.setOnClickListener(quitGroupListener);
			editGroupNameView.setOnClickListener(editGroupNameListener);
			refreshGroupViews();
			announcementLayout.setVisibility(View.VISIBLE);
			announcementView.setVisibility(View.VISIBLE);
		} else {
			addPlusItem();
			arrowView.setVisibility(View.GONE);
			logoutGroupView.setVisibility(View.GONE);
			manageLayout.setVisibility(View.GONE);
			announcementLayout.setVisibility(View.GONE);
			announcementView.setVisibility(View.GONE);
		}
		// The one-to-one GroupInfo built in onCreate has no groupId. For that case, mark-as-read
		// and favourite are hidden, and the search, push and clear-record entries below are never
		// bound.
		if (group == null || group.groupId == null) {

			findViewById(R.id.groupMaskAsReaded).setVisibility(View.GONE);
			findViewById(R.id.enable_collect).setVisibility(View.GONE);


		} else {
			View maskAsReadedView = findViewById(R.id.groupMaskAsReaded);
			maskAsReadedView.setVisibility(View.GONE);
			maskAsReadedView.setOnClickListener(markAllReadListener);
			View clearsearchrecord=findViewById(R.id.ll_clear_record);
			clearsearchrecord.setVisibility(View.VISIBLE);
			clearsearchrecord.setOnClickListener(clearRecordListener);

			updatePushIcon();
			updateQrVisibility();
			findViewById(R.id.enable_push)
					.setOnClickListener(enablePushListener);
			// 群组管理
			if (group.isGroupManagerIsMe()) {
				manageLayout.setVisibility(View.VISIBLE);
			} else {
				manageLayout.setVisibility(View.GONE);
			}
			// 收藏开关初始化并设事件监听
			if (group.groupType == 2) {
				findViewById(R.id.enable_collect).setVisibility(View.VISIBLE);
				updateCollectIcon(group.isCollected());
				findViewById(R.id.enable_collect).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								setCollectStatus();
							}
						});
			} else {
				findViewById(R.id.enable_collect).setVisibility(View.GONE);
			}

			findViewById(R.id.chat_search_pic).setVisibility(View.VISIBLE);
			findViewById(R.id.chat_search_file).setVisibility(View.VISIBLE);
			findViewById(R.id.chat_search_file).setOnClickListener(
					settingEntryListener);
			findViewById(R.id.chat_search_pic).setOnClickListener(
					settingEntryListener);
			findViewById(R.id.chat_search_content).setVisibility(
					View.VISIBLE);
			findViewById(R.id.chat_search_content).setOnClickListener(
					settingEntryListener);

			findViewById(R.id.untileGroup).setOnClickListener(
					settingEntryListener);
			manageLayout.setOnClickListener(settingEntryListener);
			announcementLayout
					.setOnClickListener(settingEntryListener);

		}
		// Every branch shows group.userCount rather than the list size; a group with an empty
		// member list shows "1", the user alone.
		if (group != null) {
			if (group.paticipant != null && group.paticipant.size() > 0) {
				allParticipantsLayout.setVisibility(View.VISIBLE);
				if (group.paticipant.size() == 1) {

					if (group.paticipant.get(0).id.equals(CurrentUser.get().id)) {
						participantNumView.setText(group.userCount + "");
					} else {
						participantNumView.setText(group.userCount + "");
					}
				} else {
					participantNumView.setText(group.userCount + "");
				}
			} else {
				allParticipantsLayout.setVisibility(View.VISIBLE);
				participantNumView.setText("1");
			}

			// A one-to-one chat without a header image uses its first participant's photo, which
			// for the chat built in onCreate is the other person.
			if (StringUtils.isEmpty(group.headerUrl)
					&& group.groupType == 1
					&& group.paticipant != null && group.paticipant.size() > 0) {
				group.headerUrl = group.paticipant.get(0).photoUrl;
			}
			String smallUrl = ImageConfig.getThumbnailUrl(group.headerUrl, 180);
			ImageConfig.loadImage(this, smallUrl,
					groupIconView, R.drawable.common_img_people, false, 90);

		}
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setTopTitle(getResources().getString(R.string.group_setting));

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fag_xtchat_setting);

		// getExtras is dereferenced directly, so the launching Intent must carry extras.
		Bundle data = this.getIntent().getExtras();
		setNameMode = data.getBoolean("IsSetName", false);
		groupId = data.getString("groupId");
		userId = data.getString("userId");
		status = data.getInt("status");
		if (!StringUtils.isEmpty(groupId)) {
			group = Cache.loadGroup(groupId);
		}
		if (group == null) {
			// Fallback for a chat that is not in the cache: a groupType 1 GroupInfo whose only
			// participant is the contact for userId, named after that contact. Its groupId stays
			// unset.
			try {
				List<Person> paticipant = new ArrayList<Person>();
				Person temp = Cache.getPersonDetail(userId);
				if (temp != null) {
					paticipant.add(temp);
					group = new GroupInfo();
					group.groupType = 1;
					group.status = status;
					if (paticipant != null && paticipant.size() > 0) {
						group.paticipant = paticipant;
					}
					group.groupName = temp.name;
				}
			} catch (Exception ex) {
				// An exception is only logged. group stays whatever was built so far, with its
				// name cleared, or null, which sends onCreate down the close path below.
				Logger.e("chatsetting", ex.getMessage() + "");
				if (group != null) {
					group.groupName = "";
				}
			}

		}
		// Neither the cache nor the fallback produced a group. Drop any local copy, tell the user
		// the chat no longer exists and close. The registrations in the
		// other branch are skipped on this path.
		if (group == null) {
			if (groupId != null) {
				clearLocalGroup(groupId);
			}
			ToastUtils.showMessage(ChatSettingActivity.this,
					getResources().getString(R.string.chat_exist_tip));
			finish();
		} else {
			initViews();
			updateQrAndOnlyAddTips();
			// In naming mode the editor opens at once; cancelling it finishes this screen as well,
			// in onActivityResult's request code 3 branch.
			if (setNameMode) {
				openGroupNameEdit();
			}

			// Registered only when there is a groupId, and onDestroy unregisters under the same
			// condition, so the two calls stay paired.
			if (!TextUtils.isEmpty(groupId)) {
				GroupEventManager.register(groupChangeListener);
			}

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("light_app_share");
			registerReceiver(myBroadcastReceiver, intentFilter);
		}

	}

	/**
	 * Ignores changes for other groups. For this group it takes the incoming GroupInfo as `group`
	 * and rebuilds the screen through initViews, which also creates a new adapter.
	 */
	private GroupChangeListener groupChangeListener = new GroupChangeListener() {
		@Override
		public void onGroupChnaged(GroupInfo group,
				GroupChangeType groupChangeType) {
			if (group == null || ChatSettingActivity.this.group == null)
				return;
			if (!group.groupId.equals(ChatSettingActivity.this.group.groupId)) {
				return;
			}
			ChatSettingActivity.this.group = group;
			if (ChatSettingActivity.this.participantAdapter != null) {
				ChatSettingActivity.this.participantAdapter
						.init(buildDisplayParticipants(ChatSettingActivity.this.group,
                                ChatSettingActivity.this.group.paticipant));
			}

			ChatSettingActivity.this.initViews();

		}

	};

	/**
	 * Closes this screen when the "light_app_share" broadcast arrives; it is registered only on
	 * onCreate's initViews path.
	 */
	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("light_app_share".equals(intent.getAction())) {
				finish();
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Same groupId condition as the registration in onCreate.
		if (!TextUtils.isEmpty(groupId)) {
			GroupEventManager.unregister(groupChangeListener);
		}
		if (myBroadcastReceiver != null) {
			// 页面提前关闭时接收器未注册
			try {
				unregisterReceiver(myBroadcastReceiver);
			} catch (IllegalArgumentException ignored) {
			}
		}
	}

	/**
	 * While the grid is in delete mode, Back leaves delete mode instead of closing the screen. It
	 * reloads the full member list, adds the action tiles back and returns true to consume the
	 * key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (KeyEvent.KEYCODE_BACK == keyCode
				&& participantAdapter != null
				&& participantAdapter.isDelete()) {
			participantAdapter.setDelete(false);
			participantAdapter.init(group.paticipant);
			addActionItems();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onPause() {

		// Event bus registration is paired between onPause and onResume, so this activity is
		// registered on the bus only while it is in the foreground.
		super.onPause();
		EContactApplication.activityPaused();
		BusProvider.unregister(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		EContactApplication.activityResumed();
		// register bus
		BusProvider.register(this);
	}

	/**
	 * The ids in persons are already filtered in onActivityResult, so none is the current user or
	 * an existing member. On success, any ids the server reports in duplicateStr are listed in a
	 * long toast. The members are then added locally if the group is in the cache, or the group is
	 * fetched from the server if not.
	 */
	private void remoteAddGroupUser(String[] persons) {
		if (group != null) {
			AddGroupUserRequest request = new AddGroupUserRequest();
			request.setGroupId(group.groupId);
			for (int i = 0; i < persons.length; i++) {
				request.addUserId(persons[i]);
			}
			HttpRemoter.doRemote(this,
					request,
					new AddGroupUserResponse(),
					new ActivityHttpResponseCallBack<AddGroupUserResponse>() {

						@Override
						public void callbackSuccess(AddGroupUserResponse data) {
							if (data != null) {
								if (!StringUtils.isEmpty(data.duplicateStr)) {

									Toast.makeText(
													ChatSettingActivity.this,
													getResources()
															.getString(R.string.userhas_been_add_group)
															+ data.duplicateStr,
													Toast.LENGTH_LONG)
											.show();

								}
								// Looked up by the chatId from the response, not by group.groupId.
								GroupInfo dbGroup = Cache.loadGroup(data.chatId);

								if (dbGroup != null) {
									addGroupUserInDb(persons);

									// addGroupUserInDb has already shown the shortened list. If
									// the grid was in delete mode, this leaves it and shows the
									// full list with the action tiles.
									if (ChatSettingActivity.this.participantAdapter
											.isDelete()) {
										ChatSettingActivity.this.participantAdapter
												.setDelete(false);
										ChatSettingActivity.this.participantAdapter
												.init(group.paticipant);
										addActionItems();
									}

									// userCount is not changed by adding members here, so the
									// count shows the value stored in the group object.
									participantNumView
											.setText(group.userCount + "");

									refreshGroupViews();
								} else {
									// 从服务器重新取群组
									requestGroupDetail();
								}
							}

						}

						@Override
						public void callbackFail(Object[] obj) {
							String msg = ChatSettingActivity.this
									.getString(R.string.connect_fail_tip);
							// A failure payload of exactly two elements carries a server message
							// at index 1, which replaces the generic connection-failure text when
							// it is not empty. The other failure callbacks in this class follow
							// the same rule.
							if (obj != null && obj.length == 2) {
								String tmp = (String) obj[1];
								if (!StringUtils.isEmpty(tmp)) {
									msg = tmp;
								}

							}
							ToastUtils.showMessage(
									ChatSettingActivity.this, msg);
						}
					});
		}
	}

	/**
	 * persons holds the newly picked ids together with the current members, or userId. The same
	 * ids are given to both request and response. The new group is adopted only when the response
	 * has a groupId and a group with at least one participant; it is then marked groupType 2 and
	 * shown through refreshUIWhenGroupChange. The groupId field keeps the original id.
	 */
	private void remoteCreateGroup(String[] persons) {
		CreateGroupRequest request = new CreateGroupRequest();
		CreateGroupResponse response = new CreateGroupResponse();
		for (int i = 0; i < persons.length; i++) {
			request.addUserId(persons[i]);
			response.addUserId(persons[i]);

		}
		HttpRemoter.doRemote(this, request, response,
				new ActivityHttpResponseCallBack<CreateGroupResponse>() {
					@Override
					public void callbackSuccess(CreateGroupResponse data) {
						if (data != null && data.groupId != null) {
							GroupInfo aGroup = data.group;
							if (aGroup != null) {
								List<Person> paticipant = aGroup.paticipant;
								if (paticipant != null && paticipant.size() > 0) {
									aGroup.groupId = data.groupId;
									aGroup.groupType = 2;
									group = aGroup;
									refreshUIWhenGroupChange(null);
								}
							}
						}
					}

					@Override
					public void callbackFail(Object[] obj) {
						String msg =ChatSettingActivity.this
								.getString(R.string.connect_fail_tip);
						if (obj != null && obj.length == 2) {
							String tmp = (String) obj[1];
							if (!StringUtils
									.isEmpty(tmp)) {
								msg = tmp;

							}
						}
						ToastUtils.showMessage(ChatSettingActivity.this, msg);
					}
				});
	}

	/**
	 * After confirmation, leaving the group is not carried out here; the screen closes and finish
	 * passes QuitGroup=true to the caller.
	 */
	private View.OnClickListener quitGroupListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			DialogFactory.showDialog(ChatSettingActivity.this,
					ChatSettingActivity.this.getString(R.string.sure_exit_group), "",
					ResourcesUtil.getString(R.string.cancel), new View.OnClickListener() {
						@Override
						public void onClick(View view) {

						}
					}, ResourcesUtil.getString(R.string.btn_sure), new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							isQuitGroup = true;
							finish();
						}
					}, true, true);
		}
	};

	// 查看全部成员、搜索聊天内容、群公告等入口
	private View.OnClickListener settingEntryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Opens the full member list. A result from it can report that the user quit or that a
			// member was deleted, and onActivityResult reacts to both.
			case R.id.ll_groupAllParticipants: {
				Intent intent = new Intent(ChatSettingActivity.this,
						ChatSettingParticipantActivity.class);
				intent.putExtra("groupId", group.groupId);
				startActivityForResult(intent, requestCodeAddPerson);
				ChatSettingActivity.this.overridePendingTransition(
						R.anim.in_from_right, R.anim.out_to_left);
			}
			break;
			// openChatFiles takes a tab index: 2 for the picture entry, 1 for files and 0 for
			// message content.
			case R.id.chat_search_pic:
				openChatFiles(2);
				break;
			case R.id.chat_search_file:
				openChatFiles(1);
				break;
			case R.id.chat_search_content:
				openChatFiles(0);
				break;
			case R.id.untileGroup:
				showUntileGroupDialog();
				break;
			case R.id.group_announcement:
				openAnnouncementList();
				break;
			// The chat_setting view is the manager layout. Its screen receives the whole
			// GroupInfo, and its return always triggers a refresh, whatever the result code.
			case R.id.chat_setting: {
				Intent intent = new Intent(ChatSettingActivity.this, ChatManagerSettingActivity.class);
				intent.putExtra("group", group);
				intent.putExtra("groupId", group.groupId);
				intent.putExtra("userId", userId);
				startActivityForResult(intent, requestCodeGroupChange);
			}
			break;
			default:
				break;
			}
		}
	};

	private View.OnClickListener markAllReadListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Not handled here: finish passes the flag to the caller as MarkAllAsRead.
			markAllRead = true;
			finish();

		}
	};

	private View.OnClickListener clearRecordListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DialogFactory.showDialog(ChatSettingActivity.this,
					ChatSettingActivity.this.getString(R.string.clear_record),
					ChatSettingActivity.this.getString(R.string.clear_message_tip),
					ResourcesUtil.getString(R.string.cancel), new View.OnClickListener() {
						@Override
						public void onClick(View view) {

						}
					}, ResourcesUtil.getString(R.string.btn_sure), new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Records are not deleted here; finish passes DeleteAll=true to the
							// caller.
							deleteAll = true;
							finish();
						}
					}, true, true);
		}
	};

	private View.OnClickListener enablePushListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setPushEnabled();
		}
	};

	private View.OnClickListener addGroupMaster = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

	@Override
	public void closeUnrelateActivity(String groupId) {
		// After the superclass's handling, the screen closes when the given id matches the groupId
		// from the launching Intent; an empty id on either side never matches.
		super.closeUnrelateActivity(groupId);
		if (!StringUtils.isEmpty(groupId)) {
			if (!StringUtils.isEmpty(this.groupId) && groupId.equals(this.groupId)) {
				finish();
			}
		}
	}

	/**
	 * Bound only by refreshGroupViews, for the manager of a group chat. On confirmation it sets
	 * result 999 with the groupId, and isDissolveGroup stops finish from replacing that result.
	 */
	private View.OnClickListener dissolveGroupListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			DialogFactory.showDialog(ChatSettingActivity.this,
					ChatSettingActivity.this.getString(R.string.dissolve_group_message), "",
					ResourcesUtil.getString(R.string.cancel), new View.OnClickListener() {
						@Override
						public void onClick(View view) {

						}
					}, ResourcesUtil.getString(R.string.btn_sure), new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent data = new Intent();
							data.putExtra("groupId", group.groupId);
							setResult(999, data);
							isDissolveGroup = true;
							finish();
						}
					}, true, true);
		}
	};

	/**
	 * On success the new name is written to group and to the title view. On failure, the server's
	 * message or the default rename-error text is shown in a short toast.
	 */
	private void updateGroupName(String groupName) {
		if (group != null) {
			RequestUpdateGroupName request = new RequestUpdateGroupName();
			request.setGroupId(group.groupId);
			request.setGroupName(groupName);

			HttpRemoter.doRemote(this, request,
					new ResponseUpdateGroupName(),
					new ActivityHttpResponseCallBack<ResponseUpdateGroupName>() {
						@Override
						public void callbackSuccess(
								ResponseUpdateGroupName data) {

							ToastUtils.showMessage(
									ChatSettingActivity.this,
									ChatSettingActivity.this
											.getResources()
											.getString(
													R.string.update_group_name_success));
							group.groupName = groupName;

							groupNameView.setText(groupName);
						}

						@Override
						public void callbackFail(Object[] obj) {
							String errMsg = ChatSettingActivity.this
									.getString(R.string.update_group_name_error);
							if (obj != null && obj.length == 2) {
								String tmp = (String) obj[1];
								if (!StringUtils
										.isEmpty(tmp)) {
									errMsg = tmp;
								}
							}
							Toast.makeText(
									ChatSettingActivity.this, errMsg,
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	/**
	 * Sends one user id in the shield request. On success the member is removed from the local
	 * list and the cache through removeParticipant.
	 */
	final void setMemberShield(final String userId, final boolean isNoticed) {

		if (group != null) {
			// 屏蔽
			RequestShieldMember request = new RequestShieldMember();
			request.setGroupId(group.groupId);
			request.userIds.add(userId);
			HttpRemoter.doRemote(this, request,
					new ResponseShieldMember(),
					new ActivityHttpResponseCallBack<ResponseShieldMember>() {
						@Override
						public void callbackSuccess(ResponseShieldMember data) {
							ChatSettingActivity.this.removeParticipant(userId);
						}

						@Override
						public void callbackFail(Object[] obj) {
							String msg = ChatSettingActivity.this
									.getString(R.string.connect_fail_tip);
							if (obj != null && obj.length == 2) {
								String tmp = (String) obj[1];
								if (!StringUtils
										.isEmpty(tmp)) {
									msg = tmp;
								}
							}
							ToastUtils.showMessage(ChatSettingActivity.this, msg);
						}
					});
		}
	}

	/**
	 * 从服务器取群组详情
	 */
	final void requestGroupDetail() {
		if (group != null) {
			GroupDetailRequest req = new GroupDetailRequest();
			req.setGroupId(group.groupId);
			HttpRemoter.doRemote(this, req,
					new GroupDetailResponse(),
					new ActivityHttpResponseCallBack<GroupDetailResponse>() {

						@Override
						public void callbackSuccess(
                                GroupDetailResponse data) {
							if (data != null) {
								refreshUIWhenGroupChange(null);
								updatePushIcon();
							}
						}

						@Override
						public void callbackFail(
								Object[] obj) {
						}
					});
		}
	}

	/**
	 * Copies only managerIds from the response into group, then re-applies the visibility rules
	 * that depend on them.
	 */
	final void requestGroupSetting() {
		if (group != null) {
			GroupSettingRequest request = new GroupSettingRequest();
			request.setGroupId(group.groupId);
			HttpRemoter.doRemote(this, request,
					new GroupSettingResponse(),
					new ActivityHttpResponseCallBack<GroupSettingResponse>() {

						@Override
						public void callbackSuccess(
								GroupSettingResponse data) {
							if (data != null) {
								group.managerIds = data.getManagerIds();
								refreshGroupViews();
							}

						}

						@Override
						public void callbackFail(
								Object[] obj) {

						}
					});
		}
	}

	/**
	 * Sends the opposite of the current push state: an enabled push sends 0 and a disabled one
	 * sends 1. s is effectively final, so the callback can read it. Either outcome re-fetches the
	 * group detail, which redraws the push icon.
	 */
	final void setPushEnabled() {
		if (group != null) {
			PushSettingRequest request = new PushSettingRequest();
			request.setGroupId(group.groupId);
			int s;
			if (group.isEnablePush()) {
				s = 0;
			} else {
				s = 1;
			}

			request.setStatus(s);

			HttpRemoter.doRemote(
					this,
					request,
					new PushSettingResponse(),
					new ActivityHttpResponseCallBack<PushSettingResponse>() {

						@Override
						public void callbackSuccess(
								PushSettingResponse data) {
							if (s == 0) {

								requestGroupDetail();
							} else {// 开启提示的时候要去下groupDetail

								requestGroupDetail();
							}

						}

						@Override
						public void callbackFail(
								Object[] obj) {
							Toast.makeText(
									ChatSettingActivity.this,
									ChatSettingActivity.this
											.getString(R.string.connect_fail_tip),
									Toast.LENGTH_LONG).show();
						}
					});
		}
	}

	/**
	 * Toggles the favourite state the same way: collected sends 0 and not collected sends 1. On
	 * success the icon shows the new state straight away and the group detail is fetched again. On
	 * failure, the message is chosen from group.isCollected(), the state before the request unless
	 * group was replaced in between.
	 */
	final void setCollectStatus() {
		if (group != null) {
			CollectGroupRequest request = new CollectGroupRequest();
			request.setGroupId(group.groupId);
			int s;
			if (group.isCollected()) {
				s = 0;
			} else {
				s = 1;
			}
			request.setStatus(s);
			// 发收藏请求到服务端
			HttpRemoter.doRemote(
					this,
					request,
					new CollectGroupResponse(),
					new ActivityHttpResponseCallBack<CollectGroupResponse>() {

						@Override
						public void callbackSuccess(
								CollectGroupResponse data) {
							// 收藏请求成功，更新UI
							if (s == 1) { // 收藏
								ToastUtils.showMessage(
										ChatSettingActivity.this,
										ChatSettingActivity.this
												.getResources()
												.getString(
														R.string.enable_collect_ok_tip));
							} else { // 取消收藏
								ToastUtils.showMessage(
										ChatSettingActivity.this,
										ChatSettingActivity.this
												.getResources()
												.getString(
														R.string.cancel_collect_ok_tip));
							}
							updateCollectIcon(s == 1);
							requestGroupDetail();
						}

						@Override
						public void callbackFail(
								Object[] obj) {
							if (group.isCollected())
								ToastUtils.showMessage(
										ChatSettingActivity.this,
										ChatSettingActivity.this
												.getResources()
												.getString(
														R.string.cancel_collect_error_tip));
							else
								ToastUtils.showMessage(
										ChatSettingActivity.this,
										ChatSettingActivity.this
												.getResources()
												.getString(
														R.string.enable_collect_error_tip));
						}
					});
		}
	}

	@com.g.a.k
	public void refreshUIWhenGroupChange(GroupRefreshEvent emessage) {

		// Rebuilds everything from the cached copy of the current group when there is one;
		// otherwise the in-memory group is kept. The event parameter is never read, and the
		// callers in this class pass null. Example: after remoteCreateGroup adopts a new group,
		// this looks up the new id, and if the cache has no entry yet, it renders the group object
		// from the response.
		GroupInfo dbGroup = Cache.loadGroup(group.groupId);
		if (dbGroup != null) {
			this.group = dbGroup;
		}

		if (ChatSettingActivity.this.participantAdapter != null) {
			ChatSettingActivity.this.participantAdapter
					.init(buildDisplayParticipants(ChatSettingActivity.this.group,
                            ChatSettingActivity.this.group.paticipant));
			if(!participantAdapter.isDelete()){
				addActionItems();
			}
		}
		participantNumView.setText(group.userCount + "");
		refreshGroupViews();
	}

	/**
	 * Returns the head of the member list for the grid, or null for a null group or an empty list.
	 * A manager gets at most 4 entries, or 5 once the user has been seen among them; a non-manager
	 * gets 5, or 6. Example for a manager with [A, B, me, C, D, E]: the user is found at the third
	 * entry, so the loop stops at size 5 with [A, B, me, C, D], and the tiles make 7. Each member
	 * id must be non-null, because equals is called on it.
	 */
	final List<Person> buildDisplayParticipants(GroupInfo group, List<Person> participants) {

		List<Person> tempList = null;
		if (group == null || participants == null || participants.size() <= 0) {
			return tempList;
		}

		tempList = new ArrayList<Person>();

		if (group.isGroupManagerIsMe()) {

			boolean foundSelf = false;
			for (int i = 0; i < participants.size(); i++) {
				tempList.add(participants.get(i));
				if (participants.get(i).id.equals(CurrentUser.get().id)) {
					foundSelf = true;
				}

				if (!foundSelf) {
					if (tempList.size() == 4) {
						break;
					}
				} else {
					if (tempList.size() == 5) {
						break;
					}
				}

			}

		} else {

			boolean foundSelf = false;

			for (int i = 0; i < participants.size(); i++) {

				tempList.add(participants.get(i));
				if (participants.get(i).id.equals(CurrentUser.get().id)) {
					foundSelf = true;
				}

				if (!foundSelf) {
					if (tempList.size() == 5) {
						break;
					}
				} else {
					if (tempList.size() == 6) {
						break;
					}
				}

			}

		}

		return tempList;

	}

	/**
	 * The QR row shows only when QR is enabled, managerIds is non-empty, anyone may add members
	 * and there is no OrgId. Example: with managerIds empty the row is hidden even though QR is
	 * enabled. The add-member tip row shows exactly when only managers may add. Only onCreate
	 * calls this; the refresh paths re-apply the QR rule through refreshGroupViews, which does not
	 * touch the divider.
	 */
	final void updateQrAndOnlyAddTips() {

		if(group != null && group.isEnableQr() && !TextUtils.isEmpty(group.managerIds) && !group.isOnlyManagerCanAddMember()) {
		    if(!TextUtils.isEmpty(group.OrgId)) {
		        qrCodeLayout.setVisibility(View.GONE);
		        qrDividerView.setVisibility(View.GONE);
            } else {
                qrCodeLayout.setVisibility(View.VISIBLE);
                qrDividerView.setVisibility(View.VISIBLE);
            }
		}else{
			qrCodeLayout.setVisibility(View.GONE);
			qrDividerView.setVisibility(View.GONE);
		}

		if (group.isOnlyManagerCanAddMember()) {
			onlyAddMemberTipsLayout.setVisibility(View.VISIBLE);
		} else {
			onlyAddMemberTipsLayout.setVisibility(View.GONE);
		}

	}

	final void openAnnouncementList() {
		Intent i = new Intent(this, AnnouncementListActivity.class);
		GroupAnnouncementParam param = new GroupAnnouncementParam();
		// The parameter carries the manager flag and the group id ("" without a group), keyed by
		// the parameter class's name.
		param.setManager(group != null && group.isGroupManagerIsMe());
		param.setGroupId(group != null ? group.groupId : "");
		i.putExtra(GroupAnnouncementParam.class.getName(), param);
		startActivity(i);
	}

	/**
	 * Re-applies every visibility rule that depends on groupType, manager status, OrgId and
	 * managerIds. Several views are set twice, and the later setting wins. The dissolve row is
	 * first shown for a manager of a group chat, then hidden again when an OrgId is present. The
	 * untile row is hidden first and shown only to a manager of a group chat with an OrgId, so at
	 * most one of the two is visible.
	 */
	private void refreshGroupViews() {

		if (group != null && group.groupType == 2
				&& group.isGroupManagerIsMe()) {
			dissolveGroupView.setVisibility(View.VISIBLE);
			dissolveGroupView.setOnClickListener(dissolveGroupListener);
			manageLayout.setVisibility(View.VISIBLE);
			logoutGroupView.setTextColor(getResources().getColor(R.color.primary_fc1));
		} else {

			dissolveGroupView.setVisibility(View.GONE);
			dissolveGroupView.setOnClickListener(null);
			manageLayout.setVisibility(View.GONE);
			logoutGroupView.setTextColor(getResources().getColor(R.color.fc4));
		}

		// Only ever shows the announcement views; hiding them is left to initViews.
		if (group != null && group.groupType == 2) {
			announcementLayout.setVisibility(View.VISIBLE);
			announcementView.setVisibility(View.VISIBLE);
		}

		findViewById(R.id.untileGroup).setVisibility(View.GONE);

		if (group != null && group.groupType == 2
				&& !TextUtils.isEmpty(group.OrgId)) {
			findViewById(R.id.department_group).setVisibility(View.VISIBLE);

			if (group.isGroupManagerIsMe()) {
				findViewById(R.id.untileGroup).setVisibility(View.VISIBLE);
			}

		} else {
			findViewById(R.id.department_group).setVisibility(View.GONE);
		}
		
		if(group != null && group.isEnableQr() && !TextUtils.isEmpty(group.managerIds) && !group.isOnlyManagerCanAddMember()) {
		    if(!TextUtils.isEmpty(group.OrgId)) {
		        qrCodeLayout.setVisibility(View.GONE);
            } else {
                qrCodeLayout.setVisibility(View.VISIBLE);
            }
		}else{
			qrCodeLayout.setVisibility(View.GONE);
		}

		// 解散群组
		if (group != null && group.groupType == 2 && group.isGroupManagerIsMe()) {
			if (!TextUtils.isEmpty(group.OrgId)) {
				dissolveGroupView.setVisibility(View.GONE);
			} else {
				dissolveGroupView.setVisibility(View.VISIBLE);

			}
		} else {
			dissolveGroupView.setVisibility(View.GONE);
		}

		// Renaming stays available in group chats, except for non-managers of groups that have an
		// OrgId.
		if (group != null && group.groupType == 2) {
			if (!TextUtils.isEmpty(group.OrgId)) {
				if (group.isGroupManagerIsMe()) {
					editGroupNameView.setOnClickListener(editGroupNameListener);
				} else {
					editGroupNameView.setOnClickListener(null);
				}
			} else {
				editGroupNameView.setOnClickListener(editGroupNameListener);
			}
		}

		// The arrow is shown to managers and hidden from non-managers of groups with an OrgId. For
		// a non-manager of a group without one, its current visibility is left unchanged.
		if (group != null && group.groupType == 2) {
			if (group.isGroupManagerIsMe()) {
				arrowView.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(group.OrgId)) {
				if (!group.isGroupManagerIsMe()) {
					arrowView.setVisibility(View.GONE);
				}

			}
		}

	}

	/**
	 * Both entries open a screen for this chat, passing groupId in a Bundle and expecting no
	 * result.
	 */
	private View.OnClickListener chatSettingItemListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.chatSettingLR: {
				Intent openChatFileIntent = new Intent(ChatSettingActivity.this,
						ChatSettingFileActivity.class);
				Bundle data = new Bundle();
				data.putString("groupId", group.groupId);
				openChatFileIntent.putExtras(data);
				startActivity(openChatFileIntent);
				ChatSettingActivity.this.overridePendingTransition(
						R.anim.in_from_right, R.anim.out_to_left);
			}
			break;
			case R.id.chatSettingLS: {

				Intent openChatFileIntent = new Intent(
						ChatSettingActivity.this,
						ChatSettingRecordActivity.class);
				Bundle data = new Bundle();
				data.putString("groupId", group.groupId);
				openChatFileIntent.putExtras(data);
				startActivity(openChatFileIntent);
				ChatSettingActivity.this.overridePendingTransition(
						R.anim.in_from_right, R.anim.out_to_left);
			}
			break;

			default:
				break;
			}
		}
	};

	AtomicBoolean pendingAddFlag = new AtomicBoolean(false);
	AtomicBoolean pendingRequestFlag = new AtomicBoolean(false);

	/**
	 * Adds each picked id that Cache.getPersonDetail can resolve and skips ids it cannot. It then
	 * saves the member list through ParticipantCacheItem and shows the shortened grid, with the
	 * action tiles unless the grid is in delete mode.
	 */
	final void addGroupUserInDb(String[] persons) {

		for (int i = 0; i < persons.length; i++) {
			Person person = Cache.getPersonDetail(persons[i]);
			if (person != null) {
				group.paticipant.add(person);

			}
		}
		// 保存群的用户参与者
		ParticipantCacheItem.updateGroupParticipant(group.groupId, group.paticipant);

		if (participantAdapter != null) {
			participantAdapter.init(buildDisplayParticipants(group, group.paticipant));
			if(!participantAdapter.isDelete()){
				addActionItems();
			}
		}
		boolean foundSelf = false;
		for (int i = 0; i < group.paticipant.size(); i++) {
			if (group.paticipant.get(i).id.equals(CurrentUser.get().id)) {
				foundSelf = true;
				break;
			}
		}

		participantNumView.setText(group.userCount + "");

	}

	/**
	 * Reachable only through the untile row, which refreshGroupViews shows only to the manager of
	 * a group chat with an OrgId. Confirming calls submitUntileGroup.
	 */
	final void showUntileGroupDialog() {

		DialogFactory.showDialog(ChatSettingActivity.this,
				getResources().getString(R.string.department_group_untile_contnet1),
				ChatSettingActivity.this.getString(R.string.department_group_untile_contnet2),
				ResourcesUtil.getString(R.string.cancel), new View.OnClickListener() {
					@Override
					public void onClick(View view) {

					}
				}, ResourcesUtil.getString(R.string.btn_dialog_ok), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						submitUntileGroup();
					}
				}, true, true);

	}

	int searchType = -1;

	/**
	 * Sends the OrgId, group id and name, and gives the response the current group. A progress
	 * dialog that outside touches cannot dismiss covers the request and is closed first in both
	 * callbacks. On success searchType becomes 3 before the follow-up dialog appears, so the
	 * caller gets 3 whichever button is pressed, and OK also closes the screen.
	 */
	final void submitUntileGroup() {

		UntileGroupRequest request = new UntileGroupRequest(group.OrgId, group.groupId,
				group.groupName);
		UntileGroupResponse response = new UntileGroupResponse();
		response.setGroup(group);

		final ProgressDialog dialog = new ProgressDialog(ChatSettingActivity.this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(AndroidUtils.getString(R.string.gzit_loading_dialog_content));
		dialog.show();
		HttpRemoter.doRemote(this, request, response, new ActivityHttpResponseCallBack<UntileGroupResponse>() {
			@Override
			public void callbackSuccess(UntileGroupResponse data) {

				dialog.dismiss();
				searchType = 3;
				DialogFactory.showDialog(ChatSettingActivity.this,
						getResources().getString(
								R.string.department_group_untile_success),
						ChatSettingActivity.this
								.getString(R.string.department_group_untile_success_tip),
						ResourcesUtil.getString(R.string.cancel), new View.OnClickListener() {
							@Override
							public void onClick(View view) {
							}
						}, ResourcesUtil.getString(R.string.btn_dialog_ok), new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								ChatSettingActivity.this.finish();
							}
						}, false, false);
			}

			@Override
			public void callbackFail(Object[] obj) {
				dialog.dismiss();
				String errMsg = ChatSettingActivity.this
						.getString(R.string.exit_fail);
				Toast.makeText(ChatSettingActivity.this,
						errMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Starts ChatFilesActivity with request code 4 and the tab to open. A RESULT_OK result from it
	 * is passed on to this screen's caller.
	 */
	final void openChatFiles(int tabPosition) {
		Bundle data = new Bundle();
		data.putString("extra_groupid", group.groupId);
		data.putInt("tab_position", tabPosition);
		ActivityUtils.startForResult(ChatSettingActivity.this,
				ChatFilesActivity.class, data, 4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// QR screen: result 120 with data triggers a full refresh, and 121 reloads the group by
		// the original groupId and updates only the QR row. The early return skips the other
		// branches.
		if (requestCode == 120) {
			if(120 == resultCode && data != null){
				refreshUIWhenGroupChange(null);
			}else if (121 == resultCode){
				group = Cache.loadGroup(groupId);
				updateQrVisibility();
			}
			return;
		} else if (requestCode == 3) {
			// -1 is RESULT_OK. The Intent is dereferenced, so an OK result must carry one. The new
			// name is saved through a server request rather than set locally first.
			if (-1 == resultCode) {
				if (data.hasExtra("groupname")) {
					String groupName = data.getStringExtra("groupname");
					// 调用更新群信息的接口
					updateGroupName(groupName);
				}
			} else {
				if (setNameMode) {
					// 从会话添加 群名称，为空点返回，跳转到会话界面,并finish该群设置界面

					this.finish();
				}
			}
		} else if (requestCode == 2 || requestCode == 1) {
			// Picked ids are filtered: the current user and existing members are dropped, and the
			// HashSet removes repeats. Example: the picker returns [me, A, B, A] with B already a
			// member, giving {A}. If everything was filtered out, a toast reports the repeat.
			// Otherwise code 2 adds the ids to this group and code 1 creates a new group.
			pendingRequestFlag.set(false);
			if (-1 == resultCode) {
				String[] newParticipantArray = new String[0];
				Set<String> addList = new HashSet<String>();
				if (data.hasExtra("personId")) {
					newParticipantArray = data
							.getStringArrayExtra("personId");
					// 屏蔽自己
					for (int i = 0; i < newParticipantArray.length; i++) {
						if (!CurrentUser.get().id
								.equals(newParticipantArray[i])) {
							boolean add = true;
							if (group != null && group.paticipant != null) {
								for (Person p : group.paticipant) {
									if (newParticipantArray[i].equals(p.id)) {
										add = false;
										break;
									}
								}
							}
							if (add) {
								addList.add(newParticipantArray[i]);
							}
						}

					}
				}
				if (addList.size() == 0 && newParticipantArray.length > 0) {
					// 点击完全重复的人
					Toast.makeText(ChatSettingActivity.this,
							R.string.repeat_addperson_tip,
							Toast.LENGTH_SHORT).show();

				} else if (addList.size() > 0) {
					if (requestCode == 2) {
						remoteAddGroupUser(addList.toArray(new String[addList
								.size()]));

					} else if (requestCode == 1) {
						// A new group must also contain the chat's current members. For the
						// one-to-one chat built in onCreate, that is the contact for userId.
						if (group != null) {
							for (Person p : group.paticipant) {
								addList.add(p.id);
							}
						} else {
							if (!StringUtils
									.isEmpty(userId)) {
								addList.add(userId);
							}
						}

						remoteCreateGroup(addList.toArray(new String[addList
								.size()]));

					}
				}

			}

		} else if (requestCode == 4) {
			// Passes the chat-files result Intent to this screen's caller with hasChatFiles set.
			// super.finish is called so the override does not replace this result with its own.
			if (-1 == resultCode) {
				hasChatFiles = true;
				data.putExtra("hasChatFiles", hasChatFiles);
				setResult(RESULT_OK, data);
				super.finish();
				ChatSettingActivity.this.overridePendingTransition(
						R.anim.in_from_left, R.anim.out_to_right);
			}
		} else if (requestCode == requestCodeAddPerson) {
			// 成员添加或删除成功，回调该方法
			pendingRequestFlag.set(false);
			if (resultCode == RESULT_OK && data != null) {
				// A quit reported by the member list screen is passed on to the caller. A member
				// deletion reloads the group by the returned groupChangeId and re-renders.
				boolean isQuitGroup = data.getBooleanExtra("isQuitGroup", false);
				boolean isDeleteMember = data.getBooleanExtra("isDeleteMember", false);
				if (isQuitGroup) {
					this.isQuitGroup = true;
					finish();
				} else if (isDeleteMember && participantAdapter != null) {
					String groupChangedId = data.getStringExtra("groupChangeId");
					GroupInfo newGroup = Cache.loadGroup(groupChangedId);
					if (newGroup != null) {
						group = newGroup;
					}
					refreshUIWhenGroupChange(null);
				}
			}
		} else if (requestCode == requestCodeGroupChange) {
			// Whatever the result code, a return from the manager settings screen re-renders from
			// the cache.
			pendingAddFlag.set(false);
			pendingRequestFlag.set(false);
			refreshUIWhenGroupChange(null);
		}
	}

	/**
	 * Set only when a chat-files result is passed back to the caller.
	 */
	private boolean hasChatFiles = false;
}
