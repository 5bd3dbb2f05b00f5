/*
 * Lets the user pick a check-in point on a map. It starts either from a passed-in point or from a
 * fresh location fix. The place name and address come from the first nearby POI or, failing that,
 * from a reverse-geocode of the same coordinates, and the user can replace the choice through a
 * search screen. The choice builds up in checkPoint, which the camera listener, the search result,
 * the POI result and the geocoder callback all write to, while mLat/mLon hold the coordinates the
 * next lookup uses. Confirming either returns checkPoint directly or hands it to a follow-up
 * screen whose result this activity forwards to its own caller.
 */
package com.zenleMex.checkin.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.boye.httpclientandroidlib.util.TextUtils;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zenleMex.checkin.YZJLocationListener;
import com.zenleMex.checkin.location.AddressSearcher;
import com.zenleMex.checkin.model.CheckPointInfo;
import com.zenleMex.checkin.model.CheckPointInfoList;
import com.zenleMex.checkin.model.LocationInfo;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.Analytics;
import com.melvenix.android.util.LoadingHelper;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.galvonex.location.LocationErrorType;
import com.galvonex.location.LocationService;
import com.galvonex.location.LocationType;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MobileSetCheckPointMapActivity extends SwipeBackActivity2  implements View.OnClickListener,PoiSearch.OnPoiSearchListener{

	private MapView mapView;
	ImageView locationResetButton;
    private TextView nameText;
    private TextView addressText;
    private RelativeLayout searchLayout;

    private LinearLayout titleLayout;
    /**
     * Launch mode read from the intent; onConfirm acts only on "fromEdit" or "fromAdd" and does
     * nothing for any other value, null included.
     */
    private String fromWhere;
    /**
     * Point being picked and finally returned; loadIntentExtras replaces a missing extra with an
     * empty instance, so later code reads its fields without null checks.
     */
    private CheckPointInfo checkPoint;
    /**
     * Point sent back by the follow-up screen under request 39.
     */
    private CheckPointInfo pickedPoint;
    private AddressSearcher locationHelper;
    /**
     * Circle radius from the intent, 300 when the extra is absent; drawRadiusCircle falls back
     * further when it is zero or negative.
     */
    private int radius;
    //当前位置
    double currentLat, currentLon;
    //圆心坐标
    double circleLat, circleLon;
    /**
     * Coordinates that the camera is first centred on and that the next POI search and
     * reverse-geocode use; zero on both means no position is known yet, which makes
     * requestLocation ask for a fix.
     */
    double mLat;
    double mLon;
    AMap mAMap;
	
    /**
     * Results of the last POI search; only the first entry is applied.
     */
    ArrayList<PoiItem> poiItems = new ArrayList<>();
    LocationInfo locatedPoint;
    /**
     * Existing point list, passed on unchanged to the follow-up screen in the add flow.
     */
    private List<CheckPointInfoList> point_list;

    private MarkerOptions marker;

    /**
     * Opens the picker to add a new point; the list travels as a Serializable extra, so the List
     * passed must be serializable or the cast throws.
     */
    public static void startForPointList(Activity activity, String fromWhere, List<CheckPointInfoList> point_list, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, MobileSetCheckPointMapActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("SIGN_POINT_LIST_INFOKEY", (Serializable) point_list);
        activity.startActivityForResult(intent, requestCode);
        Analytics.trackEvent(activity, "signin_add_checkpoint");
    }

    /**
     * Opens the picker on an existing point with its radius; both launchers record the same
     * analytics event.
     */
    public static void startWithCheckPoint(Activity activity, String fromWhere, int radius,
                                           CheckPointInfo checkPoint, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, MobileSetCheckPointMapActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("tv_sign_bound_content", radius);
        intent.putExtra("setcheckpointinfokey", checkPoint);
        activity.startActivityForResult(intent, requestCode);
        Analytics.trackEvent(activity, "signin_add_checkpoint");
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mobile_setcheckpoint_map);
        mapView = (MapView) findViewById(R.id.set_checkpoint_mapView);
		// The map view gets the saved state before its map is used; the lifecycle overrides below
		// forward each callback to it the same way.
		mapView.onCreate(savedInstanceState);

        // initLocation must run before any lookup because reportCurrentPosition and onDestroy use
        // locationHelper; loadIntentExtras must precede initViews, which reads checkPoint, and
        // initViews must precede requestLocation, whose callback touches locationResetButton.
        initLocation();
        loadIntentExtras();
        initActionBar(this);
		initViews();
        requestLocation();
	}

	@Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.sign_set_point);
        mTitleBar.setTitleBgColorAndStyle(R.color.guide_fc5, false, true);
        mTitleBar.setSystemStatusBg(this);
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
    }

    /**
     * parse intent extras
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            fromWhere = intent.getStringExtra("fromWhere");
            checkPoint = (CheckPointInfo) intent.getSerializableExtra(
                    "setcheckpointinfokey");
            // 300 is used when the caller supplied no radius, as with startForPointList.
            radius = intent.getIntExtra("tv_sign_bound_content", 300);
            point_list = (List<CheckPointInfoList>) intent.getSerializableExtra("SIGN_POINT_LIST_INFOKEY");
            // A passed point seeds mLat/mLon, so requestLocation skips the location fix and
            // centres the map on that point instead.
            if(checkPoint!=null) {
                mLat = checkPoint.lat;
                mLon = checkPoint.lng;
            }else{
                // Empty point for the add flow; the POI, search or geocode results fill it in
                // later.
                checkPoint = new CheckPointInfo();
            }
        }
    }

	private void initViews() {
        titleLayout=(LinearLayout) findViewById(R.id.set_checkpoint_bage_title);
        nameText=(TextView) findViewById(R.id.tv_setcheckpoint_name);
        addressText=(TextView) findViewById(R.id.tv_setcheckpoint_address);
        searchLayout = (RelativeLayout) findViewById(R.id.layout_search);

        // Blank name or address values are ignored by showPlaceInfo, so for a new empty point the
        // layout's own text remains.
        showPlaceInfo(checkPoint.positionName, checkPoint.address);

        titleLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        locationResetButton = (ImageView) findViewById(R.id.im_location_reset);
        locationResetButton.setOnClickListener(this);
	}


    /**
     * 点击事件绑定
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_search:
                openSearch();
                break;
            case R.id.set_checkpoint_bage_title:
                onConfirm();
                break;
            case R.id.im_location_reset:
                resetToLocation();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data!=null){
            // 82 is the request code openSearch uses.
            if(requestCode == 82){
                LocationInfo item = (LocationInfo) data.getSerializableExtra("setcheckpointsearchitemkey");
                if(item != null && mAMap != null) {
                    // Clearing the flag forces applyPosition to take the search result even if a
                    // skip was pending; setting it afterwards makes the next applyPosition call,
                    // such as a POI result still in flight, be ignored once so it cannot overwrite
                    // this choice.
                    skipNextUpdate = false;
                    applyPosition(item.getAddress(), item.getFeatureName(), item.getLatitude(), item.getLongitude());
                    skipNextUpdate = true;
                    LatLng latLng = new LatLng(mLat, mLon);
                    // applyPosition has already copied the result into mLat/mLon, so the camera
                    // jumps to the searched place at zoom 17.
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                }
            }else if(requestCode==39){
                pickedPoint = (CheckPointInfo) data.getSerializableExtra(
                        "setcheckpointinfokey");
                // Result code 40 ends the flow: the picked point is forwarded to this activity's
                // caller with the result code that screen put in the extra (0 when absent), and
                // this screen closes. Any other result only adopts the picked point, if present.
                if(resultCode==40){
                    int resultCodeSuccess=data.getIntExtra(
                            MoBileSignSetCheckPointActivity.SUCCESS_SETCHECKPOINT_RESULTCODE_KEY, 0);
                    Intent intent=new Intent();
                    intent.putExtra("setcheckpointinfokey", pickedPoint);
                    setResult(resultCodeSuccess,intent);
                    finishWithAnimation(0, 0);
                }else {
                    if (pickedPoint != null) {
                        checkPoint = pickedPoint;
                    }
                }
            }
        }
    }

    /**
     * 重新定位
     */
    private void resetToLocation() {
        // Zero on either axis counts as no fix, so the camera animates to the device position only
        // after onReceiveLocation has run; otherwise a new fix is requested.
        if ((currentLat != 0) && (currentLon != 0)) {
            if (null != mAMap) {
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLon), 17);
                mAMap.animateCamera(update);
            }
        } else {
            requestLocation();
        }
    }


    /**
     * 初始化定位信息
     */
    private void initLocation() {
        // The callback stores mLat/mLon, the coordinates reportCurrentPosition looked up, in
        // checkPoint together with the returned name and address, then shows them.
        locationHelper = new AddressSearcher(this, new AddressSearcher.IAddressSearchListener() {
            @Override
            public void onSearched(LocationInfo location) {
                checkPoint.address = location.getAddress();
                checkPoint.positionName = location.getFeatureName();
                checkPoint.lat = mLat;
                checkPoint.lng = mLon;
                dismissLocating();
                showPlaceInfo(checkPoint.positionName, checkPoint.address);
            }
        });
    }

    /**
     * 获取定位
     */
    private void requestLocation() {
        // A known position, such as one from a passed check point, skips the fix and only sets up
        // the map.
        if (mLat != 0 && mLon != 0) {
            initMap();
            return;
        }
        // Cancelling the loading dialog closes the whole screen, not just the dialog.
        LoadingHelper.getInstance().showLoading(MobileSetCheckPointMapActivity.this, getString(R.string.ext_139), true, false, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        LocationService.getInstance(this).requestLocation(new YZJLocationListener() {
            @Override
            protected void onReceiveLocation(@NonNull LocationType type, @NonNull LocationInfo location) {
                LoadingHelper.getInstance().dismissLoading();
                // currentLat/currentLon keep the device position for resetToLocation, while
                // mLat/mLon may later move to a POI or search result.
                currentLat = location.getLatitude();
                currentLon = location.getLongitude();
                locatedPoint = location;

                mLat = location.getLatitude();
                mLon = location.getLongitude();
                dismissLocating();
                // The map is set up only after the fix, so setupMap centres it on real
                // coordinates; the POI search then fills in the place name.
                initMap();
                searchNearbyPoi();
                locationResetButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(@NonNull LocationType type, @NonNull LocationErrorType errorType, @Nullable String errorDescription) {
                LoadingHelper.getInstance().dismissLoading();
                dismissLocating();
                ToastUtils.show(MelvenixApplication.getContext(), getString(R.string.checkin_set_pint_map_toast_location_failure));
            }
        });
    }

    final void dismissLocating() {

    }


    /**
     * 显示地址信息
     */
    private void showPlaceInfo(String title, String address) {
        // Blank values leave the current text in place rather than clearing it.
        if (!StringUtils.isBlank(title)) {
            nameText.setText(title);
        }
        if (!StringUtils.isBlank(address)) {
            addressText.setText(address);
        }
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
        locationHelper.stop();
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
	 * 初始化AMap对象
	 */
	final void initMap() {
        // The map is fetched once and cached; once mAMap is set, later calls do nothing.
        if (mAMap == null) {
            try {
                mAMap = mapView.getMap();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                mapView.setVisibility(View.GONE);
            }
            if(mAMap != null) {
                setupMap();
            }
        }
	}

    /**
     * 自定义地图
     */
    private void setupMap() {
        LatLng latLng = new LatLng(mLat, mLon);
        marker = createMarkerOptions();
        marker.position(latLng);
        // When the camera stops, its target becomes checkPoint's coordinates, while name and
        // address stay those of the last POI, search or geocode result; confirming after panning
        // sends the panned coordinates with the earlier address.
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                    // nothing to do;
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                double lat = mAMap.getCameraPosition().target.latitude;
                double lon= mAMap.getCameraPosition().target.longitude;
                checkPoint.lat = lat;
                checkPoint.lng = lon;
            }
        });
        //移动视角到目标点
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
            }
        });
        mAMap.getUiSettings().setLogoPosition(2);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
    }

    /**
     * create a new {@link MarkerOptions}
     */
    private MarkerOptions createMarkerOptions() {
        MarkerOptions markerOptions = new MarkerOptions();
        // Centre anchoring puts the middle of the icon, not its bottom edge, on the position.
        markerOptions.anchor(0.5F, 0.5F);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_3));
        return markerOptions;
    }

    /**
     * 打开搜索页面
     */
    private void openSearch() {
        ActivityLauncher.startForResult(this, SearchCheckPointActivity.class, 82);
    }


    /**
     * 确定位置选择
     */
    private void onConfirm() {
        // Edit mode returns the point straight to the caller with RESULT_OK.
        if ("fromEdit".equals(fromWhere)) {
            Intent intent = new Intent();
            intent.putExtra("setcheckpointinfokey", checkPoint);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if ("fromAdd".equals(fromWhere)) {
            // Adding needs an address, so tapping before any POI, search or geocode result has
            // filled it does nothing.
            if (null != checkPoint && !TextUtils.isEmpty(checkPoint.address)) {
                MoBileSignSetCheckPointActivity.start(this, "fromAdd",
                        checkPoint, point_list, 39);
            }
        }
    }

    protected void searchNearbyPoi() {
        // The query has no keyword, type or city and relies on the 500 m bound below; one page of
        // at most five results is requested, and the answer arrives in onPoiSearched.
        poiQuery = new PoiSearch.Query("", "", "");
        poiQuery.setPageSize(5);
        poiQuery.setPageNum(0);
        poiQuery.setLimitDiscount(false);
        poiQuery.setLimitGroupbuy(false);
        poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(mLat, mLon), 500));
        poiSearch.searchPOIAsyn();
    }

    private boolean skipNextUpdate = false;
    private void applyPosition(String address, String featureName, double latitude, double longitude) {
        // A pending skip consumes this one call and clears itself; onActivityResult sets it after
        // applying a search result.
        if(skipNextUpdate) {
            skipNextUpdate = false;
            return;
        }
        mLat = latitude;
        mLon = longitude;
        checkPoint.positionName = featureName;
        checkPoint.address = address;
        checkPoint.lat = latitude;
        checkPoint.lng = longitude;
        showPlaceInfo(featureName, address);
    }

    private PoiSearch poiSearch;
    private PoiSearch.Query poiQuery;
    @Override
    public void onPoiSearched(PoiResult result, int errorCode) {
        // Only 0 is treated as success; any other code, and a success with no POIs, fall back to
        // reverse-geocoding mLat/mLon.
        if (errorCode == 0) {
            poiItems = null;
            poiItems = result.getPois();
            if (poiItems == null || poiItems.isEmpty()) {
                //用户定位的位置
                reportCurrentPosition();
            } else {
                // The first POI's snippet becomes the address and its title the name; its
                // coordinates replace mLat/mLon, moving the point from the device position to the
                // POI.
                PoiItem poiItem = poiItems.get(0);
                applyPosition(poiItem.getSnippet(), poiItem.getTitle(),poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
            }
        } else {
            reportCurrentPosition();
        }
    }

    /**
     * reverse-geocode the current position
     */
    private void reportCurrentPosition() {
        final LocationInfo pendingSearch = new LocationInfo(mLat, mLon);
        // The geocoder reports back through the listener set up in initLocation.
        locationHelper.search(pendingSearch, "", 1, 1, true);
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail detail, int errorCode) {

    }

    private CircleOptions circleOptions;
    final void drawRadiusCircle() {
        // Radius order: the intent radius if positive, else the point's offset if non-zero, else
        // 300; for example radius 0 with offset 150 gives 150, and radius 0 with offset 0 gives
        // 300.
        double radius = this.radius > 0 ? this.radius : (null == checkPoint || checkPoint.offset == 0) ? 300 : checkPoint.offset;
        if (mAMap == null) {
            return;
        }
        LatLng latLng = new LatLng(circleLat, circleLon);
        if (circleOptions == null) {
            circleOptions = new CircleOptions();
        }
        circleOptions.center(latLng);
        circleOptions.radius(radius);
        circleOptions.strokeWidth(2f);
        circleOptions.fillColor(getResources().getColor(R.color.btn_normal_half));
        circleOptions.strokeColor(getResources().getColor(R.color.btn_normal_half));
        // Clearing the map first leaves exactly one circle, and also removes any other overlay on
        // the map.
        mAMap.clear();
        mAMap.addCircle(circleOptions);
    }
}
