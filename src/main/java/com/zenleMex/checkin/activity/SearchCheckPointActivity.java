/*
 * Searches points of interest through the AMap PoiSearch API and lists them in an AddressAdapter
 * set to search mode. searchPoi starts an asynchronous query. onPoiSearched then converts each
 * PoiItem with PoiConverter into a LocationInfo and hands the list to the adapter, or shows a
 * toast when nothing is found. Item clicks, the cancel button and the keyboard action go to
 * listener classes that receive this activity, with the editor listener also getting the input
 * field.
 */
package com.zenleMex.checkin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zenleMex.checkin.PoiConverter;
import com.zenleMex.checkin.adapter.AddressAdapter;
import com.zenleMex.checkin.model.LocationInfo;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

public class SearchCheckPointActivity extends SwipeBackActivity2 implements PoiSearch.OnPoiSearchListener {

    AddressAdapter resultAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_checkpoint_search);
        initActionBar(this);
        initViews();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.search_btn);
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
    }

    public void initViews() {
        ListView resultListView = (ListView) findViewById(R.id.list_search_address);
        resultAdapter = new AddressAdapter(this);
        resultAdapter.setSearchMode(true);
        resultListView.setAdapter(resultAdapter);
        resultListView.setOnItemClickListener(new PoiItemClickListener(this));
        // cancel button
        TextView cancelBtn = (TextView) findViewById(R.id.searchBtn);
        cancelBtn.setText(R.string.cancel);
        cancelBtn.setOnClickListener(new SearchButtonListener(this));
        EditText searchInput = (EditText) findViewById(R.id.txtSearchedit);
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this, searchInput));
    }

    final void searchPoi(String queryStr) {
        // A null or empty query only shows a toast and starts no search.
        if (StringUtils.isEmpty(queryStr)) {
            ToastUtils.showToast(this, getString(R.string.ext_152));
        } else {
            PoiSearch.Query query = new PoiSearch.Query(queryStr, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
            query.setPageSize(20);// 设置每页最多返回多少条poiitem
            // Only the first page is requested, so at most 20 results are ever shown.
            query.setPageNum(0);// 设置查询页码

            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            // Results arrive later through onPoiSearched on this activity.
            poiSearch.searchPOIAsyn();
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // rCode is not checked. A null result, a null list or an empty list all lead to the same
        // toast.
        if (result != null && result.getPois() != null && !result.getPois().isEmpty()) {
            List<LocationInfo> addressList = new ArrayList<>();
            List<PoiItem> poiItems = result.getPois();
            for(PoiItem item: poiItems) {
                // Each PoiItem becomes one LocationInfo, in result order, before the whole list is
                // passed to setItems.
                LocationInfo info = PoiConverter.convert(item);
                addressList.add(info);
            }
            resultAdapter.setItems(addressList);
        } else {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.ext_151),
                    Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail item, int rCode) {

    }
}
