/*
 * Registers two pending futures with NetManager under ids r1 and r2, then sends abortRequest calls
 * from a mini-app page and checks which futures end up cancelled. A type other than abort succeeds
 * without cancelling anything, and abort cancels only the named future. An empty or an absent id
 * makes the call fail.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dornemex.xuntong.lightapp.runtime.js.Page;
import com.galvonex.networksdk.network.NetManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;

/**
 * A mini-app page cancels one of its requests by id through the bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class AbortRequestTest {

    @Test
    public void abortCancelsTheNamedRequestOnly() throws Exception {
        CompletableFuture<String> upload = new CompletableFuture<>();
        CompletableFuture<String> download = new CompletableFuture<>();
        NetManager.getInstance().addRequest("r1", upload);
        NetManager.getInstance().addRequest("r2", download);
        Page page = new Page("http://127.0.0.1:18080/pages/mini.html");

        // another type leaves the request alone
        assertEquals("true", page.call("abortRequest", "{\"id\":\"r1\",\"type\":\"pause\"}").getString("success"));
        assertFalse(upload.isCancelled());
        // Only r1 is cancelled, and r2 stays pending.
        assertEquals("true", page.call("abortRequest", "{\"id\":\"r1\",\"type\":\"abort\"}").getString("success"));
        assertTrue(upload.isCancelled());
        assertFalse(download.isCancelled());

        // Both the empty id and the missing id fail, but only the empty one's error text is
        // checked.
        JSONObject empty = page.call("abortRequest", "{\"id\":\"\",\"type\":\"abort\"}");
        assertEquals("false", empty.getString("success"));
        assertEquals("request task action fail,request id is empty!", empty.getString("error"));
        assertEquals("false", page.call("abortRequest", "{\"type\":\"abort\"}").getString("success"));
    }
}
