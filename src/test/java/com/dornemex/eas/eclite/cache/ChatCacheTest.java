/*
 * Stores chat data through the cache classes' static methods and reads it back. This covers drafts
 * keyed by session id, attachments keyed by message id, and file messages saved with
 * Cache.saveMessage and then listed by ChatSettingFileActivity. It also covers the bottom menu and
 * a public account whose menu comes from JSON.
 */
package com.dornemex.eas.eclite.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.domain.SendMessageItem;
import com.dornemex.eas.eclite.model.AttachButton;
import com.dornemex.eas.eclite.model.ChatBottomMenu;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.model.Draft;
import com.dornemex.eas.eclite.model.MessageAttach;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.ui.ChatSettingFileActivity;
import com.melvenix.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The chats' local store: a chat's draft, a message's attachments (kept with the message, listed
 * on the chat's file screen), the chats' bottom menu and a public account, each kept and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatCacheTest {

    @Test
    public void keepsTheDraftOfEachChat() {
        Draft d = new Draft();
        d.sessionId = "g1";
        d.content = "see you at ten";
        d.storeTime = "2026-12-16 08:00:00";
        DraftCacheItem.insert(d);
        assertEquals("see you at ten", DraftCacheItem.getByDraftsBySessionId("g1").content);
        // A session with no draft still returns a Draft object, only with null content.
        assertNull(DraftCacheItem.getByDraftsBySessionId("g2").content);

        DraftCacheItem.delMessage("g1");
        // After the one stored draft is deleted, the full draft list is empty.
        assertTrue(DraftCacheItem.getByDrafts().isEmpty());
    }

    @Test
    public void keepsEachMessagesAttachmentsWithTheirButtons() {
        MessageAttach file = new MessageAttach();
        file.type = "file";
        file.name = "plan.pdf";
        file.picUrl = "https://files.example/plan.png";
        AttachButton done = new AttachButton();
        done.title = "Done";
        file.buttons = Collections.singletonList(done);
        file.todoNotify = true;
        MsgAttachCacheItem.updateMsgAttach("m1", Arrays.asList(file));

        List<MessageAttach> back = MsgAttachCacheItem.loadMsgAttach("m1");
        assertEquals("plan.pdf", back.get(0).name);
        assertEquals("Done", back.get(0).buttons.get(0).title);
        assertTrue(back.get(0).todoNotify);
        assertEquals(32, back.get(0).imageID.length());
        // The two-argument load filters by search text; here plan finds the one attachment.
        assertEquals(1, MsgAttachCacheItem.loadMsgAttach("m1", "plan").size());

        // Passing null removes the message's attachments.
        MsgAttachCacheItem.updateMsgAttach("m1", null);
        assertTrue(MsgAttachCacheItem.loadMsgAttach("m1").isEmpty());
    }

    @Test
    public void aStoredFileMessageIsListedWithItsAttachmentOnTheChatsFileScreen() {
        SendMessageItem file = new SendMessageItem();
        file.msgId = "m-file";
        file.groupId = "g1";
        // Saving the message with msgType 8 and a param JSON of name, ext and size also stores an
        // attachment named from that param. The msgType 2 message that follows adds nothing to the
        // file screen.
        file.msgType = 8;
        file.content = "[File] plan";
        file.param = "{\"name\":\"plan.pdf\",\"ext\":\"pdf\",\"size\":2048}";
        file.oriPath = "/sdcard/plan.pdf";
        Cache.saveMessage("g1", file.changeToRec(null));
        SendMessageItem text = new SendMessageItem();
        text.msgId = "m-text";
        text.groupId = "g1";
        text.msgType = 2;
        text.content = "see the plan";
        Cache.saveMessage("g1", text.changeToRec(null));

        assertEquals("plan.pdf", MsgAttachCacheItem.loadMsgAttach("m-file").get(0).name);
        // The file screen takes its group from the groupId extra and lists only g1's file message
        // in person_list.
        ChatSettingFileActivity screen = Robolectric.buildActivity(ChatSettingFileActivity.class,
                new Intent().putExtra("groupId", "g1")).setup().get();
        ListAdapter files = ((ListView) screen.findViewById(R.id.person_list)).getAdapter();
        assertEquals(1, files.getCount());
        assertEquals("m-file", ((ChatMessage) files.getItem(0)).msgId);
    }

    @Test
    public void keepsTheBottomMenuAndThePublicAccount() {
        List<Object> menus = new ArrayList<>();
        menus.add(new ChatBottomMenu("Leave", "https://img.example/leave.png", "https://apps.example/leave",
                "#FFFFFF", "#000000", "Leave requests", "101"));
        // insert_ takes a list of Object, and the stored menu reads back with its light app title.
        ChatBottomMenuItem.insert_(menus);
        assertEquals("Leave requests", ChatBottomMenuItem.getChatBottomMenu().get(0).getLightAppTitle());

        Person account = new Person();
        account.id = "XT-10086";
        account.name = "Company news";
        // The account reads back from PublicAccountCacheItem with its menu parsed from menuStr and
        // counts as a public account. Cache.getPersonDetail also finds it by id.
        account.menuStr = "[{\"id\":\"1\",\"name\":\"Latest\",\"url\":\"https://news.example\"}]";
        account.reply = 1;
        PublicAccountCacheItem.insertOrUpdate(account);
        Person back = PublicAccountCacheItem.getPersonDetail("XT-10086");
        assertEquals("Company news", back.name);
        assertEquals("Latest", back.menu.get(0).name);
        assertTrue(back.isPublicAccount());
        assertEquals("Company news", Cache.getPersonDetail("XT-10086").name);
    }
}
