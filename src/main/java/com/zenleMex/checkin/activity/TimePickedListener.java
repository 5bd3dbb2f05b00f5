/*
 * Takes the time chosen in the auto-sign settings picker, stores it in the activity's shared hour
 * and minute, formats it from those fields, shows the text in the field and saves it for that
 * field.
 */
package com.zenleMex.checkin.activity;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

/**
 * A picked time is shown in its field and kept as that field's setting.
 */
class TimePickedListener implements TimePickerDialog.OnTimeSetListener {
    private final WifiAutoSignSettingActivity activity;
    private final TextView textView;
    /**
     * Passed to saveTime so it knows which setting this field's time is saved as.
     */
    private final int saveTimeId;

    TimePickedListener(WifiAutoSignSettingActivity activity, TextView textView, int saveTimeId) {
        this.activity = activity;
        this.textView = textView;
        this.saveTimeId = saveTimeId;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // formatTime takes no arguments and reads these two fields, so they must be set before it
        // is called.
        activity.hour = hourOfDay;
        activity.minute = minute;
        String time = activity.formatTime();
        textView.setText(time);
        activity.saveTime(time, saveTimeId);
    }
}
