/*
 * Lists, by name, every group cached on the device whose subTag equals the intent's tag, leaving
 * out the folder group itself; tapping one opens ChatActivity with the group's id, its GroupInfo
 * and its name as the title.
 */
package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.model.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups a folder group (type 5) holds: the groups kept on the device under its tag, by name
 * under the folder's title; a tap opens the group's chat.
 */
public class GroupListActivity extends Activity {

    /**
     * Kept in the same order as the adapter's names, so a list position indexes straight into it.
     */
    final List<GroupInfo> groups = new ArrayList<GroupInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        String folderId = getIntent().getStringExtra("groupId");
        String tag = getIntent().getStringExtra("tag");
        List<String> names = new ArrayList<String>();
        for (GroupInfo g : GroupCacheItem.loadAll()) {
            // A missing tag matches nothing and gives an empty list; the folder's own id is
            // skipped so the folder does not list itself if its subTag also matches.
            if (tag != null && tag.equals(g.subTag) && !g.groupId.equals(folderId)) {
                groups.add(g);
                names.add(g.groupName);
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupInfo g = groups.get(position);
                Intent intent = new Intent(GroupListActivity.this, ChatActivity.class);
                intent.putExtra("groupId", g.groupId);
                // The whole GroupInfo travels under header, so GroupInfo must be Parcelable or
                // Serializable for putExtra to accept it.
                intent.putExtra("header", g);
                intent.putExtra("title", g.groupName);
                startActivity(intent);
            }
        });
        setContentView(list);
    }
}
