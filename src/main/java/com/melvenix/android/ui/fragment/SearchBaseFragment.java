/*
 * Hosts a search screen for contacts, groups and services, with a search box, a result list, an
 * empty-result view and a tips panel. Callers set its options through the setters before the view
 * is created, because onCreateView copies the enable flags and result limit into searchHelper.
 * doSearch sends keyword queries through SearchUtils.search for type 4 (contacts), 5 (groups) or 6
 * (services), and onSearchResult merges each category into the adapter in a fixed order, clipped
 * by limitResults. Clicking a result opens a person or a group, or, when an appId is set, starts a
 * share flow. Subclasses plug in through onSearchViewInit, onSearchViewCreated, onKeywordSearch
 * and onKeywordChange.
 */
package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.dailog.GroupShareHelper;
import com.melvenix.android.dao.SearchDao;
import com.melvenix.android.domain.SearchInfo;
import com.melvenix.android.image.ImageConfig;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.activity.MyDialogActivity;
import com.melvenix.android.ui.adapter.SearchHeaderHelper;
import com.melvenix.android.ui.view.FlowLayout;
import com.melvenix.android.util.Analytics;
import com.melvenix.android.util.SearchUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.SearchLimitCountRequest;
import com.dornemex.eas.eclite.message.SearchLimitCountResponse;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.MessageItem;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchBaseFragment extends KDBaseFragment {
    private String appId;

    protected FlowLayout flowLayout;
    String groupId;

    protected View rootView;

    protected View mEmptyView;

    protected ListView mListView;

    protected ImageView clearView;//清空搜索内容

    protected LinearLayout searchTipLayout;

    protected TextView searchButton;

    protected View searchBoxView;

    protected EditText searchEdit;

    protected com.melvenix.android.ui.adapter.SearchAdapter resultAdapter;

    protected SearchDao searchDao;

    protected com.dornemex.eas.eclite.search.SearchHelper searchHelper;

    /**
     * Request ids that doSearch passes to SearchUtils.search and that onDestroy cancels on the
     * ApiRequester executor; they start at -1.
     */
    protected int lastSearchId = -1;
    protected int contactSearchId = -1;
    protected int groupSearchId = -1;
    protected int serviceSearchId = -1;

    /**
     * Page numbers that doSearch sends with each query; each starts at the first page, 1.
     */
    protected int contactPage = 1;
    protected int groupPage = 1;
    protected int servicePage = 1;

    /**
     * True while a query of that category is in flight; the empty view appears only once all three
     * are false and the adapter holds nothing.
     */
    protected boolean contactLoading = false;
    protected boolean groupLoading = false;
    protected boolean serviceLoading = false;

    /**
     * Items that onSearchResult always re-adds after every category, so they stay at the bottom of
     * the list.
     */
    protected List<SearchInfo> pinnedResults = null;
    /**
     * Full result lists as received; the matching display lists below hold the same results cut to
     * resultLimit and are what the adapter shows.
     */
    protected List<SearchInfo> contactResults = null;
    protected List<SearchInfo> groupResults = null;
    protected List<SearchInfo> serviceResults = null;

    protected List<SearchInfo> contactDisplayResults = null;
    protected List<SearchInfo> groupDisplayResults = null;
    protected List<SearchInfo> serviceDisplayResults = null;

    protected boolean fromCache = false;

    /**
     * Results handed in before the view exists; onActivityCreated puts them straight into the
     * adapter.
     */
    protected List<SearchInfo> initialResults = null;

    /**
     * -1 means no single category, so doSearch queries contacts and groups together; 4, 5 and 6
     * pick one category.
     */
    protected int searchType = -1;
    protected boolean searchBoxHidden = false;
    protected String keyword = null;
    protected boolean showTips = true;
    protected boolean enableContacts = false;
    protected boolean enableGroups = false;
    protected boolean enableOrgs = false;
    protected boolean enableServices = false;
    /**
     * Maximum shown per category; 0 turns trimming off in limitResults.
     */
    protected int resultLimit = 0;
    int pageSize;
    String shareSource;
    String shareTarget;
    boolean forwardMultiMode = false;
    protected boolean shareMode = false;

    protected ArrayList<MessageItem> shareMessages = new ArrayList<MessageItem>();
    ArrayList<String> groupIds;
    ArrayList<MessageItem> mergedMessages;

    protected com.melvenix.android.ui.view.SearchTitleBar titleBar;


    public List<SearchInfo> getContactResults() {
        return contactResults;
    }

    public List<SearchInfo> getGroupResults() {
        return groupResults;
    }

    public List<SearchInfo> getServiceResults() {
        return serviceResults;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public void setInitialResults(List<SearchInfo> results) {
        this.initialResults = results;
    }

    /**
     * Returns the list unchanged when it is null, when the limit is 0 or when it already fits.
     * Otherwise it returns a subList view of the first limit items, and a negative limit makes
     * subList throw. When CollectionUtils.isUpToLimit holds, the last kept item is flagged
     * ifNextUpToLimit. For example, 12 results with limit 5 keep indices 0 to 4 and flag the item
     * at index 4. Because the view is backed by the original list, the set call also writes into
     * the caller's list.
     */
    protected List<SearchInfo> limitResults(List<SearchInfo> results, int limit) {
        if (results != null && results.size() > limit && limit != 0) {
            if (com.melvenix.android.util.CollectionUtils.isUpToLimit(results, limit)) {
                results = results.subList(0, limit);
                SearchInfo item = results.get(limit - 1);
                item.ifNextUpToLimit = true;
                results.set(limit - 1, item);
            } else {
                results = results.subList(0, limit);
            }
        }
        return results;
    }

    public void setSearchType(int type) {
        this.searchType = type;
    }

    public void setSearchBoxHidden(boolean hidden) {
        this.searchBoxHidden = hidden;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public void setEnableContacts(boolean enable) {
        this.enableContacts = enable;
    }

    public void setEnableGroups(boolean enable) {
        this.enableGroups = enable;
    }

    public void setEnableOrgs(boolean enable) {
        this.enableOrgs = enable;
    }

    public void setEnableServices(boolean enable) {
        this.enableServices = enable;
    }

    public void setResultLimit(int limit) {
        this.resultLimit = limit;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setForwardMultiMode(boolean enable) {
        this.forwardMultiMode = enable;
    }

    public void setShareMode(boolean enable) {
        this.shareMode = enable;
    }

    public void setShareMessages(ArrayList<MessageItem> items) {
        this.shareMessages = items;
    }

    public void setMergedMessages(ArrayList<MessageItem> items) {
        this.mergedMessages = items;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setShareTarget(String target) {
        this.shareTarget = target;
    }

    public void setShareSource(String source) {
        this.shareSource = source;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setGroupIds(ArrayList<String> groupIds) {
        this.groupIds = groupIds;
    }


    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The list, the empty view and the flow layout start hidden; updateViewState and
        // onSearchResult make them visible later.
        View view = inflater.inflate(R.layout.fag_search_common, container, false);

        flowLayout = (FlowLayout) view.findViewById(R.id.search_common_flowlayout);
        flowLayout.setVisibility(View.GONE);
        new SearchHeaderHelper(getActivity()).bindView(view);
        searchDao = new SearchDao();
        rootView = view.findViewById(R.id.search_common_root);
        mEmptyView = view.findViewById(R.id.search_common_noresult);
        mEmptyView.setVisibility(View.GONE);
        mListView = (ListView) view.findViewById(R.id.search_listview);
        mListView.setVisibility(View.GONE);

        // Runs before searchEdit is looked up, so an override cannot use searchEdit yet.
        onSearchViewInit();
        searchEdit = (EditText) view.findViewById(R.id.txtSearchedit);

        // When tips are hidden, the adapter works in search mode and hides category headers; when
        // tips are shown, both are off.
        resultAdapter = new com.melvenix.android.ui.adapter.SearchAdapter(this.mActivity);
        resultAdapter.setSearchMode(!showTips);
        resultAdapter.setShowCategory(showTips ? false : true);

        mListView.setAdapter(resultAdapter);
        searchBoxView = view.findViewById(R.id.search_common_searchbox);
        searchBoxView.setVisibility(this.searchBoxHidden ? View.GONE : View.VISIBLE);

        // With no search box on screen, the soft keyboard is kept hidden for the whole window.
        if (this.searchBoxHidden) {
            this.mActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        // The button beside the search box is relabelled and wired as a cancel button rather than
        // a search button.
        searchButton = (TextView) view.findViewById(R.id.searchBtn);
        searchButton.setText(R.string.btn_cancel);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setTextColor(getResources().getColor(R.color.search_color));
        clearView = (ImageView) view.findViewById(R.id.search_header_clear);
        clearView.setOnClickListener(new ClearClickListener(this));
        searchButton.setOnClickListener(new CancelClickListener(this));

        // The enable flags and limit are copied only here, so setters called after onCreateView do
        // not reach searchHelper.
        searchHelper = new com.dornemex.eas.eclite.search.SearchHelper(new SearchCallback(this));
        searchHelper.setEnableContacts(enableContacts);
        searchHelper.setEnableGroups(enableGroups);
        searchHelper.setEnableOrgs(enableOrgs);
        searchHelper.setEnableServices(enableServices);
        searchHelper.setResultLimit(resultLimit);
        // DelayedShowRunnable runs 250 ms after the list is posted to.
        mListView.postDelayed(new DelayedShowRunnable(this), 250);
        // The title bar exists only in the no-tips mode, which is why updateViewState checks it
        // for null.
        if (!this.showTips) {
            titleBar = new com.melvenix.android.ui.view.SearchTitleBar(mActivity, view, null, "通讯录搜索");
        }
        // Must come after searchEdit and mListView are assigned, because initListener attaches
        // listeners to both.
        initListener();

        searchTipLayout = (LinearLayout) view.findViewById(R.id.img_search_tip_bg);
        searchTipLayout.setVisibility(showTips ? View.VISIBLE : View.GONE);
        // Runs last, so an override sees every view field already set.
        onSearchViewCreated();
        return view;
    }

    /**
     * Moves every item whose searchType is 2 out of the given list and returns them in their
     * original order. It returns null for null or empty input and an empty list when none match.
     */
    final List<SearchInfo> extractPinnedItems(List<SearchInfo> results) {
        List<SearchInfo> items = null;

        if (results != null && !results.isEmpty()) {
            items = new ArrayList<SearchInfo>();

            // Walking backwards keeps indices not yet visited stable while items are removed, and
            // add(0) restores the original order. For example, types [1,2,3,2] for a,b,c,d return
            // [b,d] and leave [a,c].
            for (int i = results.size() - 1; i >= 0; --i) {
                SearchInfo item = results.get(i);
                if (item != null && item.searchType == 2) {
                    items.add(0, item);
                    results.remove(item);
                }
            }
        }

        return items;
    }

    /**
     * In no-tips mode the list shows only when the adapter has rows and the tips panel stays
     * hidden. In tips mode hasSearchItem swaps them: true shows the tips panel and hides the list.
     */
    protected void updateViewState(boolean hasSearchItem) {
        if (!showTips) {
            // 进入搜索
            if (titleBar != null)
                titleBar.refresh();
            if (resultAdapter != null && resultAdapter.getCount() > 0) {
                mListView.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.GONE);
            }
            searchTipLayout.setVisibility(View.GONE);
        } else {
            // 进入搜索
            if (hasSearchItem) {
                mListView.setVisibility(View.GONE);
                searchTipLayout.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                searchTipLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A preset keyword is handled 250 ms later by DelayedKeywordRunnable instead of right
        // away.
        if (!com.melvenix.android.util.CollectionUtils.isEmpty(this.keyword)) {
            mListView.postDelayed(new DelayedKeywordRunnable(this), 250);
        }
        // Seeded results skip limitResults and the loading flags, so they appear exactly as given.
        if (this.initialResults != null) {
            resultAdapter.setItems(initialResults);
        }
    }

    protected void onSearchViewInit() {

    }

    protected void onSearchViewCreated() {

    }

    protected void onKeywordSearch(final String keyword) {

    }

    protected void onKeywordChange(final String keyword) {

    }

    protected void initListener() {

        searchEdit.setOnEditorActionListener(new EditorActionListener(this));
        if (!showTips) {
            // The text watcher is added only in no-tips mode and only when a keyword was preset
            // before the view was built.
            if (!com.melvenix.android.util.CollectionUtils.isEmpty(keyword)) {
                searchEdit.addTextChangedListener(new KeywordTextWatcher(this));
            }
        }
        mListView.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * A result with no group is treated as a person, so item.person must then be non-null.
     */
    final void onResultClick(final SearchInfo item) {

        if (item.group == null) {
            // Without an appId a tap just opens the profile; with an appId the tap becomes a share
            // to that person.
            if (!StringUtils.isNotEmpty(this.appId)) {
                com.melvenix.android.util.ActivityLauncher.openPerson(getActivity(),
                        item.person.id);
            } else {
                ArrayList<MessageItem> shareMsgs = (ArrayList<MessageItem>) this.mActivity.getIntent().getSerializableExtra("ShareMsgS");
                // The image-preview share path runs only when the host intent carries exactly one
                // non-null message and its msgType is 4; any other case asks for confirmation in a
                // dialog.
                if (shareMsgs != null && shareMsgs.size() == 1 && shareMsgs.get(0) != null && shareMsgs.get(0).msgType == 4) {
                    shareToPerson(shareMsgs.get(0), item);
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(getActivity().getString(R.string.confirm_sharing_to)).append(item.person.name);
                    ArrayList<Person> ps = new ArrayList<Person>();
                    ps.add(item.person);
                    com.dornemex.eas.eclite.support.dialog.ConfirmDialogHelper.showDialog(mActivity, "", ps, -1, null, sb.toString(), "取消", null, "确定",
                            new ShareConfirmListener(this, item));
                }
            }
        } else {
            // A groupIds list takes priority over a single groupId, and only when neither is set
            // does the appId decide between opening and sharing.
            if (groupIds != null && groupIds.size() > 0) {
                com.melvenix.android.util.ActivityLauncher.openGroup(getActivity(), this.groupIds,
                        item.group);
            } else if (!TextUtils.isEmpty(groupId)) {
                com.melvenix.android.util.ActivityLauncher.openGroup(getActivity(), this.groupId,
                        item.group);
            } else {
                if (!StringUtils.isNotEmpty(this.appId)) {
                    com.melvenix.android.util.ActivityLauncher.openGroup(getActivity(), item.group);

                } else if (!GroupShareHelper.handleShare(item.group, mActivity, null)) {
                    ArrayList<MessageItem> shareMsgs = (ArrayList<MessageItem>) this.mActivity.getIntent().getSerializableExtra("ShareMsgS");
                    if (shareMsgs != null && shareMsgs.size() == 1 && shareMsgs.get(0) != null && shareMsgs.get(0).msgType == 4) {
                        shareToGroup(shareMsgs.get(0), item.group);
                    } else {
                        GroupShareHelper.share(item.group, mActivity);
                    }
                }
            }
        }

    }

    /**
     * Opens MyDialogActivity as a share confirmation for one person. It builds a thumbnail URL
     * from the message's JSON param and passes the host's share extras through. If param is not
     * valid JSON or lacks fileId, the exception is only printed and no dialog opens.
     */
    public void shareToPerson(MessageItem message, SearchInfo item) {
        try {
            JSONObject param = new JSONObject(message.param);
            List<String> ids = new ArrayList<String>();
            ids.add(item.person.id);
            String path = ImageConfig.buildFileUrl(param.getString("fileId"), "thumbnail");

            Intent intent = new Intent(getActivity(), MyDialogActivity.class);
            // The merge-share extras are copied over unchanged from the host activity's intent,
            // with shareMergeMsgGroupType defaulting to 1 when it is absent.
            intent.putExtra("ShareMsgS", this.mActivity.getIntent().getSerializableExtra("ShareMsgS"));

            intent.putExtra("ShareMergeMsgs", this.mActivity.getIntent().getSerializableExtra("ShareMergeMsgs"));
            intent.putExtra("ShareMergeMsgGroupName", this.mActivity.getIntent().getStringExtra("ShareMergeMsgGroupName"));
            intent.putExtra("shareMergeMsgGroupId", this.mActivity.getIntent().getStringExtra("shareMergeMsgGroupId"));
            intent.putExtra("shareMergeMsgGroupType", this.mActivity.getIntent().getIntExtra("shareMergeMsgGroupType", 1));

            intent.putExtra("IMAGE_PATH", path);
            intent.putExtra("TITLE", mActivity.getResources().getString(R.string.imageview_share_to) + item.person.name);
            intent.putExtra("LEFT_STR", mActivity.getResources().getString(R.string.btn_cancel));
            intent.putExtra("RIGHT_STR", mActivity.getResources().getString(R.string.btn_confirm));
            // A null GROUP_TRANS together with a one-entry SELECTED_PERSON_IDS marks the target as
            // a single person; shareToGroup sets GROUP_TRANS to the group instead.
            intent.putExtra("GROUP_TRANS", (Parcelable[]) null);
            intent.putExtra("SELECTED_PERSON_IDS", (Serializable) ids);
            intent.putExtra("SHARED_MESSAGE_ITEM", message);
            String orignPath = com.melvenix.android.image.ImageUtil.getOriginalPath(message.from_server, 0, "", message.msgId,
                    com.dornemex.eas.eclite.config.DisplayConfig.screenSize.x,
                    com.dornemex.eas.eclite.config.DisplayConfig.screenSize.y);
            intent.putExtra("ORIGN_PATH", orignPath);
            intent.putExtra("forward_multi_mode", false);
            getActivity().startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same as shareToPerson but for a group: GROUP_TRANS carries the group, the title
     * uses its groupName, and no person ids are sent.
     */
    public void shareToGroup(MessageItem message, GroupInfo transfer) {
        try {
            JSONObject param = new JSONObject(message.param);
            String path = ImageConfig.buildFileUrl(param.getString("fileId"), "thumbnail");

            Intent intent = new Intent(getActivity(), MyDialogActivity.class);
            intent.putExtra("ShareMsgS", this.mActivity.getIntent().getSerializableExtra("ShareMsgS"));
            intent.putExtra("ShareMergeMsgs", this.mActivity.getIntent().getSerializableExtra("ShareMergeMsgs"));
            intent.putExtra("ShareMergeMsgGroupName", this.mActivity.getIntent().getStringExtra("ShareMergeMsgGroupName"));
            intent.putExtra("shareMergeMsgGroupId", this.mActivity.getIntent().getStringExtra("shareMergeMsgGroupId"));
            intent.putExtra("shareMergeMsgGroupType", this.mActivity.getIntent().getIntExtra("shareMergeMsgGroupType", 1));
            intent.putExtra("IMAGE_PATH", path);
            intent.putExtra("SHARED_MESSAGE_ITEM", message);
            intent.putExtra("TITLE", mActivity.getResources().getString(R.string.imageview_share_to) + transfer.groupName);
            intent.putExtra("LEFT_STR", mActivity.getResources().getString(R.string.btn_cancel));
            intent.putExtra("RIGHT_STR", mActivity.getResources().getString(R.string.btn_confirm));
            intent.putExtra("GROUP_TRANS", transfer);
            String orignPath = com.melvenix.android.image.ImageUtil.getOriginalPath(message.from_server, 0, "", message.msgId,
                    com.dornemex.eas.eclite.config.DisplayConfig.screenSize.x,
                    com.dornemex.eas.eclite.config.DisplayConfig.screenSize.y);
            intent.putExtra("ORIGN_PATH", orignPath);
            intent.putExtra("forward_multi_mode", false);
            getActivity().startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a type-0 limit-count request for the keyword and hands the reply to
     * ContactLimitCheckCallback.
     */
    final void checkContactSearchLimit(final String keyword) {
        SearchLimitCountRequest req = new SearchLimitCountRequest();

        req.setKeyword(keyword);
        req.setType(0);
        Log.e("searchLimitCountContact", "searchLimitCountContact");
        HttpInvoker.execute(getActivity(), req, new SearchLimitCountResponse(),
                new ContactLimitCheckCallback(this, keyword));
    }

    /**
     * Sends the same type-0 request as checkContactSearchLimit but hands the reply to
     * ContactLimitQueryCallback.
     */
    final void queryContactSearchLimit(final String keyword) {
        SearchLimitCountRequest req = new SearchLimitCountRequest();

        req.setKeyword(keyword);
        req.setType(0);

        HttpInvoker.execute(getActivity(), req, new SearchLimitCountResponse(),
                new ContactLimitQueryCallback(this, keyword));
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Records the current search text, which needs searchEdit; that field is set only once
        // onCreateView has run.
        Analytics.recordSearch(mActivity, searchEdit.getText()
                .toString());
        if (searchHelper != null) {
            searchHelper.release();
        }
        // Cancels all three category requests by their stored ids, whichever of them was actually
        // started.
        ApiRequester.getInstance().getExecutor()
                .cancel(contactSearchId, true);
        ApiRequester.getInstance().getExecutor()
                .cancel(groupSearchId, true);
        ApiRequester.getInstance().getExecutor()
                .cancel(serviceSearchId, true);
    }

    /**
     * Uses the id and page of the single category in searchType. A value other than 4, 5, 6 or -1
     * falls through with id -1 and page 1 and is sent as is. For -1, both loading flags are set
     * and two queries go out, each with its own callback.
     */
    protected void doSearch(final String keyword) {
        int searchId = -1;
        int searchPage = 1;
        switch (searchType) {
            case 4:
                searchId = contactSearchId;
                searchPage = contactPage;
                contactLoading = true;
                break;
            case 5:
                searchId = groupSearchId;
                searchPage = groupPage;
                groupLoading = true;
                break;
            case 6:
                searchId = serviceSearchId;
                searchPage = servicePage;
                break;
        }
        if (searchType != -1) {
            SearchUtils.search(searchId, keyword, searchPage, searchType, resultLimit, new SearchResultCallback(this));
        } else {
            contactLoading = true;
            groupLoading = true;
            SearchUtils.search(searchId, keyword, searchPage, 4, resultLimit, new ContactSearchCallback(this));
            SearchUtils.search(searchId, keyword, searchPage, 5, resultLimit, new GroupSearchCallback(this));
        }
    }


    /**
     * Clears the finished category's loading flag. It only ever shows the empty view, and only
     * when no category is loading and the adapter is empty; it never hides it.
     */
    protected void onSearchFinished(int type, String keyword) {
        switch (type) {
            case 4:
                contactLoading = false;
                break;
            case 5:
                groupLoading = false;
                break;
        }

        if (resultAdapter.getCount() <= 0 && !contactLoading
                && !groupLoading && !serviceLoading) {
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    protected void onSearchResult(String keyword, int type, List<SearchInfo> results, boolean hasMore) {
        // The loading flag is cleared before the keyword check, so a reply for an old keyword
        // still ends its category's loading state.
        switch (type) {
            case 4:
                contactLoading = false;
                break;
            case 5:
                groupLoading = false;
                break;
        }
        // Results whose keyword no longer matches the current one are dropped, so late replies
        // cannot mix into a newer search.
        if (this.keyword == null || !this.keyword.equals(keyword)
                || resultAdapter == null) {
            return;
        }

        // Results already in the adapter are removed and re-added so their order stays fixed
        if (results != null) {
            // When results is null the stored lists stay as they were, but the visibility check
            // below still runs.
            switch (type) {
                case 4:
                    contactResults = results;
                    contactDisplayResults = limitResults(results, resultLimit);

                    if (pinnedResults != null && !pinnedResults.isEmpty()) {
                        resultAdapter.removeItems(pinnedResults);
                        if (serviceDisplayResults != null && !serviceDisplayResults.isEmpty()) {
                            resultAdapter.removeItems(serviceDisplayResults);
                            if (groupDisplayResults != null && !groupDisplayResults.isEmpty()) {
                                resultAdapter.removeItems(groupDisplayResults);
                                resultAdapter.addItems(contactDisplayResults);
                                resultAdapter.addItems(groupDisplayResults);
                            } else {
                                resultAdapter.addItems(contactDisplayResults);
                            }
                            resultAdapter.addItems(serviceDisplayResults);
                        } else if (groupDisplayResults != null && !groupDisplayResults.isEmpty()) {
                            resultAdapter.removeItems(groupDisplayResults);
                            resultAdapter.addItems(contactDisplayResults);
                            resultAdapter.addItems(groupDisplayResults);
                        } else {
                            resultAdapter.addItems(contactDisplayResults);
                        }
                        resultAdapter.addItems(pinnedResults);
                    } else if (serviceDisplayResults != null && !serviceDisplayResults.isEmpty()) {
                        resultAdapter.removeItems(serviceDisplayResults);
                        if (groupDisplayResults != null && !groupDisplayResults.isEmpty()) {
                            resultAdapter.removeItems(groupDisplayResults);
                            resultAdapter.addItems(contactDisplayResults);
                            resultAdapter.addItems(groupDisplayResults);
                        } else {
                            resultAdapter.addItems(contactDisplayResults);
                        }
                        resultAdapter.addItems(serviceDisplayResults);
                    } else if (groupDisplayResults != null && !groupDisplayResults.isEmpty()) {
                        resultAdapter.removeItems(groupDisplayResults);
                        resultAdapter.addItems(contactDisplayResults);
                        resultAdapter.addItems(groupDisplayResults);
                    } else {
                        resultAdapter.addItems(contactDisplayResults);
                    }
                    break;
                case 5:
                    groupResults = results;
                    groupDisplayResults = limitResults(results, resultLimit);

                    if (pinnedResults != null && !pinnedResults.isEmpty()) {
                        resultAdapter.removeItems(pinnedResults);
                        if (serviceDisplayResults != null && !serviceDisplayResults.isEmpty()) {
                            resultAdapter.removeItems(serviceDisplayResults);
                            resultAdapter.addItems(groupDisplayResults);
                            resultAdapter.addItems(serviceDisplayResults);
                        } else {
                            resultAdapter.addItems(groupDisplayResults);
                        }
                        resultAdapter.addItems(pinnedResults);
                    } else if (serviceDisplayResults != null && !serviceDisplayResults.isEmpty()) {
                        resultAdapter.removeItems(serviceDisplayResults);
                        resultAdapter.addItems(groupDisplayResults);
                        resultAdapter.addItems(serviceDisplayResults);
                    } else {
                        resultAdapter.addItems(groupDisplayResults);
                    }
                    break;
                case 6:
                    serviceResults = results;
                    serviceDisplayResults = limitResults(results, resultLimit);

                    if (pinnedResults != null && !pinnedResults.isEmpty()) {
                        resultAdapter.removeItems(pinnedResults);
                        resultAdapter.addItems(serviceDisplayResults);
                        resultAdapter.addItems(pinnedResults);
                    } else {
                        resultAdapter.addItems(serviceDisplayResults);
                    }
                    break;
            }
        }

        // The empty view and the list are always set opposite to each other here, unlike
        // onSearchFinished, which can only show the empty view.
        if (resultAdapter.getCount() <= 0 && !contactLoading
                && !groupLoading && !serviceLoading) {
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

}
