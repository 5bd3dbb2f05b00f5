package com.melvenix.android.ui.activity;

import android.os.Bundle;

/**
 * Replaces the phone number bound to the account ("MobileBindPhoneNumber"), shown to start from,
 * as MobileBindInputActivity binds one.
 */
public class MobileBindReplacePhoneActivity extends MobileBindInputActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneInput.setText(getIntent().getStringExtra("MobileBindPhoneNumber"));
    }
}
