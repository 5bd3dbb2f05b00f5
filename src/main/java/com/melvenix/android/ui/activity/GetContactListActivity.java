/*
 * Lets the user pick contacts and either returns them to the caller or adds them to an existing
 * message thread. onCreate builds a list with a search header and a load-more footer. It then
 * reads the intent's "type" to choose a title, scope, result key and request, and starts a load
 * through the shared loader. The picks live in selectedContacts, which both the contact-list
 * adapter and the horizontal selected-grid adapter are given. After each change,
 * updateSelectedCount, a contact-adapter refresh and refreshSelectedHeader run in turn. Pressing
 * finish reverses the picks and either returns them as the "result" extra or, for "private" with a
 * thread id, posts them to that thread.
 */
package com.melvenix.android.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.api.contact.DocCacheHelper;
import com.melvenix.android.api.message.MessageApi;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.constants.TaskCategory;
import com.melvenix.android.dao.ContactDao;
import com.melvenix.android.model.Contact;
import com.melvenix.android.model.DmUser;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.CheckPointDetailRequest;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.ContactAdapter;
import com.melvenix.android.ui.adapter.SelectedAdapter;
import com.melvenix.android.ui.view.LoadMoreFooter;
import com.melvenix.android.util.KeyboardUtils;
import com.melvenix.android.util.ResourceUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 获取联系人列表
 */
public class GetContactListActivity extends SwipeBackActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

    /**
     * Intent "type" value. Null, empty or "mention" selects mention scope, "private" selects DM
     * participants, and "tasknew" selects task executors.
     */
    String type = "";

    private String scopeName = "";

    private String title = "";

    private String thread_id = "";

    /**
     * Number of picks shown on the finish button; kept in step by updateSelectedCount.
     */
    private int count = 0;

    int pageSize = 20;

    /**
     * Page sent with a network search; an IME search resets it to 1.
     */
    int page = 1;
    
    LoadMoreFooter contactLoadingFooter; 
    
    List<Contact> contacts;
    
    ContactDao contactDao;
    
    View searchHeaderView;

    TextView localSearchText;

    ListView mListView;

    EditText searchEdit;

    TextView searchButton;

    Button finishButton;
    
    HorizontalScrollView selectedScrollView;
    
    GridView selectedGrid;
    
    LinearLayout loadingLayout;
    
    ProgressDialog mProgressDialog;
    
    ArrayList<Contact> selectedContacts;

    List<Contact> pendingContacts = new ArrayList<Contact>();

    /**
     * Users already in the thread, set only for "private"; addMembersToThread uses it to drop
     * picks who are already members.
     */
    ArrayList<DmUser> selectedDmUsers;

    ContactAdapter contactAdapter;

    SelectedAdapter selectedAdapter;

    /**
     * Read from the "tempLocal" extra, false when absent.
     */
    boolean tempLocal;

    private String TAG = "ACT_GetContactList";
    
    /**
     * Request chosen per type in initData and sent by fetchContacts.
     */
    private NetworkRequest contactRequest;
    
    /**
     * Set per type in initData: "results" for mention and tasknew, "contacts" for private.
     */
    String resultKey = "results";
    
    @Override
    public void onCreate(Bundle icicle) {
        // initViews must run before initData, because initData touches finishButton and the
        // footer. refreshSelectedHeader runs last because it needs the grid and the search box.
        super.onCreate(icicle);
        setContentView(R.layout.all_contact_timeline);
        initViews();
        initData();
        bindListeners();
        refreshSelectedHeader();
    }

    public void initViews() {
        selectedScrollView = (HorizontalScrollView) this.findViewById(R.id.scrollView);
        finishButton = (Button) findViewById(R.id.finish);
        View layout = findViewById(R.id.select_persons_recyclerview);
        layout.setVisibility(View.GONE);
        selectedGrid = (GridView) findViewById(R.id.gridView_header);
        mListView = (ListView) this.findViewById(R.id.nearest_listview);
        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        searchHeaderView = vi.inflate(R.layout.search_header_common, null);
        // The search header takes list position 0, so contact index = position - 1 in onItemClick.
        mListView.addHeaderView(searchHeaderView);
        searchEdit = (EditText) searchHeaderView
                .findViewById(R.id.txtSearchedit);
        searchButton = (TextView) searchHeaderView
                .findViewById(R.id.searchBtn);
        searchEdit.setHint(getResources().getString(R.string.search_all_colleage));
        localSearchText = (TextView) searchHeaderView
                .findViewById(R.id.txt_local);
        loadingLayout = (LinearLayout) searchHeaderView.findViewById(R.id.loadingLayout);
        contactLoadingFooter = new LoadMoreFooter(this); 
        mListView.addFooterView(contactLoadingFooter.getView());
    }

    /**
     * Built as a field initializer, before onCreate runs; it is attached to the search box in
     * bindListeners.
     */
    private TextWatcher mTextWatcher = new SearchTextWatcher(this);
    
    final void searchContacts(){
        loadingLayout.setVisibility(View.GONE);
        contactLoadingFooter.setState(LoadMoreFooter.FooterState.Loading);
        // Searches the current box text from offset 0 with the current page and pageSize.
        NetworkRequest request = DocCacheHelper.buildContactSearchRequest(searchEdit.getText().toString(), 0, page, pageSize);
        NetworkManager.getInstance()
        .getRequester()
        .sendRequest(request, MelvenixApplication.getContext(), new ContactSearchCallback(this));
    }

    @SuppressWarnings("unchecked")
    public void initData() {
        type = getIntent().getStringExtra("type");
        thread_id = getIntent().getStringExtra("thread_id");
        // A missing type is treated as "mention". An unlisted type matches no branch and leaves
        // title, scopeName and contactRequest at their defaults.
        if (!StringUtils.isNotEmpty(type)||type.equals("mention")) {
            title = getResources().getString(
                    R.string.select_contact);
            scopeName = TaskCategory.Scope.METION.name();
            resultKey="results";
            contactRequest = DocCacheHelper.createMentionRequest();
        }
        else if (type.equals("private")) {
            title = getResources().getString(
                    R.string.select_participate);
            resultKey="contacts";
            scopeName = TaskCategory.Scope.DM.name();
            selectedDmUsers = (ArrayList<DmUser>) getIntent().getSerializableExtra(
                    "dm_selected");
            contactRequest = DocCacheHelper.createDmRequest();
        }
        else if (type.equals("tasknew")) {
            title = getResources().getString(
                    R.string.select_executor);
            resultKey="results";
            selectedContacts = (ArrayList<Contact>) getIntent().getSerializableExtra("selected");
            scopeName = TaskCategory.Scope.DM.name();
            contactRequest = DocCacheHelper.createMentionRequest();
        }
        initTitleBar();
        contactDao = new ContactDao(scopeName);
        // Guarantees non-null lists even when the intent carried no prior selection, so adapters
        // and size checks below can rely on them.
        if (contacts == null){
            contacts = new ArrayList<Contact>();
        }
        if (selectedContacts == null) {
            selectedContacts = new ArrayList<Contact>();
        }
        updateSelectedCount();
        // Only read after the type branches, and only before the first load.
        tempLocal = getIntent().getBooleanExtra("tempLocal", false);
        loadContactList(true);
    }
    
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(title);
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
    }

    public void bindListeners() {
        finishButton.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(this);
        mListView.setOnItemClickListener(this);
        selectedGrid.setOnItemClickListener(this);
        searchEdit.addTextChangedListener(mTextWatcher);
        searchEdit.setOnClickListener(new EditClickListener(this));
        mListView.setOnScrollListener(new ContactScrollListener(this));
        searchButton.setOnClickListener(new SearchClickListener(this));
    }
    
    public void notifyDataSetChanged() {
        if (contactAdapter == null) {
            createAdapter();
        } else {
            contactAdapter.notifyDataSetChanged();
        }
    }
    
    private void createAdapter(){
        contactAdapter = new ContactAdapter(this, contacts, selectedContacts);
        mListView.setAdapter(contactAdapter);
    }
    
    /**
     * Resizes the selected-grid to one column per pick so it scrolls horizontally inside
     * selectedScrollView.
     */
    public void refreshSelectedHeader() {
        if (selectedContacts == null){
            selectedContacts = new ArrayList<Contact>();
        }
        ViewGroup.LayoutParams params = selectedGrid.getLayoutParams(); 
        // Width is 51dp per pick plus 10dp. For example, 3 picks give 3*51 + 10 = 163dp, converted
        // to pixels.
        params.width=selectedContacts.size()*ResourceUtils.Dimens.dpToPx(51.0F)+ResourceUtils.Dimens.dpToPx(10.0F);
        selectedGrid.setLayoutParams(params);
        selectedGrid.setNumColumns(selectedContacts.size());
        selectedGrid.setColumnWidth(ResourceUtils.Dimens.dpToPx(47.0F)); 
        selectedGrid.setHorizontalSpacing(ResourceUtils.Dimens.dpToPx(3.0F));
        selectedGrid.setStretchMode(GridView.NO_STRETCH);
        // Posted with a 50 ms delay instead of run directly, so it runs after the layout changes
        // above are handled.
        new Handler().postDelayed(new DelayedScrollRunnable(this), 50);
        if (selectedAdapter == null) {
            createSelectedAdapter();
        } else{
            // The list is handed over again because selectedContacts may have been replaced by a
            // new list since the adapter was built.
            selectedAdapter.setSelectedContacts(selectedContacts);
            selectedAdapter.notifyDataSetChanged();
        }
        searchEdit.requestFocus();
    }
    
    private void createSelectedAdapter(){
        selectedAdapter = new SelectedAdapter(this, selectedContacts);
        selectedGrid.setAdapter(selectedAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Picks are inserted at index 0, so reversing returns them in the order they were picked.
        // The size check matches the button being disabled at zero.
        if (v.getId() == R.id.finish) {
            if (selectedContacts.size() > 0) {
                Collections.reverse(selectedContacts);
                if ("private".equals(type)) {
                    // Without a thread id the picks go back to the caller; with one they are sent
                    // to the server instead.
                    if (StringUtils2.isEmpty(thread_id)) {
                        Intent datas = new Intent();
                        datas.putExtra("result", selectedContacts);
                        setResult(RESULT_OK, datas);
                        finish();
                    } else {
                        addMembersToThread();
                    }
                } else {
                    Intent datas = new Intent();
                    datas.putExtra("result", selectedContacts);
                    setResult(RESULT_OK, datas);
                    finish();
                }
            }
        }

    }
    
    final void fetchContacts(){
    	NetworkManager.getInstance()
        .getRequester()
        .sendRequest(contactRequest, MelvenixApplication.getContext(), new ContactFetchCallback(this));
    }

    /**
     * Wraps the list in a loader callback and runs it on the shared loader.
     */
    final void submitContacts(final List<Contact> list) {
        ContactsSubmitCallback contactSubmitCallback = new ContactsSubmitCallback(
                this, null, list);
        ApiRequester.getInstance().getLoader()
                .load(contactSubmitCallback, getApplicationContext());
    }

    final void loadContactList(boolean refresh) {
        // The footer shows loading before the loader starts; the refresh flag is passed to the
        // callback.
        contactLoadingFooter.setState(LoadMoreFooter.FooterState.Loading);
        ContactListLoadCallback contactlistLoadCallback = new ContactListLoadCallback(
                this, null, refresh);
        ApiRequester.getInstance().getLoader()
                .load(contactlistLoadCallback, getApplicationContext());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                // A blank query is ignored but still consumed by returning true.
                if (!StringUtils.isNotEmpty(searchEdit.getText().toString())){
                    return true;
                }
                page = 1;
                // The old results are cleared and shown empty before the new search is sent, so
                // results start again from page 1.
                contacts.clear();
                notifyDataSetChanged();
                loadingLayout.setVisibility(View.VISIBLE);
                KeyboardUtils.hideSoftInput(this);
                localSearchText.setText(getResources().getString(R.string.network_contact));
                searchContacts();
                break;
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Contact contact = null;
        switch (parent.getId()) {
            case R.id.nearest_listview:
                // Position 0 is the search header. Larger positions are clamped to the last
                // contact; for example, with 5 contacts the footer at position 6 maps to index 5,
                // which is clamped to 4.
                if (position >= 1 && !contacts.isEmpty()) {
                    if(selectedContacts == null)
                        selectedContacts = new ArrayList<Contact>();
                    contact = contacts.get(position - 1 >= contacts.size() ? contacts.size()-1 : position-1);
                    if (contact != null) {
                        // Toggles the pick: a contact already picked is removed, otherwise it goes
                        // to the front of the selection.
                        if (selectedContacts.contains(contact)) {
                            selectedContacts.remove(contact);
                        } else {
                            selectedContacts.add(0, contact);
                        }
                    }
                    updateSelectedCount();
                    contactAdapter.notifyDataSetChanged();
                    refreshSelectedHeader();
                }
                break;
            case R.id.gridView_header:
                // Grid positions index selectedContacts directly, because the grid has no header.
                if (selectedContacts.get(position) != null) {
                    selectedContacts.remove(position);
                    updateSelectedCount();
                    contactAdapter.notifyDataSetChanged();
                    refreshSelectedHeader();
                }
                break;
        }
    }

    public void updateSelectedCount() {
        count = (selectedContacts == null || selectedContacts.size() == 0) ? 0
                : selectedContacts.size();
        // The button shows the start text followed by the count, for example "(2)" for two picks.
        // It is enabled only when at least one contact is picked.
        finishButton.setText(getResources().getString(R.string.start)
                + "(" + count + ")");
        if (count > 0) {
            finishButton.setEnabled(true);
            finishButton.setBackgroundResource(R.drawable.login_bg_select);
            finishButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            finishButton.setEnabled(false);
            finishButton
                    .setBackgroundResource(R.drawable.bg_btn_roundcorner_unclickable);
            finishButton.setTextColor(getResources().getColor(
                    R.color.btn_unclickable));
        }
    }
    
    private void addMembersToThread() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.adding_email_contact));
        mProgressDialog.setCanceledOnTouchOutside(false);
        // The dialog is shown before filtering. It is dismissed here only when nothing is left to
        // send.
        mProgressDialog.show();
        final StringBuffer buffer = new StringBuffer();
        //当选择了已经在群里的人时,从选中列表去除
        if(selectedDmUsers != null){
            for(DmUser selectedDmUser:selectedDmUsers){
                // Iterates backwards so removing index i does not shift the entries still to be
                // checked.
                for (int i = selectedContacts.size()-1; i >= 0; i--) {
                    if(selectedDmUser.user != null && selectedDmUser.user.id.equals(selectedContacts.get(i).id)){
                        selectedContacts.remove(i);
                    }
                }
            }
        }

        // Every pick was already a member, so the activity closes without setting a result.
        if(selectedContacts.size() == 0){//只选择了已经在群组里的人员
            mProgressDialog.dismiss();
            finish();
        }else{
            for (Contact contact : selectedContacts) {
                buffer.append(contact.id);
                buffer.append(",");
            }
            // Drops the trailing comma. For example, ids a and b build "a,b," and become "a,b".
            String memberIds = buffer.substring(0,buffer.length()-1);
            CheckPointDetailRequest request = MessageApi.buildAddMembersRequest(thread_id, memberIds);
            NetworkManager.getInstance().getRequester()
            .sendRequest(request,  this,new AddMembersCallback(this));
        }
    }

}
