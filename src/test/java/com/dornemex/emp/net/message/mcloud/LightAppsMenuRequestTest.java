/*
 * Drives LightAppsMenuRequest through HttpInvoker against a BackendServer on port 18080 and checks
 * the decoded answer. Each test builds a request, and send() hands it to HttpInvoker with a
 * MenuAnswer to fill and a callback that only raises a flag. send() then pumps the Robolectric
 * main looper until the flag is up, and the tests read the list that MenuAnswer.decodeBody kept.
 * The server is started before and stopped after every test so that the next test's start can take
 * the same fixed port again.
 */
package com.dornemex.emp.net.message.mcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvenix.stubs.BackendServer;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.support.net.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LightAppsMenuRequestTest {

    /** Keeps the answer's list of light apps. */
    static class MenuAnswer extends Response {
        /**
         * Starts as an empty array, so a body without "data" leaves the list empty with a length
         * of zero.
         */
        JSONArray list = new JSONArray();

        @Override
        protected void decodeBody(JSONObject bodyJSON) {
            // optJSONObject returns null instead of throwing when "data" is absent or is not an
            // object, and the null check then keeps the empty list.
            JSONObject data = bodyJSON.optJSONObject("data");
            if (data != null) {
                list = data.optJSONArray("list");
            }
        }
    }

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private MenuAnswer send(LightAppsMenuRequest request) throws InterruptedException {
        final MenuAnswer answer = new MenuAnswer();
        // A one-element array, so the anonymous callback can set the flag, which a local boolean
        // could not allow.
        final boolean[] done = new boolean[1];
        // Both outcomes raise the same flag: send only waits for an answer, and the tests check
        // success or the error code themselves.
        HttpInvoker.send(request, answer, new ResponseCallback<MenuAnswer>() {
            @Override
            public void onSuccess(MenuAnswer r) {
                done[0] = true;
            }

            @Override
            public void onError(MenuAnswer r) {
                done[0] = true;
            }
        });
        // Waits at most 250 rounds of 20 ms, about 5 seconds, and idles the main looper on each
        // round so that any callback posted there gets run.
        for (int i = 0; i < 250 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when no callback came within the wait, instead of returning an answer
        // that was never filled.
        assertTrue(done[0]);
        return answer;
    }

    @Test
    public void knownAppsComeBackWithTicketedAddresses() throws Exception {
        LightAppsMenuRequest request = new LightAppsMenuRequest();
        request.setMid("e1");
        // Only two of the three ids are known to the server, so the list has length 2, with 10104
        // first as it was asked.
        request.setAppids("10104,99999,10106");
        MenuAnswer answer = send(request);

        assertTrue(answer.isSuccess());
        assertEquals(2, answer.list.length());
        JSONObject approvals = answer.list.getJSONObject(0);
        assertEquals("10104", approvals.getString("appid"));
        assertTrue(approvals.getString("url").startsWith("http://127.0.0.1:18080/pages/approval/list.html?ticket="));
        // This app's page address already carries its own query, so the ticket follows it after an
        // & instead of a ?.
        assertTrue(answer.list.getJSONObject(1).getString("url").contains("?from=menu&ticket="));
    }

    @Test
    public void urlParamReplacesTheAppsPageAndMissingIdsAreRefused() throws Exception {
        LightAppsMenuRequest request = new LightAppsMenuRequest();
        request.setAppids("10104");
        // The given address is used in place of the app's own page, and the ticket is still
        // appended to it.
        request.setUrlParam("http://127.0.0.1:18080/pages/approval/new.html");
        assertTrue(send(request).list.getJSONObject(0).getString("url")
                .startsWith("http://127.0.0.1:18080/pages/approval/new.html?ticket="));

        // With no app ids set, the server refuses with code 1000 and that message, and send still
        // returns because onError also raises the flag.
        MenuAnswer refused = send(new LightAppsMenuRequest());
        assertEquals(1000, refused.getErrorCode());
        assertEquals("No light app asked for", refused.getError());
    }
}
