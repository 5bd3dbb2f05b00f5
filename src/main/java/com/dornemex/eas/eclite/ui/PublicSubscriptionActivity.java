/*
 * Builds a plain list of public account names from the device's database and opens the account
 * that is tapped. onCreate reads every personId from the PublicAccountCacheItem table, looks up
 * each one's details, and fills two lists side by side; the tap handler relies on them matching.
 */
package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.cache.PublicAccountCacheItem;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.data.db.DatabaseHelper;
import com.melvenix.android.util.ContactNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * The public accounts kept on the device, by name; a tap opens the account's messages.
 */
public class PublicSubscriptionActivity extends Activity {

    /**
     * Holds the found accounts in the same order as the shown names, so a row's position on screen
     * is also its index here.
     */
    final List<Person> accounts = new ArrayList<Person>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<String>();
        Cursor c = DatabaseHelper.getInstance().getDatabase().query("PublicAccountCacheItem",
                new String[]{"personId"}, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                Person p = PublicAccountCacheItem.getPersonDetail(c.getString(0));
                // Ids without details are skipped in both lists, which keeps the lists aligned.
                // For example, with three rows whose middle one has no details, tapping row 1 on
                // screen opens the third id.
                if (p != null) {
                    accounts.add(p);
                    names.add(p.name);
                }
            }
        } finally {
            c.close();
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactNavigator.openSpecialAccount(PublicSubscriptionActivity.this, accounts.get(position).id);
            }
        });
        setContentView(list);
    }
}
