/*
 * Shows every chat cached on the device by name and, on a tap, finishes with RESULT_OK and the
 * chosen group's id under groupId. The static instance points at the latest picker created and is
 * cleared when that picker is destroyed.
 */
package com.dornemex.eas.eclite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.melvenix.android.ui.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the chats kept on the device (to send something to): hands back its id under
 * "groupId". The open picker is instance, which a new chat closes.
 */
public class GroupSelectListActivity extends SwipeBackActivity {

    /**
     * Set in onCreate and null once the picker it points at is destroyed, so callers must check it
     * before use.
     */
    public static GroupSelectListActivity instance;

    final List<GroupInfo> groups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        ListView list = new ListView(this);
        setContentView(list);
        groups.addAll(GroupCacheItem.loadAll());
        List<String> names = new ArrayList<>();
        for (GroupInfo g : groups) {
            names.add(g.groupName);
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("groupId", groups.get(position).groupId));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only its own reference is cleared: if picker A is destroyed after picker B was created,
        // instance stays B.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
