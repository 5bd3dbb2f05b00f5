package com.dornemex.xuntong.lightapp.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.dornemex.eas.eclite.ui.NewsWebViewActivity;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.CompanyActions;
import com.melvenix.testing.SignIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A light app opened by its id in LightAppActivity's screen: the page, its title, back and close,
 * and the page's calls made through xuntong: addresses, answered by the bridge and by JsImpl.
 */
@RunWith(RobolectricTestRunner.class)
public class LightAppActivityTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        backend.addAccount("13800000002", "secret2", "Bo Chen", "Acme");
        CompanyActions.addManager(backend, "13800000002", "Acme");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private NewsWebViewActivity openApprovals() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LightAppJump.gotoLightApp(from, "10104", "Approvals", null);
        Intent open = SignIn.nextStarted(from);
        return Robolectric.buildActivity(NewsWebViewActivity.class, open).setup().get();
    }

    /** The page's call through an address, and the answer the page gets: {"success", "error", "data"}. */
    private static JSONObject call(NewsWebViewActivity page, String id, String method, String params) throws Exception {
        WebView view = page.getWebview();
        String head = "handleMessageFromXT(" + id + ",";
        page.getWebViewClient().shouldOverrideUrlLoading(view, "xuntong:" + method + ":" + id + ":" + params);
        String[] js = new String[1];
        SignIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            String loaded = shadowOf(view).getLastLoadedUrl();
            String evaluated = shadowOf(view).getLastEvaluatedJavascript();
            js[0] = loaded != null && loaded.contains(head) ? loaded : evaluated;
            return js[0] != null && js[0].contains(head);
        });
        String body = js[0].substring(js[0].indexOf(head) + head.length());
        return new JSONObject(body.substring(0, body.lastIndexOf(')')));
    }

    /** The text of the title bar's title (its one text view that is no button). */
    private static String title(android.view.View view) {
        if (view instanceof android.widget.TextView && !(view instanceof android.widget.Button)) {
            return ((android.widget.TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String found = title(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void opensTheAppLoadsItsPageFollowsItsTitleAndGoesBack() throws Exception {
        NewsWebViewActivity page = openApprovals();
        WebView view = page.getWebview();
        TitleBar bar = page.findViewById(R.id.titlebar);
        String start = shadowOf(view).getLastLoadedUrl();
        assertTrue(start.startsWith("http://apps.example/approval/list.html?ticket="));
        assertEquals("Approvals", title(bar));

        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Pending approvals");
        assertEquals("Pending approvals", title(bar));

        // a second page in the history: back goes to the first and the screen stays
        shadowOf(view).pushEntryToHistory(start);
        shadowOf(view).pushEntryToHistory("http://apps.example/approval/item.html");
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(page.isFinishing());

        // the page's close call closes the screen
        assertEquals("true", call(page, "7", "close", "{}").getString("success"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageCallsAreAnsweredByTheBridgeAndByJsImpl() throws Exception {
        NewsWebViewActivity page = openApprovals();
        TitleBar bar = page.findViewById(R.id.titlebar);

        // the bridge itself: the title and the user
        call(page, "1", "setWebViewTitle", "{\"title\":\"Leave requests\"}");
        assertEquals("Leave requests", title(bar));
        assertEquals("13800000001", call(page, "2", "getPersonInfo", "{}").getJSONObject("data").getString("userName"));

        // JsImpl: the company's admins from the server
        JSONObject admins = call(page, "3", "getAdminOpenId", "{}");
        assertEquals("true", admins.getString("success"));
        assertEquals(1, admins.getJSONObject("data").getString("adminOpenIds").split(",").length);

        // a call no one takes, and params that are no JSON
        assertEquals("false", call(page, "4", "selectOrg", "{}").getString("success"));
        JSONObject malformed = call(page, "5", "setWebViewTitle", "{title");
        assertEquals("false", malformed.getString("success"));
        assertEquals("Leave requests", title(bar));
    }
}
