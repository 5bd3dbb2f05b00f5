package com.dornemex.eas.eclite.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgAttachCacheItem;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.model.MessageAttach;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds in the chat's records kept on this device ("extra_groupid"): by "tab_position" 0 the
 * messages with text, 1 those with files, 2 those with pictures.
 */
public class ChatFilesActivity extends SwipeBackActivity {

    ChatMessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_contacts_select);
        String groupId = getIntent().getStringExtra("extra_groupid");
        int tab = getIntent().getIntExtra("tab_position", 0);
        List<ChatMessage> found = new ArrayList<>();
        for (ChatMessage m : Cache.loadMsgFromCache(groupId, null)) {
            List<MessageAttach> attaches = MsgAttachCacheItem.loadMsgAttach(m.msgId);
            boolean withAttach = attaches != null && !attaches.isEmpty();
            boolean picture = withAttach && attaches.get(0).picUrl != null;
            if (tab == 0 && !withAttach || tab == 1 && withAttach && !picture || tab == 2 && picture) {
                found.add(m);
            }
        }
        adapter = new ChatMessageAdapter(this, null, groupId, "");
        adapter.setMessages(found);
        ((ListView) findViewById(R.id.person_list)).setAdapter(adapter);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getString(R.string.chat_search));
    }
}
