/*
 * Shows one person's details from the local cache. onCreate looks up the "personId" extra and
 * fills the name, job, phone and e-mail views, closing at once when no person is found. The phone
 * view prefers the default phone and otherwise joins all phones with commas.
 */
package com.dornemex.eas.eclite.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Person;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * A member's card, from the local store: name, job title, phone and e-mail.
 */
public class ContactInfoActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_info);
        Person p = Cache.getPersonDetail(getIntent().getStringExtra("personId"));
        // Returning right after finish keeps the field reads below from running on a null person.
        if (p == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.contact_name)).setText(p.name);
        ((TextView) findViewById(R.id.contact_job)).setText(p.jobTitle);
        ((TextView) findViewById(R.id.contact_phone)).setText(p.defaultPhone != null ? p.defaultPhone : android.text.TextUtils.join(", ", p.phone));
        ((TextView) findViewById(R.id.contact_email)).setText(android.text.TextUtils.join(", ", p.email));
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getString(R.string.contact_info));
    }
}
