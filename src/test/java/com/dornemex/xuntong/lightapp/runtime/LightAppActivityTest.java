/*
 * Opens the Approvals light app through LightAppJump as a signed-in user and drives the resulting
 * NewsWebViewActivity under Robolectric. openApprovals signs in, lets gotoLightApp start the
 * screen from a bare Activity, and builds the screen from that Intent. call() feeds an address of
 * the form xuntong:method:id:params to the page's web view client as if the page had navigated to
 * it. answer() then waits until the web view has loaded or evaluated handleMessageFromXT(id, ...)
 * and parses the JSON inside. Every test starts a fresh BackendServer on port 18080 with two
 * accounts in one company, the second of which is made its manager.
 */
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
import org.robolectric.shadows.ShadowToast;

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
        // This manager is the only admin the company has, which is why the tests below expect
        // exactly one admin open id.
        CompanyActions.addManager(backend, "13800000002", "Acme");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private NewsWebViewActivity openApprovals() throws Exception {
        // Signing in comes first, because gotoLightApp asks the server for the app's ticketed
        // address, and a signed-out user only gets the server's refusal.
        SignIn.signIn("13800000001", "secret1");
        // A plain Activity is enough as a starting point: the Intent it is asked to start is taken
        // from it and used to build the real screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LightAppJump.gotoLightApp(from, "10104", "Approvals", null);
        Intent open = SignIn.nextStarted(from);
        return Robolectric.buildActivity(NewsWebViewActivity.class, open).setup().get();
    }

    /** The page's call through an address, and the answer the page gets: {"success", "error", "data"}. */
    private static JSONObject call(NewsWebViewActivity page, String id, String method, String params) throws Exception {
        // For example, method close, id 7 and params {} give xuntong:close:7:{}. The boolean that
        // shouldOverrideUrlLoading returns is ignored here, and only the answer the page receives
        // is checked.
        page.getWebViewClient().shouldOverrideUrlLoading(page.getWebview(), "xuntong:" + method + ":" + id + ":" + params);
        return answer(page, id);
    }

    /** The answer the page gets to the call of that id. */
    private static JSONObject answer(NewsWebViewActivity page, String id) throws Exception {
        WebView view = page.getWebview();
        // The head includes the id and the comma, so waiting for id 1 does not match
        // "handleMessageFromXT(10," from an answer to id 10.
        String head = "handleMessageFromXT(" + id + ",";
        String[] js = new String[1];
        // An answer can arrive either as a loaded address or through evaluated script, so both are
        // read on every round, and the loaded one is preferred when it carries this id's head.
        // Only the latest of each is visible, so the awaited answer has to be the most recent.
        SignIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            String loaded = shadowOf(view).getLastLoadedUrl();
            String evaluated = shadowOf(view).getLastEvaluatedJavascript();
            js[0] = loaded != null && loaded.contains(head) ? loaded : evaluated;
            return js[0] != null && js[0].contains(head);
        });
        // Cuts after the head and before the last ')' so that the JSON stays whole:
        // handleMessageFromXT(7,{"success":"true"}) gives {"success":"true"}.
        String body = js[0].substring(js[0].indexOf(head) + head.length());
        return new JSONObject(body.substring(0, body.lastIndexOf(')')));
    }

    /** The text of the title bar's title (its one text view that is no button). */
    private static String title(android.view.View view) {
        // Returns the first plain TextView found in a depth-first walk, so this relies on the
        // title coming before any other non-button text view in the bar.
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
        // The first loaded address is the ticketed page that the server gave for app 10104.
        String start = shadowOf(view).getLastLoadedUrl();
        assertTrue(start.startsWith("http://127.0.0.1:18080/pages/approval/list.html?ticket="));
        assertEquals("Approvals", title(bar));

        // A title reported by the page replaces the app name that was given when the app was
        // opened.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Pending approvals");
        assertEquals("Pending approvals", title(bar));

        // a second page in the history: back goes to the first and the screen stays
        shadowOf(view).pushEntryToHistory(start);
        shadowOf(view).pushEntryToHistory("http://127.0.0.1:18080/pages/approval/item.html");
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
        // getPersonInfo reports the signed-in account's phone number as userName.
        assertEquals("13800000001", call(page, "2", "getPersonInfo", "{}").getJSONObject("data").getString("userName"));
        call(page, "7", "hideNavigationBar", "{}");
        // hideNavigationBar hides the bottom operation layout, while the title bar stays.
        assertEquals(android.view.View.GONE, page.findViewById(R.id.bottom_operation_layout).getVisibility());
        call(page, "8", "showOptionMenu", "{}");
        // showOptionMenu makes the title bar's top-right button visible.
        assertEquals(android.view.View.VISIBLE, bar.getTopRightBtn().getVisibility());

        // JsImpl: the company's admins from the server
        JSONObject admins = call(page, "3", "getAdminOpenId", "{}");
        assertEquals("true", admins.getString("success"));
        // Splitting on commas counts the open ids, and the single manager set up in startBackend
        // gives one id.
        assertEquals(1, admins.getJSONObject("data").getString("adminOpenIds").split(",").length);
        // the same through the bridge object
        ((com.dornemex.xuntong.lightapp.runtime.webview.JsBridgeInterface) shadowOf(page.getWebview())
                .getJavascriptInterface("XuntongJSBridge")).call("getAdminOpenIds", "{}", "6");
        // The bridge object's call takes the method, params and id in that order, unlike the
        // address form, and both spellings, getAdminOpenId and getAdminOpenIds, must yield the
        // same data.
        assertEquals(admins.getJSONObject("data").toString(), answer(page, "6").getJSONObject("data").toString());

        // a call no one takes, and params that are no JSON
        assertEquals("false", call(page, "4", "selectOrg", "{}").getString("success"));
        // Params that are not JSON ({title) fail with success "false" and leave the title as it
        // was set before.
        JSONObject malformed = call(page, "5", "setWebViewTitle", "{title");
        assertEquals("false", malformed.getString("success"));
        assertEquals("Leave requests", title(bar));
    }

    @Test
    public void pagesMenuButtonIsWhiteOnTheAppsColouredTitleBar() throws Exception {
        NewsWebViewActivity page = openApprovals();
        TitleBar bar = page.findViewById(R.id.titlebar);
        // createPop with a one-item list is enough to make the bar's pop-up button visible.
        page.getWebViewClient().shouldOverrideUrlLoading(page.getWebview(),
                "xuntong:createPop:1:{\"items\":[{\"text\":\"Approve all\",\"callBackId\":\"c1\"}]}");
        SignIn.waitFor(() -> bar.getPopUpBtn().getVisibility() == android.view.View.VISIBLE);
        // The more icon is read as the button's left compound drawable, and it has to be the white
        // variant because this app's title bar is coloured.
        assertEquals(R.drawable.selector_nav_white_btn_more,
                shadowOf((android.widget.TextView) bar.getPopUpBtn()).getCompoundDrawablesWithIntrinsicBoundsLeft());
    }

    @Test
    public void chatCallOpensTheChatWithThePerson() throws Exception {
        NewsWebViewActivity page = openApprovals();
        // The manager's open id is fetched first, since the chat call is given an open id.
        String manager = call(page, "1", "getAdminOpenId", "{}").getJSONObject("data").getString("adminOpenIds");
        call(page, "2", "chat", "{\"openId\":\"" + manager + "\"}");
        Intent chat = SignIn.nextStarted(page);
        assertEquals("com.dornemex.eas.eclite.ui.ChatActivity", chat.getComponent().getClassName());
        assertEquals(manager, chat.getStringExtra("userId"));
        // The chat receives the open id as userId and the manager's display name as title, so the
        // open id was resolved to that account.
        assertEquals("Bo Chen", chat.getStringExtra("title"));
    }

    @Test
    public void gotoChatOpensTheGroupsChatWhenTheServerHasIt() throws Exception {
        // addGroup returns the id the server gave the new group, with both accounts as members,
        // and the group is not yet cached on the device.
        String groupId = com.melvenix.stubs.MeetingActions.addGroup(backend, "Project", "13800000001", "13800000002");
        NewsWebViewActivity page = openApprovals();
        JSONObject missing = call(page, "1", "gotoChat", "{\"groupId\":\"nothing\"}");
        assertEquals("false", missing.getString("success"));
        // An unknown group id fails with the code's own message for a missing group.
        assertEquals("找不到群组", missing.getString("error"));

        JSONObject opened = call(page, "2", "gotoChat", "{\"groupId\":\"" + groupId + "\",\"isPopToRoot\":true}");
        assertEquals("true", opened.getString("success"));
        // The group chat is started for a result, with request code 22.
        org.robolectric.shadows.ShadowActivity.IntentForResult chat = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(com.dornemex.eas.eclite.ui.ChatActivity.class.getName(), chat.intent.getComponent().getClassName());
        assertEquals(groupId, chat.intent.getStringExtra("groupId"));
        assertEquals(22, chat.requestCode);
        // the group is now on the device
        assertEquals("Project", com.dornemex.eas.eclite.cache.Cache.loadGroup(groupId).groupName);
    }

    @Test
    public void addressesThatAreNoPageGoToTheirApps() throws Exception {
        NewsWebViewActivity page = openApprovals();
        WebView view = page.getWebview();
        LightAppWebViewClient client = page.getWebViewClient();
        // another page loads in the web view
        assertFalse(client.shouldOverrideUrlLoading(view, "http://127.0.0.1:18080/pages/approval/item.html"));
        // a phone number goes to the dialer
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:10086"));
        // The tel: address is handed on as an ACTION_VIEW intent that carries the address
        // unchanged as its data.
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // a WeChat payment: without the WeChat app the user is told to install it
        assertTrue(client.shouldOverrideUrlLoading(view, "weixin://pay?appid=wx1&partnerid=p&prepayid=o"
                + "&package=Sign&noncestr=n&timestamp=1&sign=s&return_url=r"));
        // No payment app is installed under Robolectric, so the install message is the latest
        // toast.
        assertEquals("请安装微信APP", ShadowToast.getTextOfLatestToast());
        // an Alipay order: without the Alipay app the payment fails
        assertTrue(client.shouldOverrideUrlLoading(view, "tongjipay://order=1"));
        // The failure toast comes after the call has returned, so the main looper is idled until
        // it shows.
        SignIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return "支付失败".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagesFileFieldGetsTheFilePicked() throws Exception {
        NewsWebViewActivity page = openApprovals();
        WebView view = page.getWebview();
        android.net.Uri[][] given = new android.net.Uri[1][];
        boolean[] answered = new boolean[1];
        // Returning true means the chrome client takes the file request. The lambda stands in for
        // the callback the page would get and records the array of Uris it is given.
        assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, files -> {
            given[0] = files;
            answered[0] = true;
        }, null));
        // The picker is started for a result with ACTION_GET_CONTENT.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        android.net.Uri file = android.net.Uri.parse("content://files/report.pdf");
        // A RESULT_OK carrying the file as its data has to reach the callback as a one-element
        // array holding that Uri.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        assertTrue(answered[0]);
        assertEquals(file, given[0][0]);
    }

    @Test
    public void localFunctionOpensTheNativeScreenItNames() throws Exception {
        NewsWebViewActivity page = openApprovals();
        // localFunction maps a name to a native screen, and signin, invite and search each start a
        // different activity.
        call(page, "1", "localFunction", "{\"name\":\"signin\"}");
        assertEquals(com.zenleMex.checkin.activity.MobileCheckInActivity.class.getName(),
                SignIn.nextStarted(page).getComponent().getClassName());
        call(page, "2", "localFunction", "{\"name\":\"invite\"}");
        assertEquals(com.dornemex.eas.eclite.ui.invites.InvitesColleaguesActivity.class.getName(),
                SignIn.nextStarted(page).getComponent().getClassName());
        call(page, "3", "localFunction", "{\"name\":\"search\"}");
        Intent search = SignIn.nextStarted(page);
        assertEquals(com.melvenix.android.ui.activity.SearchCommonActivity.class.getName(), search.getComponent().getClassName());
        // The default of 0 makes a missing BUNDLE_SEARCH_LIMITCOUNT extra fail against the
        // expected 3.
        assertEquals(3, search.getIntExtra("BUNDLE_SEARCH_LIMITCOUNT", 0));
        // no action named: JsImpl answers with the task's own message (the bridge, which hands
        // localFunction on through the main thread, has answered the address first)
        call(page, "4", "localFunction", "{}");
        // Only evaluated script is read here, not the loaded address, because the bridge's earlier
        // answer to id 4 may sit in the loaded address and would otherwise be taken for JsImpl's.
        WebView view = page.getWebview();
        SignIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadowOf(view).getLastEvaluatedJavascript();
            return js != null && js.contains("handleMessageFromXT(4,");
        });
        String js = shadowOf(view).getLastEvaluatedJavascript();
        // For handleMessageFromXT(4,{...}), the JSON starts three characters after "(4," and ends
        // before the last ')'.
        JSONObject unnamed = new JSONObject(js.substring(js.indexOf("(4,") + 3, js.lastIndexOf(')')));
        assertEquals("false", unnamed.getString("success"));
        assertEquals("解析参数异常", unnamed.getString("error"));
    }
}
