package com.melvenix.android.ui.fragment;

import android.widget.AdapterView;
import android.view.View;

/**
 * The gender picked on the profile settings: male (1), female (2) or not set (0) is saved; the
 * last item cancels.
 */
class SexSelectListener implements AdapterView.OnItemClickListener {

    private static final int[] VALUES = {1, 2, 0};

    private final SettingFragment activity;

    SexSelectListener(SettingFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < VALUES.length) {
            activity.updateSex(VALUES[position]);
        }
    }
}
