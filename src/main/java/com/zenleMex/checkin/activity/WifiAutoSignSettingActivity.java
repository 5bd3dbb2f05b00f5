/*
 * Shows and edits the WiFi auto sign-in settings kept in AppGlobals.AccountInfo: four HH:mm times
 * (start from/to, end from/to) and an on/off flag. onCreate inflates the layout, looks up the
 * views, copies the stored values into them, wires clicks, and then registers an observer. Tapping
 * a time view opens a 24-hour TimePickerDialog seeded from that view's text through the shared
 * hour and minute fields. formatTime turns those fields back into text, and saveTime stores text
 * under the setting picked by a view id. The switch or its row flips the stored flag, and Back
 * returns the flag to the caller as a result extra.
 */
package com.zenleMex.checkin.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.android.config.AppGlobals;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.client.R;

public class WifiAutoSignSettingActivity extends SwipeBackActivity2 implements
        View.OnClickListener {
    private TextView startFromView;
    private TextView startToView;
    private TextView endFromView;
    private TextView endToView;
    private SwitchCompat switchCheck;
    private RelativeLayout statusLayout;
    private LinearLayout whatLayout;
    /**
     * Cached copy of the stored flag, set only by refreshSwitch; onClick reads it to ignore taps
     * on the time views while auto sign-in is off.
     */
    private boolean isOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wifisign_setting_checkin);
        bindTitleBar(this);
        // Views must be looked up before fillFields and bindListeners run, because both use these
        // fields directly.
        initViews();
        fillFields();
        bindListeners();
        observeSettings();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTitleBgColorAndStyle(R.color.guide_fc5, false, true);
        mTitleBar.setSystemStatusBg(this);
        mTitleBar.setTopTitle(R.string.ext_168);
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
        mTitleBar.setTopLeftClickListener(new BackClickListener(this));
    }

    private void initViews() {
        startFromView = (TextView) findViewById(R.id.tv_wifisign_startfrom);
        startToView = (TextView) findViewById(R.id.tv_wifisign_startto);
        endFromView = (TextView) findViewById(R.id.tv_wifisign_endfrom);
        endToView = (TextView) findViewById(R.id.tv_wifisign_endto);
        whatLayout = (LinearLayout) findViewById(R.id.tv_wifisign_what);
        statusLayout = (RelativeLayout) findViewById(R.id.status_layout);
        switchCheck = (SwitchCompat) findViewById(R.id.mobile_im_check);
    }

    /**
     * Copies the stored times into the views unchanged, so pickTime later relies on each stored
     * value containing a colon.
     */
    private void fillFields() {
        String from = AppGlobals.AccountInfo.getStartFrom();
        String to = AppGlobals.AccountInfo.getStartTo();
        String from1 = AppGlobals.AccountInfo.getEndFrom();
        String to1 = AppGlobals.AccountInfo.getEndTo();
        startFromView.setText(from);
        startToView.setText(to);
        endFromView.setText(from1);
        endToView.setText(to1);
        refreshSwitch();
    }

    /**
     * Re-reads the flag from AccountInfo instead of toggling locally, so isOpen and the checked
     * state both follow what was stored.
     */
    private void refreshSwitch() {
        isOpen = AppGlobals.AccountInfo.isWifiAutoSignOpen();
        if (isOpen) {
            switchCheck.setChecked(true);
        } else {
            switchCheck.setChecked(false);
        }
    }

    private void bindListeners() {
        startFromView.setOnClickListener(this);
        startToView.setOnClickListener(this);
        endFromView.setOnClickListener(this);
        endToView.setOnClickListener(this);
        whatLayout.setOnClickListener(this);
        statusLayout.setOnClickListener(this);
        switchCheck.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_wifisign_startfrom:
            case R.id.tv_wifisign_startto:
            case R.id.tv_wifisign_endfrom:
            case R.id.tv_wifisign_endto:
                // Time edits are accepted only while the flag is on; the clicked view's id is
                // passed both as the view to read and as the key that saveTime switches on.
                if (isOpen) {
                    pickTime(id, id);
                }
                break;
            case R.id.tv_wifisign_what:
                break;
            // The row and the switch both toggle the stored flag; refreshSwitch then re-syncs
            // isOpen and the switch from storage.
            case R.id.status_layout:
            case R.id.mobile_im_check:
                AppGlobals.AccountInfo
                        .setWifiAutoSignOpen(!AppGlobals.AccountInfo.isWifiAutoSignOpen());
                refreshSwitch();
            default:
                break;
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Only the first ACTION_DOWN of Back (repeat count 0) sets the result and
                // finishes; the event is still handed to super afterwards.
                if (event.getRepeatCount() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("wifisignenablekey", AppGlobals.AccountInfo.isWifiAutoSignOpen());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Splits the view text at the first colon. For example "08:05" gives "08" and "05"; one
     * leading zero is trimmed from each, giving "8" and "5", which parse to 8 and 5. Text without
     * a colon makes indexOf return -1, and the first substring throws.
     */
    private void pickTime(int id, int saveTimeId) {
        TextView textView = (TextView) findViewById(id);
        String curTime = textView.getText().toString();
        String hour = curTime.substring(0, curTime.indexOf(":"));
        String min = curTime.substring(curTime.indexOf(":") + 1);

        if (hour.startsWith("0")) {
            hour = hour.substring(1);
        }

        if (min.startsWith("0")) {
            min = min.substring(1);
        }

        // The parsed values go into the shared fields that formatTime reads later.
        this.hour = Integer.parseInt(hour);
        this.minute = Integer.parseInt(min);

        TimePickerDialog tpg = new TimePickerDialog(this, new TimePickedListener(this, textView, saveTimeId),
                this.hour, this.minute, true);
        tpg.show();
    }

    int hour = 0;
    int minute = 0;

    /**
     * Zero-pads both parts to two digits: hour 8 with minute 5 gives "08:05", and hour 13 with
     * minute 30 gives "13:30".
     */
    final String formatTime() {
        String mhour = hour < 10 ? ("0" + hour) : String.valueOf(hour);
        String mminute = minute < 10 ? ("0" + minute) : String
                .valueOf(minute);
        return mhour + ":" + mminute;
    }

    /**
     * Stores st under the setting that matches saveTimeId; any other id stores nothing.
     */
    final void saveTime(String st, int saveTimeId) {
        switch (saveTimeId) {
            case R.id.tv_wifisign_startfrom:
                AppGlobals.AccountInfo.setStartFrom(st);
                break;
            case R.id.tv_wifisign_startto:
                AppGlobals.AccountInfo.setStartTo(st);
                break;
            case R.id.tv_wifisign_endfrom:
                AppGlobals.AccountInfo.setEndFrom(st);
                break;
            case R.id.tv_wifisign_endto:
                AppGlobals.AccountInfo.setEndTo(st);
                break;
        }
    }

    private void observeSettings() {
        getObservable().observe(new ObserverListener(this));
    }

}
