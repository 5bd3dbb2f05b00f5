/*
 * Shows the companies passed in the "companies" extra as a plain one-row-per-company list, each
 * row showing the company's toString, in a ListView built in code. start opens the screen either
 * for a result with request code 0 or as a plain activity.
 */
package com.dornemex.eas.eclite.ui.invites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.message.login.Company;

import java.util.ArrayList;

/**
 * Lists the companies that have invited the user.
 */
public class InvitedElistNoNetwork extends Activity {

    public static void start(Activity from, String title, String message,
                             ArrayList<Company> companies, boolean forResult) {
        Intent intent = new Intent(from, InvitedElistNoNetwork.class);
        // The ArrayList goes into the intent as a Serializable, so every Company in it has to be
        // serializable too.
        intent.putExtra("companies", companies);
        if (forResult) {
            from.startActivityForResult(intent, 0);
        } else {
            from.startActivity(intent);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives a null list, which the adapter below replaces with an empty one.
        ArrayList<Company> companies = (ArrayList<Company>) getIntent().getSerializableExtra("companies");
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                companies != null ? companies : new ArrayList<Company>()));
        setContentView(list);
    }
}
