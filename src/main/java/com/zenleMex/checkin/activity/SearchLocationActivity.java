/*
 * Lets the user search for places by keyword around a given location and hands the chosen one back
 * to the caller. onCreate builds the searcher, views, footer, listeners and list in a fixed order,
 * and each listener class is given this activity. Paging state lives in pageIndex and pageSize,
 * and searches are anchored on the location passed in under search_location_key.
 */
package com.zenleMex.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenleMex.checkin.adapter.AddressAdapter;
import com.zenleMex.checkin.model.LocationInfo;
import com.zenleMex.checkin.location.AddressSearcher;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.ui.view.LoadMoreFooter;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置搜索界面
 */
public class SearchLocationActivity extends SwipeBackActivity2 {

	private TextView searchButton;
	private AddressSearcher locationSearcher;
	ListView locationListView;
	EditText searchEditText;
	LoadMoreFooter loadingFooter;
    ImageView clearButton;
	AddressAdapter locationAdapter;
	TextView noLocationText;


	String searchKeyword = "";
	LocationInfo currentLocation;
	int index = 0;

	int pageIndex = 1;
	int pageSize = 10;
	int searchRadiusLevel = 3;
	int initialOffset = 0;
	List<LocationInfo> locationList = new ArrayList();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_search_location);
		i(this);

		// The searcher and views must exist before listeners are attached, and the footer must be
		// created before initLocationList adds its view to the list.
		initLocationSearcher();
		initViews();
		initLoadingFooter();
		initListeners();
		initLocationList();
	}

	private void initLocationSearcher() {
		locationSearcher = new AddressSearcher(this, new SearchLocationListener(this));
	}

	/**
	 * 初始化控件
	 */
	public void initViews() {
		searchEditText = (EditText) findViewById(R.id.txtSearchedit);
		searchButton = (TextView)findViewById(R.id.searchBtn);
		// The button beside the search box is labelled as a cancel button.
		searchButton.setText(R.string.btn_cancel);
		locationListView = (ListView) findViewById(R.id.search_location_lv);
		noLocationText = (TextView) findViewById(R.id.tv_no_location);
        clearButton = (ImageView) findViewById(R.id.search_header_clear);

	}

	public void initLoadingFooter(){
		loadingFooter = new LoadMoreFooter(this);
		loadingFooter.setTextColor(getResources().getColor(R.color.secondary_fc2));
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setVisibility(View.GONE);
	}
	

	private void initLocationList() {
		// The anchor location comes from the caller and stays null if that extra is missing.
		currentLocation = (LocationInfo) (getIntent()
				.getSerializableExtra("search_location_key"));
		locationAdapter = new AddressAdapter(this);
		locationAdapter.setIndex(index);
		// The footer is added only once and as a non-selectable row, and before setAdapter, which
		// Android versions before API 19 require for footers.
		if (locationListView.getFooterViewsCount() <= 0){
			locationListView.addFooterView(loadingFooter.getView(), null, false);
		}
		locationListView.setAdapter(locationAdapter);
	}

	public void initListeners() {
		locationListView.setOnItemClickListener(new ItemClickListener(this));
		searchButton.setOnClickListener(new SearchCancelClickListener(this));
		searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchEditText.addTextChangedListener(new BitmapSaveTask(this));
        clearButton.setOnClickListener(new TodoClickListener(this));
		locationListView.setOnScrollListener(new DoneClickListener(this));
	}

	/**
	 * Returns the picked location with RESULT_OK under search_location_forresult_key, the key
	 * SelectLocationActivity reads for request code 1, then closes.
	 */
	public void returnResult(LocationInfo locationInfo) {
		Intent intent = new Intent();
		intent.putExtra("search_location_forresult_key", locationInfo);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	final void loadNextPage() {
		loadingFooter.setState(LoadMoreFooter.FooterState.Loading);
		// Pages are 1-based, so the first call after start asks for page 2 with pageSize 10.
		pageIndex = pageIndex + 1;
		searchLocation(currentLocation,false);
	}

	/**
	 * needstarticmap goes to AddressSearcher unchanged; loadNextPage passes false.
	 */
	final void searchLocation(LocationInfo locationInfo,boolean needstarticmap) {
		// An empty keyword only shows a toast and sends no request.
		if (StringUtils.isEmpty(searchKeyword)) {
			ToastUtils.showToast(this, getString(R.string.ext_154));
			return;
		}
		loadingFooter.setState(LoadMoreFooter.FooterState.Loading);
		locationSearcher.search(locationInfo, searchKeyword, pageIndex, pageSize,needstarticmap);
	}

}
