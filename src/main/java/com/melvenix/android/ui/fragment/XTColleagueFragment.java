/*
 * Runs the contacts tab: it sets up a title bar and a list header of entry points (organization
 * tree, partner organizations, groups, public accounts, labels, search), and shows people in a
 * ListView that ContactListAdapter2 draws from contactList. Setup is spread over the fragment
 * lifecycle: onCreateView registers the broadcast receiver and builds the title bar, onViewCreated
 * builds the header and adapter and asks for a load, and onActivityCreated attaches listeners to
 * the views those steps found. People are bucketed in sectionMap, a TreeMap keyed by sort
 * character, and buildContactList flattens it in key order into contactList, marking where each
 * letter run starts. A tapped row opens self info, a chat, a special account or person details.
 * Screens started with request code 1 or 0x1122 trigger a reload when they return the matching
 * result.
 */
package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.dailog.LoadingDialog;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.SearchTypeCommonActivity;
import com.melvenix.android.ui.activity.SearchContantsActivity;
import com.melvenix.android.ui.adapter.ContactListAdapter2;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.Analytics;
import com.melvenix.android.util.ContactNavigator;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.PersonRequest;
import com.dornemex.eas.eclite.message.PersonResponse;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.ColleagueLabelActivity;
import com.dornemex.eas.eclite.ui.GroupListActivity;
import com.dornemex.eas.eclite.ui.NavOrgNewActivity;
import com.dornemex.eas.eclite.ui.PublicSubscriptionActivity;
import com.dornemex.eas.eclite.ui.util.StringHelper;
import com.dornemex.eas.eclite.ui.widget.OrgSwitchControl;
import com.dornemex.emp.shell.config.AppSession;
import com.dornemex.emp.shell.config.AutoLoadManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class XTColleagueFragment extends KDBaseFragment implements AdapterView.OnItemClickListener {
    ListView listView;
    LinearLayout mHeaderLayout;
    ImageView alphabetButton;
    TitleBar mTitleBar;
    private TextView searchEdit;
    LinearLayout deptContainer;
    private View navOrgMenu;
    private View partnerOrgMenu;
    private View myGroupLayout;
    private View publicAccountLayout;

    private View deptExpandLayout;
    ImageView expandIcon;
    List<Person> favoriteList;
    List<Person> sessionList;
    List<Person> colleagueList;
    ContactListAdapter2 contactAdapter;
    private List<Person> contactList;

    TextView footerText;
    /**
     * Buckets of people keyed by sort character; as a TreeMap it iterates keys in String order,
     * and buildContactList takes its row order from that.
     */
    TreeMap<String, List<Person>> sectionMap;
    String sortIndexChars = "!*ABCDEFGHJKLMNOQRSTVWXYZb";

    /**
     * Picks the bucket layout in initSectionMap and the counting rule in countVisibleItems;
     * initAdapter replaces this default "A" with the value from AppSession.
     */
    String sortMode = "A";
    /**
     * Sort key of the previous person during buildContactList, used to detect where a new run of
     * equal keys begins.
     */
    String lastSortKey;

    LoadingDialog loadingDialog = null;
    /**
     * loadContacts starts a request only while this reads false.
     */
    AtomicBoolean loading = new AtomicBoolean(false);
    HomeMainFragmentActivity mainActivity;

    /**
     * Registered in onCreateView and unregistered in onDestroy.
     */
    private BroadcastReceiver myBroadcastReceiver = new ConnectivityReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Listens for network connectivity changes plus the app's own recent-contacts broadcast.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("com.dornemex.xt.recent_contacts");
        mActivity.registerReceiver(myBroadcastReceiver, intentFilter);

        // Inflated with attachToRoot false, because onCreateView returns the view and the
        // framework attaches it.
        View fragment = inflater.inflate(R.layout.act_fag_colleague, container, false);
        initTitleBar(fragment);
        return fragment;
    }

    private void initTitleBar(View fragment) {
        mTitleBar = (TitleBar) fragment.findViewById(R.id.titlebar);
        mTitleBar.setTopCenterStatus(View.GONE);
        mTitleBar.setIconDownListStatus(View.GONE);
        mTitleBar.setRightBtnStatus(View.GONE);
        mTitleBar.setRightBtnIcon(R.drawable.group_setting_search_selector);
        mTitleBar.setRightBtnEnable(true);
        mTitleBar.setTopRightClickListener(new TopRightSearchListener(this));
        // Falls back to the localized tab name when the current company name is blank.
        mTitleBar.setTopTitle(StringHelper.isBlank(CurrentUser.get().getCurrentCompanyName()) ? getActivity().getResources().getString(R.string.footer_menu_college) : CurrentUser.get().getCurrentCompanyName());
        new OrgSwitchControl().setListener(new OrgSwitchCallback(this));
        mTitleBar.getAppStoreBtn().setVisibility(View.GONE);
        // The character at index 2 of the app params decides the title: "110" yields "0" and keeps
        // the company title set above, while "111" yields "1", adds a back button and forces the
        // tab name as title.
        if (AppSession.getInstance().getAppParams() != null && !"0".equals(AppSession.getInstance().getAppParams().substring(2, 3))) {
            mTitleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, "");
            mTitleBar.setTopTitle(getActivity().getResources().getString(R.string.footer_menu_college));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initHeader(view);
        initAdapter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindListeners();
    }

    @Override
    public void onShowInParentActivity(Activity activity) {
        Analytics.trackEvent(activity, "bottombar_contact");
        Analytics.trackCount("contacts_tab_count");
        // Kept for later use; the cast requires the hosting activity to be a
        // HomeMainFragmentActivity.
        mainActivity = (HomeMainFragmentActivity) activity;
    }


    protected void initHeader(View fragment) {
        listView = (ListView) fragment.findViewById(R.id.colleague_list);
        // The header is added through addHeaderView, so it takes list position 0 and shifts every
        // contact row by the header count that onItemClick subtracts.
        mHeaderLayout = (LinearLayout) ((LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.act_colleague_list_header, null);
        listView.addHeaderView(mHeaderLayout);

        footerText = new TextView(mActivity);
        footerText.setTextColor(getResources().getColor(R.color.common_textcolor_fourthary));
        footerText.setGravity(Gravity.CENTER_HORIZONTAL);
        footerText.setPadding(0, 80, 0, 80);
        footerText.setTextSize(18);
        // Added with isSelectable false so the footer is not a selectable row; nothing in this
        // method sets its text.
        listView.addFooterView(footerText, null, false);

        deptContainer = (LinearLayout) mHeaderLayout.findViewById(R.id.dept_lay);
        deptExpandLayout = mHeaderLayout.findViewById(R.id.deptExpandLay);
        expandIcon = (ImageView) mHeaderLayout.findViewById(R.id.expand);
        deptExpandLayout.setVisibility(View.VISIBLE);

        searchEdit = (TextView) mHeaderLayout.findViewById(R.id.txtSearchedit);

        navOrgMenu = mHeaderLayout.findViewById(R.id.navOrgMenu);
        // Partner type 1 hides the organization navigation entry, and type 0 hides the partner
        // entry and its spacer; any other value leaves both visible.
        if (AutoLoadManager.getInstance().getPartnerType() == 1) {
            navOrgMenu.setVisibility(View.GONE);
        }
        partnerOrgMenu = mHeaderLayout.findViewById(R.id.partnerOrgMenu);
        if (AutoLoadManager.getInstance().getPartnerType() == 0) {
            partnerOrgMenu.setVisibility(View.GONE);
            mHeaderLayout.findViewById(R.id.ll_blank).setVisibility(View.GONE);
        }

        myGroupLayout = mHeaderLayout.findViewById(R.id.my_group_layout);

        publicAccountLayout = mHeaderLayout.findViewById(R.id.public_account_layout);

        if (CurrentUser.isKingdeeCompany()) {// 本公司用户隐藏公共账号栏
            publicAccountLayout.setVisibility(View.GONE);
            mHeaderLayout.findViewById(R.id.public_account_lin).setVisibility(View.GONE);
        } else {
            publicAccountLayout.setVisibility(View.VISIBLE);
        }

        alphabetButton = (ImageView) fragment.findViewById(R.id.alphabetButton);
        mHeaderLayout.findViewById(R.id.my_lable_layout).setOnClickListener(new LabelClickListener(this));

        // The screen size, as a rectangle from the origin, is handed to the scroll listener as the
        // display bounds.
        Point p = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(p);
        Rect dispaly = new Rect(0, 0, p.x, p.y);
        listView.setOnScrollListener(new ListScrollListener(this, dispaly));

    }

    final void openColleagueLabel() {
        Intent intent = new Intent();
        intent.setClass(getContext(), ColleagueLabelActivity.class);
        startActivity(intent);
    }

    /**
     * Must run after initHeader because listView comes from there. All four person lists are
     * replaced with new empty ones, and the adapter gets contactList, which buildContactList later
     * clears and refills in place instead of reassigning.
     */
    public void initAdapter() {
        sortMode = AppSession.getInstance().getSortMode();

        favoriteList = new ArrayList<Person>();
        sessionList = new ArrayList<Person>();
        colleagueList = new ArrayList<Person>();
        contactList = new ArrayList<Person>();
        contactAdapter = new ContactListAdapter2(mActivity, contactList, null, true, false, null, false, false, null);
        listView.setAdapter(contactAdapter);
        loadContacts();
    }

    /**
     * Fetches the signed-in user's own Person record asynchronously; MeInfoCallback handles the
     * response.
     */
    final void requestMeInfo() {
        PersonRequest req = new PersonRequest(CurrentUser.get().getMe().id);
        PersonResponse resp = new PersonResponse();
        HttpInvoker.sendRequest(getActivity(), req, resp, new MeInfoCallback(this));
    }

    /**
     * Departments shown in the header; it starts empty, and refreshDeptList renders whatever it
     * holds at call time.
     */
    ArrayList<OrgInfo> deptList = new ArrayList<OrgInfo>();

    /**
     * Removing all views first keeps repeated calls from stacking duplicate rows, and an empty
     * deptList leaves the container empty. Each row gets its own DeptClickListener bound to its
     * OrgInfo.
     */
    public void refreshDeptList() {
        deptContainer.removeAllViews();
        for (OrgInfo org : deptList) {
            View v = View.inflate(getActivity(), R.layout.layout_dept_item, null);
            ((TextView) v.findViewById(R.id.title)).setText(org.getOrgName());
            deptContainer.addView(v);

            v.setOnClickListener(new DeptClickListener(this, org));
        }
    }

    /**
     * Runs from onActivityCreated, after onViewCreated has found every view used here; calling it
     * earlier would dereference null fields.
     */
    private void bindListeners() {
        deptExpandLayout.setOnClickListener(new DeptExpandListener(this));
        listView.setOnItemClickListener(this);
        mHeaderLayout.findViewById(R.id.txtSearchedit).setOnClickListener(new SearchClickListener(this));
        navOrgMenu.setOnClickListener(new NavOrgClickListener(this));
        partnerOrgMenu.setOnClickListener(new PartnerOrgClickListener(this));
        myGroupLayout.setOnClickListener(new MyGroupClickListener(this));
        publicAccountLayout.setOnClickListener(new PublicAccountClickListener(this));
        //添加按住选择字母功能
        alphabetButton.setOnTouchListener(new AlphabetTouchListener(this));
    }


    /**
     * Scans from the top for the first person whose stort equals the key. "!" returns -2 without
     * scanning, and no match returns -1. The result indexes contactList, not list positions, so
     * the header count must be added for the ListView; e.g. with stort values [A, A, C], "C" gives
     * 2 and "B" gives -1.
     */
    public int getPositionByKey(String key) {
        if (!"!".equals(key)) {
            for (int i = 0; i < contactList.size(); i++) {
                if (contactList.get(i).stort.toString().equals(key)) {
                    return i;
                }
            }
            return -1;
        }
        return -2;
    }

    /**
     * TreeMap orders String keys by character code, so mode "A" iterates "!", "*", "A" through
     * "Z", then lowercase "b" last, and mode "B" iterates "*" then "a". Any other mode leaves the
     * map empty, so buildContactList would then produce no rows.
     */
    final void initSectionMap() {
        sectionMap = new TreeMap<String, List<Person>>();
        if ("A".equals(sortMode)) {
            sectionMap.put("!", new ArrayList<Person>());
            sectionMap.put("*", new ArrayList<Person>());

            sectionMap.put("A", new ArrayList<Person>());
            sectionMap.put("B", new ArrayList<Person>());
            sectionMap.put("C", new ArrayList<Person>());
            sectionMap.put("D", new ArrayList<Person>());
            sectionMap.put("E", new ArrayList<Person>());
            sectionMap.put("F", new ArrayList<Person>());
            sectionMap.put("G", new ArrayList<Person>());
            sectionMap.put("H", new ArrayList<Person>());
            sectionMap.put("I", new ArrayList<Person>());
            sectionMap.put("J", new ArrayList<Person>());
            sectionMap.put("K", new ArrayList<Person>());
            sectionMap.put("L", new ArrayList<Person>());
            sectionMap.put("M", new ArrayList<Person>());
            sectionMap.put("N", new ArrayList<Person>());
            sectionMap.put("O", new ArrayList<Person>());
            sectionMap.put("P", new ArrayList<Person>());
            sectionMap.put("Q", new ArrayList<Person>());
            sectionMap.put("R", new ArrayList<Person>());
            sectionMap.put("S", new ArrayList<Person>());
            sectionMap.put("T", new ArrayList<Person>());
            sectionMap.put("U", new ArrayList<Person>());
            sectionMap.put("V", new ArrayList<Person>());
            sectionMap.put("W", new ArrayList<Person>());
            sectionMap.put("X", new ArrayList<Person>());
            sectionMap.put("Y", new ArrayList<Person>());
            sectionMap.put("Z", new ArrayList<Person>());
            sectionMap.put("b", new ArrayList<Person>());
        } else if ("B".equals(sortMode)) {

            sectionMap.put("*", new ArrayList<Person>());
            sectionMap.put("a", new ArrayList<Person>());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the tab dismisses a showing loading dialog and clears the inherited dialogShowing
        // flag so it matches the dialog state.
        if (hidden) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                dialogShowing = false;
            }
        }
    }

    /**
     * The load runs asynchronously through ApiRequester and ContactLoadCallback; while loading
     * reads true this call does nothing, so repeated calls don't stack requests.
     */
    final void loadContacts() {
        if (!loading.get()) {
            ApiRequester.execute(null, new ContactLoadCallback(this));
        }
    }

    /**
     * Flattens sectionMap into contactList, bucket by bucket in key order and in list order within
     * each bucket. initSectionMap must have run first, since sectionMap is dereferenced directly.
     */
    final void buildContactList() {
        contactList.clear();
        lastSortKey = null;
        List<Person> retList = new ArrayList<Person>();
        Iterator<List<Person>> ator = sectionMap.values().iterator();
        while (ator.hasNext()) {
            List<Person> subList = ator.next();
            Iterator<Person> it = subList.iterator();
            while (it.hasNext()) {
                Person person = it.next();

                // lastSortKey is reset at the start of each build. The flag is set on the first
                // person and whenever stort differs from the person before, and the flag is never
                // cleared here.
                if (!StringUtils.hasText(lastSortKey)) {
                    lastSortKey = person.stort;
                    person.isFirstAlphabet = true;
                } else if (!lastSortKey.equals(person.stort)) {
                    lastSortKey = person.stort;
                    person.isFirstAlphabet = true;
                }

                retList.add(person);
            }
        }

        if (retList.size() > 0) {
            contactList.addAll(retList);
        }
    }

    /**
     * Mode "A" counts colleagues other than the current user, e.g. 5 colleagues including the user
     * give 4. Mode "B" counts the union of favorites and sessions via contains, e.g. 3 favorites
     * and 4 sessions with 1 shared give 2 + 4 = 6. Any other mode counts sessions only.
     */
    final int countVisibleItems() {
        if ("A".equals(sortMode)) {
            int n = 0;
            for (Person p : colleagueList) {
                if (!CurrentUser.get().id.equals(p.id)) {
                    n = n + 1;
                }
            }
            return n;
        } else if ("B".equals(sortMode)) {
            int n = 0;
            for (Person p : favoriteList) {
                n = n + (sessionList.contains(p) ? 0 : 1);
            }
            return n + sessionList.size();
        }
        return sessionList.size();
    }

    private void initData() {
    }

    /**
     * Search type 1 is passed to the search screen, and the fade transition is set right after
     * startActivity so that it applies to this launch.
     */
    final void openSearch() {
        Analytics.trackEvent(mActivity, "contact_search");
        Intent intent = new Intent();
        intent.setClass(mActivity, SearchContantsActivity.class);
        intent.putExtra(SearchTypeCommonActivity.searchTypeKey, 1);
        startActivity(intent);
        mActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    /**
     * Request code 1 makes a RESULT_OK return reload contacts in onActivityResult.
     */
    public void openNavOrg(int partnerType) {
        Intent intent = new Intent();
        intent.setClass(mActivity, NavOrgNewActivity.class);
        intent.putExtra("partnerType", partnerType);
        startActivityForResult(intent, 1);
    }

    /**
     * Opens the organization screen rooted at one department, passing its id, partner type and org
     * tree as a Serializable extra, with the same request code 1 as openNavOrg.
     */
    public void openDeptTree(OrgInfo data) {
        Intent intent = new Intent();
        intent.setClass(mActivity, NavOrgNewActivity.class);
        intent.putExtra("deptId", data.getOrgId());
        intent.putExtra("partnerType", data.getPartnerType());
        Bundle bundle = new Bundle();
        bundle.putSerializable("orgTree", (Serializable) data.getOrgTree());
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    public void openOrgSetting() {
        ActivityLauncher.openByType(mActivity, 2);
    }

    final void openPublicSubscription() {
        Intent t = new Intent();
        t.setClass(mActivity, PublicSubscriptionActivity.class);
        startActivity(t);
    }

    /**
     * A blank id does nothing. A cached group of type 5 for the user opens the group list, any
     * other cached group opens its chat, and no cached group opens a one-to-one chat.
     */
    public void openContact(Person p) {
        if (!StringHelper.isEmpty(p.id)) {
            GroupInfo gi = Cache.getGroupByUserId(p.id);
            if (gi != null) {
                if (gi.groupType == 5) {
                    openGroupList(gi);
                } else {
                    openGroupChat(gi);
                }
            } else {
                gotoChatActivity(p);
            }
        }
    }

    public void openGroupChat(GroupInfo gi) {
        Intent intent = new Intent();
        intent.setClass(mActivity, ChatActivity.class);
        intent.putExtra("groupId", gi.groupId);
        intent.putExtra("header", gi);
        intent.putExtra("title", gi.groupName);
        intent.putExtra("menu", (Serializable) gi.menu);
        // The user id extra is added only when the group has exactly one participant.
        if (gi.paticipant.size() == 1) {
            intent.putExtra("userId", gi.paticipant.get(0).id);
        }
        startActivity(intent);
    }

    public void gotoChatActivity(Person p) {
        Intent intent = new Intent();
        intent.putExtra("userId", p.id);
        intent.putExtra("header", p);
        intent.putExtra("title", p.name);
        intent.putExtra("hasOpened", p.hasOpened());
        intent.putExtra("defaultPhone", p.defaultPhone);
        intent.putExtra("menu", (Serializable) p.menu);
        intent.setClass(mActivity, ChatActivity.class);
        // Unlike the group screens this uses request code 1, so coming back with RESULT_OK reloads
        // contacts.
        startActivityForResult(intent, 1);
    }


    public void openGroupList(GroupInfo gi) {
        Intent intent = new Intent();
        intent.setClass(mActivity, GroupListActivity.class);
        intent.putExtra("groupId", gi.groupId);
        intent.putExtra("header", gi);
        intent.putExtra("title", gi.groupName);
        intent.putExtra("tag", gi.subTag);
        if (gi.paticipant.size() == 1) {
            intent.putExtra("userId", gi.paticipant.get(0).id);
        }
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        mActivity.unregisterReceiver(myBroadcastReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // && binds tighter than ||, so this reloads when the person info screen (code 0x1122)
        // returns 0x1122, or when a screen started with code 1 returns RESULT_OK; code 1 with
        // RESULT_CANCELED does nothing.
        if (requestCode == 0x1122 && resultCode == 0x1122 || requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadContacts();
        }
    }

    //列表item点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view != mHeaderLayout) {
            Analytics.trackCount("personal_info_count");
            // Positions count header rows, so the header count is subtracted to index contactList;
            // with one header, position 1 is contactList index 0.
            int startIdx = listView.getHeaderViewsCount();
            Person person = contactList.get(position - startIdx);

            if (person != null) {
                if (CurrentUser.get().id.equals(person.id)) {
                    ActivityLauncher.openSelfInfo(mActivity, "personal_label_colleague");
                } else if (person.id.equals("XT-10000")) {
                    openContact(person);
                } else if (person.id.startsWith("XT-") || person.id.startsWith("EXT_") || person.id.startsWith("XT_")) {
                    ContactNavigator.openSpecialAccount(mActivity, person.id);
                } else {
                    // Request code 0x1122 makes onActivityResult treat the matching result as a
                    // reload signal.
                    ActivityLauncher.gotoPersonInfoForResult(this, contactList.get(position - startIdx), 0x1122);
                }

                // position still includes the header, so with one header this covers contactList
                // indexes 0 to favoriteList.size() - 1. The session event fires only when that
                // test fails and sessions exist.
                if (favoriteList != null && !favoriteList.isEmpty() && position <= favoriteList.size()) {
                    Analytics.trackEvent(mActivity, "contact_favorites_open");
                } else if (sessionList != null && !sessionList.isEmpty()) {
                    Analytics.trackEvent(mActivity, "contact_existing_session_open");
                }
            }
        }
    }
}
