/*
 * Lets the user confirm or correct a check-in position by showing a static map and a paged list of
 * nearby addresses, then returns the choice to the caller. If the caller passes a usable
 * sign_location, the map and list load from it at once. Otherwise a fix is requested from
 * LocationService, through the sign path when fromwhere is fromsign and the general path
 * otherwise. The sign path stores the fix and sends a check-point detail request with WiFi data,
 * while the general path refreshes the map and list. pageIndex, currentLocation and requestId are
 * shared between these steps, and onDestroy cancels the last request.
 */
package com.zenleMex.checkin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenleMex.checkin.PoiConverter;
import com.zenleMex.checkin.YZJLocationListener;
import com.zenleMex.checkin.adapter.AddressAdapter;
import com.zenleMex.checkin.model.LocationInfo;
import com.zenleMex.checkin.model.SignInfo;
import com.zenleMex.checkin.location.AddressSearcher;
import com.melvenix.android.image.ImageConfig;
import com.melvenix.android.request.ApiFactory;
import com.melvenix.android.util.Analytics;
import com.melvenix.android.util.KeyboardUtils;
import com.melvenix.android.util.ResourceUtils;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.network.CheckPointDetailRequest;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.ui.view.LoadMoreFooter;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.eas.eclite.ui.utils.network.NetworkChecker;
import com.galvonex.location.LocationErrorType;
import com.galvonex.location.LocationService;
import com.galvonex.location.LocationType;

import java.util.ArrayList;
import java.util.List;

public class SelectLocationActivity extends SwipeBackActivity2 {

	private TextView searchEditText;
	private AddressSearcher locationSearcher;
	/**
	 * SSID and BSSID of the connected WiFi, refreshed by fetchAddressFromWifi; both are empty when
	 * WiFi is off or gives no connection info.
	 */
	String ssid = "";
	String bssid = "";
	int index = 0;

	LoadMoreFooter loadingFooter;
	ImageView mapImageView;
	LinearLayout loadingLayout;
	AddressAdapter locationAdapter;
	ListView addressListView;
	TextView confirmButton;
	/**
	 * Position handed in by the caller; it counts as usable only when both coordinates are
	 * non-zero.
	 */
	private LocationInfo signLocation;
	private String fromWhere;
	/**
	 * currentLocation anchors paging searches, and correctedLocation holds the fix from the sign
	 * locating path.
	 */
	LocationInfo currentLocation;
	LocationInfo correctedLocation;
	ProgressDialog mProgressDialog;
	LinearLayout mapLoadingLayout;
	private RelativeLayout checkLayout;
	/**
	 * 1-based page of the address list; refreshLocation resets it to 1 and loadNextPage advances
	 * it.
	 */
	private int pageIndex = 1;
	int pageSize = 10;
	int searchRadiusLevel = 3;
	int initialOffset = 0;
	int initialPageIndex = 1;
	private int[] screenDimensions;
	/**
	 * Pixel-area threshold of 640 * 600 = 384000; a screen whose width times height is below it
	 * counts as small and shows no map.
	 */
	private int screenSize = 640 * 600;
	boolean isSmallScreen = false;

    List<LocationInfo> locationList = new ArrayList();
    /**
     * Id of the most recent check-point request, or -1 before any is sent; each send overwrites
     * it.
     */
    private int requestId = -1;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.select_location_checkin);
		i(this);
		// readIntentExtras must run first, because updateViewVisibility reads isSmallScreen,
		// signLocation and fromWhere, which it sets.
		readIntentExtras();
		initViews();
		updateViewVisibility();
		initListeners();
		// The adapter is created before locating starts because loadAddressList, reached from both
		// paths, feeds it data.
		locationAdapter = new AddressAdapter(this);
		locationAdapter.setIndex(index);
		addressListView.setAdapter(locationAdapter);

		if (!hasValidSignLocation()) {
			if ("fromsign".equals(fromWhere)) {
				startSignLocating();
			}else {
				startGeneralLocating();
			}
		} else {
			showStaticMap(signLocation);
			loadAddressList(signLocation);
		}
	}

	private boolean hasValidSignLocation() {
		// A latitude or longitude of exactly 0 counts as no location, so for example (0, 116.4)
		// starts locating instead of drawing a map.
		return signLocation != null && signLocation.getLatitude() != 0
				&& signLocation.getLongitude() != 0;
	}

	public void initViews() {
		mapImageView = (ImageView) findViewById(R.id.mapview_iv);
		addressListView = (ListView) findViewById(R.id.list_address);
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		mapLoadingLayout = (LinearLayout) findViewById(R.id.loading_detail_map);
		confirmButton = (TextView) findViewById(R.id.tv_selection_check);
		checkLayout  =  (RelativeLayout)findViewById(R.id.layout_selection_check);
		searchEditText = (TextView) findViewById(R.id.txtSearchedit);
	}

	public void updateViewVisibility() {
		loadingLayout.setVisibility(View.VISIBLE);
		searchEditText.setHint(R.string.ext_158);
		loadingFooter = new LoadMoreFooter(this);
		loadingFooter.setTextColor(getResources().getColor(R.color.secondary_fc2));
		// The footer is added as a non-selectable row before onCreate sets the adapter.
		addressListView.addFooterView(loadingFooter.getView(), null, false);
		// On a small screen both the map and its loading placeholder stay hidden; otherwise the
		// placeholder shows until a usable location exists.
		if (!isSmallScreen) {
			if (!hasValidSignLocation()) {
				mapImageView.setVisibility(View.GONE);
				mapLoadingLayout.setVisibility(View.VISIBLE);
			} else {
				mapImageView.setVisibility(View.VISIBLE);
				mapLoadingLayout.setVisibility(View.GONE);
			}
		} else {
			mapImageView.setVisibility(View.GONE);
			mapLoadingLayout.setVisibility(View.GONE);
		}
		// The confirm area is shown only when the screen was opened with fromwhere equal to
		// fromsign.
		if(!"fromsign".equals(fromWhere)){
			checkLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setSystemStatusBg(this);
		mTitleBar.setTitleBgColorAndStyle(R.color.guide_fc5, false, false);
		mTitleBar
				.setLeftBtnText(getString(R.string.cancel));
		mTitleBar
				.setRightBtnText(getString(R.string.confirm));
		mTitleBar.setTopTitle(R.string.ext_156);

		mTitleBar.setTopLeftClickListener(new TitleLeftClickListener(this));
		mTitleBar.setTopRightClickListener(new TitleRightClickListener(this));
	}


	public void initListeners() {
		addressListView.setOnItemClickListener(new AddressItemClickListener(this));
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		addressListView.setOnScrollListener(new AddressScrollListener(this));
		searchEditText.setOnClickListener(new SearchClickListener(this));
	}

	final void loadNextPage() {
		loadingFooter.setState(LoadMoreFooter.FooterState.Loading);
		pageIndex = pageIndex + 1;
		searchLocation(currentLocation, false);
	}

	private void showStaticMap(LocationInfo locationInfo) {
		// The map image is as wide as the screen and 177 dp high, so screenDimensions must already
		// be set, which readIntentExtras does; nothing loads when PoiConverter gives no URL.
		int height = StringUtils2.dip2px(this, 177.0F);
		String url = PoiConverter.getMapUrl(locationInfo, screenDimensions[0], height);
		if (url != null) {
			ImageConfig.loadImage((Context) this,url, mapImageView, 0);
		}
	}

	private void startSignLocating() {
		LocationService.getInstance(this).requestSignLocation(new YZJLocationListener() {
			@Override
			public void onReceiveLocation(
					@NonNull LocationType locationType,
					@NonNull LocationInfo locationInfo) {
				// Results are skipped once isActivityInvalid reports this activity, so views of a
				// closed screen are not touched.
				if (!KeyboardUtils.isActivityInvalid(SelectLocationActivity.this)) {
					onLocationStopped();
					// correctedLocation must be set before fetchAddressFromWifi, which reads its
					// coordinates and address.
					correctedLocation = locationInfo;
					currentLocation = correctedLocation;
					fetchAddressFromWifi();
					Analytics.trackEvent(SelectLocationActivity.this,
							"signcorrectpositionlocationok");
				}
			}

			@Override
			public void onError(@NonNull LocationType locationType,
								@NonNull LocationErrorType errorType, @Nullable String msg) {
				if (!KeyboardUtils.isActivityInvalid(SelectLocationActivity.this)) {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					onLocationStopped();
					// After a failed fix the confirm button is enabled again and a toast is shown.
					confirmButton.setEnabled(true);
					ToastUtils
							.showToast(SelectLocationActivity.this, getString(R.string.ext_159));
					Analytics.trackEvent(SelectLocationActivity.this,
							"signcorrectpositionlocationfail");
				}
			}
		});
	}

	private	void startGeneralLocating() {
		LocationService.getInstance(this).requestGeneralLocation(new YZJLocationListener() {
			@Override
			protected void onReceiveLocation(
					@NonNull LocationType locationType,
					@NonNull LocationInfo locationInfo) {
				if (!KeyboardUtils.isActivityInvalid(SelectLocationActivity.this)) {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					onLocationStopped();
					currentLocation = locationInfo;
					// refreshLocation resets to page 1, redraws the map and reloads the list
					// around the new fix.
					refreshLocation(locationInfo);
				}
			}

			@Override
			public void onError(@NonNull LocationType locationType,
								@NonNull LocationErrorType errorType, @Nullable String msg) {
				if (!KeyboardUtils.isActivityInvalid(SelectLocationActivity.this)) {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					onLocationStopped();
				}
			}
		});
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		signLocation = (LocationInfo) intent.getSerializableExtra("sign_location");
		currentLocation = signLocation;
		// isSmallScreen fills screenDimensions itself while it is still null, so the screen size
		// is already read before the next line.
		isSmallScreen = isSmallScreen();
		screenDimensions = (ResourceUtils.DisplayHelper.getScreenSize());
		fromWhere  = intent.getStringExtra("fromwhere");
		// Search results come back through SelectLocationSearchListener, which is given this
		// activity.
		locationSearcher = new AddressSearcher(this, new SelectLocationSearchListener(this));
	}

	/**
	 * Puts location, sign and the capture-error flag (under the key capyure) into the result and
	 * sets RESULT_OK before aC runs.
	 */
	public void returnSignResult(SignInfo signInfo, boolean captureError,
								 LocationInfo location) {
		Intent intent = new Intent();
		intent.putExtra("location", location);
		intent.putExtra("sign", signInfo);
		intent.putExtra("capyure", captureError);
		setResult(Activity.RESULT_OK, intent);
		aC(R.anim.bottom_to_top_in, R.anim.bottom_to_top_out);
	}

	private void loadAddressList(LocationInfo locationInfo) {
		// Clears the shared list and rebinds it, so the adapter shows nothing until the first page
		// arrives.
		if (locationList == null) {
			locationList = new ArrayList();
		} else {
			locationList.clear();
		}
		locationAdapter.setData(locationList);
		locationAdapter.setIndex(index);
		loadingLayout.setVisibility(View.VISIBLE);
		loadingFooter.setText("");
        // true marks a first-page search; loadNextPage passes false.
        searchLocation(locationInfo, true);
	}

	public void startLocationCorrection(){
		// Without a network connection only a toast is shown and no locating starts.
		if (!NetworkChecker.isConnected()) {
			ToastUtils.showToast(this, getString(R.string.ext_159));
		}else {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage(getString(R.string.ext_160));
			// An outside tap cannot dismiss the dialog; cancelling it another way goes to
			// CreateClickListener.
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
			mProgressDialog.setOnCancelListener(new CreateClickListener(this));
			if ("fromsign".equals(fromWhere)) {
				startSignLocating();
			}else {
				startGeneralLocating();
			}
		}
	}

    public void onLocationStopped() {

    }

    final void refreshLocation(LocationInfo locationInfo){
		pageIndex = 1;
		showStaticMap(locationInfo);
		loadAddressList(locationInfo);
	}

	private void searchLocation(LocationInfo locationInfo,boolean first) {
		// Searches here always use an empty keyword with the current page and page size.
		locationSearcher.search(locationInfo, "", pageIndex, pageSize,first);
	}


	final void fetchAddressFromWifi() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		boolean enableWifi = wifiManager.isWifiEnabled();
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (!enableWifi || wifiInfo == null) {
			ssid = "";
			bssid = "";
		} else {
			// Android reports the SSID in double quotes; they are trimmed here, and null values
			// become safe strings.
			ssid = StringUtils.safeString(StringUtils.trimQuotes(wifiInfo.getSSID()));
			bssid = StringUtils.safeString(wifiInfo.getBSSID());
		}
		// The origin point prefers the caller's signLocation and falls back to correctedLocation,
		// while the target point is always correctedLocation; only the BSSID goes into the
		// request.
		LocationInfo origin = signLocation != null ? signLocation : correctedLocation;
		CheckPointDetailRequest request = ApiFactory.CheckPointRequests.createDetailRequest(
				origin.getLongitude(), origin.getLatitude(), origin.getFeatureName(),
				correctedLocation.getLongitude(), correctedLocation.getLatitude(), correctedLocation.getAddress(), bssid);
		requestId = NetworkManager.getInstance().getRequestHandler().sendRequest(request, getApplicationContext(),
				new IgnoreClickListener(this));
	}

	final void requestAddressByCoordinates(double originLongitude, double originLatitude,
										   double longitude, double latitude, String defaultAddress,
										   String exclusionExpression, String address, String ssid) {
		// The answer goes to AddressRequestCallback, and the new request id replaces requestId.
		CheckPointDetailRequest request = ApiFactory.CheckPointRequests.createSearchRequest(
				originLongitude, originLatitude, longitude, latitude, defaultAddress, exclusionExpression, address, ssid);
		requestId = NetworkManager.getInstance().getRequestHandler().sendRequest(request, getApplicationContext(),
				new AddressRequestCallback(this));
	}

	final void finishWithEmptyResult() {
		// Returns RESULT_OK with no sign info, no location and the capture-error flag set to true.
		returnSignResult(null, true, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving the activity's window.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// Only the last request id is kept, so only that request is cancelled.
		if (requestId != -1) {
			NetworkManager.getInstance().getRequestHandler().cancelRequest(requestId, true);
		}
	}

	private boolean isSmallScreen() {
		if (screenDimensions == null) {
			screenDimensions = (ResourceUtils.DisplayHelper.getScreenSize());
		}
		// Example: 480 x 720 = 345600, which is below 384000, so the screen is small; 720 x 1280
		// is not small.
		return screenDimensions[0] * screenDimensions[1] < screenSize;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode && data != null) {
			switch (requestCode) {
				// Request code 1 carries a location picked in SearchLocationActivity; it is
				// returned with no sign info and capture-error false.
				case 1:
					returnSignResult(null, false, (LocationInfo) (data
							.getSerializableExtra("search_location_forresult_key")));
					break;
			}
		}
	}


}
