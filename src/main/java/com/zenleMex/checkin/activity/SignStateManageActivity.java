/*
 * Shows three switches for check-in settings and writes each change to the server. The switches
 * first take the values kept in SignSettingStore, then one query to
 * attendance-feedback-setting.json is sent and its answer goes to FeedbackQueryCallback. Each tap
 * sends an update to the same path with the server key and the text true or false, and passes the
 * matching local key and new state to FeedbackUpdateCallback.
 */
package com.zenleMex.checkin.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;

import com.zenleMex.checkin.setting.SignSettingStore;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.request.FeedbackSettingQuery;
import com.melvenix.android.request.FeedbackSettingUpdate;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.client.R;

public class SignStateManageActivity extends SwipeBackActivity2 implements
		View.OnClickListener, View.OnTouchListener {

	private SwitchCompat feedbackSwitch, outsideCheckSwitch, bindSwitch;
	/** The id of the first load of the settings, which a change made before it answers cancels. */
	private int loadId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_state_manage);
		i(this);
		// initViews must run before initData, which sets the switches it finds, and
		// loadFeedbackSetting comes last so the stored values show until the server answers.
		initViews();
		initData();
		loadFeedbackSetting();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setTopTitle(R.string.sign_state_manage);
		mTitleBar.setRightBtnStatus(View.INVISIBLE);
		mTitleBar.setTitleBgColorAndStyle(R.color.guide_fc5, false, true);
		mTitleBar.setSystemStatusBg(this);

	}

	private void initViews(){
		feedbackSwitch = (SwitchCompat) findViewById(R.id.sign_feedback_sw);
		outsideCheckSwitch = (SwitchCompat) findViewById(R.id.sign_outside_check_sw);
		bindSwitch = (SwitchCompat) findViewById(R.id.sign_bind_sw);

		feedbackSwitch.setOnClickListener(this);
		outsideCheckSwitch.setOnClickListener(this);
		bindSwitch.setOnClickListener(this);

		feedbackSwitch.setOnTouchListener(this);
		outsideCheckSwitch.setOnTouchListener(this);
		bindSwitch.setOnTouchListener(this);
	}

	// Dragging is swallowed so the switches only toggle on tap
	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		return paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE;
	}


	@Override
	public void onClick(View view) {
		// Only the three switches use this listener, so the cast holds; isChecked already holds
		// the new state because a CompoundButton toggles before calling its click listener.
		SwitchCompat c = (SwitchCompat) view;
		switch (view.getId()) {

			// Each case pairs a server key with the SignSettingStore key of the same setting, for
			// example isBindPhoneOn with SIGN_BIND_PHONE.
			case R.id.sign_feedback_sw:
				updateSetting("isExceptionFeedbackOn", "CAN_FEEDBACK_SIGN_EXC", c.isChecked());
				break;
			case R.id.sign_outside_check_sw:
				updateSetting("isOutWorkFeedbackOn", "CAN_CHECK_SIGN_OUTSIDE", c.isChecked());
				break;
			case R.id.sign_bind_sw:
				updateSetting("isBindPhoneOn", "SIGN_BIND_PHONE", c.isChecked());
				break;
		}
	}


	final void initData() {
		// Each switch shows the locally kept value for its key.
		feedbackSwitch.setChecked(SignSettingStore.getBoolean("CAN_FEEDBACK_SIGN_EXC"));
		outsideCheckSwitch.setChecked(SignSettingStore.getBoolean("CAN_CHECK_SIGN_OUTSIDE"));
		bindSwitch.setChecked(SignSettingStore.getBoolean("SIGN_BIND_PHONE"));
	}


	private void loadFeedbackSetting(){
		FeedbackSettingQuery setting = new FeedbackSettingQuery();
		setting.mInterfaceUrl = "/attendance/attendance-feedback-setting.json";
		// The id is kept so that updateSetting can cancel this query.
		loadId = NetworkManager.getInstance().getRequestHandler()
				.sendRequest(setting, SignStateManageActivity.this, new FeedbackQueryCallback(this));
	}


	private void updateSetting(String key, String saveKey, boolean isChecked){
		FeedbackSettingUpdate updateRequest = new FeedbackSettingUpdate();
		// an older answer of the first load would put the switch back
		NetworkManager.getInstance().getRequestHandler().cancelRequest(loadId, false);
		updateRequest.mInterfaceUrl = "/attendance/attendance-feedback-setting.json";
		updateRequest.setKey(key);
		// The boolean is sent as the text true or false.
		updateRequest.setValue(String.valueOf(isChecked));
		NetworkManager.getInstance().getRequestHandler()
				.sendRequest(updateRequest, SignStateManageActivity.this, new FeedbackUpdateCallback(this, saveKey,isChecked));
	}
}
