/*
 * Shows one location on a map, with a marker and an address line, from coordinates and strings
 * passed in the intent. onCreate reads the extras and finds the views, then creates the map view
 * inside a try. If that throws, it shows a toast, finishes and leaves mapCreated false. Each
 * lifecycle method forwards to the map view only when mapCreated is true. loadMap sets up the map
 * once and replaces the title with the passed feature name.
 */
package com.melvenix.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

public class StatusMapActivity extends SwipeBackActivity {

    /**
     * -1 is only the initial value: onCreate always overwrites both coordinates, either from the
     * intent or from its defaults.
     */
    private double mLat = -1;
    private double mLon = -1;
    private MapView mapView;
    private AMap aMap;
    private TextView locationInfoText;
    private String featureName = "";
    private String addressName;
    private boolean mapCreated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_map);

        Intent intent = getIntent();
        // When an extra is missing, the fixed default coordinates given here are used.
        mLat = intent.getDoubleExtra("mLat", 22.533483);
        mLon = intent.getDoubleExtra("mLon", 113.955406);
        featureName = intent.getStringExtra("address");
        addressName = intent.getStringExtra("addresss");
        initViews();

        // Throwable is caught, not just Exception, so errors raised while the map view is created
        // also end in the toast and finish rather than a crash.
        try {
            mapView.onCreate(savedInstanceState);
            mapCreated = true;
        } catch (Throwable t) {
            mapCreated = false;
            ToastUtils.show(this, getResources().getString(R.string.location_inavailable));
            finish();
            // Returning here skips loadMap, which would otherwise ask a map view that failed to
            // create for its map.
            return;
        }
        loadMap();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getResources().getString(R.string.map));
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
    }

    public void initViews() {
        mapView = (MapView) findViewById(R.id.status_map_mapView);
        locationInfoText = (TextView) findViewById(R.id.accurate_location_information_txt);
        if (!TextUtils.isEmpty(addressName)) {
            locationInfoText.setText(addressName);
        }


    }

    public void loadMap() {
        initMap();
        mTitleBar.setTopTitle(featureName);
    }

    private void initMap() {
        // The null check means the map is fetched, configured and given its marker at most once,
        // however often initMap is called.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);// 不显示缩放按钮
            if (isMapAvailable(this, aMap)) {
                addLocationMarker();
            }
        }
    }

    public static boolean isMapAvailable(Context context, AMap map) {
        return map != null;
    }

    private void addLocationMarker() {
        LatLng latLng = new LatLng(mLat, mLon);
        MarkerOptions markerOptions = new MarkerOptions();
        // An anchor of 0.5, 0.5 centres the icon on the location instead of placing the icon's
        // corner there.
        markerOptions.anchor(0.5f, 0.5f);// 设置描点
        markerOptions.position(latLng).icon(
                BitmapDescriptorFactory.fromResource(R.drawable.location_point));
        aMap.addMarker(markerOptions);
        // 设置中心点和缩放比例
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapCreated) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapCreated) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapCreated) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapCreated) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (mapCreated) {
            mapView.onSaveInstanceState(savedInstanceState);
        }
    }
}
