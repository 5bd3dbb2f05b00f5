package com.dornemex.eas.eclite.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.model.Person;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * A public account's card, as a chat opens it ("userId", the account's "header" Person,
 * "isFromChat"): the account's name, from the header or the device's store.
 */
public class PublicInfoActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_public_info);
        initActionBar(this);
        Object header = getIntent().getSerializableExtra("header");
        Person person = header instanceof Person ? (Person) header
                : PersonCacheItem.getPersonDetail(getIntent().getStringExtra("userId"));
        ((TextView) findViewById(R.id.public_info_name)).setText(person != null ? person.name
                : getIntent().getStringExtra("userId"));
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getString(R.string.public_info_title));
    }
}
