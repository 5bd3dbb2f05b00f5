/*
 * Lists the people passed in the "person" extra by name. Unless "isOrgItemClick" is false, tapping
 * a person opens UserInfoFragmentActivity for them. The people list and the adapter's names are
 * built in the same order, so a row's position indexes people directly. The title comes from the
 * "orgName" extra and is empty when that extra is missing.
 */
package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.Person;
import com.melvenix.android.util.ArgKeys;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The people of one organisation level ("person"), titled with its name ("orgName"); tapping one
 * opens the person's profile unless "isOrgItemClick" is false.
 */
public class XTNavOrgLastFragmentActivity extends SwipeBackActivity {

    final List<Person> people = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_contacts_select);
        // The extra is read as a serialized list of Person; when it is absent, the screen shows an
        // empty list.
        List<Person> given = (List<Person>) getIntent().getSerializableExtra("person");
        if (given != null) {
            people.addAll(given);
        }
        List<String> names = new ArrayList<>();
        for (Person p : people) {
            names.add(p.name);
        }
        ListView list = (ListView) findViewById(R.id.person_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The extra defaults to true, so rows respond to taps unless a caller passes false.
        if (getIntent().getBooleanExtra("isOrgItemClick", true)) {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openPerson(XTNavOrgLastFragmentActivity.this, people.get(position));
                }
            });
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        String name = getIntent().getStringExtra("orgName");
        mTitleBar.setTopTitle(name == null ? "" : name);
    }

    /** Opens the person's profile. */
    public static void openPerson(Activity activity, Person person) {
        // A null person opens nothing.
        if (person == null) {
            return;
        }
        Intent intent = new Intent(activity, UserInfoFragmentActivity.class);
        intent.putExtra(ArgKeys.USER_ID_KEY, person.id);
        intent.putExtra("userName", person.name);
        intent.putExtra("profileImageURL", person.photoUrl);
        // The profile screen receives the person's id, name and photo address, with
        // isFromAdrressBook set to true.
        intent.putExtra("isFromAdrressBook", true);
        activity.startActivity(intent);
    }
}
