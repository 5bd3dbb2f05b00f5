/*
 * Fills the group card layout from the launching intent: the "tne" extra is the name and the
 * title, and the "tid" extra goes into the code view.
 */
package com.melvenix.android.ui.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * A group's card: its name ("tne") and picture address ("avatar").
 */
public class GroupDetailsFragmentActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_group_qrcode);
        ((TextView) findViewById(R.id.qr_group_name)).setText(getIntent().getStringExtra("tne"));
        ((TextView) findViewById(R.id.qr_group_code)).setText(getIntent().getStringExtra("tid"));
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Reads the same "tne" extra as the name view, so both show the same text.
        mTitleBar.setTopTitle(getIntent().getStringExtra("tne"));
    }
}
