/*
 * Shows a group's members from the local cache and opens a member's card on tap. onCreate loads
 * the group for the "groupId" extra and feeds its participant list to a PersonListAdapter set to
 * group-member mode. The item click listener reads the same list by position, so the adapter and
 * the click handler share one list.
 */
package com.dornemex.eas.eclite.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.Person;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.PersonListAdapter;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All the members of the group ("groupId"), its managers marked; a member opens their card.
 */
public class ChatSettingParticipantActivity extends SwipeBackActivity {

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_contacts_select);
        String groupId = getIntent().getStringExtra("groupId");
        GroupInfo group = Cache.loadGroup(groupId);
        // A group missing from the cache gives an empty list instead of null, so neither the
        // adapter nor the click listener needs a null check.
        final List<Person> members = group == null ? new ArrayList<Person>() : group.paticipant;
        PersonListAdapter adapter = new PersonListAdapter(this, members, null, groupId);
        adapter.setShowGroupMember(true);
        listView = (ListView) findViewById(R.id.person_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityLauncher.openPersonInfo(ChatSettingParticipantActivity.this, members.get(position));
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getString(R.string.group_member));
    }
}
