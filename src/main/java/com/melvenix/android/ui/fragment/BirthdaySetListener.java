/*
 * Puts the date chosen in the picker into the birthday field of the profile settings, formatted by
 * the settings page.
 */
package com.melvenix.android.ui.fragment;

import android.widget.DatePicker;

import android.app.DatePickerDialog;

/**
 * The birthday picked on the profile settings: shown as yyyy-MM-dd.
 */
class BirthdaySetListener implements DatePickerDialog.OnDateSetListener {

    private final SettingFragment activity;

    BirthdaySetListener(SettingFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker counts months from 0, so 1 is added: a March pick arrives as 2 and is
        // formatted as 3.
        activity.birthdayText.setText(activity.formatDate(year, month + 1, dayOfMonth));
    }
}
