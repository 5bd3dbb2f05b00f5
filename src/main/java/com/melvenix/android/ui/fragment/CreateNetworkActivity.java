package com.melvenix.android.ui.fragment;

import android.os.Bundle;

import com.dornemex.eas.eclite.ui.login.CreateEnterpriseActivity;
import com.melvenix.android.data.account.AccountInfo;

/**
 * Creating a network from the network list: the company creation screen, for the signed-in
 * account's phone.
 */
public class CreateNetworkActivity extends CreateEnterpriseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("mPhone")) {
            getIntent().putExtra("mPhone", AccountInfo.getPhone());
        }
        super.onCreate(savedInstanceState);
    }
}
