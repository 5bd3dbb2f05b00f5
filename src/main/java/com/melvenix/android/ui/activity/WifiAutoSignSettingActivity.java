/*
 * Settings screen for automatic Wi-Fi sign-in. It shows four "HH:mm" times (start from/to and end
 * from/to) and an enabled switch, all read from and written to AppGlobals.AccountInfo. The times
 * can be edited only while the switch is on, through a TimePickerDialog seeded from the text of
 * the tapped view. getTimeString formats the shared hour and minute fields, and saveTime stores a
 * string under the view id passed as flag. Pressing back returns the current enabled flag as the
 * activity result.
 */
package com.melvenix.android.ui.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.android.prefs.AppGlobals;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.client.R;

/**
 * wifi自动签到设置页面
 */

public class WifiAutoSignSettingActivity extends SwipeBackActivity implements
		View.OnClickListener {

	private TextView startFromText;
	private TextView startToText;
	private TextView endFromText;
	private TextView endToText;
	/**
	 * Seeded by showTimePicker from the shown text and read by getTimeString.
	 */
	int hour = 0;
	int minute = 0;
	private LinearLayout whatLayout;
	private RelativeLayout statusLayout;
	private ImageView checkImage;
	/**
	 * A cached copy of the stored flag, refreshed by updateCheckImage, that gates the time
	 * pickers.
	 */
	private boolean isOpen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_wifisign_setting);
		initViews();
		loadSettings();
		bindListeners();

		setupWifiListener();

	}

	private void setupWifiListener() {
		// Registers a WifiSignNetworkListener for this activity with the base class's network
		// monitor.
		getNetworkMonitor().addListener(new WifiSignNetworkListener(this));
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setTopTitle(getResources().getString(R.string.wifi_auto_sign_set));
		mTitleBar.setRightBtnStatus(View.INVISIBLE);
		mTitleBar.setTopLeftClickListener(new WifiSignTitleBackListener(this));
	}

	private void initViews() {
		startFromText = (TextView) findViewById(R.id.tv_wifisign_startfrom);
		startToText = (TextView) findViewById(R.id.tv_wifisign_startto);
		endFromText = (TextView) findViewById(R.id.tv_wifisign_endfrom);
		endToText = (TextView) findViewById(R.id.tv_wifisign_endto);
		whatLayout = (LinearLayout) findViewById(R.id.tv_wifisign_what);
		statusLayout = (RelativeLayout) findViewById(R.id.status_layout);
		checkImage = (ImageView) findViewById(R.id.mobile_im_check);
	}

	private void loadSettings() {
		String starttimefrom = AppGlobals.AccountInfo.getWifiSignStartFrom();
		String starttimeto = AppGlobals.AccountInfo.getWifiSignStartTo();
		String endtimefrom = AppGlobals.AccountInfo.getWifiSignEndFrom();
		String endtimeto = AppGlobals.AccountInfo.getWifiSignEndTo();
		startFromText.setText(starttimefrom);
		startToText.setText(starttimeto);
		endFromText.setText(endtimefrom);
		endToText.setText(endtimeto);
		// Also sets isOpen, so it has to run before any click is handled.
		updateCheckImage();
	}

	private void updateCheckImage() {
		isOpen = AppGlobals.AccountInfo.isWifiAutoSignEnabled();
		if (isOpen) {
			checkImage.setImageResource(R.drawable.check_on);
		} else {
			checkImage.setImageResource(R.drawable.check_off);
		}
	}

	private void bindListeners() {
		startFromText.setOnClickListener(this);
		startToText.setOnClickListener(this);
		endFromText.setOnClickListener(this);
		endToText.setOnClickListener(this);
		whatLayout.setOnClickListener(this);
		statusLayout.setOnClickListener(this);
		checkImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wifisign_startfrom:
		case R.id.tv_wifisign_startto:
		case R.id.tv_wifisign_endfrom:
		case R.id.tv_wifisign_endto:
			if (isOpen) {
				// The id is passed twice: once to find the view and once as the flag for saveTime.
				showTimePicker(v.getId(), v.getId());
			}
			break;
		case R.id.tv_wifisign_what:
			ActivityLauncher.launch(this, MoBileWifiSignRecommandActivity.class);
			break;
		case R.id.status_layout:
		case R.id.mobile_im_check:
			// Flips the stored flag, then redraws the check image and refreshes isOpen from
			// storage.
			AppGlobals.AccountInfo.setWifiAutoSignEnabled(!AppGlobals.AccountInfo.isWifiAutoSignEnabled());
			updateCheckImage();
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts only on the first down event of back and returns the enabled flag under
		// "wifisignenablekey". super is still called afterwards.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.putExtra("wifisignenablekey",
					AppGlobals.AccountInfo.isWifiAutoSignEnabled());
			setResult(RESULT_OK, intent);
			finish();
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Expects "H:mm" or "HH:mm" text. "08:05" splits into "8" and "5", giving hour 8 and minute 5.
	 * "00" becomes "0", which still parses as 0.
	 */
	private void showTimePicker(int id, int flag) {

		TextView mshowTime = (TextView) findViewById(id);
		String oldTime = mshowTime.getText().toString();
		int index = oldTime.indexOf(":");
		String oldTime1 = oldTime.substring(0, index);
		String oldTime2 = oldTime.substring(index + 1);
		if (oldTime1.startsWith("0")) {
			oldTime1 = oldTime1.substring(1);
		}
		if (oldTime2.startsWith("0")) {
			oldTime2 = oldTime2.substring(1);
		}
		hour = Integer.parseInt(oldTime1);
		minute = Integer.parseInt(oldTime2);
		new TimePickerDialog(this, new WifiSignTimeSetListener(this, mshowTime, flag), hour, minute, true).show();
	}

	final String getTimeString() {
		// Pads single digits, so hour 7 and minute 5 give "07:05".
		String minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);
		String hourStr = hour < 10 ? "0" + hour : String.valueOf(hour);
		return hourStr + ":" + minuteStr;
	}

	final void saveTime(String timeStr, int flag) {
		// flag is one of the four view ids; any other value stores nothing.
		switch (flag) {
		case R.id.tv_wifisign_startfrom:
			AppGlobals.AccountInfo.setWifiSignStartFrom(timeStr);
			break;
		case R.id.tv_wifisign_startto:
			AppGlobals.AccountInfo.setWifiSignStartTo(timeStr);
			break;
		case R.id.tv_wifisign_endfrom:
			AppGlobals.AccountInfo.setWifiSignEndFrom(timeStr);
			break;
		case R.id.tv_wifisign_endto:
			AppGlobals.AccountInfo.setWifiSignEndTo(timeStr);
			break;
		}
	}

}
