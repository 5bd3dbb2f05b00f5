/*
 * Round-trips a message the way a resend does. A SendMessageItem is turned into a stored
 * ChatMessage with changeToRec(null) and marked failed. changeFromRecMessageItem then rebuilds the
 * item to send, and the tests check what it carries for each message type: an upload path for a
 * file, the local picture and its size choice for a picture, and nothing extra for text.
 */
package com.dornemex.eas.eclite.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dornemex.eas.eclite.model.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A failed message sent again (ChatActivity.resendMessage): the kept message gives back what the
 * send needs, its local file and how that goes out.
 */
@RunWith(RobolectricTestRunner.class)
public class SendMessageItemTest {

    /**
     * The arguments are the message type, its param JSON, its local file path and the
     * original-size flag. A negative flag means no flag is set.
     */
    private static ChatMessage kept(int type, String param, String oriPath, int original) {
        SendMessageItem item = new SendMessageItem();
        item.msgId = "m1";
        item.groupId = "g1";
        item.msgType = type;
        item.content = "c";
        item.param = param;
        item.oriPath = oriPath;
        // With a negative value the bundle never gets the isOriginImage key, as for a message that
        // is not a picture.
        if (original >= 0) {
            item.getBundle().putInt("isOriginImage", original);
        }
        ChatMessage m = item.changeToRec(null);
        // Status 2 is the failed state: ChatActivityTest shows rows with status 2 as "could not be
        // sent".
        m.status = 2;
        return m;
    }

    @Test
    public void fileIsUploadedAgainFromItsLocalPath() {
        // Type 8 is a file message. It comes back flagged as a disk file share, with its local
        // path kept so the file can be uploaded again.
        SendMessageItem again = SendMessageItem.changeFromRecMessageItem(kept(8, "{\"name\":\"plan\"}", "/d/plan.pdf", -1));

        assertTrue(again.msgType_disk_file_share);
        assertEquals("/d/plan.pdf", again.oriPath);
        assertEquals("g1", again.groupId);
    }

    @Test
    public void pictureGoesWithItsFileAndSizeChoice() {
        // Type 4 is a picture. With the flag set to 1, isOriginal reads it back from the stored
        // message.
        ChatMessage m = kept(4, "{\"ext\":\"jpg\"}", "/d/p.jpg", 1);
        assertTrue(m.isOriginal());
        SendMessageItem again = SendMessageItem.changeFromRecMessageItem(m);

        assertFalse(again.msgType_disk_file_share);
        // For a picture the local path goes into the bundle under "BigImg", next to the
        // original-size flag, rather than being sent as a file share.
        assertEquals("/d/p.jpg", again.getBundle().getString("BigImg"));
        assertEquals(1, again.getBundle().getInt("isOriginImage"));
    }

    @Test
    public void textHasNoFile() {
        // Type 2 is text, with no param and no path. Its bundle stays empty, and only the content
        // is carried over.
        SendMessageItem again = SendMessageItem.changeFromRecMessageItem(kept(2, null, null, -1));

        assertNull(again.oriPath);
        assertFalse(again.msgType_disk_file_share);
        assertTrue(again.getBundle().isEmpty());
        assertEquals("c", again.content);
    }
}
