/*
 * Lets the user pick a sharing scope: private (scopeType 0), the whole network (1) or one group
 * (2). readIntentExtras restores the previous choice from the "visibility" and "groupId" extras,
 * then loadGroups fetches up to 100 groups and passes them to filterGroups. filterGroups narrows
 * them by substring and creates or refreshes the GroupAdapter, and it runs on every text change
 * and on the search key. The result goes back as the "visibility", "groupId" and "groupName"
 * extras, either from the confirm button through confirmScope or immediately when a group row is
 * tapped. allGroups, selectedGroupIds and selected are shared between the adapter, the filter and
 * the click paths.
 */
package com.melvenix.android.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.android.domain.GroupInfo;
import com.melvenix.android.domain.PageRequest;
import com.melvenix.android.domain.PageResponse;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.request.api.TimelineApi;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.GroupAdapter;
import com.melvenix.android.utils.KeyboardUtils;
import com.melvenix.android.utils.NetworkUtils;
import com.melvenix.android.utils.StringUtils;
import com.melvenix.android.utils.StringUtils2;
import com.melvenix.android.utils.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.emp.shell.manager.AutoLoadManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class TaskScopeFragment extends SwipeBackActivity implements TextView.OnEditorActionListener {

    /**
     * Intent extra key; false hides the private row and forces group scope.
     */
    private static String SHOW_PRIVATE_KEY = "SHOWPRIVATE";
    EditText searchEdit;
    ListView groupListView;
    TextView groupText;
    GroupAdapter adapter;
    RelativeLayout privateLayout;
    RelativeLayout networkLayout;
    ImageView privateImage;
    ImageView networkImage;
    String groupName;
    ProgressDialog mProgressDialog;
    /**
     * The chosen group id; it is compared using only the part after the last "/".
     */
    String selected;
    /**
     * 0 private, 1 network, 2 group; confirmScope turns this into the returned visibility.
     */
    int scopeType = 0;
    private String groupId;
    private String visibility;
    private boolean showPrivate = true;
    /**
     * Replaced as a whole by the load response, and handed to the adapter by reference when the
     * adapter is first built.
     */
    List<GroupInfo> allGroups = new ArrayList<GroupInfo>();
    private List<GroupInfo> filteredGroups = new ArrayList<GroupInfo>();
    List<String> selectedGroupIds = new ArrayList<String>();
    private PageRequest pageRequest = new PageRequest();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_scope);

        // The views must be found first, because readIntentExtras sets check images and row
        // visibility on them.
        initViews();
        readIntentExtras();
        bindListeners();

    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(this.getString(R.string.gongxiangfanwei));
        mTitleBar.setRightBtnStatus(View.VISIBLE);
        mTitleBar.setRightBtnText(R.string.confirm);

        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                confirmScope();
            }
        });
    }

    private void initViews() {
        privateLayout = (RelativeLayout) findViewById(R.id.ll_scope_private);
        networkLayout = (RelativeLayout) findViewById(R.id.ll_scope_network);
        privateImage = (ImageView) findViewById(R.id.iv_scope_private);
        networkImage = (ImageView) findViewById(R.id.iv_scope_network);
        searchEdit = (EditText) findViewById(R.id.txtSearchedit);
        groupListView = (ListView) findViewById(R.id.lv_group);
        groupText = (TextView) findViewById(R.id.tv_scope_group);
        searchEdit.setHint("");
        // Partner type 1 hides the network row, leaving only the private and group choices.
        if (AutoLoadManager.getInstance().getPartnerType() == 1) {
            networkLayout.setVisibility(View.GONE);
        }
    }

    private void readIntentExtras() {
        visibility = getIntent().getStringExtra("visibility");
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        showPrivate = getIntent().getBooleanExtra(SHOW_PRIVATE_KEY, true);
        // The checks run in order: "private" first, then network without a groupId, then network
        // with one. Any other visibility value leaves scopeType at 0.
        if (showPrivate) {
            if (isPrivate()) {
                selectPrivateScope();
            } else if (isNetworkScope()) {
                selectNetworkScope();
            } else if (isGroupScope()) {
                selected = groupId;
                // Adding the id here lets the adapter show that group as preselected.
                selectedGroupIds.add(groupId);
                selectGroupScope();
            }
        } else {
            privateLayout.setVisibility(View.GONE);
            scopeType = 2;
        }
        // Groups are loaded in every branch, including when the private row is hidden.
        loadGroups();
    }

    /**
     * Both check images are cleared, because a group choice is shown in the list through
     * selectedGroupIds rather than on these rows.
     */
    final void selectGroupScope() {
        privateImage.setImageResource(R.drawable.common_select_uncheck);
        networkImage.setImageResource(R.drawable.common_select_uncheck);
        scopeType = 2;
    }

    final void selectNetworkScope() {
        privateImage.setImageResource(R.drawable.common_select_uncheck);
        networkImage.setImageResource(R.drawable.common_select_check);
        // The name is cleared so that returnResult sends an empty group name for whole-network
        // scope.
        groupName = "";
        scopeType = 1;
    }

    final void selectPrivateScope() {
        privateImage.setImageResource(R.drawable.common_select_check);
        networkImage.setImageResource(R.drawable.common_select_uncheck);
        scopeType = 0;
    }

    private void bindListeners() {
        privateLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectPrivateScope();
            }
        });
        networkLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectNetworkScope();
            }
        });
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions refer to the list as currently shown, which may be the filtered list.
                GroupInfo group = (GroupInfo) parent.getAdapter().getItem(position);
                groupId = group.getId();
                GroupInfo selectedGroup = (GroupInfo) adapter.getItem(position);
                String selectedGroupId = group.getId();
                if (TaskScopeFragment.this.selected != null) {
                    // For example, with selected "a/b/42", tapping group 42 compares "42" with
                    // "42" and clears the selection, while tapping any other group selects it
                    // instead.
                    int dot = TaskScopeFragment.this.selected.lastIndexOf("/");
                    String rawId = TaskScopeFragment.this.selected.substring(dot + 1);
                    if (rawId.equals(selectedGroupId)) {
                        TaskScopeFragment.this.selected = null;
                    } else {
                        TaskScopeFragment.this.selected = groupId;
                    }
                } else {
                    TaskScopeFragment.this.selected = groupId;
                }
                // The activity finishes right after this; the returned groupId is always the
                // tapped row's id, whatever the toggle above decided.
                notifyDataSetChanged();
                Intent intent = new Intent();
                intent.putExtra("visibility", "network");
                intent.putExtra("groupId", groupId);
                intent.putExtra("groupName", selectedGroup.getName());
                setResult(RESULT_OK, intent);
                TaskScopeFragment.this.finish();
            }
        });
        searchEdit.addTextChangedListener(mTextWatcher);
        searchEdit.setOnEditorActionListener(this);
    }

    private boolean isNetworkScope() {
        // A network visibility with an empty groupId means the whole network, and a non-empty
        // groupId means a single group.
        return "network".equals(visibility) && !StringUtils.isNotEmpty(groupId);
    }

    private boolean isGroupScope() {
        return "network".equals(visibility) && StringUtils.isNotEmpty(groupId);
    }

    private boolean isPrivate() {
        return "private".equals(visibility);
    }

    private void returnResult(String visibility, String groupId) {
        Intent intent = new Intent();
        intent.putExtra("visibility", visibility);
        intent.putExtra("groupId", groupId);
        // groupName is either the value from the intent or the empty string set by
        // selectNetworkScope.
        intent.putExtra("groupName", groupName);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadGroups() {

        // When offline the user only sees a toast, and allGroups stays empty.
        if (NetworkUtils.isNetworkConnected(this)) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(this.getString(R.string.zhengzaihuoquqingshaohou));
            mProgressDialog.show();

            // Only page 1 with 100 entries is requested, so groups beyond the first 100 are never
            // listed.
            pageRequest.setPage(1);
            pageRequest.setCount(100);
            NetworkRequest request = TimelineApi.buildRequest(pageRequest);
            NetworkManager.getInstance().getRequester().request(request, this, new Consumer<PageResponse<GroupInfo>>() {
                @Override
                public void accept(final PageResponse<GroupInfo> groups) throws Exception {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    // A null or empty response leaves the previous allGroups and the adapter
                    // untouched.
                    if (groups.getList() != null && groups.getList().size() > 0) {
                        allGroups = groups.getList();
                        filterGroups("");
                    }
                }
            });

        } else {
            ToastUtils.show(this, this.getString(R.string.no_connection), Toast.LENGTH_SHORT);
        }
    }

    final void notifyDataSetChanged() {
        // The first call builds the adapter from allGroups; later calls only notify it, so any
        // filtered list has to be installed through adapter.groups beforehand.
        if (adapter == null) {
            adapter = new GroupAdapter(TaskScopeFragment.this, allGroups, selectedGroupIds);
            groupListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    final void filterGroups(String keyword) {
        if (allGroups == null) {
            return;
        }
        if (StringUtils.isNotEmpty(keyword)) {
            filteredGroups = new ArrayList<GroupInfo>();
            for (GroupInfo group : allGroups) {
                // The match is a case-sensitive substring search: "Dev" matches "Dev Team" but not
                // "devops".
                if (group.getName().indexOf(keyword) > -1) {
                    filteredGroups.add(group);
                }
            }
            // While no adapter exists, the filtered list is not installed, and
            // notifyDataSetChanged builds the first adapter from allGroups.
            if (adapter != null) {
                adapter.groups = filteredGroups;
                adapter.selectedIds = selectedGroupIds;
            }
        } else {
            if (adapter != null) {
                adapter.groups = allGroups;
                adapter.selectedIds = selectedGroupIds;
            }
        }
        notifyDataSetChanged();
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit refilters the list, and clearing the text restores the full list.
            filterGroups(s.toString());
        }
    };

    public void confirmScope() {
        if (scopeType == 0) {
            returnResult("private", null);
        } else if (scopeType == 1) {
            returnResult("network", null);
        } else if (scopeType == 2) {
            // A group scope without a selection finishes without calling setResult, so the caller
            // gets the default RESULT_CANCELED.
            if (StringUtils.isNotEmpty(selected)) {
                returnResult("network", selected);
            } else {
                this.finish();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // actionId 0 is the Enter key arriving with a KeyEvent; only ACTION_UP is acted on, so one
        // key press filters once rather than on both down and up. An empty search key never
        // filters here.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
            case 0:
                String searchKey = searchEdit.getText().toString();
                if (actionId == 0) {
                    if (event.getAction() == android.view.KeyEvent.ACTION_UP && !StringUtils2.isEmpty(searchKey)) {
                        KeyboardUtils.hideKeyboard(TaskScopeFragment.this);
                        filterGroups(searchKey);
                    }
                } else {
                    if (!StringUtils2.isEmpty(searchKey)) {
                        KeyboardUtils.hideKeyboard(TaskScopeFragment.this);
                        filterGroups(searchKey);
                    }
                }
                break;
        }
        // Returns true for every editor action, so the keyboard's default handling never runs.
        return true;
    }
}
