package com.melvenix.android.ui.fragment;

import android.widget.TextView;

import com.dornemex.eas.eclite.message.openapi.PersonInfoResponse;
import com.dornemex.eas.eclite.model.ContactItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the user's contact entries on the profile settings: the email and the two phones in their
 * rows, the others, each kind (email, phone, other), in its own rows.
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
        // The entries of the fields edited on ChangeUserInfoActivity (publicid the field's name) show in their rows.
        Map<String, TextView> rows = new HashMap<>();
        rows.put("emails", activity.emailText);
        rows.put("officePhone1", activity.mobile1Text);
        rows.put("officePhone2", activity.mobile2Text);
        for (PersonInfoResponse.Item item : items) {
            if (rows.containsKey(item.publicid)) {
                rows.get(item.publicid).setText(item.value);
            }
        }
        for (String type : new String[]{"E", "P", "O"}) {
            List<ContactItem> ofType = new ArrayList<>();
            for (PersonInfoResponse.Item item : items) {
                if (type.equals(item.type) && !rows.containsKey(item.publicid)) {
                    ofType.add(item);
                }
            }
            activity.refreshContactItems(ofType, type);
        }
    }
}
