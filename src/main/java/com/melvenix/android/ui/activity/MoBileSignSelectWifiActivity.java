/*
 * Shows the Wi-Fi entries passed in the intent under "checkpointwifikey" and lets the user tick or
 * untick each one. A tick's state is stored in WifiItem.type, where 0 means ticked, and mirrored
 * as a Boolean tag on the row's tick image. Entries marked isRepeat also show their BSSID so
 * networks with the same SSID can be told apart. onCreate builds the views and adapter before
 * loading the list, because loading feeds the adapter.
 */
package com.melvenix.android.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.android.domain.WifiItem;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.adapter.BaseListAdapter;

import java.util.ArrayList;

public class MoBileSignSelectWifiActivity extends SwipeBackActivity {

    private ListView wifiListView;
    private RelativeLayout emptyLayout;

    private WifiAdapter wifiAdapter;

    public static String repeatSuffix = "_重名";
    /**
     * Starts empty and is replaced by the intent's list; positions in onWifiItemCheckChanged index
     * into it.
     */
    ArrayList<WifiItem> wifiList = new ArrayList<WifiItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mobilesign_selectwifi);
        initViews();
        setupAdapter();
        setupListeners();
        // Must run after setupAdapter, since it calls wifiAdapter.setDataList.
        loadWifiListFromIntent();
        fetchWifiData();
    }

    private void initViews() {
        wifiListView = (ListView) findViewById(R.id.managment_setcheckpointwifi_listview);
        emptyLayout = (RelativeLayout) findViewById(R.id.layout_nocheckpointwifi);
    }

    private void setupAdapter() {
        wifiAdapter = new WifiAdapter(this);
        wifiListView.setAdapter(wifiAdapter);
    }

    private void setupListeners() {
        wifiListView.setOnItemClickListener(new WifiItemClickListener(this));
    }

    private void loadWifiListFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            wifiList = (ArrayList<WifiItem>) bundle.getSerializable("checkpointwifikey");
        }
        // Only a non-null, non-empty list is given to the adapter; otherwise the adapter keeps its
        // initial data.
        if (wifiList != null && !wifiList.isEmpty()) {
            wifiAdapter.setDataList(wifiList);
        }
    }

    class WifiAdapter extends BaseListAdapter<WifiItem> {
        public WifiAdapter(Context context) {
            super(context, R.layout.checkoint_wifiselect_item);
        }

        class ViewHolder {
            TextView wifiNameText;
            ImageView checkBox;
            TextView bssidText;
        }

        @Override
        protected void bindView(final WifiItem item, View v, int position) {
            // The ViewHolder is cached in the row's tag so findViewById runs only once per
            // recycled row view.
            ViewHolder holder = (ViewHolder) v.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.wifiNameText = (TextView) v.findViewById(R.id.tv_select_wifi);
                holder.checkBox = (ImageView) v.findViewById(R.id.checkpoint_wifi_check);
                holder.bssidText = (TextView) v.findViewById(R.id.tv_wifi_bssid);
                v.setTag(holder);
            }
            holder.wifiNameText.setText(item.ssid);
            if (item.isRepeat) {
                holder.bssidText.setVisibility(View.VISIBLE);
                holder.bssidText.setText(item.bssid);
            } else {
                // The BSSID is hidden and cleared so a recycled row does not show a previous
                // item's BSSID.
                holder.bssidText.setVisibility(View.GONE);
                holder.bssidText.setText("");
            }
            // 根据type来设置checkbox的选中状况
            if (item.type == 0) {
                holder.checkBox.setImageResource(R.drawable.file_img_tick_down);
                // The tag mirrors the drawn tick; onWifiItemCheckChanged reads it to decide which
                // way to toggle.
                holder.checkBox.setTag(true);
            } else {
                holder.checkBox.setImageResource(R.drawable.file_img_tick_normal);
                holder.checkBox.setTag(false);
            }

            // A new listener is bound to this row's item on every bind.
            holder.checkBox.setOnClickListener(new WifiCheckClickListener(this, item));
        }
    }

    /**
     * Expects v to be a row whose tag is a ViewHolder. It flips the tick: a ticked row (tag true)
     * gets type 1, the plain tick image and tag false. An unticked row, or one with no tag, gets
     * type 0 and the ticked image.
     */
    final void onWifiItemCheckChanged(View v, int position) {
        WifiAdapter.ViewHolder holder = (WifiAdapter.ViewHolder) v.getTag();
        boolean isChecked = false;
        if (holder.checkBox.getTag() != null) {
            isChecked = (Boolean) holder.checkBox.getTag();
        }
        if (!isChecked) {
            wifiList.get(position).type = 0;
        } else {
            wifiList.get(position).type = 1;
        }
        holder.checkBox.setImageResource(isChecked ? R.drawable.file_img_tick_normal : R.drawable.file_img_tick_down);
        holder.checkBox.setTag(!isChecked);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        mTitleBar.setTopTitle(getResources().getString(R.string.ralated_wifi));
        // The right title button is hidden.
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
        mTitleBar.setTopLeftClickListener(new TitleLeftClickListener(this));
        mTitleBar.setTopRightClickListener(new TitleRightClickListener(this));
    }

    private void fetchWifiData() {
        // Only registers a WifiDataCallback with the activity helper; no data is requested here.
        getActivityHelper().setCallback(new WifiDataCallback(this));
    }
}
