/*
 * Lets the user pick which weekdays a reminder repeats on and turns that choice into a bit mask.
 * loadRepeatState reads the RemindInfo passed under "signRemindNewInfo" and fills dayChecked and
 * the check images. onClick then toggles one day per row, and collectRepeatDays turns dayChecked
 * back into a mask with the same index mapping that applyRepeatDays uses. The title bar's back and
 * save actions go to listener classes that receive this activity.
 */
package com.zenleMex.checkin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenleMex.checkin.model.RemindInfo;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.client.R;

public class MobileSignRepeatActivity extends SwipeBackActivity2 implements
        View.OnClickListener {

    private RelativeLayout mondayLayout;
    private RelativeLayout tuesdayLayout;
    private RelativeLayout wednesdayLayout;
    private RelativeLayout thursdayLayout;
    private RelativeLayout fridayLayout;
    private RelativeLayout saturdayLayout;
    private RelativeLayout sundayLayout;

    /**
     * Parallel arrays indexed by row, from 0 for the Monday layout to 6 for the Sunday layout.
     * dayChecked is the state collectRepeatDays reads, and dayCheckFrames shows it.
     */
    private ImageView[] dayCheckFrames = new ImageView[7];
    private boolean[] dayChecked = new boolean[7];
    /**
     * The reminder passed in by the caller. Its week mask sets the initial selection.
     */
    RemindInfo reminderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_checkin_repeat);
        initActionBar(this);
        // initViews must run before loadRepeatState, which sets backgrounds on dayCheckFrames.
        initViews();
        loadRepeatState();
        setDayClickListeners();

    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTitleBgColorAndStyle(R.color.guide_fc5, false, true);
        mTitleBar.setSystemStatusBg(this);
        mTitleBar.setTopTitle(R.string.checkin_sign_repeat_title);
        mTitleBar.setRightBtnText(getString(R.string.checkin_sign_repeat_title_right));
        mTitleBar.setLeftBtnText(getString(R.string.checkin_sign_repeat_title_left));
        mTitleBar
                .setTopLeftClickListener(new RepeatBackListener(this));
        mTitleBar.setTopRightClickListener(new RepeatSaveListener(this));

    }

    private void initViews() {
        mondayLayout = (RelativeLayout) findViewById(R.id.monday_layout);
        tuesdayLayout = (RelativeLayout) findViewById(R.id.tuesday_layout);
        wednesdayLayout = (RelativeLayout) findViewById(R.id.wednesday_layout);
        thursdayLayout = (RelativeLayout) findViewById(R.id.thursday_layout);
        fridayLayout = (RelativeLayout) findViewById(R.id.friday_layout);
        saturdayLayout = (RelativeLayout) findViewById(R.id.saturday_layout);
        sundayLayout = (RelativeLayout) findViewById(R.id.sunday_layout);
        dayCheckFrames[0] = (ImageView) findViewById(R.id.checkFrame1);
        dayCheckFrames[1] = (ImageView) findViewById(R.id.checkFrame2);
        dayCheckFrames[2] = (ImageView) findViewById(R.id.checkFrame3);
        dayCheckFrames[3] = (ImageView) findViewById(R.id.checkFrame4);
        dayCheckFrames[4] = (ImageView) findViewById(R.id.checkFrame5);
        dayCheckFrames[5] = (ImageView) findViewById(R.id.checkFrame6);
        dayCheckFrames[6] = (ImageView) findViewById(R.id.checkFrame7);
    }

    /**
     * Requires the caller to pass a RemindInfo under "signRemindNewInfo", as openRepeatEditor on
     * the reminder list screen does.
     */
    private void loadRepeatState() {
        reminderInfo = (RemindInfo) getIntent().getSerializableExtra(
                "signRemindNewInfo");
        if (reminderInfo.getRemindWeekDate() == 0) {// 传递value值==0时不在任何天中重复
            // Mask 0 only clears the flags. The check images keep their layout default.
            for (int i = 0; i < 7; i++) {
                dayChecked[i] = false;
            }
        } else if (127 == reminderInfo.getRemindWeekDate()) {// 传递过来的值为每天
            for (int i = 0; i < 7; i++) {
                dayCheckFrames[i].setBackgroundResource(R.drawable.common_select_check);
                dayChecked[i] = true;
            }
        } else if (62 == reminderInfo.getRemindWeekDate()) {// 传递过来的值为工作日
            // Checks rows 0 to 4, the Monday to Friday layouts, without consulting DAY_INTS.
            for (int i = 0; i < 5; i++) {
                dayCheckFrames[i].setBackgroundResource(R.drawable.common_select_check);
                dayChecked[i] = true;
            }
        } else {// 传递过来其他值的情况
            applyRepeatDays(reminderInfo.getRemindWeekDate());
        }
    }

    private void setDayClickListeners() {
        mondayLayout.setOnClickListener(this);
        tuesdayLayout.setOnClickListener(this);
        wednesdayLayout.setOnClickListener(this);
        thursdayLayout.setOnClickListener(this);
        fridayLayout.setOnClickListener(this);
        saturdayLayout.setOnClickListener(this);
        sundayLayout.setOnClickListener(this);
    }

    // 设置重复日期
    private void applyRepeatDays(int repeatDays) {
        // Only sets checks and never clears them, so it relies on both arrays starting unchecked.
        // Row 0 (Monday) tests DAY_INTS[1], and row 6 (Sunday) tests DAY_INTS[0].
        for (int i = 0; i < 7; i++) {
            // 与 collectRepeatDays 使用相同的下标映射
            if ((RemindInfo.DAY_INTS[(i + 1) % 7] & repeatDays) > 0) {
                dayCheckFrames[i].setBackgroundResource(R.drawable.common_select_check);
                dayChecked[i] = true;
            }
        }


    }

    /**
     * ORs together one DAY_INTS entry per checked row. For example, Monday and Sunday checked
     * gives DAY_INTS[1] | DAY_INTS[0]. With nothing checked the result is 0, which the reminder
     * list counts as no repeat when deciding whether to keep its alarm.
     */
    final int collectRepeatDays() {
        int repeatDays = 0;
        for (int i = 0; i < 7; i++) {
            if (dayChecked[i]) {
                // 界面第 i 项对应 DAY_INTS 中第 (i + 1) % 7 项
                int days = RemindInfo.DAY_INTS[(i + 1) % 7];
                repeatDays |= days;
            }
        }
        return repeatDays;
    }

    @Override
    public void onClick(View v) {
        // Each row flips its own flag and image together, so the two arrays stay in agreement.
        // Clicks from any other view change nothing.
        if (v.equals(mondayLayout)) {
            if (dayChecked[0]) {
                dayCheckFrames[0].setBackgroundResource(R.drawable.common_select_uncheck);
                dayChecked[0] = false;
            } else {
                dayCheckFrames[0].setBackgroundResource(R.drawable.common_select_check);
                dayChecked[0] = true;
            }
        } else if (v.equals(tuesdayLayout)) {
            if (dayChecked[1]) {
                dayCheckFrames[1].setBackgroundResource(R.drawable.common_select_uncheck);
                dayChecked[1] = false;
            } else {
                dayCheckFrames[1].setBackgroundResource(R.drawable.common_select_check);
                dayChecked[1] = true;
            }
        } else if (v.equals(wednesdayLayout)) {
            if (dayChecked[2]) {
                dayCheckFrames[2].setBackgroundResource(R.drawable.common_select_uncheck);
                dayChecked[2] = false;
            } else {
                dayCheckFrames[2].setBackgroundResource(R.drawable.common_select_check);
                dayChecked[2] = true;
            }
        } else if (v.equals(thursdayLayout)) {
            if (dayChecked[3]) {
                dayCheckFrames[3].setBackgroundResource(R.drawable.common_select_uncheck);
                dayChecked[3] = false;
            } else {
                dayCheckFrames[3].setBackgroundResource(R.drawable.common_select_check);
                dayChecked[3] = true;
            }
        } else if (v.equals(fridayLayout)) {
            if (dayChecked[4]) {
                dayCheckFrames[4].setBackgroundResource(R.drawable.common_select_uncheck);
                dayChecked[4] = false;
            } else {
                dayCheckFrames[4].setBackgroundResource(R.drawable.common_select_check);
                dayChecked[4] = true;
            }
        } else if (v.equals(saturdayLayout)) {
            if (dayChecked[5]) {
                dayCheckFrames[5].setBackgroundResource(R.drawable.common_select_uncheck);
                dayChecked[5] = false;
            } else {
                dayCheckFrames[5].setBackgroundResource(R.drawable.common_select_check);
                dayChecked[5] = true;
            }
        } else if (v.equals(sundayLayout)) {
            if (dayChecked[6]) {
                dayCheckFrames[6].setBackgroundResource(R.drawable.common_select_uncheck);
                dayChecked[6] = false;
            } else {
                dayCheckFrames[6].setBackgroundResource(R.drawable.common_select_check);
                dayChecked[6] = true;
            }
        }
    }
}
