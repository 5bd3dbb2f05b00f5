/*
 * Hosts a search fragment configured entirely from intent extras. onCreate reads the extras,
 * requests the search filter and stores it in ContactInfoCache, and sets up the title bar. It then
 * installs either the web or the common search fragment with the scope, share and web-result
 * settings. A broadcast receiver registered in onCreate and removed in onDestroy closes the screen
 * on two actions, and the result getters read from the installed fragment.
 */
package com.melvenix.android.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.melvenix.android.domain.SearchFilterEntity;
import com.melvenix.android.domain.SearchInfo;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.fragment.SearchBaseFragment;
import com.melvenix.android.ui.fragment.SearchCommonFragment;
import com.melvenix.android.ui.fragment.SearchFromWebFragment;
import com.melvenix.android.util.Callback;
import com.melvenix.android.util.SearchApi;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.ContactInfoCache;
import com.dornemex.eas.eclite.model.MessageItem;

import java.util.ArrayList;
import java.util.List;

public class SearchCommonActivity extends SwipeBackActivity {

	private SearchBaseFragment searchFragment = null;

	/**
	 * Defaults to searching everything; while it stays true, readIntent turns on groups, public
	 * accounts and files.
	 */
	private boolean searchAll = true;
	private boolean searchContact = false;
	private boolean searchGroup = false;
	private boolean searchPublicAccount = false;
	private boolean searchMyFile = false;
	private int limitCount = 0;
	private String keyword = null;

	private int searchType = -1;

	private boolean webNotNeedChange = false;
	private List<SearchInfo> webResults = null;
	private boolean ifFromWeb = false;

	private boolean showTitleBar = false;
	private String title = "";
	private boolean hideSearchBox = false;

	private boolean multiMode = false;

	private boolean shareMerge = false;
	/**
	 * A single shared message, folded into shareMsgs when the list extra is absent or empty.
	 */
	MessageItem shareMsg;
	ArrayList<MessageItem> shareMsgs = new ArrayList<MessageItem>();
	private ArrayList<MessageItem> shareMergeMsgs = new ArrayList<MessageItem>();
	private String shareMergeGroupId;
	private String shareMergeGroupName;
	private int shareMergeGroupType;

	private ArrayList<String> outsideFiles;
	private String outsideText;

	private LinearLayout timelineLayout;

	private String appId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fag_group_timeline);

		readIntent(getIntent());
		requestSearchApi();
		// Visibility follows the extra; a title sets the top title, while an empty or null title
		// hides the support action bar instead.
		mTitleBar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
		if (!TextUtils.isEmpty(title)) {
			mTitleBar.setTopTitle(title);
		} else {
			if (getSupportActionBar() != null) {
				getSupportActionBar().hide();
			}
		}

		// Paired with unregisterReceiver in onDestroy.
		registerShareReceiver();

		timelineLayout = (LinearLayout) findViewById(R.id.timeline_layout);
		timelineLayout.setVisibility(View.GONE);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		// The web variant is chosen only when BUNDLE_SEARCH_IF_FROM_WEB is set.
		if (ifFromWeb) {
			searchFragment = new SearchFromWebFragment();
		} else {
			searchFragment = new SearchCommonFragment();
		}
		// Values are handed over as read from the intent, including nulls for extras that were
		// absent or skipped because searchAll was true.
		searchFragment.setSearchBoxHidden(hideSearchBox);
		searchFragment.setShowTips(searchAll);
		searchFragment.setEnableContacts(searchContact);
		searchFragment.setEnableGroups(searchGroup);
		searchFragment.setEnableOrgs(searchPublicAccount);
		searchFragment.setEnableServices(searchMyFile);
		searchFragment.setKeyword(keyword);
		searchFragment.setResultLimit(limitCount);
		searchFragment.setShareMode(multiMode);
		searchFragment.setForwardMultiMode(shareMerge);
		searchFragment.setShareMessages(shareMsgs);
		searchFragment.setShareTarget(shareMergeGroupId);
		searchFragment.setShareSource(shareMergeGroupName);
		searchFragment.setPageSize(shareMergeGroupType);
		searchFragment.setMergedMessages(shareMergeMsgs);
		searchFragment.setSearchType(searchType);
		searchFragment.setFromCache(webNotNeedChange);
		searchFragment.setInitialResults(webResults);
		searchFragment.setAppId(appId);
		searchFragment.setGroupIds(outsideFiles);
		searchFragment.setGroupId(outsideText);
		transaction.replace(R.id.group_timeline, searchFragment);
		// commitAllowingStateLoss lets the replace go through even after state was saved, at the
		// cost of the commit being lost if the activity is later restored.
		transaction.commitAllowingStateLoss();

	}

	/**
	 * Stores the fetched filter in ContactInfoCache; a null result leaves the cache untouched.
	 */
	private void requestSearchApi() {
		SearchApi.fetchSearchFilter(new Callback<SearchFilterEntity>() {
			@Override
			public void callback(SearchFilterEntity result) {
				if (result != null) {
					ContactInfoCache.getInstance().saveApiFilterEntity(result);
				}
			}
		});
	}

	private void readIntent(Intent in) {
		// With a null intent every field keeps its default.
		if (in != null) {
			searchAll = in.getBooleanExtra("BUNDLE_SEARCH_ALL", true);
			// searchAll covers groups, public accounts and files but leaves searchContact false;
			// contact search comes only from the explicit extra on the other branch, which is also
			// the only place share and outside-file extras are read.
			if (searchAll) {
				searchGroup = true;
				searchPublicAccount = true;
				searchMyFile = true;
			} else {
				searchContact = in.getBooleanExtra("BUNDLE_SEARCH_CONTACT", false);
				searchGroup = in.getBooleanExtra("BUNDLE_SEARCH_GROUP", false);
				searchPublicAccount = in.getBooleanExtra("BUNDLE_SEARCH_PUBLICACCOUNT", false);
				searchMyFile = in.getBooleanExtra("BUNDLE_SEARCH_MYFILE", false);

				multiMode = in.getBooleanExtra("forward_multi_mode", false);
				shareMerge = in.getBooleanExtra("share_merge", false);
				shareMsgs = (ArrayList<MessageItem>) in.getSerializableExtra("ShareMsgS");
				shareMsg = (MessageItem) in.getSerializableExtra("ShareMsg");
				// A missing list becomes empty, and a lone ShareMsg then becomes its only element,
				// so shareMsgs is never null when passed to the fragment.
				if (shareMsgs == null) {
					shareMsgs = new ArrayList<MessageItem>();
				}
				if (shareMsgs.size() == 0 && shareMsg != null) {
					shareMsgs.add(shareMsg);
				}
				shareMergeGroupId = in.getStringExtra("shareMergeMsgGroupId");
				shareMergeGroupName = in.getStringExtra("ShareMergeMsgGroupName");
				shareMergeGroupType = in.getIntExtra("shareMergeMsgGroupType", 0);
				// Unlike shareMsgs, this can be null when the extra is missing.
				shareMergeMsgs = (ArrayList<MessageItem>) in.getSerializableExtra("ShareMergeMsgs");

				outsideFiles = in.getStringArrayListExtra("from_outside_file");
				outsideText = in.getStringExtra("from_outside_text");
			}
			keyword = in.getStringExtra("BUNDLE_SEARCH_KEYWORD");
			limitCount = in.getIntExtra("BUNDLE_SEARCH_LIMITCOUNT", 0);

			searchType = in.getIntExtra("BUNDLE_SEARCH_WEB_TYPE", -1);
			webNotNeedChange = in.getBooleanExtra("BUNDLE_SEARCH_WEB_NOTNEED_CHANGE", false);
			webResults = (List<SearchInfo>) in.getSerializableExtra("BUNDLE_SEARCH_WEB_RESULTS");
			ifFromWeb = in.getBooleanExtra("BUNDLE_SEARCH_IF_FROM_WEB", false);

			showTitleBar = in.getBooleanExtra("BUNDLE_SEARCH_IF_SHOW_TITLEBAR", false);
			title = in.getStringExtra("BUNDLE_SEARCH_TITLE");
			hideSearchBox = in.getBooleanExtra("BUNDLE_SEARCH_IF_HIDE_SEARCHBOX", false);
			appId = in.getStringExtra("appId");
		}
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setTopTitle(R.string.search_common_title);
		mTitleBar.setRightBtnStatus(View.VISIBLE);
		mTitleBar.setRightBtnText(getResources().getString(R.string.close));
		mTitleBar.setTopRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mTitleBar.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A successful result for request code 1001 also closes this screen.
		if (RESULT_OK == resultCode && 1001 == requestCode) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myBroadcastReceiver);
	}

	@Override
	public void finish() {
		super.finish();
	}

	public List<SearchInfo> getContactResults() {
		// Each getter returns null before the fragment is created.
		return searchFragment != null ? searchFragment.getContactResults() : null;
	}

	public List<SearchInfo> getGroupResults() {
		return searchFragment != null ? searchFragment.getGroupResults() : null;
	}

	public List<SearchInfo> getFileResults() {
		// File results come from the fragment's service results.
		return searchFragment != null ? searchFragment.getServiceResults() : null;
	}

	private void registerShareReceiver() {
		IntentFilter iff = new IntentFilter();
        iff.addAction("light_app_share");
        iff.addAction("please_finish_yourself");
        registerReceiver(myBroadcastReceiver, iff);
	}

	/**
	 * Either action closes the screen; intents without an action are ignored.
	 */
	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent || null == intent.getAction()) {
                return;
            }
            String action = intent.getAction();
            if ("light_app_share".equalsIgnoreCase(action) || "please_finish_yourself".equalsIgnoreCase(action)) {
                finish();
            }
        }

    };
}
