/*
 * Calls LightAppJump against a BackendServer on port 18080 that holds one account, and checks the
 * Intent it starts from a bare Activity. The tests then build NewsWebViewActivity from that Intent
 * to see which address its web view loads. The address and title travel in the webviewUrl and
 * titleName extras, and the title colour travels in titleBgcolor. Failures show up only as the
 * server's reason in a toast, with no screen started.
 */
package com.dornemex.xuntong.lightapp.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dornemex.eas.eclite.model.XtMenu;
import com.dornemex.eas.eclite.ui.NewsWebViewActivity;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Opening a light app by its id: the server gives its address with a ticket, and the web page
 * screen loads it under the app's name; a menu entry without an id opens its address as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class LightAppJumpTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void opensTheAppWithItsTicket() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        // The app id goes to the server, which answers with the page address plus a ticket, and
        // the name given here becomes the screen title.
        LightAppJump.gotoLightApp(from, "10104", "Approvals", null);
        Intent open = SignIn.nextStarted(from);
        assertEquals(NewsWebViewActivity.class.getName(), open.getComponent().getClassName());
        String url = open.getStringExtra("webviewUrl");
        assertTrue(url.startsWith("http://127.0.0.1:18080/pages/approval/list.html?ticket="));
        assertEquals("Approvals", open.getStringExtra("titleName"));
        // The title bar colour arrives as a #RRGGBB string in titleBgcolor.
        assertEquals("#3CBAFF", open.getStringExtra("titleBgcolor"));

        NewsWebViewActivity page = Robolectric.buildActivity(NewsWebViewActivity.class, open).setup().get();
        WebView webView = page.findViewById(R.id.app_detaill_wv);
        // The web view has to load exactly the address in the Intent, ticket included.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void unknownAppAndSignedOutUserGetTheServersReason() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Not yet signed in, so the server refuses, and its reason is waited for as a toast
        // because it follows the server's answer.
        LightAppJump.gotoLightApp(from, "10104", "Approvals", null);
        SignIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please sign in again", ShadowToast.getTextOfLatestToast());

        SignIn.signIn("13800000001", "secret1");
        // Once signed in, an unknown id again brings only the server's reason as a toast, and no
        // screen is started.
        LightAppJump.gotoLightApp(from, "999", "Nothing", null);
        SignIn.waitFor(() -> "No such light app".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No such light app", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void menuEntryWithoutAnIdOpensItsAddress() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A menu entry with a name and URL but no app id has its address passed on as it is, with
        // no ticket added.
        XtMenu menu = new XtMenu();
        menu.setName("News");
        menu.setUrl("http://127.0.0.1:18080/news.html");
        LightAppJump.gotoNewsWebViewActivity(from, menu, "Back");
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18080/news.html", open.getStringExtra("webviewUrl"));
        assertEquals("News", open.getStringExtra("titleName"));
        // the screen (a LightAppActivity) loads the address as it is
        NewsWebViewActivity page = Robolectric.buildActivity(NewsWebViewActivity.class, open).setup().get();
        assertEquals("http://127.0.0.1:18080/news.html", shadowOf(page.getWebview()).getLastLoadedUrl());
    }
}
