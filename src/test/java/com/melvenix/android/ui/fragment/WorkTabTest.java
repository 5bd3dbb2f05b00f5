/*
 * Tests the Work tab's web view against a local stub backend, with PageWebView as a Robolectric
 * shadow. The tab is selected on the home screen, and the loaded workbench URL is checked for its
 * ticket parameter. Page calls of the form xuntong:name:callbackId:encoded-json are then fed
 * straight to the WebViewClient. Each handled call answers by loading a URL that calls
 * handleMessageFromXT with the same callback id, which the test sees as the last loaded URL;
 * gotoWeibo and gotoMessage must also change the selected home tab. At the end a page from another
 * host makes a getPersonInfo call and must get no answer.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.testing.PageWebView;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home screen's Work tab: it loads the company's workbench light app with a ticket, and the
 * page's calls switch to the tabs they name; pages of other sites get no answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebView.class)
public class WorkTabTest {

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
    public void workTabLoadsTheWorkbenchAndItsCallsSwitchTabs() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup().get();
        // Index 4 selects the Work tab, held under the tag tab4 once the looper has run the
        // transaction.
        home.changeFragment(4);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        JobFragment work = (JobFragment) home.getSupportFragmentManager().findFragmentByTag("tab4");
        WebView webView = work.getView().findViewById(R.id.app_detaill_wv);
        SignIn.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        String first = shadowOf(webView).getLastLoadedUrl();
        // The URL must point at the stub server's workbench page and carry a ticket query
        // parameter.
        assertTrue(first.startsWith("http://127.0.0.1:18080/pages/workbench/index.html?ticket="));
        // the fragment and its base class each ask for the page once: the second load comes too
        SignIn.waitFor(() -> !first.equals(shadowOf(webView).getLastLoadedUrl()));
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("http://127.0.0.1:18080/pages/workbench/index.html?ticket="));

        // The client is taken from the shadow so that URL handling can be called directly, the way
        // a page's navigation would trigger it.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // True means the client consumed the xuntong URL instead of letting the web view navigate;
        // the JSON argument is URL-encoded as a page would send it.
        assertTrue(client.shouldOverrideUrlLoading(webView,
                "xuntong:gotoWeibo:3:" + Uri.encode("{\"appName\":\"weibo\"}")));
        // String.valueOf keeps a null last URL from failing the poll; the answer shows up as a
        // later load that calls back with id 3.
        SignIn.waitFor(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).contains("handleMessageFromXT(3,"));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("handleMessageFromXT(3,{\"success\":\"true\""));
        // gotoWeibo selects the fourth tab, child index 3 of home_tabs; the tab change may land
        // after the answer, so it gets its own wait.
        SignIn.waitFor(() -> ((android.view.ViewGroup) home.findViewById(R.id.home_tabs)).getChildAt(3).isSelected());
        assertTrue(((android.view.ViewGroup) home.findViewById(R.id.home_tabs)).getChildAt(3).isSelected());

        // gotoMessage switches back to the first tab, child index 0.
        client.shouldOverrideUrlLoading(webView, "xuntong:gotoMessage:4:" + Uri.encode("{\"appName\":\"message\"}"));
        SignIn.waitFor(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).contains("handleMessageFromXT(4,"));
        SignIn.waitFor(() -> home.findViewById(R.id.home_tabs) != null
                && ((android.view.ViewGroup) home.findViewById(R.id.home_tabs)).getChildAt(0).isSelected());
        assertTrue(((android.view.ViewGroup) home.findViewById(R.id.home_tabs)).getChildAt(0).isSelected());

        // the person's facts, and a name the page gets wrong does nothing
        client.shouldOverrideUrlLoading(webView, "xuntong:getPersonInfo:5:");
        SignIn.waitFor(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).contains("handleMessageFromXT(5,"));
        // The person info answer carries the signed-in account's login as userName.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("\"userName\":\"13800000001\""));
        // This call is answered with callback 6, yet the first tab must stay selected.
        client.shouldOverrideUrlLoading(webView, "xuntong:gotoAppList:6:" + Uri.encode("{\"appName\":\"apps\"}"));
        SignIn.waitFor(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).contains("handleMessageFromXT(6,"));
        assertTrue(((android.view.ViewGroup) home.findViewById(R.id.home_tabs)).getChildAt(0).isSelected());

        // a link in the workbench leads to another site, whose page asks for the person's facts:
        // it gets no answer
        webView.loadUrl("http://www.example.com/news.html");
        // The call is still consumed and returns true, even though the current page comes from
        // another host.
        assertTrue(client.shouldOverrideUrlLoading(webView, "xuntong:getPersonInfo:7:"));
        // With no answer expected there is nothing to wait for, so the main looper is idled for
        // about a second (50 × 20 ms) to give any wrongly sent answer time to appear.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertFalse(String.valueOf(shadowOf(webView).getLastLoadedUrl()).contains("handleMessageFromXT(7,"));
    }
}
