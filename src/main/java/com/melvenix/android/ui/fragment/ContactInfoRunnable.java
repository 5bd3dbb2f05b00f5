package com.melvenix.android.ui.fragment;

import com.dornemex.eas.eclite.message.openapi.PersonInfoResponse;
import com.dornemex.eas.eclite.model.ContactItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's contact entries on the profile settings, each kind (email, phone, other) in
 * its own rows.
 */
class ContactInfoRunnable implements Runnable {

    private final SettingFragment activity;
    private final List<PersonInfoResponse.Item> items;

    ContactInfoRunnable(SettingFragment activity, List<PersonInfoResponse.Item> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        for (String type : new String[]{"E", "P", "O"}) {
            List<ContactItem> ofType = new ArrayList<>();
            for (PersonInfoResponse.Item item : items) {
                if (type.equals(item.type)) {
                    ofType.add(item);
                }
            }
            activity.refreshContactItems(ofType, type);
        }
    }
}
