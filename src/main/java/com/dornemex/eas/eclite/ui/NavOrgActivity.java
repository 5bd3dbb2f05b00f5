/*
 * Shows an organization tree one level at a time and, when opened for picking, lets the user tick
 * people from it. loadOrgChildren hands each level's fetch to HttpInvoker as either an OrgDetail
 * or an OrgSummary. renderOrgDetail or renderOrgSummary then draws it as a list of child
 * organizations plus a hand-built block of leader and member rows. Levels are kept in a queue
 * whose head is the level shown; the back key pops that queue and the breadcrumbs strip together,
 * and finishes once the queue is empty. The chosen people live in selectedPersons, which the row
 * listeners, the tick-refresh methods and the bulk pickers (request code 291) share, and which
 * ContactDataHolder carries into and out of the activity.
 */
package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.app.AppGlobals;
import com.melvenix.android.config.AppConfig2;
import com.melvenix.android.dailog.LoadingDialog;
import com.melvenix.android.image.ImageConfig;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.ContactListAdapter;
import com.melvenix.android.ui.fragment.XTNavOrgLastFragmentActivity;
import com.melvenix.android.ui.view.BadgeView;
import com.melvenix.android.ui.view.WaterMarkListView;
import com.melvenix.android.util.ContactDataHolder;
import com.melvenix.android.util.StringHelper;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.base.adapter.BaseListAdapter;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.OrgDetail;
import com.dornemex.eas.eclite.message.OrgDetailRequest;
import com.dornemex.eas.eclite.message.OrgRequest;
import com.dornemex.eas.eclite.message.OrgSummary;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.model.Organization;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.common.AppSession;
import com.dornemex.emp.shell.common.AutoLoadManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The activity keeps one mode, detail or summary, for its whole life. onCreate creates only
 * orgDetailQueue or only orgSummaryQueue, and onKeyDown picks the matching pop method with the
 * same test, so the other queue stays null throughout.
 */
@Deprecated
public class NavOrgActivity extends SwipeBackActivity {

    /**
     * Static, so it is shared by every instance: onCreate sets it true and onDestroy sets it
     * false, so it reflects whichever instance last ran one of them.
     */
    public static boolean isActive = false;

    private Handler mHandler = new ActivityHandler(this);
    String titleDefault = ""; // 标题
    /**
     * Alias of this, used where resources are fetched for the picker intents.
     */
    private Activity self = this;

    WaterMarkListView orgListView = null;
    OrgListAdapter orgAdapter = null;

    View headerSpacer;
    TextView headerTextView;
    /**
     * 用来存放上级数据
     */
    List<OrgSummary> orgSummaryQueue = null;
    /**
     * Only one of orgSummaryQueue and orgDetailQueue is created in onCreate. The head at index 0
     * is the level that the pop methods re-render, and removing it goes one level up.
     */
    List<OrgDetail> orgDetailQueue = null;
    /**
     * Organizations shown in the horizontal department strip. The same list object is handed to
     * DepartmentAdapter, so changes here appear after notifyDataSetChanged. Index 0 is the end
     * that the pop methods remove and the one renderMemberList reads for the select-all title.
     */
    LinkedList<Organization> breadcrumbs = null;
    DepartmentAdapter departmentAdapter;
    private String orgId = "";
    /**
     * Forwarded as the isOrgItemClick extra when opening XTNavOrgLastFragmentActivity.
     */
    boolean orgItemClickable = true;

    OrgSummary orgSummaryResult;
    OrgDetail orgDetailResult;
    OrgSummary currentOrgSummary = null;
    OrgDetail currentOrgDetail = null;
    boolean isTopLevel = false;
    public boolean needReload;
    protected boolean hasLoaded;

    private boolean isLoadingOrgs = false;
    private boolean isFromCheckIn;
    private Activity hostActivity;
    private String currentUserId;
    private View footerView;
    private LinearLayoutManager layoutManager;
    RecyclerView departmentRecycler;
    private LoadingDialog loadingDialog = null;
    private LinearLayout footerContainer;
    private String personType;
    private boolean forwardMultiMode = false;

    /* 是否带有选择联系人功能 */
    boolean isFromPersonSelect = false;
    private String fromWhere = "";
    private boolean confirmToShare = false;
    boolean canFinish = true;
    /**
     * Starts true and is set false by every renderMemberList call. While it is true, the open-org
     * methods and a non-confirming picker result finish this activity.
     */
    private boolean isListReady = true;
    boolean isMultipleChoice = true;
    private LinearLayout selectedContainer;

    private List<Person> candidatePersons;

    private List<Person> personSelectList;
    private ContactListAdapter personAdapter;
    private HorizontalScrollView selectedScrollView;
    private LinearLayout selectedPersonLayout;
    private View topContainer;
    private LinearLayout dividingLine;
    boolean fromVoiceMeeting = false;
    // 选择联系人扩展
    /**
     * 已经选择的人
     */
    List<Person> selectedPersons;
    /**
     * Scratch field that both row loops in renderMemberList reuse for the person being drawn;
     * afterwards it holds the person of the last row drawn.
     */
    Person person;
    String fromType;
    /**
     * In single-choice mode, the row whose tick was drawn as selected during rendering.
     */
    View lastSelectedView;

    /* 通过参数传进来的已经被选择的人 */
    List<Person> checkedPersons;
    /**
     * Comes from the partnerType extra; a value of 1 forces detail mode and hides the per-org
     * person counts.
     */
    int partnerType;

    View selectAllItemView;
    ImageView selectAllIcon;
    /**
     * When true, member rows are cut off after the third, followed by a tap-to-see-more footer.
     */
    public boolean showLimitedFooter = true;
    /**
     * Drives the select-all row and the title reset in renderMemberList; popOrgDetail sets it from
     * the parent id of the new head.
     */
    String parentOrgId = null;
    String pendingOrgId = null;

    /**
     * Every finish through this override first stores selectedPersons in ContactDataHolder and
     * sets RESULT_OK. Paths that must keep a different result call super.finish() directly.
     */
    @Override
    public void finish() {
        returnSelectedPersons();
        super.finish();
    }

    private void returnSelectedPersons() {
        // The result intent carries no extras; the selection travels only through
        // ContactDataHolder.
        Intent intent = new Intent();
        ContactDataHolder.getInstance().setSelectedPersons(this.selectedPersons);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Back step in summary mode, to be called only in that mode because orgSummaryQueue is null
     * otherwise. It shows the sub-department header, drops the head breadcrumb, refreshes the
     * strip, then drops the queue head. Example: with two queued levels, the first is removed and
     * the remaining one is re-rendered with notify false; with one level, the queue empties and
     * the activity finishes.
     */
    final void popOrgSummary() {
        headerSpacer.setVisibility(View.VISIBLE);
        headerTextView.setVisibility(View.VISIBLE);
        if (!breadcrumbs.isEmpty()) {
            breadcrumbs.remove();
            updateDepartmentListVisibility();
            departmentAdapter.notifyDataSetChanged();
            postDelayedRefresh();
        }
        if (!orgSummaryQueue.isEmpty()) {
            orgSummaryQueue.remove(0);
        }
        if (orgSummaryQueue.isEmpty()) {
            finish();
        } else {
            renderOrgSummary(orgSummaryQueue.get(0), false);
        }
    }

    /**
     * Runs a RefreshRunnable 100 ms later through the activity's handler, after the strip's data
     * has changed.
     */
    final void postDelayedRefresh() {
        mHandler.postDelayed(new RefreshRunnable(this), 100);
    }


    /**
     * Detail-mode counterpart of popOrgSummary. It also copies the new head's parent id into
     * parentOrgId before rendering, so the select-all row and the title follow the level now
     * shown.
     */
    final void popOrgDetail() {
        headerSpacer.setVisibility(View.VISIBLE);
        headerTextView.setVisibility(View.VISIBLE);
        if (!breadcrumbs.isEmpty()) {
            breadcrumbs.remove();
            updateDepartmentListVisibility();
            departmentAdapter.notifyDataSetChanged();
            postDelayedRefresh();
        }
        if (!orgDetailQueue.isEmpty()) {
            orgDetailQueue.remove(0);
        }
        if (orgDetailQueue.isEmpty()) {
            finish();
        } else {
            OrgDetail orgDetail = orgDetailQueue.get(0);
            parentOrgId = orgDetail.getParentId();
            renderOrgDetail(orgDetail, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xt_nav_org_activity);

        // Must exist before DepartmentAdapter is built below, because the adapter receives this
        // same list.
        breadcrumbs = new LinkedList<Organization>();
        partnerType = this.getIntent().getIntExtra("partnerType", 0);
        fromVoiceMeeting = this.getIntent().getBooleanExtra("fromVoiceMeestiong", false);
        isFromCheckIn = getIntent().getBooleanExtra("isFromCheckIn", false);
        titleDefault = getIntent().getStringExtra("title_default");

        checkedPersons = (List<Person>) ContactDataHolder.getInstance().getCheckedPersons();

        // Fixes the mode for the activity's whole life: detail when the preference is on or the
        // caller passed partnerType 1, summary otherwise.
        if (AppGlobals.PreferenceUtils.isOrgDetailEnabled() || partnerType == 1) {
            orgDetailQueue = new LinkedList<OrgDetail>();
        } else {
            orgSummaryQueue = new LinkedList<OrgSummary>();
        }
        // Listens for connectivity changes and the light_app_share action until onDestroy
        // unregisters the receiver.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("light_app_share");
        registerReceiver(myBroadcastReceiver, filter);
        isActive = true;
        hostActivity = this;
        currentUserId = AppSession.getInstance().getCurrentUserId();

        isMultipleChoice = getIntent().getBooleanExtra("is_multiple_choice", true);
        personType = getIntent().getStringExtra("pType");
        forwardMultiMode = getIntent().getBooleanExtra("forward_multi_mode", false);
        confirmToShare = getIntent().getBooleanExtra("intent_is_confirm_to_share", false);
        isFromPersonSelect = getIntent().getBooleanExtra("intent_is_from_person_select", false);
        fromWhere = getIntent().getStringExtra("fromwhere");
        this.selectedPersons = (List<Person>) ContactDataHolder.getInstance().getSelectedPersons();
        fromType = this.getIntent().getStringExtra("isFromType");
        // checkedPersons and selectedPersons have both been taken from the holder above, so
        // clearing now drops only the hand-off copy; reading them after this call would see the
        // cleared holder.
        ContactDataHolder.getInstance().clear();

        // If no selection was handed in, the selection starts empty, so later contains and add
        // calls never meet null.
        if (null == this.selectedPersons) {
            this.selectedPersons = new ArrayList<Person>();
        }

        // An empty or absent orgId extra leaves orgId as the empty string, which loadOrgChildren
        // sends on the first load.
        String inputOrgId = getIntent().getStringExtra("orgId");
        if (!StringUtils.isEmpty(inputOrgId)) {
            orgId = inputOrgId;
        }
        LayoutInflater mInflater = LayoutInflater.from(this);

        LinearLayout quickView = (LinearLayout) mInflater.inflate(R.layout.xt_nav_org_quick_person, null);
        selectedContainer = (LinearLayout) quickView.findViewById(R.id.person_select_header_layout);
        selectedScrollView = (HorizontalScrollView) quickView.findViewById(R.id.horizontalScoll_view1);
        selectedPersonLayout = (LinearLayout) quickView.findViewById(R.id.selected_person_layout1);
        dividingLine = (LinearLayout) quickView.findViewById(R.id.list_dividing_line);
        topContainer = quickView.findViewById(R.id.list_top_container1);
        // Hidden until renderMemberList shows it.
        topContainer.setVisibility(View.GONE);

        orgAdapter = new OrgListAdapter(this);
        orgListView = (WaterMarkListView) findViewById(R.id.org_list);
        orgListView.setWaterMarkCompanyName(getResources().getString(R.string.app_name));
        String nick = AppGlobals.AccountInfo.getUser().getScreenName();
        String account = AppGlobals.AccountInfo.getPhoneNumber();
        String name = nick;
        // The watermark name is the screen name plus the last four characters of the account.
        // Example: nick Ann and account 5550001234 give Ann1234; an account of four characters or
        // fewer adds nothing.
        if (account != null && account.length() > 4) {
            name += account.substring(account.length() - 4);
        }
        orgListView.setWaterMarkUserName(name);
        orgListView.setIsShowWaterMark(AppGlobals.PreferenceUtils.isShowWaterMark());
        // A spacer (25 px) and a label (65 px) sit above the child-org rows. The label starts
        // hidden, and the pop methods make it visible.
        headerSpacer = new View(this);
        headerSpacer.setLayoutParams(new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, 25));
        headerSpacer.setBackgroundColor(getResources().getColor(R.color.backgroud_1));

        headerTextView = new TextView(this);
        headerTextView.setLayoutParams(new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, 65));
        headerTextView.setPadding(30, 0, 0, 0);
        headerTextView.setText(R.string.subordinate_department);
        headerTextView.setBackgroundResource(R.color.common_all_bg);
        headerTextView.setTextSize(12);
        headerTextView.setGravity(Gravity.CENTER_VERTICAL);
        headerTextView.setVisibility(View.GONE);
        // Header order matters: quickView, which holds selectedContainer with the leader and
        // member rows, comes first. The spacer and the sub-department label follow, then the
        // child-org rows from orgAdapter.
        orgListView.addHeaderView(quickView);
        orgListView.addHeaderView(headerSpacer);
        orgListView.addHeaderView(headerTextView);
        //添加支持横向滚动的部门列表

        departmentRecycler = (RecyclerView) findViewById(R.id.department_list_switch);
        departmentRecycler.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//水平滚动
        departmentRecycler.setLayoutManager(layoutManager);
        // The strip adapter shares breadcrumbs by reference rather than copying it.
        departmentAdapter = new DepartmentAdapter(this, breadcrumbs);
        departmentRecycler.setAdapter(departmentAdapter);
        departmentAdapter.setOnItemClickListener(new DepartmentSwitchListener(this));

        // Footer for remaining or unassigned people, hidden until a render method finds some.
        footerView = mInflater.inflate(R.layout.xt_nav_org_list_footer, null);
        footerContainer = (LinearLayout) footerView.findViewById(R.id.ly_org_footer);
        footerView.setVisibility(View.GONE);
        orgListView.addFooterView(footerView);
        orgListView.setAdapter(orgAdapter);

        // Deferred by 100 ms through the handler instead of running inside onCreate.
        mHandler.postDelayed(new InitRunnable(this), 100);

        candidatePersons = new ArrayList<Person>();
        personSelectList = new ArrayList<Person>();
        personAdapter = new ContactListAdapter(self, personSelectList, true, true, false);
    }

    /**
     * Sets the fixed title and wires both title-bar buttons; renderMemberList may later replace
     * the title with the current department name.
     */
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setTopTitle(R.string.organizational_structure);
        getTitleBar().setTopLeftClickListener(new TitleLeftClickListener(this));
        getTitleBar().setTopRightClickListener(new TitleRightClickListener(this));
    }

    private void setTitleText(String titleText) {
        getTitleBar().setTopTitle(titleText);
    }

    /**
     * Binds child organizations into the list below the headers; each row's click goes to
     * OrgItemClickListener with that row's organization.
     */
    class OrgListAdapter extends BaseListAdapter<Organization> {
        class OrgListViewHolder {
            TextView orgNameView;
            TextView personCountView;
            ImageView businessPartnerIcon;
            View dividerView;
        }

        public OrgListAdapter(Context context) {
            super(context, R.layout.xt_nav_org_list_item);
        }

        @Override
        protected void bindItem(final Organization orgItem, View row, int position) {

            // Rows are recycled, so each row view builds its holder once and then keeps it in its
            // tag.
            OrgListViewHolder holder = (OrgListViewHolder) row.getTag();
            if (holder == null) {
                holder = new OrgListViewHolder();
                holder.orgNameView = (TextView) row.findViewById(R.id.org_name);
                holder.personCountView = (TextView) row.findViewById(R.id.org_person_count);
                holder.businessPartnerIcon = (ImageView) row.findViewById(R.id.tip_org_businesspartner);
                holder.dividerView = row.findViewById(R.id.list_dividing_line);
                row.setTag(holder);
            }
            holder.orgNameView.setText(orgItem.getName());

            holder.personCountView.setText(orgItem.getPersonCount());

            // The count shows only when the showPersonCount setting is 1 and the activity's
            // partnerType is not 1; every other case hides it.
            if (AutoLoadManager.getInstance().getShowPersonCount().equals("1")) {
                holder.personCountView.setVisibility(View.GONE);
                if (partnerType != 1) {
                    holder.personCountView.setVisibility(View.VISIBLE);
                }
            } else
                holder.personCountView.setVisibility(View.GONE);

            // The last row hides its divider but keeps the space it takes.
            if (position == getCount() - 1) {
                holder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            // Each bind makes a new listener, so a recycled row always opens the organization it
            // now shows.
            row.setOnClickListener(new OrgItemClickListener(this, orgItem));
            // The partner badge follows the item's own partnerType, unlike the count, which
            // follows the activity's.
            if (orgItem.partnerType == 1) {
                holder.businessPartnerIcon.setVisibility(View.VISIBLE);
            } else {
                holder.businessPartnerIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared click handler for member rows when the user is not picking people.
     */
    private View.OnClickListener itemClickListener = new MemberItemClickListener(this);

    private BroadcastReceiver myBroadcastReceiver = new ConnectivityReceiver(this);


    /**
     * Undoes the receiver registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myBroadcastReceiver);
        isActive = false;
    }


    /**
     * The back key is always consumed. It pops one level with the pop method that matches the mode
     * chosen in onCreate, and that pop finishes the activity when no level is left. Other keys get
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean hookDefaultBackKey = true;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (AppGlobals.PreferenceUtils.isOrgDetailEnabled() || partnerType == 1) {
                popOrgDetail();
            } else {
                popOrgSummary();
            }
        } else {
            hookDefaultBackKey = super.onKeyDown(keyCode, event);
        }
        return hookDefaultBackKey;
    }

    /**
     * Rebuilds selectedContainer by hand: an optional select-all row, a leaders section, then a
     * members section with a footer. Both lists must be non-null, because they are sized and
     * iterated directly. Every row that shows a person is tagged with that Person, which is how
     * updateCheckIcons and updateItemCheckIcons find rows later; header, spacer and select-all
     * views carry no tag. The notify argument only controls the member footer.
     */
    final void renderMemberList(List<Person> members, List<Person> leaders, boolean notify) {

        if (isFromPersonSelect) {
            getTitleBar().setRightBtnText(R.string.btn_confirm);
        }

        // Old rows are dropped first, so each call shows only the given level.
        selectedContainer.removeAllViews();
        topContainer.setVisibility(View.GONE);

        if ((members == null || members.size() == 0)) {
            topContainer.setVisibility(View.GONE);

        }

        // From here on, the open-org methods and picker results keep the activity open.
        isListReady = false;
        topContainer.setVisibility(View.VISIBLE);
        //设置选择全部布局 只有有下级 且选择联系人入口时才显示全选
        if (TextUtils.isEmpty(parentOrgId)) {
            getTitleBar().setTopTitle(R.string.organizational_structure);
        }
        // The select-all row appears only when picking, below the root, and with at least one
        // leader or member. It is added first so that it stays child 0 of selectedContainer, which
        // updateSelectAllIcon and updateItemCheckIcons read.
        if (isFromPersonSelect && !TextUtils.isEmpty(parentOrgId)) {
            if (members.size() > 0 || leaders.size() > 0) {
                selectAllItemView = View.inflate(this, R.layout.layout_selectall_item, null);
                selectAllIcon = (ImageView) selectAllItemView.findViewById(R.id.common_member_item_iv_lefticon);
                TextView title = (TextView) selectAllItemView.findViewById(R.id.group_title);

                selectedContainer.addView(selectAllItemView);

                // The select-all tick shows only when every leader and member that can be picked
                // is already selected. Two empty lists never reach here because of the size test above.
                if (allPickableSelected(leaders, members)) {
                    selectAllIcon.setImageResource(R.drawable.file_img_tick_down);
                } else {
                    selectAllIcon.setImageResource(R.drawable.file_img_tick_normal);
                }

                // The row label and the title both use the org at breadcrumbs index 0. An empty
                // name labels the row as an unknown group, while the title still gets the raw
                // name.
                if (breadcrumbs.size() > 0) {
                    if (TextUtils.isEmpty(breadcrumbs.get(0).getName())) {
                        title.setText(R.string.unknow_group);
                    } else {
                        title.setText(breadcrumbs.get(0).getName());
                    }
                    setTitleText(breadcrumbs.get(0).getName());
                }
                selectAllItemView.setOnClickListener(new SelectAllClickListener(this, leaders, members));
            }
        }

        // Section header for leaders, a 25 px spacer and a 65 px label, added only when there is
        // at least one leader.
        if (leaders.size() > 0) {
            LinearLayout deptHeaderSpacer = new LinearLayout(this);
            deptHeaderSpacer.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 25));
            deptHeaderSpacer.setBackgroundColor(getResources().getColor(R.color.backgroud_1));

            TextView leaderTextView = new TextView(this);
            leaderTextView.setGravity(Gravity.CENTER_VERTICAL);
            leaderTextView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 65));
            leaderTextView.setPadding(30, 0, 0, 0);
            leaderTextView.setText(R.string.department_head);
            leaderTextView.setTextSize(12);
            leaderTextView.setBackgroundResource(R.color.common_all_bg);

            selectedContainer.addView(deptHeaderSpacer);
            selectedContainer.addView(leaderTextView);
        }
        // Null leaders are skipped and get no row.
        for (Person leader : leaders) {
            person = leader;
            if (person == null) {
                continue;
            }
            person.isDeptLeader = leader.isDeptLeader;
            person.isPartTimeJob = leader.isPartTimeJob;
            person.jobTitle = leader.jobTitle;
            View item = LayoutInflater.from(this).inflate(R.layout.common_member_item, null);
            // The tag is how later tick refreshes map a row back to its person.
            item.setTag(person);
            ImageView picView = (ImageView) item.findViewById(R.id.common_member_item_iv_avatar);
            ImageView openView = (ImageView) item.findViewById(R.id.common_member_item_iv_open);
            TextView partTimeJobView = (TextView) item.findViewById(R.id.partTimeJob);
            TextView nameView = (TextView) item.findViewById(R.id.common_member_item_tv_name);
            TextView jobTitleView = (TextView) item.findViewById(R.id.common_member_item_tv_department);
            ImageView openImage = (ImageView) item.findViewById(R.id.common_member_item_iv_righticon);
            ImageView businessPartnerJobView = (ImageView) item.findViewById(R.id.tip_person_businesspartner);

            BadgeView badgeCanAddTip = new BadgeView(picView.getContext(), picView);

            ImageView userPicBg = (ImageView) item.findViewById(R.id.common_member_item_iv_lefticon); //头像背景
            ImageView dividerView = (ImageView) item.findViewById(R.id.iv_listview_divider); // 底色分割线
            View coverView = item.findViewById(R.id.cover); // 头像遮罩

            dividerView.setVisibility(View.VISIBLE);

            // Badge choice: a hasOpened of -1 shows the cancelled text, any other value for which
            // hasOpened() is false shows the unactivated text, and all remaining people get no
            // badge.
            if (person.hasOpened == -1)

            {
                badgeCanAddTip.setText(getResources().getString(R.string.canceled));
                badgeCanAddTip.setBadgeSize((int) getResources().getDimension(R.dimen.nav_hearder_size), (int) getResources().getDimension(R.dimen.nav_hearder_size));
            } else if (!person.hasOpened())

            {
                badgeCanAddTip.setText(getResources().getString(R.string.unactivated));
                badgeCanAddTip.setBadgeSize((int) getResources().getDimension(R.dimen.nav_hearder_size), (int) getResources().getDimension(R.dimen.nav_hearder_size));
            } else

            {
                if (badgeCanAddTip != null) {
                    badgeCanAddTip.hide();
                }
            }
            businessPartnerJobView.setVisibility(person.partnerType == 1 ? View.VISIBLE : View.GONE);

            // Requests a 180-size thumbnail of the photo, with the default avatar as the
            // placeholder.
            String picUrl = ImageConfig.getThumbnailUrl(person.photoUrl, 180);
            ImageConfig.loadImage(hostActivity, picUrl, picView, R.drawable.common_img_userpic_normal, false, 90);
            // The literal text null counts as no name and shows as blank.
            if (StringHelper.isNotEmpty(person.name) && !"null".equals(person.name)) {

                nameView.setText(person.name);

            } else {
                nameView.setText("");
            }

            // jobTitle is trimmed only for the null-text test; the untrimmed value is what gets
            // displayed.
            if (!StringUtils.isEmpty(person.jobTitle) && !"null".equals(person.jobTitle.trim())) {
                jobTitleView.setText(person.jobTitle);
            } else {
                jobTitleView.setText("");
            }
            // Picking mode swaps the open arrow for a tick icon and indents the divider by the
            // 49dp dimension.
            if (isFromPersonSelect) {
                openImage.setVisibility(View.GONE);
                userPicBg.setVisibility(View.VISIBLE);
                dividerView
                        .setPadding(
                                getResources().getDimensionPixelSize(
                                        R.dimen.list_divider_padding_left_49dp), 0, 0, 0);
                // A row is ticked when its person is already selected, or when fromVoiceMeeting is
                // set and the caller pre-checked this person; in that second case the cover is
                // also shown over the avatar.
                if (selectedPersons.contains(person)
                        || (checkedPersons != null && checkedPersons
                        .contains(person) && fromVoiceMeeting)) {
                    userPicBg.setImageResource(R.drawable.file_img_tick_down);
                    if (!isMultipleChoice)
                        lastSelectedView = item;
                } else {
                    userPicBg.setImageResource(R.drawable.file_img_tick_normal);
                }

                if (checkedPersons != null
                        && checkedPersons.contains(person) && fromVoiceMeeting) {
                    coverView.setVisibility(View.VISIBLE);
                } else {
                    coverView.setVisibility(View.GONE);
                }

                // When hasOpened is below 1, the tick icon is hidden, keeping its space, unless
                // the session allows selecting unactivated people and the caller is not task
                // creation. Example: hasOpened 0, setting 1 and fromType null keep the tick; the
                // same with fromType is_from_create_task hides it.
                if (leader.hasOpened < 1) {

                    if (!AppSession.getInstance().getSelectUnactivated().equals("1") || (fromType != null && fromType.equals("is_from_create_task") && leader.hasOpened < 1))
                        userPicBg.setVisibility(View.INVISIBLE); // 未开通人员不能选择
                }
                // The listener receives the row, its tick view and both full lists, not just this
                // leader.
                item.setOnClickListener(new PersonSelectClickListener(this, leader, userPicBg, item, leaders, members));

            } else {
                openImage.setVisibility(View.VISIBLE);
                item.setOnClickListener(itemClickListener);
            }
            selectedContainer.addView(item);
        }


        // The members header is left out when picking and the only member is the current user,
        // because that member is skipped below and the header would top an empty section.
        if (members.size() > 0) {
            LinearLayout innerHeaderSpacer = new LinearLayout(this);
            innerHeaderSpacer.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 25));
            innerHeaderSpacer.setBackgroundColor(getResources().getColor(R.color.backgroud_1));

            TextView memberTextView = new TextView(this);
            memberTextView.setGravity(Gravity.CENTER_VERTICAL);
            memberTextView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 65));
            memberTextView.setPadding(30, 0, 0, 0);
            memberTextView.setText(R.string.department_member);
            memberTextView.setTextSize(12);
            memberTextView.setBackgroundResource(R.color.common_all_bg);
            if (!(members.size() == 1 && CurrentUser.get().id.equals(members.get(0).id) && isFromPersonSelect)) {
                selectedContainer.addView(innerHeaderSpacer);
                selectedContainer.addView(memberTextView);
            }
        }
        //联系人列表
        int index = 0;
        for (Person member : members) {

            // Detail mode uses each member as delivered. Summary mode looks the person up in Cache
            // by id and skips members not found there.
            if (AppGlobals.PreferenceUtils.isOrgDetailEnabled() || partnerType == 1) {
                person = member;
            } else {
                person = Cache.getPersonDetail(member.id);
            }

            if (person == null) {
                continue;
            }
            // The member's department-specific fields are written onto the person being drawn, so
            // in summary mode the cached person shows this department's leader flag, part-time
            // flag and job title.
            person.isDeptLeader = member.isDeptLeader;
            person.isPartTimeJob = member.isPartTimeJob;
            person.jobTitle = member.jobTitle;
            // In picking mode the current user is left out, except when fromType is
            // is_from_create_task. person is never null at this point, so the task-creation branch
            // never skips.
            if (((fromType != null && fromType.equals("is_from_create_task")) ? person == null
                    : person == null
                    || CurrentUser.get().id.equals(person
                    .id))
                    && isFromPersonSelect)

                continue;
            final View item = LayoutInflater.from(this).inflate(R.layout.common_member_item, null);
            item.setTag(person);
            ImageView picView = (ImageView) item.findViewById(R.id.common_member_item_iv_avatar);
            ImageView openView = (ImageView) item.findViewById(R.id.common_member_item_iv_open);
            TextView partTimeJobView = (TextView) item.findViewById(R.id.partTimeJob);
            TextView nameView = (TextView) item.findViewById(R.id.common_member_item_tv_name);
            TextView jobTitleView = (TextView) item.findViewById(R.id.common_member_item_tv_department);
            ImageView openImage = (ImageView) item.findViewById(R.id.common_member_item_iv_righticon);
            ImageView businesspartnerView = (ImageView) item.findViewById(R.id.tip_person_businesspartner);
            ImageView userPicBg = (ImageView) item.findViewById(R.id.common_member_item_iv_lefticon); //头像背景
            ImageView dividerView = (ImageView) item.findViewById(R.id.iv_listview_divider); // 底色分割线

            BadgeView badgeCanAddTip = new BadgeView(picView.getContext(), picView);

            View coverView = item.findViewById(R.id.cover); //头像遮罩

            dividerView.setVisibility(View.VISIBLE);
            if (person.hasOpened == -1) {
                badgeCanAddTip.setText(getResources().getString(R.string.canceled));
                badgeCanAddTip.setBadgeSize((int) getResources().getDimension(R.dimen.nav_hearder_size), (int) getResources().getDimension(R.dimen.nav_hearder_size));
            } else if (!person.hasOpened()) {
                badgeCanAddTip.setText(getResources().getString(R.string.unactivated));
                badgeCanAddTip.setBadgeSize((int) getResources().getDimension(R.dimen.nav_hearder_size), (int) getResources().getDimension(R.dimen.nav_hearder_size));
            } else if (badgeCanAddTip != null) {
                badgeCanAddTip.hide();
            }
            String picUrl = ImageConfig.getThumbnailUrl(person.photoUrl, 180);
            ImageConfig.loadImage(hostActivity, picUrl, picView, R.drawable.common_img_userpic_normal, false, 90);
            businesspartnerView.setVisibility(person.partnerType == 1 ? View.VISIBLE : View.GONE);
            if (StringHelper.isNotEmpty(person.name) && !"null".equals(person.name)) {
                nameView.setText(person.name);
            } else {
                nameView.setText("");
            }

            if (!StringUtils.isEmpty(person.jobTitle) && !"null".equals(person.jobTitle.trim())) {
                jobTitleView.setText(person.jobTitle);
            } else {
                jobTitleView.setText("");
            }
            if (isFromPersonSelect) {
                dividerView.setPadding(getResources().getDimensionPixelSize(R.dimen.list_divider_padding_left_49dp), 0, 0, 0);
                openImage.setVisibility(View.GONE);
                userPicBg.setVisibility(View.VISIBLE);
                if (selectedPersons.contains(person) || (checkedPersons != null && checkedPersons.contains(person) && fromVoiceMeeting)) {
                    userPicBg.setImageResource(R.drawable.file_img_tick_down);

                    if (!isMultipleChoice)
                        lastSelectedView = item;
                } else {
                    userPicBg.setImageResource(R.drawable.file_img_tick_normal);
                }


                if (checkedPersons != null
                        && checkedPersons.contains(person) && fromVoiceMeeting) {
                    coverView.setVisibility(View.VISIBLE);
                } else {
                    coverView.setVisibility(View.GONE);
                }
                if (member.hasOpened < 1) {
                    if (!AppSession.getInstance().getSelectUnactivated().equals("1") || (fromType != null && fromType.equals("is_from_create_task") && member.hasOpened < 1))
                        userPicBg.setVisibility(View.INVISIBLE); // 未开通人员不能选择

                }
                // Same wiring as for leaders, but through PersonClickListener.
                item.setOnClickListener(new PersonClickListener(this, member, userPicBg, item, leaders, members));
            } else {
                openImage.setVisibility(View.VISIBLE);
                item.setOnClickListener(itemClickListener);
            }

            selectedContainer.addView(item);
            // Both renderOrgDetail and renderOrgSummary always pass notify false, so this footer
            // logic runs for them. index counts only rows actually added, because skipped members
            // continue before the increment.
            if (!notify) {
                // With showLimitedFooter on, the third added row (index 2) gets the see-more
                // footer after it and the loop stops, so at most three member rows are shown.
                if (index >= 2 && showLimitedFooter) {
                    TextView moreFooter = new TextView(this);
                    moreFooter.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 120));
                    moreFooter.setGravity(Gravity.CENTER);
                    moreFooter.setText(R.string.search_common_tips_footer);
                    moreFooter.setBackgroundResource(R.color.white);
                    moreFooter.setOnClickListener(new MoreFooterClickListener(this, members, leaders));
                    selectedContainer.addView(moreFooter);
                    break;
                } else if (index == members.size() - 1 && index > 2) {
                    TextView stopFooter = new TextView(this);
                    stopFooter.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 120));
                    stopFooter.setGravity(Gravity.CENTER);
                    stopFooter.setText(R.string.label_stop);
                    stopFooter.setBackgroundResource(R.color.white);
                    stopFooter.setOnClickListener(new StopFooterClickListener(this, members, leaders));
                    selectedContainer.addView(stopFooter);
                }
            }
            index++;
        }

        // The selection strip inside the header stays hidden; only the rebuilt container is shown.
        selectedContainer.setVisibility(View.VISIBLE);
        selectedScrollView.setVisibility(View.GONE);
        selectedPersonLayout.setVisibility(View.GONE);
        dividingLine.setVisibility(View.GONE);
        updateDepartmentListVisibility();
        departmentAdapter.notifyDataSetChanged();
    }

    /**
     * Draws one detail-mode level. Below the root, or whenever notify is false, it redraws the
     * member rows and, if people remain, adds a footer that shows their count and opens them. At
     * the root with notify true, it leaves the member rows as they were and offers a footer for
     * unassigned people instead. In every case the child orgs replace the list items.
     */
    final void renderOrgDetail(OrgDetail orgDetail, boolean notify) {

        // The footer is reset first so that no footer from the previous level survives.
        footerView.setVisibility(View.GONE);
        footerContainer.removeAllViews();
        if ((!StringUtils.isEmpty(orgDetail.getParentId())) || !notify) {
            renderMemberList(orgDetail.getPersons(), orgDetail.getLeaders(), false);

            if (orgDetail.getRemainingPersons().size() > 0) {
                footerView.setVisibility(View.VISIBLE);
                View headerTitle = LayoutInflater.from(this).inflate(R.layout.xt_nav_org_list_footer, null);
                TextView orgPersonCount = (TextView) headerTitle.findViewById(R.id.org_person_count);
                // The count is set as text, not as a resource id.
                orgPersonCount.setText(orgDetail.getRemainingPersons().size() + "");
                if (AutoLoadManager.getInstance().getShowPersonCount().equals("1")) {
                    orgPersonCount.setVisibility(View.VISIBLE);
                } else
                    orgPersonCount.setVisibility(View.GONE);
                footerContainer.addView(headerTitle);
                footerView.setOnClickListener(new OrgPersonFooterClickListener(this, orgDetail));
            }

        } else {
            if (orgDetail.getNoAssignedPersons().size() > 0) {
                footerView.setVisibility(View.VISIBLE);
                View headerTitle = LayoutInflater.from(this).inflate(R.layout.xt_nav_org_list_footer, null);
                TextView orgName = (TextView) headerTitle.findViewById(R.id.org_name);
                // The count is formatted into the unassigned-personnel string; for example, three
                // unassigned people fill that count with 3.
                orgName.setText(getResources().getString(R.string.noassigned_personnel, orgDetail.getNoAssignedPersons().size()));

                if (AutoLoadManager.getInstance().getShowPersonCount().equals("1")) {
                    orgName.setVisibility(View.VISIBLE);
                } else
                    orgName.setVisibility(View.GONE);
                footerContainer.addView(headerTitle);
                footerView.setOnClickListener(new NoAssignedFooterClickListener(this, orgDetail));
            }
        }
        orgAdapter.setItems(orgDetail.getChildren());


    }

    /**
     * The strip is hidden when there is nothing to switch between: no breadcrumbs, or a single
     * breadcrumb whose name equals the configured root org name. Example: breadcrumbs holding only
     * the root org hide the strip; the root plus one child shows it.
     */
    final void updateDepartmentListVisibility() {
        if ((breadcrumbs.size() == 1 && AppConfig2.getRootOrgName().equals(breadcrumbs.get(0).name)) || breadcrumbs.size() == 0) {
            departmentRecycler.setVisibility(View.GONE);
        } else {
            departmentRecycler.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Summary-mode counterpart of renderOrgDetail. In the root, notify-true case it treats
     * getPersons() as the unassigned people and shows their count in the footer; this mode has no
     * remaining-people footer.
     */
    final void renderOrgSummary(OrgSummary orgSummary, boolean notify) {
        footerView.setVisibility(View.GONE);
        footerContainer.removeAllViews();
        if ((!StringUtils.isEmpty(orgSummary.getParentId())) || !notify) {
            renderMemberList(orgSummary.getPersons(), orgSummary.getLeaders(), false);

        } else {
            if (orgSummary.getPersons().size() > 0) {
                footerView.setVisibility(View.VISIBLE);
                View headerTitle = LayoutInflater.from(this).inflate(R.layout.xt_nav_org_list_footer, null);
                TextView orgName = (TextView) headerTitle.findViewById(R.id.org_name);
                orgName.setText(getResources().getString(R.string.noassigned_personnel, orgSummary.getPersons().size()));
                if (AutoLoadManager.getInstance().getShowPersonCount().equals("1")) {
                    orgName.setVisibility(View.VISIBLE);
                } else
                    orgName.setVisibility(View.GONE);
                footerContainer.addView(headerTitle);
                footerView.setOnClickListener(new OrgFooterClickListener(this, orgSummary));
            }
        }
        orgAdapter.setItems(orgSummary.getChildren());

    }


    /**
     * Hands the fetch of one level to HttpInvoker with a callback. A null orgItem means the first
     * load, which sends orgId; otherwise the chosen org's id is sent. Detail requests carry a
     * check-in flag of 1 or 0 and the ctype as the partner type, and target an OrgDetail; summary
     * requests target an OrgSummary. The branch test mirrors onCreate but keys on ctype, not the
     * partnerType field.
     */
    final void loadOrgChildren(Organization orgItem, int ctype) {
        if (AppGlobals.PreferenceUtils.isOrgDetailEnabled() || ctype == 1) {
            OrgDetailRequest request = new OrgDetailRequest();
            if (orgItem == null) { // 如果表示第一次加载，使用orgId
                if (!"".equals(orgId)) {
                    request.setOrgId(orgId);
                } else {
                    request.setOrgId("");
                }
            } else {
                request.setOrgId(orgItem.getId());
            }
            if (isFromCheckIn) {
                request.setCheckInFlag("1");
            } else {
                request.setCheckInFlag("0");
            }
            request.setPartnerType(ctype);
            OrgDetail orgDetail = new OrgDetail();
            // The check-in flag is set on the result object as well as on the request.
            orgDetail.setFromCheckIn(isFromCheckIn);
            HttpInvoker.invoke(this, request, orgDetail, new OrgLoadCallback(this, orgItem));
        } else {
            OrgRequest request = new OrgRequest();
            if (orgItem == null) { // 如果表示第一次加载，使用orgId
                if (!"".equals(orgId)) {
                    request.setOrgId(orgId);
                } else {
                    request.setOrgId("");
                }
            } else {
                //下级部门
                request.setOrgId(orgItem.getId());
            }

            OrgSummary summary = new OrgSummary();
            HttpInvoker.invoke(this, request, summary, new OrgQueryCallback(this, orgItem));
        }
    }

    /**
     * Opens CollectionContactActivity for every person of a summary level, with request code 291.
     * People are resolved from Cache by id; ids with no cached entry and the current user are left
     * out. The list goes as a serializable extra, while the current selection goes through
     * ContactDataHolder, where onActivityResult reads it back.
     */
    final void openSummaryPicker(OrgSummary currentOrgSummary) {
        List<String> personIds = currentOrgSummary.getPersonIds();
        List<Person> personSelectList = new ArrayList<Person>();

        for (String id : personIds) {
            Person item = Cache.getPersonDetail(id);
            if (item == null || CurrentUser.get().id.equals(id)) {
                continue;
            }
            personSelectList.add(item);
        }
        Intent personSelect = new Intent();
        personSelect.setClass(this, CollectionContactActivity.class);
        personSelect.putExtra("is_multiple_choice", isMultipleChoice);
        ContactDataHolder.getInstance().setSelectedPersons(selectedPersons);
        personSelect.putExtra("intent_original_datas", (Serializable) personSelectList);
        personSelect.putExtra("intent_is_confirm_to_share", confirmToShare);
        personSelect.putExtra("intent_is_from_what", self.getResources().getString(R.string.person_select_choose_item));
        personSelect.putExtra("intent_org_name", currentOrgSummary.getName());
        personSelect.putExtra("fromwhere", fromWhere);
        this.startActivityForResult(personSelect, 291);
    }

    /**
     * Opens CollectionContactActivity for a detail level with request code 291. It sends the whole
     * level as JSON together with the OrgDetail class name, plus personType, the share and
     * multi-forward flags, and the current selection through ContactDataHolder.
     */
    final void openDetailPicker(OrgDetail currentOrgDetail) {
        List<Person> personIds = currentOrgDetail.getPersons();
        List<Person> personLeaderList = currentOrgDetail.getLeaders();
        List<Person> personSelectList = new ArrayList<Person>();
        for (Person item : personIds) {
            if (!StringUtils.isEmpty(personType)) {
                personSelectList.add(item);
            } else if (!CurrentUser.get().id.equals(item.id)) {
                personSelectList.add(item);
            } else {
                continue;
            }
        }
        for (Person item : personLeaderList) {
            if (StringUtils.isEmpty(personType) && !CurrentUser.get().id.equals(item.id)) {
                if (StringUtils.isEmpty(personType)) {
                    personSelectList.add(item);
                }
            } else {
                continue;
            }
        }

        Intent personSelect = new Intent();
        personSelect.setClass(this, CollectionContactActivity.class);
        personSelect.putExtra("is_multiple_choice", isMultipleChoice);
        personSelect.putExtra("pType", personType);

        ContactDataHolder.getInstance().setSelectedPersons(selectedPersons);
        personSelect.putExtra("PersonDetail_Json", OrgDetail.class.getName());
        personSelect.putExtra("intent_original_datas", currentOrgDetail.toJson().toString());
        personSelect.putExtra("intent_is_confirm_to_share", confirmToShare);
        personSelect.putExtra("forward_multi_mode", forwardMultiMode);
        personSelect.putExtra("intent_is_from_what", self.getResources().getString(R.string.person_select_choose_item));
        personSelect.putExtra("intent_org_name", currentOrgDetail.getName());
        personSelect.putExtra("fromwhere", fromWhere);
        this.startActivityForResult(personSelect, 291);

    }

    /**
     * Shows a level's people in XTNavOrgLastFragmentActivity with request code 1; a RESULT_OK from
     * that screen finishes this activity through onActivityResult. If canFinish is set and no
     * member list has been rendered yet, this activity closes at once through super.finish(),
     * which skips returnSelectedPersons.
     */
    final void openOrgDetailForDetail(OrgDetail orgDetail) {
        Intent i = new Intent();
        i.setClass(this, XTNavOrgLastFragmentActivity.class);
        i.putExtra("orgName", orgDetail.getName());
        i.putExtra("person", orgDetail.getPersons());
        i.putExtra("isOrgItemClick", orgItemClickable);
        startActivityForResult(i, 1);
        this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        if (canFinish && isListReady) {
            super.finish();
        }
    }

    /**
     * Same as openOrgDetailForDetail, but lists only the level's remaining people.
     */
    final void openOrgPersonsForDetail(OrgDetail orgDetail) {
        Intent i = new Intent();
        i.setClass(this, XTNavOrgLastFragmentActivity.class);
        i.putExtra("orgName", orgDetail.getName());
        i.putExtra("person", orgDetail.getRemainingPersons());
        i.putExtra("isOrgItemClick", orgItemClickable);
        startActivityForResult(i, 1);
        this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        if (canFinish && isListReady) {
            super.finish();
        }
    }

    /**
     * Summary-mode version of openOrgDetailForDetail, passing the summary's persons.
     */
    final void openOrgDetailForSummary(OrgSummary orgSummary) {
        Intent i = new Intent();
        i.setClass(this, XTNavOrgLastFragmentActivity.class);
        i.putExtra("orgName", orgSummary.getName());
        i.putExtra("person", orgSummary.getPersons());
        i.putExtra("isOrgItemClick", orgItemClickable);
        startActivityForResult(i, 1);
        this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        if (canFinish && isListReady) {
            super.finish();
        }
    }

    /**
     * Replaces the selection in place, keeping the same list object, then redraws the ticks. A
     * null or empty argument leaves the selection empty.
     */
    private void refreshSelectedPersons(List<Person> selectedPersonList) {
        selectedPersons.clear();
        if (selectedPersonList != null && selectedPersonList.size() > 0) {
            selectedPersons.addAll(selectedPersonList);
        }
        updateCheckIcons(selectedPersons);
    }

    /**
     * Walks the current rows and changes only person-tagged ones, so headers, footers and the
     * select-all row keep their look. Membership uses List.contains, so it depends on Person's
     * equals.
     */
    private void updateCheckIcons(List<Person> selectedPersonList) {
        View item;
        int count = selectedContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            item = selectedContainer.getChildAt(i);
            Person person = (Person) item.getTag();
            if (person != null) {
                ImageView picResouceID = (ImageView) item.findViewById(R.id.common_member_item_iv_lefticon);
                if (selectedPersonList.contains(person)) {
                    picResouceID.setImageResource(R.drawable.file_img_tick_down);
                } else {
                    picResouceID.setImageResource(R.drawable.file_img_tick_normal);


                }
            }
        }
    }

    /** Whether every leader and member that this picker can pick is selected. */
    private boolean allPickableSelected(List<Person> leaders, List<Person> members) {
        // Leaders and members are checked as one list. People for whom
        // PersonSelectClickListener.selectable is false are ignored, and two empty lists give
        // true. Example: five people, one not selectable and the other four selected, returns
        // true.
        List<Person> all = new ArrayList<>(leaders);
        all.addAll(members);
        for (Person p : all) {
            if (PersonSelectClickListener.selectable(this, p) && !selectedPersons.contains(p)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 刷新全选图标
     *
     * @param orgMembers
     * @param orgMembersLeader
     */
    final void updateSelectAllIcon(List<Person> orgMembers, List<Person> orgMembersLeader) {
        // These guards mirror the condition under which renderMemberList adds the select-all row,
        // so child 0 is that row when they pass.
        if (isFromPersonSelect && selectedContainer.getChildCount() > 0 && !TextUtils.isEmpty(parentOrgId)) {
            if ((orgMembers != null && orgMembers.size() > 0) || (orgMembersLeader != null && orgMembersLeader.size() > 0)) {
                ImageView picResouceID = (ImageView) selectedContainer.getChildAt(0).findViewById(R.id.common_member_item_iv_lefticon);
                if (allPickableSelected(orgMembersLeader, orgMembers)) {
                    picResouceID.setImageResource(R.drawable.file_img_tick_down);
                } else {
                    picResouceID.setImageResource(R.drawable.file_img_tick_normal);
                }
            }
        }
    }

    /**
     * 单个条目修改
     *
     * @param isSelectAll
     * @param orgMembers
     * @param orgMembersLeader
     */
    final void updateItemCheckIcons(boolean isSelectAll, List<Person> orgMembers, List<Person> orgMembersLeader) {
        // Redraws the tick of every person row from selectedPersons, then forces child 0, taken to
        // be the select-all row, to the given isSelectAll state instead of recomputing it.
        if (isFromPersonSelect) {
            View item;
            int count = selectedContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                item = selectedContainer.getChildAt(i);
                Person person = (Person) item.getTag();
                ImageView picResouceID = (ImageView) item.findViewById(R.id.common_member_item_iv_lefticon);
                if (person != null) {
                    if (selectedPersons.contains(person)) {
                        picResouceID.setImageResource(R.drawable.file_img_tick_down);
                    } else {
                        picResouceID.setImageResource(R.drawable.file_img_tick_normal);
                    }
                }
                //全选控件的状态修改
                if (i == 0 && parentOrgId != null) {
                    if ((orgMembers != null && orgMembers.size() > 0) || (orgMembersLeader != null && orgMembersLeader.size() > 0)) {
                        if (isSelectAll) { //全选
                            picResouceID.setImageResource(R.drawable.file_img_tick_down);

                        } else { //全部不选
                            picResouceID.setImageResource(R.drawable.file_img_tick_normal);

                        }

                    }
                }
            }
        }
    }

    /**
     * Request 1 comes back from XTNavOrgLastFragmentActivity and request 291 from
     * CollectionContactActivity.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed last-level screen closes this one too, returning the selection through
        // finish().
        if (requestCode == 1) {
            if (RESULT_OK == resultCode) {
                finish();
            }
        } else if (requestCode == 291) {
            // Copying into a fresh list means that, even if the holder returned the very list that
            // selectedPersons refers to, the clear() in refreshSelectedPersons cannot empty it
            // before it is added back.
            List<Person> selectedPersonList = new ArrayList<Person>();
            List<Person> datas = (List<Person>) ContactDataHolder.getInstance().getSelectedPersons();
            if (datas != null) {
                selectedPersonList.addAll(datas);
            }
            // Without a result intent, nothing is updated and the holder is left as it is.
            if (data != null) {
                boolean shouldConfirm = data
                        .getBooleanExtra("intent_is_confirm_to_end", false);
                if (shouldConfirm) { // 确认结束
                    // super.finish() keeps the picker's intent as the result, because this class's
                    // finish() would replace it with an empty intent.
                    setResult(Activity.RESULT_OK, data);
                    super.finish();
                } else {
                    refreshSelectedPersons(selectedPersonList);
                    // Returns before clearing the holder, because finish() has just stored
                    // selectedPersons in it for the caller.
                    if (canFinish && isListReady) {
                        finish();
                        return;
                    }
                }
                // Otherwise the hand-off data is dropped once the ticks reflect it.
                ContactDataHolder.getInstance().clear();
            }
        }
    }


    /**
     * Opens CollectionContactActivity for a detail level's unassigned people with request code
     * 291, and only when the level has remaining people. The whole level goes as JSON marked
     * noassigned_personnel, the check-in flag and the ShareMsgS extra are passed on, and the org
     * name is sent empty.
     */
    final void openNoAssignedPicker(OrgDetail currentOrgDetail) {
        // 显示未分配人员的列表
        if (currentOrgDetail != null
                && currentOrgDetail.getRemainingPersons().size() > 0) {
            Intent personSelect = new Intent();
            personSelect.setClass(this, CollectionContactActivity.class);
            personSelect.putExtra("is_multiple_choice", isMultipleChoice);
            personSelect.putExtra("intent_original_datas", currentOrgDetail.toJson().toString());
            ContactDataHolder.getInstance().setSelectedPersons(selectedPersons);
            personSelect.putExtra("isFromCheckIn", isFromCheckIn);
            personSelect.putExtra("intent_is_confirm_to_share", confirmToShare);
            personSelect.putExtra("intent_is_from_what", self.getResources().getString(R.string.person_select_choose_item));
            personSelect.putExtra("intent_org_name", "");
            personSelect.putExtra("fromwhere", fromWhere);
            personSelect.putExtra("PersonDetail_Json", "noassigned_personnel");
            personSelect.putExtra("ShareMsgS", getIntent().getSerializableExtra("ShareMsgS"));
            this.startActivityForResult(personSelect, 291);
        }
    }
}
