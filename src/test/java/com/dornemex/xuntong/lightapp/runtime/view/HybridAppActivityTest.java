/*
 * Runs HybridAppActivity against a local BackendServer with one signed-in account. One test opens
 * a known app id and checks that the loaded URL carries a ticket and that a setWebViewTitle bridge
 * call puts its title in the title bar. It also checks that the close button finishes the screen
 * with RESULT_OK and the id. The other test opens an unknown id and checks the server's reason
 * shown as a toast.
 */
package com.dornemex.xuntong.lightapp.runtime.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.dornemex.xuntong.lightapp.runtime.webview.JsBridgeInterface;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * A hybrid app in its own screen: the fragment loads the app's page with its ticket under the
 * app's name, the page's title call shows in its title bar, and the close button ends the screen
 * with the app's id.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridAppActivityTest {

    /**
     * Started before and stopped after each test, so every test sees a fresh server holding one
     * account.
     */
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

    /**
     * Builds the screen through setup and drains the main looper, so start-up work that was posted
     * has run before the test inspects anything.
     */
    private static HybridAppActivity open(String appId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HybridAppActivity.class);
        intent.putExtra("light_app_id", appId);
        intent.putExtra("titleName", "Approvals");
        HybridAppActivity screen = Robolectric.buildActivity(HybridAppActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void loadsTheAppAndClosesWithItsId() throws Exception {
        // The account is signed in before the screen opens, because the URL checked below carries
        // a ticket query.
        SignIn.signIn("13800000001", "secret1");
        HybridAppActivity screen = open("10104");
        WebView webView = screen.findViewById(R.id.app_detaill_wv);
        // Loading may complete off the main thread, so the test waits until some URL has been
        // loaded.
        SignIn.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("http://127.0.0.1:18080/pages/approval/list.html?ticket="));
        TitleBar bar = screen.findViewById(R.id.titlebar);
        JsBridgeInterface bridge = (JsBridgeInterface) shadowOf(webView).getJavascriptInterface("XuntongJSBridge");
        // the page's title call shows its title in the fragment's title bar
        bridge.call("setWebViewTitle", "{\"title\":\"Leave requests\"}", "1");
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> shown = new ArrayList<>();
        bar.findViewsWithText(shown, "Leave requests", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the bar holds the title text.
        assertEquals(1, shown.size());

        bar.getBtn_close().performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("10104", shadowOf(screen).getResultIntent().getStringExtra("light_app_id"));
    }

    @Test
    public void unknownAppShowsTheServersReason() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        open("999");
        SignIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No such light app", ShadowToast.getTextOfLatestToast());
    }
}
