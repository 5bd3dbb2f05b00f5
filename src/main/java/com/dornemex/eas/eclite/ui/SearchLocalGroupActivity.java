/*
 * Searches groups and, after the user confirms, sends a CreateDeptGroupRequest built from the
 * intent's orgId and orgName plus the chosen group's id. onCreate sets up the search header and a
 * GroupSearchAdapter, and the attached listeners drive the rest. showDeptGroupDialog asks for
 * confirmation, naming both the group and the organization. finishOrgActivities closes
 * DepartMentGroupActivity and NavOrgNewActivity through their static instance fields.
 */
package com.dornemex.eas.eclite.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ResourceUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.adapter.search.GroupSearchAdapter;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.message.CreateDeptGroupRequest;
import com.dornemex.eas.eclite.message.CreateDeptGroupResponse;
import com.dornemex.eas.eclite.support.dialog.ConfirmDialogHelper;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.ui.utils.DialogHelper;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SearchLocalGroupActivity extends SwipeBackActivity {
  List<GroupInfo> groups;
  private ListView groupListView;
  EditText searchEdit;
  GroupSearchAdapter groupAdapter;

  private String orgId = "";
  private String orgName = "";
  AtomicBoolean isCreating = new AtomicBoolean(false);
  ImageView clearButton;
  private TextView cancelButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_local_group);

    // initView must run before initData, which sets the adapter on groupListView, and before
    // initListeners, which attach to the buttons and the search edit.
    initView();

    getSupportActionBar().hide();

    initData();

    initListeners();
  }

  private void initView() {
    clearButton = (ImageView) findViewById(R.id.search_header_clear);
    searchEdit = (EditText) findViewById(R.id.txtSearchedit);
    groupListView = (ListView) findViewById(R.id.group_list);
    // The header's search button is reused as a cancel button: its text, color and visibility are
    // set here.
    cancelButton = (TextView) findViewById(R.id.searchBtn);
    cancelButton.setText(R.string.timeline_menu_cancel);
    cancelButton.setTextColor(getResources().getColor(R.color.hwpush_black));
    cancelButton.setVisibility(View.VISIBLE);
  }

  private void initData() {
    // orgId and orgName are null if the intent lacks them; both feed the request, and orgName also
    // feeds the dialog text.
    orgId = getIntent().getStringExtra("orgId");
    orgName = getIntent().getStringExtra("orgName");
    groupAdapter = new GroupSearchAdapter(this, groups);
    groupListView.setAdapter(groupAdapter);
  }

  private void initListeners() {
    cancelButton.setOnClickListener(new CancelClickListener(this));
    clearButton.setOnClickListener(new ClearClickListener(this));
    searchEdit.addTextChangedListener(new SearchTextWatcher(this));
  }

  public void showDeptGroupDialog(final GroupInfo group) {

    String confirm = DialogHelper.getFormattedString(R.string.update_dept_group,
        group.groupName);
    // The organization name is quoted and appended, e.g. orgName Sales gives the confirm text
    // followed by "Sales" in double quotes.
    String content = "\"" + orgName + "\"";
    // Cancel goes to DismissDialogListener, and OK goes to UpdateDeptGroupListener carrying the
    // chosen group.
    ConfirmDialogHelper.showConfirmDialog(this,
        confirm + content, getString(R.string.update_dept_group_),
        ResourceUtils.getResString(R.string.cancel),
        new DismissDialogListener(this), ResourceUtils.getResString(R.string.btn_dialog_ok),
        new UpdateDeptGroupListener(this, group), true, true);
  }

  final void createGroup(GroupInfo group) {
    // While isCreating is true the call returns without sending, so repeated taps give one
    // request; another creation is possible only after the flag is false again.
    if (!isCreating.get()) {
      isCreating.set(true);
      CreateDeptGroupRequest request = new CreateDeptGroupRequest(orgName,
          orgId, group.groupId);
      CreateDeptGroupResponse response = new CreateDeptGroupResponse();
      // The group rides along on the response object handed to HttpInvoker.
      response.setGroup(group);
      // The dialog cannot be dismissed by touching outside it and is passed to
      // CreateGroupCallback.
      ProgressDialog pd = new ProgressDialog(SearchLocalGroupActivity.this);
      pd.setCanceledOnTouchOutside(false);
      pd.setMessage(DialogHelper.getResString(R.string.gzit_loading_dialog_content));
      pd.show();
      HttpInvoker.send(SearchLocalGroupActivity.this, request, response,
          new CreateGroupCallback(this, pd));
    }
  }

  final void finishOrgActivities() {
    // Each static instance is finished only when non-null.
    if (DepartMentGroupActivity.instance != null) {
      DepartMentGroupActivity.instance.finish();
    }
    if (NavOrgNewActivity.instance != null) {
      NavOrgNewActivity.instance.finish();
    }
  }
}
