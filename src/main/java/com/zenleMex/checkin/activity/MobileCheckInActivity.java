/*
 * Runs the sign-in screen from two sources. CheckInPresenter supplies the device's location, the
 * sign-in outcome and today's sign-ins through the ICheckInView callbacks, and
 * GetNearAddRessManager lists nearby places through the address-search callbacks. chosen holds the
 * place to sign in at: it takes the first successful location, and after that only a tap on a
 * nearby row changes it. The sign button is disabled while a sign-in is in flight and enabled
 * again on either outcome.
 */
package com.zenleMex.checkin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galvonex.location.LocationErrorType;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.zenleMex.checkin.CheckInPresenter;
import com.zenleMex.checkin.location.AddressSearcher;
import com.zenleMex.checkin.location.GetNearAddRessManager;
import com.zenleMex.checkin.model.LocationInfo;
import com.zenleMex.checkin.model.SignInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Signing in at work: shows where the device is and the places near it, signs in at the chosen
 * place (the fix itself until one is tapped) and lists today's sign-ins.
 */
public class MobileCheckInActivity extends SwipeBackActivity2 implements CheckInPresenter.ICheckInView,
        AddressSearcher.IAddressSearchListener {

    private CheckInPresenter presenter;
    private GetNearAddRessManager nearbyManager;
    private TextView placeText;
    private TextView addressText;
    private TextView stateText;
    private TextView signsText;
    private Button signButton;
    private ArrayAdapter<String> nearbyAdapter;
    /**
     * Places behind the nearby rows, kept in the same order as the adapter's strings, so a row's
     * position indexes this list.
     */
    final List<LocationInfo> nearby = new ArrayList<>();
    /**
     * Null until the first location or tap; a sign-in pressed before then is sent with null.
     */
    LocationInfo chosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mobile_checkin);
        initActionBar(this);
        placeText = (TextView) findViewById(R.id.tv_checkin_place);
        addressText = (TextView) findViewById(R.id.tv_checkin_address);
        stateText = (TextView) findViewById(R.id.tv_checkin_state);
        signsText = (TextView) findViewById(R.id.tv_checkin_signs);
        signButton = (Button) findViewById(R.id.btn_checkin_sign);
        ListView nearbyList = (ListView) findViewById(R.id.lv_checkin_nearby);
        nearbyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        nearbyList.setAdapter(nearbyAdapter);
        nearbyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showPlace(nearby.get(position));
            }
        });
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first, so repeated taps cannot send a second sign-in before
                // onSignSuccess or onSignFailed enables the button again.
                signButton.setEnabled(false);
                presenter.signIn(chosen);
            }
        });
        presenter = new CheckInPresenter(this, this);
        nearbyManager = new GetNearAddRessManager(this, this);
        // The state text says locating until onLocationSuccess clears it or onLocationFailed
        // replaces it.
        stateText.setText(R.string.checkin_locating);
        presenter.startLocation();
        nearbyManager.start();
        presenter.loadTodaySigns();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.checkin_title);
        mTitleBar.setTitleBgColorAndStyle(R.color.guide_fc5, false, true);
        mTitleBar.setSystemStatusBg(this);
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the nearby search when the screen is destroyed.
        nearbyManager.stop();
    }

    void showPlace(LocationInfo place) {
        chosen = place;
        placeText.setText(place.getFeatureName());
        addressText.setText(place.getAddress());
    }

    @Override
    public void onLocationSuccess() {
        stateText.setText("");
        // A location fills in the place only while nothing is chosen, so it never overrides a
        // tapped place.
        if (chosen == null) {
            showPlace(presenter.getLastLocation());
        }
    }

    @Override
    public void onLocationFailed(LocationErrorType errorType) {
        stateText.setText(R.string.checkin_locate_failed);
    }

    @Override
    public void onSignSuccess(SignInfo sign) {
        signButton.setEnabled(true);
        // inRange selects the wording: inside a check point the text names the point, otherwise it
        // names the location's feature name.
        String state = sign.inRange
                ? getString(R.string.checkin_signed_at_point, sign.time, sign.pointName)
                : getString(R.string.checkin_signed_outside, sign.time, sign.featureName);
        stateText.setText(state);
        ToastUtils.show(this, state);
    }

    @Override
    public void onSignFailed(String message) {
        signButton.setEnabled(true);
        // A null message falls back to the locating text.
        ToastUtils.show(this, message != null ? message : getString(R.string.checkin_locating));
    }

    @Override
    public void onSignsLoaded(List<SignInfo> signs) {
        StringBuilder text = new StringBuilder();
        for (SignInfo sign : signs) {
            // A newline goes before every row except the first, so the text has no leading or
            // trailing blank line.
            text.append(text.length() > 0 ? "\n" : "").append(sign.time).append("  ")
                    .append(sign.inRange ? sign.pointName : sign.featureName);
        }
        signsText.setText(signs.isEmpty() ? getString(R.string.checkin_no_signs) : text.toString());
    }

    @Override
    public void onSearched(LocationInfo location) {
    }

    @Override
    public void onSearchedList(List<LocationInfo> locations, int pageIndex, boolean refresh, boolean hasMore) {
        // Each result replaces both lists whatever pageIndex or refresh say, which keeps nearby
        // and the adapter aligned by position.
        nearby.clear();
        nearby.addAll(locations);
        nearbyAdapter.clear();
        for (LocationInfo place : locations) {
            nearbyAdapter.add(place.getFeatureName() + "\n" + place.getAddress());
        }
    }
}
