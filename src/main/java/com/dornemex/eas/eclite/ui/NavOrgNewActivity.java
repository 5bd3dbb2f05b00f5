/*
 * Drives an organization-structure browser that walks down departments, shows their heads, member
 * persons and child departments, and in person-select mode lets the user pick people and hand them
 * back to the caller. It works in one of two modes chosen in onCreate: detail mode (AppSettings
 * new mode or partnerType 1) loads pages through OrgDetailRequest into pendingOrgDetails, and the
 * other mode loads through OrgRequest into pendingOrgNodes. Each load fills the shared lists
 * headerPersons, subOrgPersons, allPersons, childOrgs and displayList, which feed OrgListAdapter.
 * The back key pops a page from the mode's stack and the breadcrumb list, and closes the screen
 * when none remain. Selected persons travel in and out through SelectCache, and finish() publishes
 * them as the result.
 */
package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.android.config.AppConfig;
import com.melvenix.android.data.prefs.AppSettings;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.ContactListAdapter;
import com.melvenix.android.ui.adapter.HeaderPersonAdapter;
import com.melvenix.android.ui.adapter.PersonSelectAdapter;
import com.melvenix.android.ui.fragment.XTNavOrgLastFragmentActivity;
import com.melvenix.android.ui.view.WaterMarkListView;
import com.melvenix.android.util.SelectCache;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.adapter.org.OrgItem;
import com.dornemex.eas.eclite.adapter.org.OrgListAdapter;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.OrgDetail;
import com.dornemex.eas.eclite.message.OrgDetailRequest;
import com.dornemex.eas.eclite.message.OrgInfoRequest;
import com.dornemex.eas.eclite.message.OrgInfoResponse;
import com.dornemex.eas.eclite.message.OrgRequest;
import com.dornemex.eas.eclite.message.OrgResponse;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.Org;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.config.ShellConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NavOrgNewActivity extends SwipeBackActivity {

    /**
     * Handler used for the 100 ms delayed initial load and refresh runnables posted by onCreate
     * and scheduleRefresh.
     */
    private Handler mHandler = new ActivityHandler2(this);
    String defaultTitle = "";
    private boolean isFromCheckIn;
    private boolean isForwardMultiMode;
    boolean useCachedPersons;
    private Activity activityRef = this;

    WaterMarkListView orgListView = null;
    /**
     * Only one of these two page stacks is created in onCreate, depending on the mode; the other
     * stays null. Index 0 is the page on screen, and back navigation removes it.
     */
    List<OrgResponse> pendingOrgNodes = null;
    List<OrgDetail> pendingOrgDetails = null;

    /**
     * Breadcrumb trail shown by DepartmentAdapter; back navigation removes its head, so element 0
     * is treated as the current department.
     */
    LinkedList<Org> orgBreadcrumbs = null;
    private String orgId = "";
    private String initialDeptId = "";
    String currentOrgId = "";
    String currentOrgName = "";

    boolean isOrgItemClick = true;
    OrgDetail selectedOrgDetail = null;
    OrgResponse currentOrg;
    OrgDetail currentOrgDetail;

    boolean isFromPersonSelect = false;
    private String fromWhere = "";
    private boolean isConfirmToShare = false;
    boolean finishOnNavigate = true;
    private boolean finishWhenSelected = true;
    private boolean isMultipleChoice = true;
    private String selectType;
    int partnerType;
    private boolean canAccessAllOrgs = true;
    String fromType;
    private boolean isFromCreateTask = false;
    private boolean isMyDepartment = false;

    /**
     * Set in onCreate and cleared again in finish() and onDestroy, so it is non-null only while
     * this screen is alive.
     */
    public static NavOrgNewActivity instance = null;
    public static boolean isActive = false;

    public boolean shouldReturnResult = false;

    @Override
    public void finish() {
        // Writes the selection into SelectCache and sets RESULT_OK before closing; paths that must
        // return a different result call super.finish() directly to skip this step.
        returnSelectedResult();
        super.finish();
        instance = null;
    }

    private void returnSelectedResult() {
        Intent intent = new Intent();
        SelectCache.getInstance().setSelectedPersons(selectedPersons);
        setResult(Activity.RESULT_OK, intent);
    }


    /**
     * Back handling for the OrgRequest mode: drops the breadcrumb head and refreshes the strip,
     * then drops the current page. With no page left the screen finishes; otherwise the next page
     * is shown with shouldRefresh false, which always takes the updateHeaderState branch of
     * showOrgNode rather than rebuilding the root footer.
     */
    final void popOrgPage() {
        if (orgBreadcrumbs.isEmpty() == false) {
            orgBreadcrumbs.remove();
            updateDepartmentVisibility();
            this.departmentAdapter.notifyDataSetChanged();
            scheduleRefresh();
        }
        if (pendingOrgNodes.isEmpty() == false) {
            pendingOrgNodes.remove(0);
        }
        if (pendingOrgNodes.isEmpty()) {
            finish();
        } else {
            showOrgNode(pendingOrgNodes.get(0), false);
        }
    }


    final void scheduleRefresh() {
        // Deferred by 100 ms on the activity handler rather than run inline.
        mHandler.postDelayed(new RefreshRunnable2(this), 100L);
    }

    /**
     * Back handling for detail mode. Unlike popOrgPage, the breadcrumb head is dropped only when a
     * page remains to show. The new top entry restores currentParentId, currentOrgPersons, the
     * current id and name and the adapter's currentOrg; entries with isDetailMode are redrawn from
     * their stored detail, and others, such as those seeded from orgTree, are fetched again
     * through loadOrgData.
     */
    final void popOrgDetailPage() {
        if (pendingOrgDetails.isEmpty() == false) {
            pendingOrgDetails.remove(0);
        }
        if (pendingOrgDetails.isEmpty()) {
            finish();
        } else {
            if (orgBreadcrumbs.isEmpty() == false) {
                orgBreadcrumbs.remove();
                updateDepartmentVisibility();
                this.departmentAdapter.notifyDataSetChanged();
                scheduleRefresh();
            }

            OrgDetail orgDetail = pendingOrgDetails.get(0);
            currentParentId = orgDetail.getParentId();
            currentOrgPersons.clear();
            if (orgDetail.getChildPersons() != null) {
                currentOrgPersons.addAll(orgDetail.getChildPersons());
            }

            Org org = new Org();
            org.name = orgDetail.getName();
            org.id = orgDetail.getId();

            currentOrgId = orgDetail.getId();
            currentOrgName = orgDetail.getName();
            orgListAdapter.currentOrg = org;
            if (orgDetail.isDetailMode) {
                showOrgDetail(orgDetail);
            } else {
                loadOrgData(org, partnerType);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_org_new);
        instance = this;
        orgBreadcrumbs = new LinkedList<Org>();
        Intent intent = getIntent();
        // A partnerType of 1 forces detail mode regardless of the AppSettings switch.
        partnerType = intent.getIntExtra("partnerType", 0);

        isFromCheckIn = intent.getBooleanExtra("isFromCheckIn", false);
        defaultTitle = intent.getStringExtra("title_default");

        isMyDepartment = intent.getBooleanExtra("my_department", false);
        // An optional path of departments passed by the caller becomes the initial breadcrumb
        // trail.
        this.orgTree = (List<Org>) intent.getSerializableExtra("orgTree");
        if (orgTree != null) {
            orgBreadcrumbs.addAll(orgTree);
        }

        // Must be read before SelectCache.getInstance().clear() further down, which would
        // otherwise wipe the caller's selection.
        selectedPersons = (List<Person>) SelectCache.getInstance().getSelectedPersons();
        if (useCachedPersons) {
            this.cachedPersons = (List<Person>) SelectCache.getInstance().getCachedPersons();
            if (cachedPersons == null) {
                this.cachedPersons = (List<Person>) SelectCache.getInstance().getCachedPersons();
            }
        }
        // The same mode test is repeated in onKeyDown, loadOrgData and loadOrgChildren; all must
        // agree or back navigation would touch the null stack.
        if (AppSettings.isNewMode() || partnerType == 1) {
            pendingOrgDetails = new LinkedList<OrgDetail>();
        } else {
            pendingOrgNodes = new LinkedList<OrgResponse>();
        }

        // Seeds the detail stack from orgTree with isDetailMode false, so popping back to one of
        // these entries triggers a fresh load instead of drawing empty cached data.
        if (orgTree != null && pendingOrgDetails != null) {
            for (Org org : orgTree) {
                OrgDetail orgDetail = new OrgDetail();
                orgDetail.setId(org.id);
                orgDetail.setName(org.name);
                orgDetail.isDetailMode = false;
                pendingOrgDetails.add(orgDetail);
            }
        }

        // Registered here and unregistered in onDestroy; the receiver listens for connectivity
        // changes and the "light_app_share" action.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("light_app_share");
        registerReceiver(myBroadcastReceiver, filter);
        isActive = true;
        isMultipleChoice = getIntent().getBooleanExtra("is_multiple_choice", true);
        selectType = getIntent().getStringExtra("pType");
        isForwardMultiMode = getIntent().getBooleanExtra("forward_multi_mode", false);
        isConfirmToShare = getIntent().getBooleanExtra("intent_is_confirm_to_share", false);
        isFromPersonSelect = getIntent().getBooleanExtra("intent_is_from_person_select", false);

        fromWhere = getIntent().getStringExtra("fromwhere");
        fromType = getIntent().getStringExtra("isFromType");

        // In person-select mode other enterprises are reachable only when coming from task
        // creation or a light app; every non-select entry may browse all. The flag later decides
        // whether load requests ask for an auth check.
        if (isFromPersonSelect) {
            canAccessAllOrgs = false;
            if (!TextUtils.isEmpty(fromType) && (fromType.equals("is_from_create_task") || fromType.equals("is_from_lightapp")
            )) {
                //从创建任务或轻应用跳转过来才允许查看除了当前企业以外的其他企业
                canAccessAllOrgs = true;
            }
        } else {
            //非选择人入口都允许查看所有企业
            canAccessAllOrgs = true;
        }
        if (!TextUtils.isEmpty(fromType) && fromType.equals("is_from_create_task")) {
            isFromCreateTask = true;
        }

        // Clears the hand-over cache now that selectedPersons has been taken from it; a null
        // selection becomes an empty list so later size() calls are safe.
        SelectCache.getInstance().clear();
        if (selectedPersons == null) {
            selectedPersons = new ArrayList<Person>();
        }
        // Local variable shadowing the field; a blank extra leaves the field at its default empty
        // string, which later means "load the top level".
        String orgId = getIntent().getStringExtra("orgId");
        initialDeptId = getIntent().getStringExtra("deptId");
        if (!StringUtils.isBlank(orgId)) {
            this.orgId = orgId;
        }
        LayoutInflater inflater = LayoutInflater.from(this);

        confirmButton = (Button) findViewById(R.id.confirm_btn);
        selectPersonsList = (RecyclerView) findViewById(R.id.select_persons_recyclerview);

        // The bottom bar with the confirm button and the selected-person strip appears only in
        // person-select mode.
        if (isFromPersonSelect) {
            findViewById(R.id.person_select_bottom_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.person_select_bottom_layout).setVisibility(View.GONE);
        }
        // Header view holding the horizontal strip of department heads; it is attached to the list
        // only outside person-select mode.
        headerView = inflater.inflate(R.layout.layout_orgnization_selectornot_header, null);
        headerRecyclerView = (RecyclerView) headerView.findViewById(R.id.header_recycleview);
        headerContent = headerView.findViewById(R.id.headerview_lay);

        selectCount = (TextView) findViewById(R.id.select_count);
        unselectCount = (TextView) findViewById(R.id.unselect_count);

        selectAllIcon = (ImageView) findViewById(R.id.common_member_item_iv_lefticon);
        selectAllLayout = (RelativeLayout) findViewById(R.id.select_all);
        groupTitle = (TextView) findViewById(R.id.group_title);
        // Hidden until refreshPersonList or updateHeaderState decides a select-all row applies to
        // the current department.
        selectAllLayout.setVisibility(View.GONE);
        selectAllLayout.setOnClickListener(new SelectAllClickListener2(this));

        unselectHeader = (RelativeLayout) findViewById(R.id.unselect_header);
        unselectCountText = (TextView) findViewById(R.id.unselect_count);
        unselectHeader.setVisibility(View.GONE);

        final View quickPersonView = LayoutInflater.from(this).inflate(R.layout.xt_nav_org_quick_person, null);
        final LinearLayout quickPersonContainer1 = (LinearLayout) quickPersonView;
        this.quickPersonContainer = quickPersonContainer1.findViewById(R.id.list_top_container1);
        this.quickPersonContainer.setVisibility(View.GONE);


        orgListAdapter = new OrgListAdapter(this, displayList, selectedPersons, partnerType, isFromPersonSelect, useCachedPersons, cachedPersons);
        orgListAdapter.setFromCreateTask(isFromCreateTask);

        orgListView = (WaterMarkListView) findViewById(R.id.org_list);
        orgListView.setWaterMarkCompanyName(getResources().getString(R.string.app_name));
        // Watermark user text is the screen name plus the last four phone digits when the number
        // is longer than four characters, e.g. name "Lee" with number "13800001234" gives
        // "Lee1234".
        String name = UserPrefs.getUser().getScreenName();
        String number = UserPrefs.getPhoneNumber();
        if (number != null && number.length() > 4) {
            name += number.substring(number.length() - 4);
        }
        orgListView.setWaterMarkUserName(name);
        orgListView.setIsShowWaterMark(AppSettings.isWaterMarkEnabled());

        departmentList = (RecyclerView) findViewById(R.id.department_list_switch);
        departmentList.setHasFixedSize(true);

        deptLayoutManager = new LinearLayoutManager(this);
        deptLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        departmentList.setLayoutManager(deptLayoutManager);
        departmentAdapter = new DepartmentAdapter(this, orgBreadcrumbs);
        departmentList.setAdapter(departmentAdapter);

        // In person-select mode the heads strip is left out of the list.
        if (!isFromPersonSelect) {
            orgListView.addHeaderView(headerView);
        }

        headerRecyclerView.setHasFixedSize(true);
        headerLayoutManager = new LinearLayoutManager(this);
        headerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerRecyclerView.setLayoutManager(headerLayoutManager);

        personsLayoutManager = new LinearLayoutManager(this);
        personsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectPersonsList.setLayoutManager(personsLayoutManager);

        selectPersonsAdapter = new PersonSelectAdapter(this, selectedPersons);
        selectPersonsList.setAdapter(selectPersonsAdapter);

        // Runs before any selection change so the button starts disabled or shows the preloaded
        // count.
        updateConfirmButton();

        headerAdapter = new HeaderPersonAdapter(this, headerPersons);
        headerRecyclerView.setAdapter(headerAdapter);
        selectPersonsAdapter.setOnSelectListener(new SelectPersonsCallback(this));
        headerAdapter.setCallback(new HeaderPersonCallback(this));
        departmentAdapter.setOnSwitchListener(new DepartmentSwitchCallback(this));

        footerView = inflater.inflate(R.layout.xt_nav_org_list_footer, null);
        footerContainer = (LinearLayout) footerView.findViewById(R.id.ly_org_footer);
        // Footer stays hidden until showOrgDetail or showOrgNode finds unassigned persons to link
        // to.
        footerView.setVisibility(View.GONE);

        orgListView.addFooterView(footerView);
        orgListView.setAdapter(orgListAdapter);

        // The first page load is posted with a 100 ms delay after the views are set up.
        mHandler.postDelayed(new InitRunnable2(this), 100L);

        this.candidatePersons = new ArrayList<Person>();
        personSelectList = new ArrayList<Person>();
        personSelectDialog = new ContactListAdapter(activityRef, personSelectList, true, true, false);
        orgListView.setOnItemClickListener(new OrgItemClickListener2(this));
    }


    final void updateConfirmButton() {
        // With three persons selected the button is enabled and reads the OK label followed by
        // "(3)"; with none it is disabled and its click listener is left as set by an earlier
        // call.
        if (selectedPersons.size() > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundResource(R.drawable.login_bg_select);
            confirmButton.setText(getString(R.string.btn_dialog_ok) + "(" + selectedPersons.size() + ")");
            confirmButton.setOnClickListener(new ConfirmClickListener(this));
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setText(getString(R.string.btn_dialog_ok));
            confirmButton.setBackgroundResource(R.drawable.bg_btn_roundcorner_unclickable);
        }
    }


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // The right button starts hidden; updateRightButton later decides whether it appears for
        // the current department.
        getTitleBar().setTitleBgARGBColorAndStyle(getResources().getColor(R.color.contact_line_bg), true, true);
        getTitleBar().setTopTitle(R.string.organizational_structure);
        getTitleBar().setRightBtnText(R.string.dialog_dept_group_center_placeHolder_text);
        getTitleBar().setRightBtnStatus(View.GONE);
        getTitleBar().setTopLeftClickListener(new TitleLeftClickListener2(this));
        getTitleBar().setTopRightClickListener(new TitleRightClickListener2(this));
        Drawable closeDraw = getResources().getDrawable(R.drawable.selector_org_btn_close);
        closeDraw.setBounds(0, 0, closeDraw.getMinimumWidth(), closeDraw.getMinimumHeight());
        // Adds a close button whose icon bounds are set from the drawable's minimum size so it
        // renders at its natural size.
        mTitleBar.setBtnClose(View.VISIBLE);
        mTitleBar.getBtn_close().setCompoundDrawables(closeDraw, null, null, null);
        mTitleBar.getBtn_close().setOnClickListener(new TitleCloseClickListener(this));
    }

    private void updateRightButton(String orgId) {
        // Later checks override earlier ones: the button ends up visible only when an id is given,
        // the current user is among headerPersons, the screen was not opened from "my department"
        // and the department has a parent id.
        if (TextUtils.isEmpty(orgId)) {
            getTitleBar().setRightBtnStatus(View.GONE);
        } else {
            //只有当前登录的用户在这个部门的负责人列表中时，才显示右侧按钮
            if (headerPersons != null && headerPersons.contains(CurrentUser.get().getMe())) {
                getTitleBar().setRightBtnStatus(View.VISIBLE);
            } else {
                getTitleBar().setRightBtnStatus(View.GONE);
            }
        }
        //从我的部门进来 隐藏右侧按钮
        if (isMyDepartment) {
            getTitleBar().setRightBtnStatus(View.GONE);
        }
        //没有上级部门 隐藏右侧按钮
        if (TextUtils.isEmpty(currentParentId)) {
            getTitleBar().setRightBtnStatus(View.GONE);
        }
    }

    /**
     * Null or empty means the top level is shown; this gates the select-all row, the title reset
     * and the right button.
     */
    String currentParentId = null;
    String selectAllText = null;
    ImageView selectAllIcon;
    RecyclerView departmentList;
    OrgListAdapter orgListAdapter;
    private LinearLayoutManager deptLayoutManager;
    TextView selectCount;
    RelativeLayout unselectHeader;
    TextView unselectCountText;
    RelativeLayout selectAllLayout;
    TextView groupTitle;
    private LinearLayout footerContainer;
    private View quickPersonContainer;
    DepartmentAdapter departmentAdapter;

    List<Person> selectedPersons;

    private View headerView;

    private RecyclerView headerRecyclerView;
    private Button confirmButton;
    private RecyclerView selectPersonsList;

    private LinearLayoutManager personsLayoutManager;
    private LinearLayoutManager headerLayoutManager;

    PersonSelectAdapter selectPersonsAdapter;


    final void requestOrgInfo(String orgId) {
        // An empty id sends no request.
        if (!TextUtils.isEmpty(orgId)) {
            OrgInfoRequest request = new OrgInfoRequest(orgId);
            HttpInvoker.invoke(this, request, new OrgInfoResponse(), new OrgRequestCallback(this));
        }
    }


    private BroadcastReceiver myBroadcastReceiver = new ConnectivityReceiver2(this);

    GroupInfo orgInfo = null;
    HeaderPersonAdapter headerAdapter;


    private TextView unselectCount;


    private View headerContent;
    /**
     * Atomic flag read through isLoading(); loadOrgChildren sets it and loadOrgData resets it.
     */
    AtomicBoolean isLoadingFlag = new AtomicBoolean(false);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(myBroadcastReceiver);
        isActive = false;
        instance = null;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and turned into a page pop for the active mode; other
        // keys go to the default handling.
        boolean ret = true;
        if (KeyEvent.KEYCODE_BACK != keyCode) {
            ret = super.onKeyDown(keyCode, event);
        } else {
            if (AppSettings.isNewMode() || partnerType == 1) {
                popOrgDetailPage();
            } else {
                popOrgPage();
            }
        }
        return ret;
    }

    /**
     * When true in person-select mode, each refreshPersonList call adds every person of the
     * current department to the selection.
     */
    boolean isAllSelected = false;

    /**
     * Rebuilds the list after a page of persons arrives. headerPersons and subOrgPersons are
     * appended to, not cleared, so successive pages accumulate; callers that open a new department
     * must clear them first. The list order is heads, then members, then child departments.
     */
    final void refreshPersonList(List<Person> persons, List<Person> headers,
                                 boolean hasNextPage, int orgPersonCount) {
        allPersons.clear();
        if (headers != null) {
            headerPersons.addAll(headers);
        }
        if (persons != null) {
            subOrgPersons.addAll(persons);
        }


        allPersons.addAll(headerPersons);
        allPersons.addAll(subOrgPersons);

        displayList.clear();
        displayList.addAll(allPersons);
        displayList.addAll(childOrgs);
        //全选时候进页面直接将当前页面中的人员添加到已选择集合中
        if (isAllSelected && isFromPersonSelect) {
            // removeAll before addAll keeps the selection free of duplicates: with A and B
            // selected and the department holding B and C, the result is A, B, C.
            selectedPersons.removeAll(currentOrgPersons);
            selectedPersons.addAll(currentOrgPersons);
            orgListAdapter.setPersons(selectedPersons);
            selectedInOrg.clear();
            selectedInOrg.addAll(currentOrgPersons);
        }
        headerAdapter.setData(headerPersons);
        selectPersonsAdapter.setData(selectedPersons);

        updateConfirmButton();

        if (headerPersons.size() == 0) {
            headerContent.setVisibility(View.GONE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
        orgListAdapter.setHasMore(hasNextPage);
        if (!isFromPersonSelect) {
            orgListAdapter.refresh(displayList, this.headerPersons);
        } else {
            orgListAdapter.setData(displayList);
        }
        // The select-all row only appears below the top level and only when the department has
        // persons; its tick reflects isAllSelected.
        if (isFromPersonSelect && !TextUtils.isEmpty(currentParentId)) {
            if (currentOrgPersons.size() > 0) {
                selectAllLayout.setVisibility(View.VISIBLE);
                if (isAllSelected) {
                    selectAllIcon.setImageResource(R.drawable.file_img_tick_down);
                } else {
                    selectAllIcon.setImageResource(R.drawable.file_img_tick_normal);
                }
            } else {
                selectAllLayout.setVisibility(View.GONE);
            }
        } else {
            selectAllLayout.setVisibility(View.GONE);
        }

        // Without select-all in person-select mode, a background task loads all persons first;
        // otherwise the counter is updated at once.
        if (!isAllSelected && isFromPersonSelect) {
            loadAllPersons(orgPersonCount);
        } else {
            updateSelectedCount(orgPersonCount);
        }

        // Prefers the loaded OrgResponse's id, then currentOrgId, and hides the button when
        // neither is known.
        if (currentOrg != null) {
            updateRightButton(currentOrg.getId());
        } else if (!TextUtils.isEmpty(currentOrgId)) {
            updateRightButton(currentOrgId);
        } else {
            updateRightButton(null);
        }
    }

    /**
     * Resets displayList and allPersons to heads followed by members, and sets the title and
     * select-all row; child departments are not added here, so callers append them afterwards.
     */
    final void updateHeaderState(List<Person> persons, List<Person> headers) {
        displayList.clear();
        allPersons.clear();
        if (headers != null) {
            displayList.addAll(headers);
            allPersons.addAll(headers);
        }
        if (persons != null) {
            displayList.addAll(persons);
            allPersons.addAll(persons);
        }

        if (partnerType == 1) {
            getTitleBar().setTopTitle(R.string.partner_structure);
        } else if (TextUtils.isEmpty(currentParentId)) {
            getTitleBar().setTopTitle(R.string.organizational_structure);
        }
        if (isFromPersonSelect && !TextUtils.isEmpty(currentParentId)) {

            // Both lists are dereferenced here, so in person-select mode below the top level both
            // must be non-null.
            if (persons.size() <= 0 && headers.size() <= 0) {
                selectAllLayout.setVisibility(View.GONE);
            } else {
                selectAllLayout.setVisibility(View.VISIBLE);
                selectAllIcon.setImageResource(R.drawable.file_img_tick_normal);
                // The group title comes from breadcrumb element 0, falling back to the "unknown
                // group" string when that name is empty.
                if (orgBreadcrumbs.size() > 0) {
                    if (TextUtils.isEmpty(orgBreadcrumbs.get(0).getName())) {
                        groupTitle.setText(R.string.unknow_group);
                    } else {
                        groupTitle.setText(orgBreadcrumbs.get(0).getName());
                    }
                }
            }
        } else {
            selectAllLayout.setVisibility(View.GONE);
        }
    }

    final void updateSelectedCount(int totalCount) {
        if (isFromPersonSelect) {
            // Shows selected-in-department over total, e.g. 2 of 10 gives "(2/10)"; nothing is
            // shown outside person-select mode.
            selectCount.setText("(" + selectedInOrg.size() + "/" + totalCount + ")");
        }

    }

    final void showOrgDetail(OrgDetail orgDetail) {
        // The footer is emptied first and a fresh footer layout inflated on each call, so repeated
        // calls never stack footers.
        footerView.setVisibility(View.GONE);
        footerContainer.removeAllViews();
        if (orgDetail.getPersons().size() > 0) {
            footerView.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(this);
            View footerContainer = inflater.inflate(R.layout.xt_nav_org_list_footer, null);
            TextView orgName = (TextView) footerContainer.findViewById(R.id.org_person_count);
            orgName.setText("" + orgDetail.getPersons().size());
            // The unassigned-person count is displayed only when the shell auto-load flag equals
            // "1".
            if (ShellConfig.getInstance().getAutoLoadFlag().equals("1")) {
                orgName.setVisibility(View.VISIBLE);
            } else {
                orgName.setVisibility(View.GONE);
            }
            this.footerContainer.addView(footerContainer);
            footerView.setOnClickListener(new UnassignedFooterClickListener(this, orgDetail));
        }

        // Must run before child departments are appended below, because it clears displayList;
        // headerPersons is then rebuilt from this detail alone.
        updateHeaderState(orgDetail.getSubOrgPersons(), orgDetail.getHeaderPersons());
        this.headerPersons.clear();

        if (orgDetail.getHeaderPersons() != null) {
            this.headerPersons.addAll(orgDetail.getHeaderPersons());
        }

        if (orgDetail != null) {
            updateRightButton(orgDetail.getId());
        } else {
            updateRightButton(null);
        }
        subOrgPersons.clear();
        if (orgDetail.getSubOrgPersons() != null) {
            subOrgPersons.addAll(orgDetail.getSubOrgPersons());
        }

        // Paging continues while the server total exceeds persons held, e.g. total 50 with 20
        // loaded enables loading more, and 50 with 50 does not.
        boolean canScroll = (orgDetail.getTotal() - allPersons.size() > 0);
        orgListAdapter.setHasMore(canScroll);

        // Child departments go after the persons, matching the order used in refreshPersonList;
        // childOrgs keeps them for later rebuilds.
        displayList.addAll(orgDetail.getChildren());
        childOrgs.clear();
        childOrgs.addAll(orgDetail.getChildren());
        if (!isFromPersonSelect) {
            orgListAdapter.refresh(displayList, this.headerPersons);
        } else {
            orgListAdapter.setData(displayList);
        }

        updateDepartmentVisibility();

        headerAdapter.setData(headerPersons);
        if (headerPersons.size() == 0) {
            headerContent.setVisibility(View.GONE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }


        departmentAdapter.notifyDataSetChanged();
        orgListView.clearFocus();
        // The list is defocused and a refresh is posted to run after the current layout pass.
        orgListView.post(new PostRefreshRunnable(this));
        updateSelectedCount(orgDetail.getTotal());
    }

    /**
     * 更新部门显示
     */
    final void updateDepartmentVisibility() {
        // Hides the breadcrumb strip when it is empty or holds only the root enterprise or the
        // partner-structure label, since a single root crumb leads nowhere.
        if (orgBreadcrumbs.size() == 1 && !TextUtils.isEmpty(AppConfig.getRootOrgName()) && AppConfig.getRootOrgName().equals(orgBreadcrumbs.get(0).name)
                || orgBreadcrumbs.size() == 0 || orgBreadcrumbs.size() == 1 && getString(R.string.partner_structure).equals(orgBreadcrumbs.get
                (0).name)) {
            departmentList.setVisibility(View.GONE);
        } else {
            departmentList.setVisibility(View.VISIBLE);
        }
    }

    private View footerView;

    protected boolean isFirstLoad;

    final void showOrgNode(OrgResponse orgPage, boolean shouldRefresh) {
        footerView.setVisibility(View.GONE);
        footerContainer.removeAllViews();

        // Only a root page (blank parent id) loaded with shouldRefresh builds the
        // unassigned-persons footer, with the count formatted into the string resource; every
        // other page just rebuilds heads and members.
        if (StringUtils.isBlank(orgPage.getParentId()) && shouldRefresh) {
            if (orgPage.getPersons().size() > 0) {
                footerView.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(this);
                View footerContainer = inflater.inflate(R.layout.xt_nav_org_list_footer, null);
                TextView orgName = (TextView) footerContainer.findViewById(R.id.org_name);
                orgName.setText(getResources().getString(R.string.noassigned_personnel, orgPage.getPersons().size()));
                if (ShellConfig.getInstance().getAutoLoadFlag().equals("1")) {
                    orgName.setVisibility(View.VISIBLE);
                } else {
                    orgName.setVisibility(View.GONE);
                }
                this.footerContainer.addView(footerContainer);
                footerView.setOnClickListener(new OrgNodeFooterClickListener(this, orgPage));
            }
        } else {
            updateHeaderState(orgPage.getPersons(), orgPage.getHeaderPersons());
        }
    }


    public void setLoading(boolean isLoading) {
        isLoadingFlag.set(isLoading);
    }

    public boolean isLoading() {
        return isLoadingFlag.get();
    }

    /**
     * Requests the next page of the given department, or of the field orgId when org is null. The
     * number of persons already in allPersons is sent as the count, so the server continues after
     * what is held; e.g. 20 loaded sends 20.
     */
    public void loadOrgChildren(final Org org, final int partnerType) {
        setLoading(true);

        int size = allPersons.size();
        if (AppSettings.isNewMode() || partnerType == 1) {
            OrgDetailRequest request = new OrgDetailRequest();
            request.setCount(size);
            if (org == null) {
                if (!"".equals(orgId)) {
                    request.setOrgId(orgId);
                } else {
                    request.setOrgId("");
                }
            } else {
                request.setOrgId(org.getId());
            }
            if (isFromCheckIn) {
                request.setCheckInFlag("1");
            } else {
                request.setCheckInFlag("0");
            }

            request.setType(partnerType);

            OrgDetail detail = new OrgDetail();
            detail.setFromCheckIn(isFromCheckIn);
            detail.setFromCreateTask(isFromCreateTask);
            // When access is restricted, an auth check is requested for a null org, for an org
            // whose id equals the user's non-empty orgId, or when both the user's orgId and the
            // org's id are empty.
            if (!canAccessAllOrgs) {
                if (TextUtils.isEmpty(CurrentUser.get().orgId) && (org == null || TextUtils.isEmpty(org.getId())) ||
                        !TextUtils.isEmpty(CurrentUser.get().orgId) && (org != null && !TextUtils.isEmpty(org.getId())) && org.getId().equals
                                (CurrentUser.get().orgId) ||//企业和自己所在的企业一致
                        !TextUtils.isEmpty(orgId) && (!TextUtils.isEmpty(CurrentUser.get().orgId)) && orgId.equals(CurrentUser.get().orgId) && org ==
                                null ||//从自己所在的企业进入
                        org == null
                        ) {
                    detail.setNeedCheckAuth(true);
                }
            }
            // The detail object is passed as the response holder, so the check-in, task and auth
            // flags set above travel with it into the callback.
            HttpInvoker.invoke(this, request, detail, new OrgDetailLoadMoreCallback(this, org));

        } else {
            OrgRequest orgRequest = new OrgRequest();
            // The older request takes the count as a string.
            orgRequest.setCount("" + size);
            if (org == null) {
                if (!"".equals(orgId)) {
                    orgRequest.setOrgId(orgId);
                } else {
                    orgRequest.setOrgId("");
                }
            } else {
                orgRequest.setOrgId(org.getId());
            }

            HttpInvoker.invoke(this, orgRequest, new OrgResponse(), new OrgChildrenCallback(this, org));
        }
    }

    public void loadAllPersons(int orgPersonCount) {
        // Counts the department's persons on TaskManager; the count passed in is forwarded to the
        // callback.
        TaskManager.execute(null, new AllPersonsCallback(this, orgPersonCount));
    }


    /**
     * Opens a department from scratch, or the starting one when org is null. It resets the loading
     * flag, records currentOrgId and the adapter's currentOrg, and hands the response to
     * OrgDetailCallback or OrgNodeCallback depending on the mode.
     */
    public void loadOrgData(final Org org, final int partnerType) {
        this.orgListAdapter.currentOrg = org;

        setLoading(false);

        if (AppSettings.isNewMode() || partnerType == 1) {
            OrgDetailRequest request = new OrgDetailRequest();
            if (org == null) {
                // A deptId extra takes precedence and is written back into orgId, so later
                // null-org paging targets the same department; e.g. orgId "A" with deptId "D"
                // requests "D" and leaves orgId as "D". The adapter then gets a placeholder Org
                // carrying only that id.
                orgId = TextUtils.isEmpty(initialDeptId) ? orgId : initialDeptId;
                if (!"".equals(orgId)) {
                    Org deptOrg = new Org();
                    deptOrg.id = orgId;
                    currentOrgId = orgId;
                    this.orgListAdapter.currentOrg = deptOrg;
                    request.setOrgId(orgId);
                } else {
                    request.setOrgId("");
                    currentOrgId = "";
                }
            } else {
                currentOrgId = org.getId();
                request.setOrgId(org.getId());
            }
            if (isFromCheckIn) {
                request.setCheckInFlag("1");
            } else {
                request.setCheckInFlag("0");
            }

            request.setType(partnerType);

            OrgDetail detail = new OrgDetail();
            detail.setFromCheckIn(isFromCheckIn);
            detail.setFromCreateTask(isFromCreateTask);
            // Same auth rule as in loadOrgChildren; the two copies must change together.
            if (!canAccessAllOrgs) {
                if (TextUtils.isEmpty(CurrentUser.get().orgId) && (org == null || TextUtils.isEmpty(org.getId())) ||
                        !TextUtils.isEmpty(CurrentUser.get().orgId) && (org != null && !TextUtils.isEmpty(org.getId())) && org.getId().equals
                                (CurrentUser.get().orgId) ||//企业和自己所在的企业一致
                        !TextUtils.isEmpty(orgId) && (!TextUtils.isEmpty(CurrentUser.get().orgId)) && orgId.equals(CurrentUser.get().orgId) && org ==
                                null ||//从自己所在的企业进入
                        org == null
                        ) {
                    detail.setNeedCheckAuth(true);
                }
            }
            HttpInvoker.invoke(this, request, detail, new OrgDetailCallback(this, org));

        } else {
            // This older mode does not apply initialDeptId and sends no count, so it always asks
            // for the first page.
            OrgRequest orgRequest = new OrgRequest();
            if (org == null) {
                if (!"".equals(orgId)) {
                    orgRequest.setOrgId(orgId);
                } else {
                    orgRequest.setOrgId("");
                }
            } else {
                orgRequest.setOrgId(org.getId());
            }

            HttpInvoker.invoke(this, orgRequest, new OrgResponse(), new OrgNodeCallback(this, org));
        }
    }


    final void openCollectionPage(OrgResponse orgResponse) {
        // Resolves person ids through the local cache, skipping ids missing from it and the
        // current user.
        List<String> personIds = orgResponse.getPersonIds();
        List<Person> personDetails = new ArrayList<Person>();
        for (String personId : personIds) {
            Person pd = Cache.getPersonDetail(personId);
            if (pd != null && (!CurrentUser.get().id.equals(personId))) {
                personDetails.add(pd);
            }
        }
        Intent intent = new Intent();
        intent.setClass(this, CollectionContactActivity.class);
        intent.putExtra("is_multiple_choice", isMultipleChoice);
        // The current selection is handed to the collection screen through SelectCache; its answer
        // comes back under request code 291.
        SelectCache.getInstance().setSelectedPersons(selectedPersons);
        intent.putExtra("intent_original_datas", (Serializable) personDetails);
        intent.putExtra("intent_is_confirm_to_share", isConfirmToShare);
        intent.putExtra("intent_is_from_what", getResources().getString(R.string.person_select_choose_item));
        intent.putExtra("intent_org_name", orgResponse.getName());
        intent.putExtra("fromwhere", fromWhere);

        startActivityForResult(intent, 291);
    }

    /**
     * Opens the final person list for a department under request code 1; with both finish flags
     * set it closes itself through super.finish(), so no result is set at this point.
     */
    final void openOrgDetailPage(OrgDetail orgDetail) {
        Intent intent = new Intent();
        intent.setClass(this, XTNavOrgLastFragmentActivity.class);
        intent.putExtra("orgName", orgDetail.getName());
        intent.putExtra("person", orgDetail.getPersons());
        intent.putExtra("isOrgItemClick", isOrgItemClick);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        if (finishOnNavigate && finishWhenSelected) {
            super.finish();
        }
    }

    /**
     * Same as openOrgDetailPage for the OrgRequest mode.
     */
    final void openOrgNodePage(OrgResponse orgPage) {
        Intent intent = new Intent();
        intent.setClass(this, XTNavOrgLastFragmentActivity.class);
        intent.putExtra("orgName", orgPage.getName());
        intent.putExtra("person", orgPage.getPersons());
        intent.putExtra("isOrgItemClick", isOrgItemClick);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        if (finishOnNavigate && finishWhenSelected) {
            super.finish();
        }
    }

    private void addPersons(List<Person> personDetails) {
        // Null or empty input leaves the selection unchanged.
        if (personDetails != null && personDetails.size() > 0) {
            selectedPersons.addAll(personDetails);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child under request code 1 returning RESULT_OK closes this screen too, and finish()
        // passes the selection up.
        if (requestCode == 1) {
            if (RESULT_OK == resultCode) {
                finish();
            }
        } else if (requestCode == 291) {
            List<Person> succesPersonDetails = new ArrayList<Person>();
            // The child's final selection arrives through SelectCache and is copied before the
            // cache can be cleared.
            List<Person> personDetails = (List<Person>) SelectCache.getInstance().getCachedPersons();
            if (personDetails != null) {
                succesPersonDetails.addAll(personDetails);
            }
            // With no result intent the cache is left untouched and the selection is unchanged.
            if (data == null) {

                return;
            }
            boolean isConfirmToEnd = data.getBooleanExtra("intent_is_confirm_to_end", false);
            // The child has already completed the whole flow, so its intent is forwarded as the
            // result and super.finish() skips overwriting it with returnSelectedResult.
            if (isConfirmToEnd) {
                //选择已确认结束，直接关闭页面
                setResult(Activity.RESULT_OK, data);
                super.finish();
            } else {
                // The child's list replaces the selection completely rather than merging with it.
                selectedPersons.clear();
                addPersons(succesPersonDetails);
                selectPersonsAdapter.setData(selectedPersons);
                updateConfirmButton();
                // The early return skips the cache clear below, so the selection that finish()
                // writes into SelectCache stays there for the caller.
                if (finishOnNavigate && finishWhenSelected) {
                    finish();
                    return;
                }
            }
            SelectCache.getInstance().clear();
        }
    }

    /**
     * Opens the unassigned-persons picker only when the department actually has such persons,
     * again under request code 291.
     */
    final void openUnassignedPersons(OrgDetail orgDetail) {
        if (orgDetail != null && orgDetail.getPersons().size() > 0) {
            Intent intent = new Intent();
            intent.setClass(this, CollectionContactActivity.class);
            intent.putExtra("is_multiple_choice", isMultipleChoice);
            // Unlike openCollectionPage, the persons go across as a JSON string, and the share
            // message extras are forwarded from this screen's own intent.
            intent.putExtra("intent_original_datas", orgDetail.getPersonsJson().toString());
            SelectCache.getInstance().setSelectedPersons(selectedPersons);
            intent.putExtra("forward_multi_mode", isForwardMultiMode);
            intent.putExtra("isFromCheckIn", isFromCheckIn);
            intent.putExtra("intent_is_confirm_to_share", isConfirmToShare);
            intent.putExtra("intent_is_from_what", getResources().getString(R.string.not_assigned_personnel));
            intent.putExtra("intent_org_name", "");
            intent.putExtra("fromwhere", fromWhere);
            intent.putExtra("PersonDetail_Json", "noassigned_personnel");
            intent.putExtra("ShareMergeMsgGroupName", "noassigned_personnel");
            intent.putExtra("shareMergeMsgGroupType", 2);
            intent.putExtra("ShareMsgS", getIntent().getSerializableExtra("ShareMsgS"));
            startActivityForResult(intent, 291);
        }
    }

    private View.OnClickListener itemClickListener = new PersonItemClickListener(this);

    List<Org> orgTree;

    /**
     * Persons of the department on screen, used by select-all and restored from the detail stack
     * on back navigation.
     */
    List<Person> currentOrgPersons = new ArrayList<Person>();
    /**
     * Heads followed by members of the page on screen; its size is the paging offset and part of
     * the has-more test.
     */
    List<Person> allPersons = new ArrayList<Person>();
    List<Person> headerPersons = new ArrayList<Person>();
    List<Person> subOrgPersons = new ArrayList<Person>();
    /**
     * Persons of the current department counted as selected, shown as the numerator of the select
     * count.
     */
    List<Person> selectedInOrg = new ArrayList<>();
    private List<Person> candidatePersons;
    private List<Person> personSelectList; // 当前集合中用于筛选出未选中人员

    List<Person> cachedPersons;

    /**
     * Mixed rows fed to OrgListAdapter: persons first, then child departments.
     */
    List<OrgItem> displayList = new ArrayList<OrgItem>();
    List<Org> childOrgs = new ArrayList<Org>();

    private ContactListAdapter personSelectDialog;
}
