package com.melvenix.android.util;

import android.app.Activity;
import android.content.Intent;

import com.dornemex.eas.eclite.cache.PublicAccountCacheItem;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.ui.PublicAccountHistoryActivity;

/**
 * Opens what a contact list's special entries stand for: a public account's id opens its
 * messages.
 */
public class ContactNavigator {

    public static void openSpecialAccount(Activity activity, String accountId) {
        Person account = PublicAccountCacheItem.getPersonDetail(accountId);
        Intent intent = new Intent(activity, PublicAccountHistoryActivity.class);
        intent.putExtra("pubaccId", accountId);
        intent.putExtra("pubaccName", account == null ? "" : account.name);
        activity.startActivity(intent);
    }
}
