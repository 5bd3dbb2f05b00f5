/*
 * Lets the user pick a place on a map. The activity reads a start position and mode strings from
 * the intent, asks LocationService for a device fix, centres an AMap 2D map on it and pages nearby
 * addresses from AddressSearcher into a list. The mode in comeFrom decides the title button label,
 * whether a fixed marker or a centre pin marks the place, and whether moving the camera starts a
 * new search. mLat/mLon, addresses, index and pageIndex are shared by the location callback, the
 * camera callback, paging and both result paths. finishWithResult returns the entry at index
 * without an image. A delivered map screenshot is cropped, stamped with a pin and saved as a PNG,
 * and its path is returned with that entry.
 */
package com.melvenix.android.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.zenleMex.checkin.YZJLocationListener;
import com.zenleMex.checkin.adapter.AddressAdapter;
import com.zenleMex.checkin.model.LocationInfo;
import com.zenleMex.checkin.location.AddressSearcher;
import com.melvenix.android.model.LocationData;
import com.melvenix.android.util.AppConfig;
import com.melvenix.android.util.KeyboardUtils;
import com.melvenix.android.util.ResourceUtils;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.ui.view.LoadMoreFooter;
import com.melvenix.client.R;
import com.galvonex.location.LocationErrorType;
import com.galvonex.location.LocationService;
import com.galvonex.location.LocationType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发消息选择位置 的界面
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SelectLocationActivity extends SwipeBackActivity2 implements
		View.OnClickListener, AMap.OnCameraChangeListener, AMap.OnMapScreenShotListener {
	private MapView mapView; // 地图
	AMap map; // 高德地图对象

	/**
	 * onCreate overwrites these from the intent, where a missing extra gives 0. Device fixes and
	 * camera moves replace them later.
	 */
	double mLat = -1;
	double mLon = -1;

	/**
	 * updateViewsForLocation sets this to 60 in MOBILE_SIGN mode and to 10 otherwise.
	 */
	private int count = 10;

	/** 低于这个像素视为低分辨率 */
	private int screenSize = 640 * 600;

	/**
	 * 是否为低分辨率
	 */
	private boolean lowResolution = false;

	/**
	 * 当前界面来自哪里
	 **/
	String comeFrom = "";
	/** 地点查找接口 **/
	private AddressSearcher locationHelper;

	/** 传入的地点名称 **/
	private String featureName = "";

	/** 从js过来，还是从别的地方过来 **/
	String fromWhere = "";

	int initialPage = 1;

	/** 选中的地址 **/
	int index = 0;

	private ImageView locationPointPic;
	/**
	 * One set is reused for every bounce, so onCreateChangeFinish can check isRunning and not
	 * start overlapping animations.
	 */
	private AnimatorSet pinAnimatorSet = new AnimatorSet();

	/**
	 * searchLocation resets this to 1 and loadNextPage adds one. It is passed to searchNearby as
	 * the page number.
	 */
	private int pageIndex = 1;
	int pageSize = 10;
	private RelativeLayout checkLayout;
	TextView checkText;
	ListView addressList;
	LoadMoreFooter loadMoreFooter;

	/** 定位过程中显示的页面 **/
	LinearLayout loadingLayout;
	private LinearLayout refreshLayout;
	/** 地图不能加载时显示的页面 **/
	LinearLayout loadingDetailMap;

	/**
	 * Each device fix replaces this. The refresh button and loadNextPage use it as the search
	 * centre, so searches after a camera move do not change it.
	 */
	LocationInfo selectedLocation;
	AddressAdapter addressAdapter;
	/**
	 * The list shown by the adapter. A camera move sets it to null and refreshAddresses builds a
	 * new one. Both result paths read the entry at index.
	 */
	List<LocationInfo> addresses = new ArrayList<LocationInfo>();
	/**
	 * Holds two entries, which isLowResolution multiplies to get the pixel area.
	 */
	private int[] screenDimens;

	int anchorOffset = 0;
	int maxLocateRetries = 3;
	/** 定位成功回调了几次 */
	int locationCount;
	/**
	 * When true, the next onCameraChangeFinish skips its search. That method clears the flag every
	 * time, so it holds for only one camera stop.
	 */
	boolean ignoreCameraChange;
	private Geocoder geocoder;
	/** 地图上PIN图的移动Y范围，第0个是初始Y，第1个是目标Y */
	float[] pinYRange;
	/** 截屏 **/
	ScreenShotTask screenShotTask;

	/**
	 * Keeps the latest device fix. mLat/mLon can instead follow the map camera.
	 */
	LocationData currentLocation = new LocationData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. The extras must be read before the title bar uses comeFrom. Views
		// must exist before listeners are attached. locationHelper must exist before the first fix
		// calls searchLocation.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_location);

		Intent intent = getIntent();
		// A missing extra gives 0, and hasLocation treats 0 as no position.
		mLat = intent.getDoubleExtra("mLat", 0);
		mLon = intent.getDoubleExtra("mLon", 0);
		featureName = intent.getStringExtra("feature_name");
		comeFrom = intent.getStringExtra("come_from");
		fromWhere = intent.getStringExtra("fromwhere");

		initActionBar(this);

		// isLowResolution fetches screenDimens itself, because the assignment below runs later.
		lowResolution = isLowResolution();
		geocoder = new Geocoder(this);
		screenDimens = ResourceUtils.Screen.getScreenSize();

		initViews();
		initListeners();
		// On low-resolution screens the map gets no onCreate, and updateViewsForLocation keeps it
		// hidden.
		if (!lowResolution) {
			mapView.onCreate(savedInstanceState);
		}
		initLocationService();
		startLocating();
		initScrollListener();
	}

	private void initScrollListener() {
		addressList.setOnScrollListener(new ScrollListener(this));
	}

	private void bindCameraListener() {
		if (map != null)
			map.setOnCameraChangeListener(this);
	}

	/**
	 * 是否已经有位置
	 */
	final boolean hasLocation() {
		// Zero on either axis counts as unset, so a point exactly on the equator or the prime
		// meridian reads as no position.
		return mLat != 0 && mLon != 0;
	}

	public void initViews() {
		checkLayout = (RelativeLayout) findViewById(R.id.layout_selection_check);
		checkText = (TextView) findViewById(R.id.tv_selection_check);

		mapView = (MapView) findViewById(R.id.mapView);
		// Stays hidden until updateViewsForLocation chooses between the map and the placeholder.
		mapView.setVisibility(View.INVISIBLE);
		addressList = (ListView) findViewById(R.id.list_address);
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout); // 定位加载
		refreshLayout = (LinearLayout) findViewById(R.id.refreshLayout);
		loadingDetailMap = (LinearLayout) findViewById(R.id.loading_detail_map);
		locationPointPic = (ImageView) findViewById(R.id.location_point_pic);

		// 发消息选择地址才显示定位图标
		if (!"SEND_LOCATION".equals(comeFrom)) {
			locationPointPic.setVisibility(View.INVISIBLE);
		}

		loadMoreFooter = new LoadMoreFooter(this);
		loadMoreFooter.setTextColor(getResources().getColor(R.color.secondary_fc2));
		// Added with isSelectable false, before setAdapter, as older ListView versions require.
		addressList.addFooterView(loadMoreFooter.getView(), null, false);
		addressAdapter = new AddressAdapter(this);
		addressList.setAdapter(addressAdapter);
	}

	/**
	 * Runs on each device fix. It shows the loading view and shows the check row only in
	 * MOBILE_SIGN mode. When a position is known on a normal screen, it shows the map and calls
	 * initMap, which returns early once the map exists.
	 */
	public void updateViewsForLocation() {
		loadingLayout.setVisibility(View.VISIBLE);
		refreshLayout.setVisibility(View.GONE);
		if (!"MOBILE_SIGN".equals(comeFrom))
			checkLayout.setVisibility(View.GONE);
		if (!lowResolution) {
			if (!hasLocation()) {
				mapView.setVisibility(View.GONE);
				loadingDetailMap.setVisibility(View.VISIBLE);
			} else {
				mapView.setVisibility(View.VISIBLE);
				loadingDetailMap.setVisibility(View.GONE);
				initMap();
			}
		} else {
			mapView.setVisibility(View.GONE);
			loadingDetailMap.setVisibility(View.GONE);
		}
		if ("MOBILE_SIGN".equals(comeFrom))
			count = 60;
		else
			count = 10;
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setTopTitle(getResources().getString(R.string.position));
		mTitleBar.setRightBtnStatus(View.VISIBLE);
		mTitleBar.setTitleBgColorAndStyle(R.color.guide_fc5, false, true);
		mTitleBar.setSystemStatusBg(SelectLocationActivity.this);
		if ("DM".equals(comeFrom)) {
			mTitleBar.setRightBtnText(getResources().getString(R.string.sure));
			if (!hasLocation()) {
				mTitleBar.setRightBtnStatus(View.INVISIBLE);
			}
		} else if ("MOBILE_SIGN".equals(comeFrom)) {
			mTitleBar.setRightBtnStatus(View.VISIBLE);
			mTitleBar.setRightBtnText(getResources().getString(R.string.btn_confirm));
		} else if ("SEND_LOCATION".equals(comeFrom)) {
			mTitleBar.setRightBtnText(getResources().getString(R.string.send));
		} else {
			mTitleBar.setRightBtnText(getResources().getString(R.string.clear));
		}

		mTitleBar.setTopRightClickListener(new TopRightClickListener(this));
	}

	public void initListeners() {
		checkLayout.setOnClickListener(new CheckClickListener(this));
		addressList.setOnItemClickListener(new ItemClickListener(this));
		refreshLayout.setOnClickListener(this);
	}

	private void initLocationService() {
		// The loading view stays visible while the first search is pending.
		loadingLayout.setVisibility(View.VISIBLE);
		refreshLayout.setVisibility(View.GONE);
		locationHelper = new AddressSearcher(this, new LocationCallback(this));
	}

	@Override
	public void onClick(View view) {
		// Before the first fix selectedLocation is null and tapping refresh does nothing.
		if (view.equals(refreshLayout)) {
			if (this.selectedLocation != null)
				searchLocation(selectedLocation);
		}
	}

	/**
	 * The result code -1 is RESULT_OK. Coordinates come from the chosen address entry, not from
	 * mLat/mLon. With an empty list, only the delete flag is sent.
	 */
	public void finishWithResult(boolean delete) {
		Intent intent = new Intent();
		intent.putExtra("delete", delete);
		if (addresses != null && addresses.size() > 0) {
			LocationInfo location = addresses.get(index);
			intent.putExtra("address", addresses.get(index).getFeatureName());
			intent.putExtra("address_detail", location.getAddress());
			intent.putExtra("mLat", addresses.get(index).getLatitude());
			intent.putExtra("mLon", addresses.get(index).getLongitude());
		}
		setResult(-1, intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * Called after every device fix; it does nothing here.
	 */
	public void onLocationReady() {
	}

	/**
	 * 初始化地图
	 */
	private void initMap() {
		// updateViewsForLocation calls this on every fix, so this guard keeps setup to a single
		// run.
		if (map != null) {
			return;
		}
		/* 某些设备内存不足将无法初始化地图 */
		try {
			// If memory runs out, map stays null. isMapReady then fails and setup is skipped.
			map = mapView.getMap();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			mapView.setVisibility(View.GONE);
		}
		if (isMapReady(this, map)) {
			setupMap();
			if ("SEND_LOCATION".equals(comeFrom)) {
				// Only SEND_LOCATION listens for camera stops, so in other modes panning never
				// searches again.
				bindCameraListener();
			}
		}
	}

	/**
	 * 检查地图是否初始化
	 */
	public static boolean isMapReady(Context context, AMap map) {
		// Ready here means only that getMap returned a non-null map.
		if (map == null) {
			return false;
		}
		return true;
	}

	/**
	 * 设置地图属性
	 */
	private void setupMap() {
		LatLng latlung = new LatLng(mLat, mLon);
		// Other modes get a fixed marker at the position. SEND_LOCATION uses the centred pin view
		// instead, because the map centre is the selection.
		if (!"SEND_LOCATION".equals(comeFrom)) {
			MarkerOptions markerOption = new MarkerOptions();
			markerOption.position(latlung)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.location_3));
			map.addMarker(markerOption);
		}
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlung, 17));
		map.setLocationSource(new LocationSourceImpl(this));
		MyLocationStyle locationStyle = new MyLocationStyle();
		locationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.location_3));
		UiSettings settings = map.getUiSettings();
		if ("MOBILE_SIGN".equals(comeFrom)) {
			settings.setMyLocationButtonEnabled(false);
			settings.setZoomControlsEnabled(false);
		} else {
			settings.setMyLocationButtonEnabled(true);
			settings.setZoomControlsEnabled(true);
		}

		map.setMyLocationEnabled(true);
		map.setMyLocationStyle(locationStyle);
	}

	private boolean isLowResolution() {
		if (screenDimens == null) {
			screenDimens = ResourceUtils.Screen.getScreenSize();
		}
		// screenSize is 640*600 = 384000. For example, 480x640 = 307200 is low resolution, while
		// 480x800 = 384000 is not, because the test is strictly less than.
		return screenDimens[0] * screenDimens[1] < screenSize;
	}

	/***********************************************************************
	 * 定位相关
	 ***********************************************************************/
	/**
	 * 开始定位
	 */
	private void startLocating() {
		LocationService.getInstance(getApplicationContext()).requestLocation(new YZJLocationListener() {
			@Override
			protected void onReceiveLocation(@NonNull LocationType type, @NonNull LocationInfo location) {
				// A fix can arrive after the activity is destroyed. Returning here avoids touching
				// dead views.
				if (KeyboardUtils.isActivityDestroyed(SelectLocationActivity.this)) {
					return;
				}
				selectedLocation = location;
				currentLocation.setLatitude(location.getLatitude());
				currentLocation.setLongitude(location.getLongitude());
				// Both coordinates must differ to update. If a fix keeps the same latitude but has
				// a new longitude, mLat/mLon keep their old values.
				if (mLat != location.getLatitude() && mLon != location.getLongitude()) {
					mLat = location.getLatitude();
					mLon = location.getLongitude();
				}
				updateViewsForLocation();

				LatLng latlung = new LatLng(mLat, mLon);
				// 低分辨率或内存不足时没有地图
				if (map != null) {
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlung, 17));
				}

				// Only the first fix searches. Later fixes just recentre the map, so the list is
				// not reset while the user browses it.
				locationCount++;
				if (locationCount <= 1) {
					searchLocation(location);
				}
				onLocationReady();
			}

			@Override
			public void onError(@NonNull LocationType type, @NonNull LocationErrorType errorType, @Nullable String message) {
				if (KeyboardUtils.isActivityDestroyed(SelectLocationActivity.this)) {
					return;
				}
				// JS bridge callers get a result right away when locating fails.
				if ("FROM_JSBRIDGE".equals(fromWhere)) {
					finishWithResult(false);
				}
			}
		});
	}

	/***********************************************************************
	 * 高德回调地图相关
	 ***********************************************************************/

	@Override
	public void onCameraChange(CameraPosition arg0) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		if (!pinAnimatorSet.isRunning()) {
			// The range is captured once, at the first camera stop. Later bounces then start from
			// the resting Y instead of a mid-animation value. The peak is 20 px higher.
			if (pinYRange == null) {
				float initialY = locationPointPic.getY();
				pinYRange = new float[] { locationPointPic.getY(),
						initialY - 20 };
			}
			ObjectAnimator bouncePinUp = ObjectAnimator.ofFloat(
					locationPointPic, "y", new float[] { pinYRange[0],
							pinYRange[1] });
			ObjectAnimator bouncePinDown = ObjectAnimator.ofFloat(
					locationPointPic, "y", new float[] { pinYRange[1],
							pinYRange[0] });

			// The down move plays after the up move. setDuration on the set applies 500 ms to each
			// child, so a bounce lasts about 1000 ms.
			pinAnimatorSet.play(bouncePinDown).after(bouncePinUp);
			pinAnimatorSet.setDuration(500);
			pinAnimatorSet.setInterpolator(new DecelerateInterpolator());
			pinAnimatorSet.start();
		}

		// Searches only when both coordinates of the camera target changed.
		if (position != null && !ignoreCameraChange) {
			if (mLat != position.target.latitude
					&& mLon != position.target.longitude) {
				mLat = position.target.latitude;
				mLon = position.target.longitude;
				// Until the new search fills a list, a screenshot in this state ends with the
				// failure toast.
				addresses = null;
				LocationInfo location = new LocationInfo();
				location.setLatitude(mLat);
				location.setLongitude(mLon);
				searchLocation(location);
			}
		}
		ignoreCameraChange = false;
	}

	/**
	 * 获取地图截屏
	 */
	@Override
	public void onMapScreenShot(Bitmap bitmap) {
		// A new task is created for every screenshot delivered by the map.
		screenShotTask = new ScreenShotTask(bitmap);
		screenShotTask.execute();
	}

	/**
	 * @param location
	 *            中心点
	 * @param refresh
	 *            是否重新载入数据
	 */
	private void requestAddresses(LocationInfo location, boolean refresh) {
		// Uses an empty keyword. refresh is true only for the first page from refreshAddresses.
		locationHelper.searchNearby(location, "", pageIndex, pageSize, refresh);
	}

	/**
	 * 清空数据
	 */
	private void refreshAddresses(LocationInfo location) {
		// addresses is null after a camera move, so a new list is made here. Otherwise the
		// existing list is cleared in place.
		if (addresses == null) {
			addresses = new ArrayList<LocationInfo>();
		} else {
			addresses.clear();
		}
		addressAdapter.setData(addresses);
		// index is kept as it was, not reset to 0.
		addressAdapter.setSelectedIndex(index);
		loadingLayout.setVisibility(View.VISIBLE);
		loadMoreFooter.setText("");
		requestAddresses(location, true);
	}

	/**
	 * 查询附近位置,不加载更多
	 */
	final void searchLocation(LocationInfo location) {
		pageIndex = 1;
		refreshAddresses(location);
	}

	/**
	 * 加载更多
	 */
	final void loadNextPage() {
		// Pages around selectedLocation, the last device fix, even after the camera moved.
		loadMoreFooter.setState(LoadMoreFooter.FooterState.Loading);
		pageIndex += 1;
		requestAddresses(selectedLocation, false);
	}

	/**
	 * 异步保存截屏
	 */
	class ScreenShotTask extends AsyncTask<String, Void, Boolean> {
		private Bitmap bitmap;

		String imagePath;

		boolean saving;

		public ScreenShotTask(Bitmap bitmap) {
			this.bitmap = bitmap;
			// The file name is a timestamp to the second, so two shots in the same second share
			// one path.
			SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmss");
			imagePath = AppConfig.IMAGE_DIR;
			// Creates the image directory if it is missing.
			new File(imagePath).mkdirs();
			imagePath += ft.format(new Date()) + ".png";
		}

		public boolean isSaving() {
			return saving;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			saving = true;
			FileOutputStream out = null;
			try {
				if (bitmap == null) {
					return false;
				}

				// 放大地图图片且使图片处于中心位置
				int w = bitmap.getWidth(), h = bitmap.getHeight();
				Bitmap bitmapBig = Bitmap.createBitmap(w, h,
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmapBig);
				// Takes the central half. For w=800 and h=600 the source is Rect(200,150,600,450),
				// 400x300, stretched to 800x600, which is a 2x zoom around the centre.
				Rect src = new Rect(w / 4, h / 4, w - (w / 4), h - (h / 4));// 截图区域
				Rect dst = new Rect(0, 0, w, h);// 截图放大后填充的区域
				canvas.drawBitmap(bitmap, src, dst, null);

				// 将图片中心位置的定位图标添加到截屏中
				int locationPointWidth = canvas.getWidth() / 2;
				int locationPointHeight = canvas.getHeight() / 2;
				Bitmap mapOverlay = BitmapFactory.decodeResource(
						getResources(), R.drawable.location_point_big);
				int widthMapOverlay = mapOverlay.getWidth();
				int heightMapOverlay = mapOverlay.getHeight();
				int px = locationPointWidth - widthMapOverlay / 2;
				int py = locationPointHeight - heightMapOverlay / 2;
				canvas.drawBitmap(mapOverlay, px, py, null);

				out = new FileOutputStream(imagePath);
				// The quality value 100 is ignored for PNG, which is lossless.
				boolean bool = bitmapBig.compress(Bitmap.CompressFormat.PNG,
						100, out);
				try {
					out.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Returns whether compress succeeded. Flush and close failures are only logged.
				return bool;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// Only FileNotFoundException is caught here.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// On success with a non-empty list, the result carries the entry at index, the centre
			// mLat/mLon and the saved image path.
			if (result) {
				Intent intent = new Intent();
				if (addresses == null || addresses.isEmpty()) {
					saving = false;
					// The duration 1 equals Toast.LENGTH_LONG.
					Toast.makeText(
							SelectLocationActivity.this,
							getResources().getString(
									R.string.interception_map_fail), 1).show();
				} else {
					LocationInfo location = addresses.get(index);
					intent.putExtra("address", location.getFeatureName());
					// Removes any "[]" text from the detail address.
					intent.putExtra("address_detail", location.getAddress().replace("[]", ""));
					intent.putExtra("mLat", mLat);
					intent.putExtra("mLon", mLon);
					intent.putExtra("imgdir", imagePath);
					setResult(-1, intent);
					finish();
				}
			} else {
				saving = false;
				Toast.makeText(
						SelectLocationActivity.this,
						getResources().getString(
								R.string.interception_map_fail), 1).show();
			}
		}
	}
}
