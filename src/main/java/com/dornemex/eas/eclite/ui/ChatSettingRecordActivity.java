/*
 * Shows each message of a group held in the local cache. onCreate loads the messages for the
 * "groupId" extra and sets them on a ChatMessageAdapter in the list view, in the order the cache
 * returns them.
 */
package com.dornemex.eas.eclite.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.dornemex.eas.eclite.cache.Cache;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * The chat's records kept on this device ("groupId"), oldest first.
 */
public class ChatSettingRecordActivity extends SwipeBackActivity {

    ChatMessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_contacts_select);
        String groupId = getIntent().getStringExtra("groupId");
        adapter = new ChatMessageAdapter(this, null, groupId, "");
        // Unlike the files screen, nothing is filtered out here.
        adapter.setMessages(Cache.loadMsgFromCache(groupId, null));
        ((ListView) findViewById(R.id.person_list)).setAdapter(adapter);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getString(R.string.chat_records));
    }
}
