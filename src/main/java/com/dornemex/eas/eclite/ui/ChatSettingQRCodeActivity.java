/*
 * Shows a group's join code. onCreate copies the "groupname" and "groupId" extras into two text
 * views, and the title bar takes the group QR code title.
 */
package com.dornemex.eas.eclite.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * The group's join code: colleagues who have it join the group ("groupname", "groupId").
 */
public class ChatSettingQRCodeActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra comes back as null, which a TextView shows as empty text.
        setContentView(R.layout.act_group_qrcode);
        ((TextView) findViewById(R.id.qr_group_name)).setText(getIntent().getStringExtra("groupname"));
        ((TextView) findViewById(R.id.qr_group_code)).setText(getIntent().getStringExtra("groupId"));
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getString(R.string.group_qrcode));
    }
}
