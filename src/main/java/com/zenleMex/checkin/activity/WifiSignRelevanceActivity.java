/*
 * Shows a check point and a WiFi SSID handed in by the caller and lets the user link that WiFi to
 * the check point. onCreate reads the four intent extras before filling the views, because
 * fillFields and the requests use them. Tapping the relevance view shows a loading indicator and
 * sends a detail request built from ssid, wifiMac and attendSetId, and its reply goes to
 * RelevanceSuccessListener. showConfirmDialog and submitRelevance supply the confirm step and the
 * follow-up request, and their listener classes receive this activity.
 */
package com.zenleMex.checkin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvenix.android.api.ApiFactory;
import com.melvenix.android.network.CheckPointDetailRequest;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.util.LoadingHelper;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.support.dialog.ConfirmDialogHelper;

public class WifiSignRelevanceActivity extends SwipeBackActivity2 implements
        View.OnClickListener {
    /**
     * Filled from intent extras in readIntentExtras and shown as plain text.
     */
    String point;
    String ssid;
    private TextView pointView;
    private TextView ssidView;
    private TextView relevanceView;
    private String attendSetId;
    private String wifiMac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wifisignreleavance);
        bindTitleBar(this);
        readIntentExtras();
        initViews();
        fillFields();
        bindListeners();
    }

    /**
     * Reads every key from getExtras(), so the launching intent must carry an extras bundle; a
     * missing key leaves the field null.
     */
    private void readIntentExtras() {
        attendSetId = getIntent().getExtras().getString(
                "wifireleavance_attendsetidkey");
        point = getIntent().getExtras().getString("wifireleavance_pointkey");
        ssid = getIntent().getExtras().getString("wifireleavance_ssidkey");
        wifiMac = getIntent().getExtras().getString("wifireleavance_mackey");

    }

    private void initViews() {
        pointView = (TextView) findViewById(R.id.tv_wifireleavance_point);
        ssidView = (TextView) findViewById(R.id.tv_wifireleavance_ssid);
        relevanceView = (TextView) findViewById(R.id.tv_releavance_wifi);
    }

    private void fillFields() {
        pointView.setText(point);
        ssidView.setText(ssid);
    }

    private void bindListeners() {
        pointView.setOnClickListener(this);
        ssidView.setOnClickListener(this);
        relevanceView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the relevance view starts a request; taps on the point and SSID views reach default
        // and do nothing.
        switch (view.getId()) {
            case R.id.tv_releavance_wifi:
                requestRelevance();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTitleBgColorAndStyle(R.color.guide_fc5, false, true);
        mTitleBar.setSystemStatusBg(this);
        mTitleBar.setTopTitle(R.string.ext_313);
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
    }

    private void requestRelevance() {
        LoadingHelper.getInstance().showLoading(WifiSignRelevanceActivity.this,
                R.string.ext_126, true, true);
        CheckPointDetailRequest requestDetail = ApiFactory.CheckPointRequests
                .createDetailRequest(ssid, wifiMac, attendSetId);
        NetworkManager.getInstance().getApiRequester()
                .send(requestDetail, getApplicationContext(),
                        new RelevanceSuccessListener(this));
    }

    /**
     * Builds a two-button confirm dialog from string resources. The message is formatted with the
     * field ssid, while mac and ssid1 go to ConfirmListener.
     */
    final void showConfirmDialog(String mac, String ssid1) {
        ConfirmDialogHelper.show(WifiSignRelevanceActivity.this, getString(R.string.ext_314),
                String.format(getString(R.string.ext_315), ssid), getString(R.string.ext_316),
                new CancelListener(this), getString(R.string.ext_317),
                new ConfirmListener(this, mac, ssid1), true, true);
    }

    /**
     * Sends a relevance request for the given MAC and SSID behind a loading indicator, and
     * RelevanceFailListener receives the reply.
     */
    final void submitRelevance(String mac, String ssid1) {
        LoadingHelper.getInstance().showLoading(WifiSignRelevanceActivity.this,
                R.string.ext_126, true, true);
        CheckPointDetailRequest requestRelevance = ApiFactory.CheckPointRequests
                .createRelevanceRequest(mac, ssid1);
        NetworkManager.getInstance().getApiRequester()
                .send(requestRelevance, getApplicationContext(),
                        new RelevanceFailListener(this));
    }

}
