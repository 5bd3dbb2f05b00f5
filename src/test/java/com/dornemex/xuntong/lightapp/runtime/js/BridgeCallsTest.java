/*
 * Exercises the bridge methods a light-app page calls, against a BackendServer on port 18080 with
 * two accounts in one company, the second of which is made its manager. Each test builds a Page on
 * a fixed address. Tests use call where the answer can be read straight away. They use send with
 * an explicit id, followed later by answer for that id, when a dialog has to be worked in between
 * or the screen closes. Most tests sign in first, and the ones that don't show what a page gets
 * without a session.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dornemex.eas.eclite.model.Me;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.CompanyActions;
import com.melvenix.stubs.LightAppActions;
import com.melvenix.testing.SignIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * A signed-in user's light-app page calls the bridge: tickets with and without a check, app
 * authorisation, limits, the company's admins, device facts and media.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeCallsTest {

    private static final String PAGE = "http://127.0.0.1:18080/pages/app.html";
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

    @Test
    public void ticketComesForTheSignedInUserOnly() throws Exception {
        Page stranger = new Page(PAGE);
        // Without a session the call still gets an answer with a data object, just without a
        // ticket key.
        JSONObject refused = stranger.call("getTicket", "{\"appId\":\"10104\"}");
        // the server refuses; the bridge answers without a ticket
        assertFalse(refused.getJSONObject("data").has("ticket"));

        SignIn.signIn("13800000001", "secret1");
        Page page = new Page(PAGE);
        JSONObject answer = page.call("getTicket", "{\"appId\":\"10104\"}");
        assertEquals("true", answer.getString("success"));
        assertEquals(36, answer.getJSONObject("data").getString("ticket").length());
    }

    @Test
    public void ticketWithPasswordCheck() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        Page page = new Page(PAGE);

        // send is used so the password dialog can be filled in before the answer to id 1 is read.
        page.send("getTicketWithCheck", "{\"appId\":\"10104\",\"type\":\"password\"}", "1");
        typeAndConfirm("wrong");
        JSONObject wrong = page.answer("1");
        // A wrong password gives code 13401 and the server's message instead of a ticket.
        assertEquals(13401, wrong.getInt("errorCode"));
        assertEquals("The password is wrong", wrong.getString("error"));

        page.send("getTicketWithCheck", "{\"appId\":\"10104\",\"type\":\"password\"}", "2");
        typeAndConfirm("secret1");
        JSONObject right = page.answer("2");
        assertEquals("true", right.getString("success"));
        assertEquals(36, right.getJSONObject("data").getString("ticket").length());

        // touchID on a device without a reader falls back to the password; an unknown type fails
        JSONObject unknown = page.call("getTicketWithCheck", "{\"appId\":\"10104\",\"type\":\"face\"}");
        assertEquals("Unknown verification type", unknown.getString("error"));
    }

    private static void typeAndConfirm(String password) {
        // The password prompt is taken as the latest dialog shown, so it has to be the last dialog
        // opened before this runs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View root = dialog.getWindow().getDecorView();
        // The first EditText found in the dialog receives the password.
        find(root, EditText.class).setText(password);
        Button ok = null;
        // Every button is collected and the one reading OK is kept, and if several read OK the
        // last one wins.
        for (Button b : buttons(root, new java.util.ArrayList<>())) {
            if ("OK".contentEquals(b.getText())) {
                ok = b;
            }
        }
        ok.performClick();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // A depth-first search that returns the first view of the type, the root itself included,
        // or null when there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static java.util.List<Button> buttons(View view, java.util.List<Button> into) {
        // Adds to and returns the caller's list, so the recursive calls gather every button into
        // one list in layout order.
        if (view instanceof Button) {
            into.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                buttons(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void appAuthorisationLimitAndAdmins() throws Exception {
        // Only the second account may use app 10106, so the signed-in first account gets isAuth
        // false for it, but true for 10104, which has no restriction.
        LightAppActions.restrictApp(backend, "Acme", "10106", "13800000002");
        SignIn.signIn("13800000001", "secret1");
        Page page = new Page(PAGE);

        JSONObject auth = page.call("isAppAuth", "{\"appId\":\"10106\"}");
        // the server answers: the bridge hands on its data with success
        assertEquals("true", auth.getString("success"));
        assertFalse(auth.getJSONObject("data").getBoolean("isAuth"));
        assertTrue(page.call("isAppAuth", "{\"appId\":\"10104\"}").getJSONObject("data").getBoolean("isAuth"));

        // setLimit answers with the new limit and the previous one: "" the first time, then 20
        // when 30 is set, so the value is kept between calls.
        JSONObject limit = page.call("setLimit", "{\"limit\":\"20\"}");
        assertEquals("20", limit.getJSONObject("data").getString("limit"));
        assertEquals("", limit.getJSONObject("data").getString("previous"));
        assertEquals("20", page.call("setLimit", "{\"limit\":\"30\"}").getJSONObject("data").getString("previous"));
        // Without a limit param, the call fails.
        assertEquals("false", page.call("setLimit", "{}").getString("success"));

        JSONObject admins = page.call("getAdminOpenIds", "{}");
        assertEquals("true", admins.getString("success"));
        assertEquals(1, admins.getJSONObject("data").getString("adminOpenIds").split(",").length);
        // The signed-in user is no manager, so the one admin id is not theirs.
        assertFalse(admins.getJSONObject("data").getString("adminOpenIds").contains(Me.get().openId));
    }

    @Test
    public void deviceFactsAndMediaChoice() throws Exception {
        // No sign-in here: device facts and the media chooser are answered without a session.
        Page page = new Page(PAGE);
        JSONObject phone = page.call("getPhoneInfo", "{}");
        assertEquals("true", phone.getString("success"));
        assertFalse(phone.getJSONObject("data").getString("phoneOsVersion").isEmpty());

        page.send("selectMedia", "{}", "9");
        // Item 0 of the chooser starts camera capture for a result, and item 2 starts a gallery
        // pick.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE,
                shadowOf(page.activity).getNextStartedActivityForResult().intent.getAction());
        page.send("selectMedia", "{}", "10");
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        assertEquals(android.content.Intent.ACTION_PICK,
                shadowOf(page.activity).getNextStartedActivityForResult().intent.getAction());
        page.send("selectMedia", "{}", "11");
        // Cancelling without a choice has to just close the chooser, and the looper is idled so
        // the dismissal runs before the check.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void pageRequestGoesToTheServerAction() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        Page page = new Page(PAGE);
        // request sends param to the server action named in url and hands back its data, so the
        // limit action gives 7 back.
        JSONObject answer = page.call("request", "{\"url\":\"openaccess/lightapp/limit\",\"param\":{\"limit\":\"7\"}}");
        assertEquals("7", answer.getJSONObject("data").getString("limit"));

        // the server refuses: the page hears the failure
        assertEquals("false", page.call("request", "{\"url\":\"no/such/action\"}").getString("success"));

        // the server can't be reached: the call fails
        backend.stop();
        assertEquals("false", page.call("request", "{\"url\":\"openaccess/lightapp/limit\"}").getString("success"));
        // The server is started again so that the @After step has a running server to stop.
        backend = new BackendServer(18080).start();
    }

    @Test
    public void pageOpensAnotherLightAppById() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        Page page = new Page(PAGE);
        // gotoLightApp answers success and starts the app's screen with its ticketed address, as
        // LightAppJump does.
        assertEquals("true", page.call("gotoLightApp", "{\"appId\":\"10104\"}").getString("success"));
        android.content.Intent open = SignIn.nextStarted(page.activity);
        assertEquals("Approvals", open.getStringExtra("titleName"));
        assertTrue(open.getStringExtra("webviewUrl").startsWith("http://127.0.0.1:18080/pages/approval/list.html?ticket="));

        // An id the server does not know fails.
        assertEquals("false", page.call("gotoLightApp", "{\"appId\":\"404\"}").getString("success"));
    }

    @Test
    public void pageAddsAnAppThatIsKeptOnTheDevice() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        Page page = new Page(PAGE);
        // send is used because the screen finishes on success, and the test waits on isFinishing
        // instead of an answer.
        page.send("addCloudApp", "{\"appId\":\"30001\",\"appName\":\"Ledger\",\"appIcoUri\":\"icons/ledger.png\","
                + "\"appAddress\":\"http://127.0.0.1:18080/pages/ledger/index.html\"}", "1");
        SignIn.waitFor(() -> page.activity.isFinishing());
        assertTrue(page.activity.isFinishing());
        // The app id goes back to the caller in the result's app_id extra.
        assertEquals("30001", shadowOf(page.activity).getResultIntent().getStringExtra("app_id"));
        // The added app is read back from AppDao, and its logo address ends in the given relative
        // path, with a prefix put before it.
        com.dornemex.eas.eclite.model.CloudAppInfo kept = new com.melvenix.android.dao.AppDao("").queryByAppId("30001");
        assertEquals("Ledger", kept.getAppName());
        assertEquals("http://127.0.0.1:18080/pages/ledger/index.html", kept.getWebURL());
        assertTrue(kept.getAppLogo().endsWith("/icons/ledger.png"));
    }

    @Test
    public void pageOpensAPersonsCard() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        Page page = new Page(PAGE);
        // The manager's open id is fetched from the admin list, since personInfo is given an open
        // id.
        String manager = page.call("getAdminOpenIds", "{}").getJSONObject("data").getString("adminOpenIds");
        page.call("personInfo", "{\"openId\":\"" + manager + "\"}");
        android.content.Intent card = SignIn.nextStarted(page.activity);
        assertEquals(com.dornemex.eas.eclite.ui.ContactInfoActivity.class.getName(), card.getComponent().getClassName());
        // ContactInfoActivity receives the open id as personId.
        assertEquals(manager, card.getStringExtra("personId"));
    }

    @Test
    public void aPersonTheServerDoesNotKnowOpensNoCard() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        Page page = new Page(PAGE);
        page.call("personInfo", "{\"openId\":\"nobody\"}");
        // No condition can be waited on for an activity that never starts, so the looper is idled
        // for a fixed 100 rounds of 20 ms, about 2 seconds, before checking that nothing started.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(null, shadowOf(page.activity).getNextStartedActivity());
    }
}
