/*
 * Drives the app center with Robolectric against a BackendServer on port 18080 after signing in
 * with SignIn. Adding an app goes from the apps list to AddAppActivity, on to AppDetailActivity,
 * and back again. Results between these separately built activities are handed over with
 * receiveResult. The added app is then checked in AppDao and on the apps list. The cloud-store
 * test reaches the store page inside CloudAppFragment's WebView and feeds it xuntong: calls
 * through its WebViewClient. The other tests cover search and a link with another scheme opened
 * from the store page.
 */
package com.dornemex.eas.eclite.ui.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.CloudAppInfo;
import com.dornemex.eas.eclite.ui.XtApplicationActivity;
import com.dornemex.emp.shell.config.AutoLoadManager;
import com.dornemex.xuntong.lightapp.runtime.view.NewsWebViewActivity;
import com.melvenix.android.dao.AppDao;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.LightAppActions;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The app center: from the apps screen, search the company's apps, open one's details and add it;
 * it is then kept on the device and listed on the apps page. A company with the cloud app store
 * offers it beside its own apps, and opens from it the apps the device keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCenterTest {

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
     * Builds the search screen, types the key and clicks search; the results come in later, so
     * callers wait on the list or the empty view.
     */
    private static ApplicationAllSearchActivity search(Intent intent, String key) throws Exception {
        ApplicationAllSearchActivity screen = Robolectric.buildActivity(ApplicationAllSearchActivity.class, intent)
                .setup().get();
        ((EditText) screen.findViewById(R.id.txtSearchedit)).setText(key);
        screen.findViewById(R.id.searchBtn).performClick();
        return screen;
    }

    @Test
    public void browseByTypeOpenAndAddAnApp() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        XtApplicationActivity apps = Robolectric.buildActivity(XtApplicationActivity.class).setup().get();
        ListView myApps = (ListView) apps.findViewById(R.id.xt_app_list);
        // The signed-in account has no apps added yet.
        assertEquals(0, myApps.getCount());
        apps.findViewById(R.id.xt_app_add).performClick();
        Intent toAdd = SignIn.nextStarted(apps, AddAppActivity.class);

        AddAppActivity add = Robolectric.buildActivity(AddAppActivity.class, toAdd).setup().get();
        ListView company = (ListView) add.findViewById(R.id.application_list);
        LinearLayout types = (LinearLayout) add.findViewById(R.id.application_type);
        // The company's apps and the type tabs load after the screen starts, so the test waits
        // until both hold four entries.
        SignIn.waitFor(() -> company.getCount() == 4 && types.getChildCount() == 4);
        assertEquals("Office", ((TextView) types.getChildAt(1).findViewById(R.id.app_tv_type)).getText().toString());
        // Clicking the choose control narrows the company list from four apps to two.
        add.findViewById(R.id.application_choose).performClick();
        assertEquals(2, company.getCount());
        // Row 1 of the narrowed list is built from the adapter and clicked to open the details.
        View row = company.getAdapter().getView(1, null, company);
        assertEquals("Reports", ((TextView) row.findViewById(R.id.app_item_name)).getText().toString());
        row.performClick();
        Intent toDetail = SignIn.nextStarted(add, AppDetailActivity.class);

        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, toDetail).setup().get();
        assertEquals("Reports", ((TextView) detail.findViewById(R.id.portal_app_title_txt)).getText().toString());
        assertEquals("2.0.1", ((TextView) detail.findViewById(R.id.portal_ver_txt)).getText().toString());
        detail.findViewById(R.id.add_app_btn).performClick();
        // Adding finishes the detail screen with RESULT_OK and the app's id 20002 in the app_id
        // extra.
        SignIn.waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("20002", shadowOf(detail).getResultIntent().getStringExtra("app_id"));
        // The detail result is passed to the add screen by hand; on RESULT_OK the add screen
        // finishes with RESULT_OK as well.
        shadowOf(add).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The added app is stored on the device and read back by its id.
        CloudAppInfo kept = new AppDao("").queryByAppId("20002");
        assertNotNull(kept);
        assertEquals("Reports", kept.getAppName());

        // Opened again, the added app can't be added twice.
        AppDetailActivity again = Robolectric.buildActivity(AppDetailActivity.class, toDetail).setup().get();
        Button button = (Button) again.findViewById(R.id.add_app_btn);
        assertFalse(button.isEnabled());
        assertEquals("Added", button.getText().toString());

        // A fresh apps screen reads the stored app, so the list now has one item, its name.
        XtApplicationActivity reopened = Robolectric.buildActivity(XtApplicationActivity.class).setup().get();
        ListView listed = (ListView) reopened.findViewById(R.id.xt_app_list);
        assertEquals(1, listed.getCount());
        assertEquals("Reports", listed.getItemAtPosition(0));
    }

    @Test
    public void cloudStoreOfACompanyWithTheStoreAddsAnApp() throws Exception {
        // Turns on the cloud store for the account's company before signing in.
        LightAppActions.openStore(backend, "Acme");
        SignIn.signIn("13800000001", "secret1");
        // Timesheets, id 30002, is saved on the device before home is built, so getExistApps below
        // reports it and openCloudApp can open it.
        CloudAppInfo timesheets = new CloudAppInfo();
        timesheets.setAppId("30002");
        timesheets.setAppName("Timesheets");
        timesheets.setWebURL("http://127.0.0.1:18080/pages/timesheets/index.html");
        new AppDao("").save(timesheets);
        ActivityController<HomeMainFragmentActivity> homeScreen = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup();
        HomeMainFragmentActivity home = homeScreen.get();
        // The cloud app configuration loads after home starts; the store entry depends on it.
        SignIn.waitFor(() -> !AutoLoadManager.getInstance().getCloudAppConfig().isEmpty());
        // Switches home to its apps page and runs the pending main-thread work so the page's add
        // button exists before it is clicked.
        home.changeFragment(2);
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.xt_app_add).performClick();
        Intent toAdd = SignIn.nextStarted(home, AddAppActivity.class);
        AddAppActivity add = Robolectric.buildActivity(AddAppActivity.class, toAdd).setup().get();

        ArrayList<View> cloud = new ArrayList<>();
        // The store entry is found by its visible text and must be shown before it is clicked.
        add.getWindow().getDecorView().findViewsWithText(cloud, add.getString(R.string.cloud_app), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(cloud.get(0).isShown());
        cloud.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The store page lives in the WebView of the CloudAppFragment held in the application_add
        // container.
        WebView page = ((CloudAppFragment) add.getSupportFragmentManager().findFragmentById(R.id.application_add)).getWebview();
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("http://localhost:18080/lightapp-store/AppList", url);
        // The WebView does not fetch pages under Robolectric, so the store URL is read directly to
        // check that the server lists Ledger.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Ledger"));
        }
        // the page's title goes to the store's own title bar
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "App store");

        // the page's calls: the apps kept on the device, then adding Ledger
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Page calls take the form xuntong:method:callback id:URI-encoded JSON; the app answers by
        // loading a URL that calls handleMessageFromXT with the same id, here 1.
        client.shouldOverrideUrlLoading(page, "xuntong:getExistApps:1:");
        SignIn.waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("handleMessageFromXT(1,"));
        // The answer lists the kept app 30002 under appIds.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("\"appIds\":[\"30002\"]"));
        // Open on a kept app opens it as the apps page does
        client.shouldOverrideUrlLoading(page, "xuntong:openCloudApp:2:" + Uri.encode("{\"appId\":\"30002\"}"));
        // The kept app opens in NewsWebViewActivity with its stored web URL and name as extras.
        Intent opened = SignIn.nextStarted(add, NewsWebViewActivity.class);
        assertEquals("http://127.0.0.1:18080/pages/timesheets/index.html", opened.getStringExtra("webviewUrl"));
        assertEquals("Timesheets", opened.getStringExtra("titleName"));
        // addCloudApp with Ledger's fields saves it and finishes the add screen with app_id 30001.
        client.shouldOverrideUrlLoading(page, "xuntong:addCloudApp:3:" + Uri.encode("{\"appId\":\"30001\","
                + "\"appName\":\"Ledger\",\"appIcoUri\":\"icons/ledger.png\",\"appAddress\":\"http://127.0.0.1:18080/pages/ledger/index.html\"}"));
        SignIn.waitFor(add::isFinishing);
        assertEquals("30001", shadowOf(add).getResultIntent().getStringExtra("app_id"));
        // Passing the result to home adds Ledger as the second row of its apps list.
        shadowOf(home).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        ListView listed = (ListView) home.findViewById(R.id.xt_app_list);
        assertEquals("Ledger", listed.getItemAtPosition(1));
        // Takes the home screen through pause, stop and destroy at the end of the test.
        homeScreen.pause().stop().destroy();
    }

    @Test
    public void searchFindsAnAppByName() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        // The key rep matches only Reports among the company's apps.
        ApplicationAllSearchActivity screen = search(new Intent(), "rep");
        ListView results = (ListView) screen.findViewById(R.id.search_application_list);
        SignIn.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("Reports", ((TextView) row.findViewById(R.id.app_item_name)).getText().toString());
        row.performClick();
        Intent toDetail = SignIn.nextStarted(screen, AppDetailActivity.class);
        // The detail screen gets the picked app as a serializable CloudAppInfo in the portal
        // extra.
        assertEquals("20002", ((CloudAppInfo) toDetail.getSerializableExtra("portal")).getAppId());
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyViewAndAnEmptyKeySendsNothing() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        ApplicationAllSearchActivity screen = search(new Intent(), "zzz");
        View none = screen.findViewById(R.id.ly_list_null);
        // No app matches zzz, so once the answer comes the empty view shows and the list hides.
        SignIn.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.search_application_list).getVisibility());

        ((EditText) screen.findViewById(R.id.txtSearchedit)).setText("");
        assertEquals(View.GONE, none.getVisibility());
        assertTrue(screen.findViewById(R.id.search_application_list).isShown());
    }

    @Test
    public void aWeChatLinkOnTheStorePageOpensWeChat() throws Exception {
        // The add screen is built with no sign-in and no Intent, since only the store page's link
        // handling is tested.
        AddAppActivity add = Robolectric.buildActivity(AddAppActivity.class).setup().get();
        // Opens the store tab and runs the pending main-thread work so CloudAppFragment and its
        // WebView exist.
        add.showFragment(1);
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = ((CloudAppFragment) add.getSupportFragmentManager().findFragmentById(R.id.application_add)).getWebview();
        // The WebViewClient claims the weixin: link and starts an activity with the link as its
        // data.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://dl/business/?t=abc"));
        assertEquals("weixin://dl/business/?t=abc", SignIn.nextStarted(add).getDataString());
    }
}
