package com.melvenix.android.ui.activity;

import android.os.Bundle;

import com.melvenix.android.ui.fragment.TimeLineBodyFragmentActivity;

/**
 * A status's details, as the timeline opens them ("Status", of a "Type"): the status screen
 * (TimeLineBodyFragmentActivity) showing that status.
 */
public class StatusDetailsActivity extends TimeLineBodyFragmentActivity {

    /** What kind of item the details show. */
    public static class STATUSDETAILSTYPE {
        public static final int WEIBO = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getIntent().hasExtra("Status")) {
            getIntent().putExtra("TimelineStatus", getIntent().getSerializableExtra("Status"));
        }
        super.onCreate(savedInstanceState);
    }
}
