/*
 * Checks that a GroupDao built with a type and a public account id keeps its saved chats apart
 * from other accounts' chats and from chats saved through the plain constructor. Three chats go
 * through three separate DAOs, and the loader of a new DAO for one account must return only that
 * account's row.
 */
package com.melvenix.android.dao;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.dornemex.eas.eclite.model.GroupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chats kept for the message lists. */
@RunWith(RobolectricTestRunner.class)
public class GroupDaoTest {

    private static GroupInfo chat(String groupId, String name) {
        GroupInfo group = new GroupInfo();
        group.groupId = groupId;
        group.groupName = name;
        return group;
    }

    @Test
    public void aPublicAccountsLoaderListsThatAccountsChatsAlone() {
        Context context = RuntimeEnvironment.getApplication();
        new GroupDao(context, 3, "pub-weather").saveGroup(chat("g-weather", "Weather desk"));
        new GroupDao(context, 3, "pub-hr").saveGroup(chat("g-hr", "HR desk"));
        new GroupDao(context).saveGroup(chat("g-team", "Team chat"));

        // loadInBackground is called directly, so the query runs on the test thread without a
        // LoaderManager. The cursor is closed once it has been read.
        Cursor rows = ((GroupCursorLoader) new GroupDao(context, 3, "pub-weather").createLoader()).loadInBackground();
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("Weather desk", rows.getString(rows.getColumnIndexOrThrow("groupName")));
        rows.close();
    }
}
