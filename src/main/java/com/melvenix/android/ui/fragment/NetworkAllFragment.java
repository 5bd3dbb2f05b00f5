package com.melvenix.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.android.api.ApiFactory;
import com.melvenix.android.app.AppGlobals;
import com.melvenix.android.config.AppConfig2;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.NetworkDao;
import com.melvenix.android.domain.AppSettings;
import com.melvenix.android.domain.Contact;
import com.melvenix.android.domain.Network;
import com.melvenix.android.event.CommunityEvent;
import com.melvenix.android.network.NetworkCallback;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.NetworkListAdapter;
import com.melvenix.android.ui.view.NetworkTypesView;
import com.melvenix.android.util.BusUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有团队的列表
 */
public class NetworkAllFragment extends SwipeBackActivity{

	private ListView mListView;

	private EditText searchEdit;
	
	private TextView localText;

	private View headerView;
	
	AppSettings communityData;
	private NetworkListAdapter networkAdapter;

	List<Network> networks;
	List<Network> filteredNetworks;
	NetworkDao networkDao;
	LinearLayout networkTypesLayout;
	NetworkTypesView networkTypesView;
	String currentFilter = "ALL";//网络类型筛选 全部：ALL
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_all);
		initView();
		initData();
		initEvent();
		initNetworkTypes();
	}
	
	@Override
	protected void onPause() {
		// Unregistering here stops unread events from reaching a paused screen; onResume registers
		// again and re-reads the settings.
		AppConfig2.setInBackground(true);
		BusUtils.unregister(this);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		AppConfig2.setInBackground(false);
		BusUtils.register(this);
		communityData = AppConfig2.getAppSettings();
		super.onResume();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();

		mTitleBar.setTopTitle(R.string.menu_left_my_team);
		//隐藏常规的下拉选框
		mTitleBar.setTopCenterStatus(View.GONE);
		mTitleBar.setIconDownListStatus(View.GONE);

		mTitleBar.setRightBtnIcon(R.drawable.selector_common_btn_create);

		mTitleBar.setTopRightClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!MelvenixApplication.checkNetwork()){
					return ;
				}
				
				Intent intent = new Intent(NetworkAllFragment.this, CreateNetworkActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_enter_ac, 0);
			}
		});
		mTitleBar.setTitleClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	
	private void initView() {
		mListView = (ListView) findViewById(R.id.listView);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = inflater.inflate(R.layout.search_header_common, null);

		searchEdit = (EditText) headerView.findViewById(R.id.txtSearchedit);
		
		localText = (TextView) headerView.findViewById(R.id.txt_local);

		localText.setText("");
		localText.setVisibility(View.GONE);
		searchEdit.setHint("");
		
		mListView.addHeaderView(headerView);
	}
	
	private void initNetworkTypes(){
		networkTypesLayout = (LinearLayout)findViewById(R.id.network_types_ll_bg);
		networkTypesLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Tapping the dimmed background behind the type list closes it.
				networkTypesView.hidden(headerView);
			}});
		
		networkTypesView = (NetworkTypesView) findViewById(R.id.network_types_view);
		networkTypesView.setOnNetworkTypeClickListener(new NetworkTypesView.OnNetworkTypeClickListener() {
			@Override
			public void onNetworkTypeClick(String key, String data) {
				// A new type reloads the unfiltered list for that type; text already in the search
				// box is not applied until it changes.
				mTitleBar.setTopTitle(data);
				currentFilter = key;
				loadNetworks();
				refreshList();
			}
		});
		
		networkTypesView.setOnNetworkTypeChangeListener(new NetworkTypesView.OnNetworkTypeChangeListener() {

			@Override
			public void onNetworkTypeChange(boolean shown) {
				//类型列表显示时显示背景
				networkTypesLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
			}

		});
	}

	private void initData() {
		networkDao = new NetworkDao("");
		loadNetworks();
		refreshList();
		loadCommunityNotices();
	}

	final void refreshList(){
		// The adapter is created once; later calls hand it the current list and redraw.
		if(networkAdapter == null){
			networkAdapter = new NetworkListAdapter(NetworkAllFragment.this,networks);
			mListView.setAdapter(networkAdapter);
		}else{
			networkAdapter.setNetworks(networks);
			networkAdapter.notifyDataSetChanged();
		}
	}
	
	private void initEvent() {
		searchEdit.addTextChangedListener(mTextWatcher);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view,int position,long id){
				switchNetwork(position);
			}
		});
	}

	//切换圈子
	final void switchNetwork(int position){
		// List positions include the search header row, so the header count is subtracted to index
		// into networks.
		Network network = networks.get(position - mListView.getHeaderViewsCount());
		// Only a network with isALLowInto "1" can be entered; a null entry or any other value
		// shows a toast instead.
		if(network != null && network.isALLowInto.equals("1") ){
			//允许进入，切换网络
			Contact user = AppGlobals.AppContext.getUser();
			String currentNetwork = AppConfig2.getNetwork();
			String selectedNetwork = network.sub_domain_name;
			// Choosing the network already in use does nothing and leaves this screen open.
			if(!selectedNetwork.equals(currentNetwork)){
				// The switch counts as going to the default network only when the chosen domain is
				// the user's own.
				if(user != null && user.userDomain.equals(selectedNetwork)){
					MelvenixApplication.isDefaultNetwork = true;
				}
				else {
					MelvenixApplication.isDefaultNetwork = false;
				}
				
				AppConfig2.setCurrentNetwork(network);
				finish();
			}
		}
		else {
			//不允许进入，显示tips
			ToastUtils.show(NetworkAllFragment.this,R.string.checking,Toast.LENGTH_SHORT);
		}
	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Whitespace-only input counts as empty and restores the full list for the current
			// type.
			String filterStr = s.toString().trim();
			if (!TextUtils.isEmpty(filterStr)) {
				filterNetworks(filterStr);
			} else {
				loadNetworks();
				refreshList();
			}
		}
	};

	/**
	 * Reloads the full list for the current type first, so each keystroke filters from scratch
	 * rather than narrowing the previous result. The match is a case-insensitive substring: "dev"
	 * matches "My Dev Team". The result replaces networks, so list taps index into the same
	 * filtered list the adapter shows.
	 */
	final void filterNetworks(String filter){
		loadNetworks();
		if(networks != null){
			List<Network> results = new ArrayList<Network>();
			for(Network network : networks){
				if(network.getName().toLowerCase().indexOf(filter.toLowerCase())>-1){
					results.add(network);
				}
			}
			networks = results;
			refreshList();
		}
	}

	final void loadNetworks(){
		networks = Network.getNetwroks(currentFilter);
	}
	
	//加载各个圈子的未读数
	private void loadCommunityNotices(){
		NetworkRequest request = ApiFactory.CheckPointRequests.buildNetworkRequest();
		NetworkManager.getInstance().getDispatcher().request(request, MelvenixApplication.getContext(), new NetworkCallback<List<AppSettings>>(){
			@Override
			public void onResponse(List<AppSettings> responses) {
				// The response body is unused; a non-empty response only triggers a fresh read of
				// the stored settings.
				if(responses != null && responses.size() > 0){
					refreshAsync();
				}
			}
		});
	}
	
	//刷新公告提醒
	final void refreshAsync(){
		// Settings are read off the main thread and applied in onPostExecute, which runs on the
		// main thread.
		new AsyncTask<Void,Void,AppSettings>(){
			@Override
			protected AppSettings doInBackground(Void... params) {
				return AppConfig2.getAppSettings();
			}

			@Override
			protected void onPostExecute(AppSettings result) {
				communityData = result;
				applyNotices(communityData);
				
				super.onPostExecute(result);
			}
			
		}.execute();
	}

	/**
	 * Delivered only while registered on the bus, between onResume and onPause.
	 */
	@com.g.a.k
	public void onUnreadChanged(final CommunityEvent event) {
		communityData = event.getAppSettings();
		applyNotices(communityData);
	}
	
	final void applyNotices(AppSettings settings) {
		// With no notice map, counts are left as they are; a network missing from the map gets 0.
		if(settings != null && networks != null && settings.getCommunityNotices() != null){
			for (Network network : networks) {
				if(network != null){
					String subDomainName = network.getSub_domain_name();
					if (settings.getCommunityNotices().get(subDomainName) != null) {
						// Map values must be Integer, or this cast throws.
						network.message_count = (Integer) settings.getCommunityNotices().get(subDomainName);
					} else {
						network.message_count = 0;
					}
				}
			}
			if (networkAdapter != null) {
				networkAdapter.notifyDataSetChanged();
			}
		}		
	}
}
