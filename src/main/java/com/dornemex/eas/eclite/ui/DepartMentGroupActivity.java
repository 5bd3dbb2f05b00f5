/*
 * Lists an organization's department groups from a database loader and lets the user create a
 * department or organization group. The org id and name come from the intent. GroupDao supplies
 * the loader, and each load result goes through showGroups into DeptGroupAdapter. Create requests
 * run through HttpInvoker with a progress dialog, and the creating flag stops either create method
 * from sending while it is true. A static instance points at the live screen from onCreate until
 * onDestroy.
 */
package com.dornemex.eas.eclite.ui;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.melvenix.android.dao.GroupDao;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.DeptGroupAdapter;
import com.melvenix.android.util.SelectionCache;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.message.CreateDeptGroupRequest;
import com.dornemex.eas.eclite.message.CreateDeptGroupResponse;
import com.dornemex.eas.eclite.message.CreateOrgGroupRequest;
import com.dornemex.eas.eclite.message.CreateOrgGroupResponse;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.ui.utils.DialogHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public class DepartMentGroupActivity extends SwipeBackActivity implements LoaderManager.LoaderCallbacks {

	private ListView groupListView;
	private GroupDao deptDao;
	DeptGroupAdapter adapter;
	/**
	 * Defaults to empty, but initData overwrites both with the intent extras, which are null when
	 * missing.
	 */
	String orgId = "";
	String orgName = "";
	/**
	 * Set last in onCreate and cleared in onDestroy, so it is null before setup finishes and after
	 * destruction.
	 */
	public static DepartMentGroupActivity instance;
	/**
	 * Shared by both create methods: once it is true, further create calls return without sending
	 * anything.
	 */
	AtomicBoolean creating = new AtomicBoolean(false);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_depart_ment_group);
		initViews();
		initData();
		initListeners();
		instance = this;
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		getTitleBar().setTitleBgARGBColorAndStyle(getResources().getColor(R.color.contact_line_bg), true, true);
		getTitleBar().setTopTitle(R.string.dialog_dept_group_center_placeHolder_text);
		getTitleBar().setTopLeftClickListener(new TopLeftClickListener(this));
		getTitleBar().setImTitleRightResource(R.drawable.selector_im_title_right);//右上角+按钮
		getTitleBar().setTitleRightImageVisible(true);
	}

	private void initViews() {
		groupListView = (ListView) findViewById(R.id.list_group);
	}
	private void initData() {
		// Clears SelectionCache on entry so no earlier selection carries into this screen.
		SelectionCache.getInstance().clear();
		orgId = getIntent().getStringExtra("orgId");
		orgName = getIntent().getStringExtra("orgName");
		deptDao = new GroupDao(this, 7, null);
		adapter = new DeptGroupAdapter(this);
		// Loader id 0 with this activity as callbacks: onCreateLoader asks deptDao for the loader,
		// and finished cursors reach showGroups.
		getSupportLoaderManager().initLoader(0, null, this);
		groupListView.setAdapter(adapter);
	}

	private void initListeners() {
		findViewById(R.id.search_header).setOnClickListener(new SearchClickListener(this));
		findViewById(R.id.create_dept_group_layout).setOnClickListener(new CreateDeptGroupClickListener(this));
		getTitleBar().setTitleRightImageViewClickListener(new DeptTitleRightClickListener(this));
		groupListView.setOnItemClickListener(new ItemClickListener(this));
	}

	final void createDeptGroup(GroupInfo groupnew) {
		if(!creating.get()) {
			// Set before the dialog and the request, so a second tap during the call sees true and
			// does nothing.
			creating.set(true);
			// The request carries the org name, the org id and the given group's id, and the
			// response is told the org id and the group.
			CreateDeptGroupRequest request = new CreateDeptGroupRequest(orgName, orgId, groupnew.groupId);
			CreateDeptGroupResponse response = new CreateDeptGroupResponse();
			response.setOrgId(orgId);
	 		response.setGroup(groupnew);
	 		final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setCanceledOnTouchOutside(false);
	    	dialog.setMessage(DialogHelper.getResString(R.string.gzit_loading_dialog_content));
	    	dialog.show();
	        HttpInvoker.executeInContext(this, request, response, new CreateDeptGroupCallback(this, dialog));
		}
	}
	
	final void createOrgGroup() {
		if(!creating.get()) {
			creating.set(true);
			CreateOrgGroupRequest request = new CreateOrgGroupRequest(orgName, orgId);
			CreateOrgGroupResponse response = new CreateOrgGroupResponse();
			// The org-group request has no group id; only the org id is set on the response.
			response.setOrgId(orgId);
	 		final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setCanceledOnTouchOutside(false);
	    	dialog.setMessage(DialogHelper.getResString(R.string.gzit_loading_dialog_content));
	    	dialog.show();
	        HttpInvoker.executeInContext(this, request, response, new CreateOrgGroupCallback(this, dialog));
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		return deptDao.createLoader();
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		showGroups(loader, (Cursor) data);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// On reset the adapter drops its cursor so it no longer reads from a closed one.
		adapter.changeCursor(null);
	}

	public void showGroups(Loader<Cursor> loader, Cursor cursor) {
		// A null or empty result shows the placeholder. Every result goes to the adapter, so an
		// empty one clears the rows of an earlier one.
		if (cursor == null || cursor.getCount() == 0) {
			findViewById(R.id.no_content).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.no_content).setVisibility(View.GONE);
		}
		adapter.changeCursor(cursor);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
}
