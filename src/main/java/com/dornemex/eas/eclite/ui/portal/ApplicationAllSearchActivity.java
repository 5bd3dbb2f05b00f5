/*
 * Searches the app center by name. On create it sends a null request through ApiRequester for all
 * apps, with AllAppsCallback taking the result. Each search sends an AppSearchRequest with the
 * company open id, the trimmed key and the session user name, and SearchAppsCallback handles the
 * reply. The search button and the keyboard search action both go to searchApps. An OK result
 * arriving for request code 1 is passed back to this screen's caller, and this screen then
 * finishes.
 */
package com.dornemex.eas.eclite.ui.portal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.dao.AppDao;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.AppAdapter;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.CloudAppInfo;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.emp.net.message.app.AppSearchRequest;
import com.dornemex.emp.net.message.app.AppSearchResponse;
import com.dornemex.emp.shell.config.AppSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用中心搜索界面
 */
public class ApplicationAllSearchActivity extends SwipeBackActivity {
    //网络列表框
    ListView resultList;
    //网络搜索结果
    List<CloudAppInfo> allPortalModels;
    //数据库搜索结果
    List<String> appNames;
    EditText searchEdit;
    LinearLayout emptyListLayout;
    AppAdapter appAdapter;

    TextView searchButton;
    boolean hasChanged = true;
    //数据库变量
    AppDao appDao;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // -1 is RESULT_OK; the result data goes to the caller and this screen closes, and
                // the fallthrough into default does nothing.
                if (-1 == resultCode) {
                    setResult(-1, data);
                    finish();
                }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_application);
        // The DAO is created with an empty string argument.
        appDao = new AppDao("");
        initView();
        initData();
        // initView has already looked up the views that initEvent attaches listeners to.
        initEvent();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.search_app);
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
    }

    private void initView() {


        searchEdit = (EditText) findViewById(R.id.txtSearchedit);
        searchEdit.setHint(R.string.search_app_hint);
        searchButton = (TextView) findViewById(R.id.searchBtn);
        resultList = (ListView) findViewById(R.id.search_application_list);
        emptyListLayout = (LinearLayout) findViewById(R.id.ly_list_null);
    }

    private void initData() {

        allPortalModels = new ArrayList<CloudAppInfo>();
        // Both lists start empty before the request for all apps is sent.
        appNames = new ArrayList<String>();
        loadAllApps();
    }

    private void loadAllApps() {
        // A null request is passed, and AllAppsCallback receives the result.
        ApiRequester.execute(null, new AllAppsCallback(this));

    }

    private void initEvent() {

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String portalName = searchEdit.getText().toString();
                searchApps(portalName);
            }
        });



        searchEdit.addTextChangedListener(mTextWatcher);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String userInput = searchEdit.getText().toString();
                    searchApps(userInput);
                }
                // Returning false lets the default editor-action handling continue after the
                // search.
                return false;
            }
        });
    }

    final void searchApps(String portalName) {
        // Empty input sends nothing; the key is trimmed, so only surrounding spaces are dropped.
        if (StringUtils.isNotEmpty(portalName)) {
            AppSearchRequest request = new AppSearchRequest();
            request.setEid(CurrentUser.get().open_eid);
            request.setKey(portalName.trim());
            request.setUserName(AppSession.getInstance().getUserName());
            HttpInvoker.invoke(ApplicationAllSearchActivity.this, request,
                    new AppSearchResponse(), new SearchAppsCallback(this));
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
            // Once the field is empty, the empty-result layout is hidden and the list is shown
            // again.
            if (s == null || s.length() == 0) {
                emptyListLayout.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Here s is the text before the change, so this runs when typing begins in an empty
            // field.
            if (s == null || s.length() == 0) {
                emptyListLayout.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The search called here gets an empty string, which searchApps ignores, so clearing
            // the field only resets visibility.
            if (s == null || s.length() == 0) {
                resultList.setVisibility(View.VISIBLE);
                searchApps(searchEdit.getText().toString());
            }
        }

    };


}
