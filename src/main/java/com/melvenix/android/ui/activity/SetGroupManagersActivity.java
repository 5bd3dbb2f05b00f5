/*
 * Shows a group's managers from the local cache with a count out of five, and lets the user add or
 * remove them. Manager ids come from the group's managerIds string, either one bare id or a JSON
 * array, and are turned into cached Person records for a PersonListAdapter. Adding goes through
 * SelectReplyContactActivity in manager mode, and the people it returns are sent in an
 * AddGroupManagersRequest. Removal starts from a DeleteManagerEvent, received only while the
 * screen is resumed, and is confirmed in a dialog. removeManagerId writes the shortened id list
 * back to the group as JSON and saves it through GroupDao.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.dao.GroupDao;
import com.melvenix.android.event.DeleteManagerEvent;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.PersonListAdapter;
import com.melvenix.android.util.BusHelper;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.message.AddGroupManagersRequest;
import com.dornemex.eas.eclite.message.AddGroupManagersResponse;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.dialog.ConfirmDialogHelper;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 设置群管理员
 */
public class SetGroupManagersActivity extends SwipeBackActivity {
	TextView managerCountText;
	TextView addManagerText;
	LinearLayout addManagerLayout;
	ListView managerListView;
	PersonListAdapter managerAdapter;
	
	/** 查看模式 */
    private final int viewMode = 1;
    /** 编辑模式 */
    private final int editMode = 2;
    /**
     * Request code for the manager picker, checked in onActivityResult.
     */
    private final int requestSelectManager = 10;
    
    /** 当前状态 */
    int editState = 1;
    
    GroupInfo group;
    String groupId;
    String managerIds;
    /**
     * Replaced by the result of parseManagerIds, which can be null.
     */
    List<String> managerIdList = new ArrayList<String>(); 
    /**
     * Only ids found in the person cache get a Person here, so this list can be shorter than
     * managerIdList.
     */
    List<Person> managerPersons = new ArrayList<Person>();
    List<Person> selectedManagers = new ArrayList<Person>();
    private String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_set_groupmanagers);
		initTitleBar();
		initViews();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Bus events, including manager deletions, are received only between onResume and onPause.
		BusHelper.register(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		BusHelper.unregister(this);
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, "");
		mTitleBar.setTopTitle(getString(R.string.chat_setting_changer_manager));
		mTitleBar.setRightBtnText(getString(R.string.edit));
		mTitleBar.setTopLeftClickListener(new ManagersBackClickListener(this));
		mTitleBar.setTopRightClickListener(new ManagersEditClickListener(this));
	}
	
	private void initViews(){
		managerCountText = (TextView) findViewById(R.id.tv_managers);
		managerListView = (ListView) findViewById(R.id.listview_managers);
		addManagerLayout = (LinearLayout) findViewById(R.id.ll_add_group_manager);
		addManagerText = (TextView) findViewById(R.id.tv_add_group_manager);
		addManagerLayout.setOnClickListener(new AddManagerClickListener(this));
		managerListView.setOnItemClickListener(new ManagerItemClickListener(this));
		managerListView.setOnItemLongClickListener(new ManagerItemLongClickListener(this));
	}
	
	
	private void initData(){
		Intent data = getIntent();
		groupId = data.getStringExtra("groupId");
		userId = data.getStringExtra("intent_from_chatsetting_userid");
		// Without a groupId, the screen falls back to a single-chat group named after the person;
		// with neither id it closes.
		if (!StringUtils.isBlank(groupId))
			group = Cache.loadGroup(groupId);
		else {
			// Any exception while building that group is swallowed; if group is still null
			// afterwards, the check below closes the screen.
			try {
				if(StringUtils.isEmpty(userId)) {
					finish();
					return;
				}
				Person p = Cache.getPersonDetail(userId);
				group = new GroupInfo();
				group.groupType = 1; // 单聊模式
				if (p != null)
					group.groupName = p.name;
			} catch (Exception e) {

			}
		}
		if (group == null) {
			finish();
			return;
		}
		
		managerIdList = parseManagerIds(group);
		managerPersons = loadManagerPersons(managerIdList);
		managerAdapter = new PersonListAdapter(this, managerPersons, selectedManagers);
		managerAdapter.setEditable(false);
		managerAdapter.setShowGroupMember(true);
		managerAdapter.setShowManagerLabel(true);
		// Produces text such as "label(2/5)" for two cached managers. A missing list counts as 0,
		// and 5 is the same limit used below and in setEditMode.
		managerCountText.setText(String.format(
				"%1$s(%2$d/%3$d)",
				getString(R.string.common_mask_tips_admin),
				(managerPersons == null ? 0 : managerPersons.size()),
				5));
		managerListView.setAdapter(managerAdapter);
		
		// Adding is disabled once the group already lists five or more managers.
		if(group.managerList != null && group.managerList.size() >= 5){
			addManagerLayout.setEnabled(false);
			addManagerText.setTextColor(getResources().getColor(R.color.fc3));
		}else{
			addManagerLayout.setEnabled(true);
			addManagerText.setTextColor(getResources().getColor(R.color.fc5));
		}
	}
	
	/** 进入对应状态 */
    final void setEditMode(int state) {
        // The argument is the state being left. Passing viewMode turns editing on, greys out Add
        // and sets editState to editMode; any other value restores view mode and re-enables Add
        // while fewer than five ids remain.
        if (state == viewMode) {// 编辑模式
            mTitleBar.setRightBtnText(getString(R.string.do_finish));
            managerAdapter.setEditable(true);
            managerAdapter.notifyDataSetChanged();
            addManagerLayout.setEnabled(false);
            addManagerText.setTextColor(getResources().getColor(R.color.fc3));
            editState = editMode;
        } else {
            mTitleBar.setRightBtnText(getString(R.string.edit));
            managerAdapter.setEditable(false);
            managerAdapter.notifyDataSetChanged();
            boolean managersFull = managerIdList != null && managerIdList.size() >= 5;
            addManagerLayout.setEnabled(!managersFull);
            addManagerText.setTextColor(getResources().getColor(managersFull ? R.color.fc3 : R.color.fc5));
            editState = viewMode;
        }
    }
	
	/**
	 * 解析managerids字段，转换为managerId的数组
	 */
	private List<String> parseManagerIds(GroupInfo group){
		List<String> managerIdList = null;
		// Returns null when the group or its managerIds is empty; the raw string is also kept in
		// the managerIds field.
		if(group != null && !StringUtils.isEmpty(group.managerIds)){
			managerIdList = new ArrayList<String>();
			managerIds = group.managerIds;
			// A string with no "[" is one bare id, so "u1" gives [u1], while "[\"u1\",\"u2\"]" is
			// parsed as JSON into [u1, u2].
			if(managerIds.indexOf("[") < 0){
				managerIdList.add(managerIds);
			}else{
				JSONArray managerIdsArray = null;
				try {
					managerIdsArray = new JSONArray(managerIds);
					for(int i = 0;i<managerIdsArray.length();i++){
						String managerId = managerIdsArray.get(i).toString();
						managerIdList.add(managerId);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return managerIdList;
	}
	
	/**
	 * 获取管理员基本信息
	 */
	private List<Person> loadManagerPersons(List<String> managerIds){
		List<Person> managerPersons = null;
		// Returns null for a null or empty id list, and skips ids missing from the person cache.
		if(managerIds != null && managerIds.size() > 0){
			managerPersons = new ArrayList<Person>();
			for(String managerId : managerIds){
				Person p = PersonCacheItem.getPersonDetail(managerId);
				if(p != null)
					managerPersons.add(p);
			}
		}
		return managerPersons;
	}
	
	@com.g.a.k
	public void remoteDeleteManager(DeleteManagerEvent event){
		if(event != null && !StringUtils.isEmpty(event.personId) && managerPersons != null ){	
			// The only remaining manager cannot be removed, so a one-button notice is shown
			// instead.
			if(managerPersons != null && managerPersons.size() == 1 ){
				//最后一个管理员不能删除
				ConfirmDialogHelper.showOneButtonDialog(this,"",getString(R.string.manager_min_tips), 
						getString(R.string.sure), null);
			}else{
				Person p = PersonCacheItem.getPersonDetail(event.personId);
				// The confirmation names the person when the cache knows them, else it uses a
				// generic message. Confirming hands the event to DeleteManagerDialogListener.
				ConfirmDialogHelper.showTwoButtonDialog(this,"",p!=null?(getString(R.string.deleted)+p.name+getString(R.string.delete_manager_tips)):getString(R.string.delete_manager_tips1),
						 getString(R.string.cancel), null, getString(R.string.sure),
						 new DeleteManagerDialogListener(this,event));
		      }
			}
	}
	
	/** 打开选择联系人页面，邀请新的管理员 */
    final void openSelectManager() {
    	Intent intent = new Intent();
		intent.setClass(this, SelectReplyContactActivity.class);
		intent.putExtra("groupId", groupId);
		intent.putExtra("intent_from_chatsetting_userid", userId);
		intent.putExtra("intent_not_show_managers", true);
		// The current manager count goes to the picker, or 0 when none are loaded.
		intent.putExtra("intent_managers_numbers", (managerPersons != null ? managerPersons.size() : 0));
		startActivityForResult(intent, requestSelectManager);
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == requestSelectManager) {
			if (RESULT_OK == resultCode) {
				// The result is read as a serialized List<Person>; a missing or empty list sends
				// nothing.
				List<Person> manangers = (List<Person>) data.getSerializableExtra("intent_add_manager_result");
				if (manangers != null && manangers.size() > 0) {
					addManagers(manangers);
				}
			}
		}
	}
    /** 添加管理员列表 */
    public void addManagers(List<Person> list) {
        if (list != null && list.size() > 0) {
            AddGroupManagersRequest request = new AddGroupManagersRequest();
            boolean isUninvitedPerson = false;
            List<String> personIds = new ArrayList<String>();
            for(Person p:list){
            	// A single person with hasOpened below 1 aborts the whole request with a toast.
            	// For example, if the second of three people has 0, none of them are added.
            	if(p.hasOpened < 1) {
            		isUninvitedPerson = true;
            		break;
            	}
            	personIds.add(p.id);
            }
            if(isUninvitedPerson){
            	ToastUtils.showToast(this, getResources().getString(R.string.uninvited_person_manger));
            	return;
            }
            request.groupId = groupId;
            request.personIds.addAll(personIds);
            AddGroupManagersResponse response = new AddGroupManagersResponse();
            // AddManagersCallback receives the original Person list along with the response.
            HttpInvoker.execute(request, response, new AddManagersCallback(this, list));
        }
    }
    
    /** 刷新管理员列表 */
    final void refreshManagers(final List<Person> managers) {
        if (managerPersons != null && managerPersons != null) {
            // Skipped when managerPersons is null; otherwise the refresh is posted to the UI
            // thread, so callers on any thread can use it.
            runOnUiThread(new RefreshManagersRunnable(this, managers));
        }
    }
    
    private String joinManagerIds(List<String> managerIds){
       // The inverse of the JSON form read by parseManagerIds: null or empty gives "", and ids a
       // and b give ["a","b"].
       String str = "";
       if (managerIds == null) return str;
       if (managerIds.size() > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < managerIds.size(); i++) {
                array.put(managerIds.get(i));
            }
            str = array.toString();
        }
        return str;
    }
    
    /** 
     * 删除单个成员
     */
	final void removeManagerId(final String personId) {
        if (!StringUtils.isEmpty(personId) && managerIdList != null) {
	    	// List.remove drops one occurrence per call, so the loop repeats until none remain;
	    	// for example, removing a from [a,b,a] leaves [b].
	    	while(managerIdList.contains(personId)){
	    		if(managerIdList.contains(personId)){
	    			managerIdList.remove(personId);
	    		}
	    	}
	        // The new string replaces group.managerIds and is saved through GroupDao; an emptied
	        // list is stored as an empty string.
	        String newPersonIds = joinManagerIds(managerIdList);
	        if(group != null){
	        	group.managerIds = newPersonIds;
	        	new GroupDao(this).updateGroup(group);
	        }
        }
    }
}
