/*
 * Lists a chat's messages that have attachments. onCreate reads each locally cached message of the
 * "groupId" group and looks up its attachments. It keeps the messages whose lookup gives a
 * non-empty list and hands them to a ChatMessageAdapter shown in the person list view.
 */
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
 * The chat's messages that carry files ("groupId"), from the records kept on this device.
 */
public class ChatSettingFileActivity extends SwipeBackActivity {

    ChatMessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_contacts_select);
        String groupId = getIntent().getStringExtra("groupId");
        List<ChatMessage> withFiles = new ArrayList<>();
        for (ChatMessage m : Cache.loadMsgFromCache(groupId, null)) {
            // One attachment lookup runs per cached message, so a chat with 500 cached messages
            // makes 500 lookups inside onCreate, on the main thread.
            List<MessageAttach> attaches = MsgAttachCacheItem.loadMsgAttach(m.msgId);
            // A null and an empty attachment list both count as having no file, so such messages
            // are left out.
            if (attaches != null && !attaches.isEmpty()) {
                withFiles.add(m);
            }
        }
        adapter = new ChatMessageAdapter(this, null, groupId, "");
        adapter.setMessages(withFiles);
        ((ListView) findViewById(R.id.person_list)).setAdapter(adapter);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getString(R.string.chat_files));
    }
}
