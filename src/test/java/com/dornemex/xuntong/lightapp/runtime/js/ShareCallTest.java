/*
 * Drives the share bridge call and the app's own share dialog, then checks the dialog's list of
 * ways and what picking its first row does. Each bridge call is sent with Page.send under a fixed
 * id, because its answer only comes once a way is picked. The test finds the newest dialog's
 * ListView, clicks row 0, and only then reads the answer with Page.answer. Picking the
 * text-message way starts an activity whose sms_body holds the composed text, read from the
 * screen's started-activity queue.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dornemex.eas.eclite.ui.image.loader.ImageUrlChecker;
import com.dornemex.eas.eclite.ui.utils.ImageUtils;
import com.melvenix.android.dailog.ShareDialog;
import com.melvenix.android.domain.ShareInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * A page shares through the app: the ways it offers are shown, the chosen one goes back to the
 * page, and the app's own ways send the content.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareCallTest {

    /**
     * Looks up the most recently shown dialog on every call, so after a second share it returns
     * the new dialog's list.
     */
    private static ListView ways() {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Depth-first search that checks a view before its children and returns the first ListView
     * met, or null when the tree has none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pictureIsKeptAndTheChosenWayGoesBack() throws Exception {
        Page page = new Page("http://127.0.0.1:18080/pages/app.html");
        // Four known bytes make the saved file checkable: decoding the Base64 and writing it under
        // the image cache must yield exactly 4 bytes.
        String image = Base64.encodeToString(new byte[]{1, 2, 3, 4}, Base64.NO_WRAP);
        JSONObject content = new JSONObject().put("imageData", image);
        page.send("share", new JSONObject().put("shareWay", "wechat,buluo").put("shareType", 2)
                .put("shareContent", content.toString()).toString(), "1");

        // The page named two ways in shareWay, so the dialog lists exactly two, and row 0 is the
        // first one named, which the answer reports.
        assertEquals(2, ways().getAdapter().getCount());
        assertTrue(new File(ImageUrlChecker.ImageCache.cacheDir + ImageUtils.getImageFileName(image)).length() == 4);
        ways().performItemClick(null, 0, 0);
        assertEquals("wechat", page.answer("1").getJSONObject("data").getString("shareTo"));
    }

    @Test
    public void webPageGoesOutByTextMessage() throws Exception {
        Page page = new Page("http://127.0.0.1:18080/pages/app.html");
        JSONObject content = new JSONObject().put("title", "Quarterly report")
                .put("description", "Numbers for Q3").put("webpageUrl", "http://127.0.0.1:18080/q3.html");
        page.send("share", new JSONObject().put("shareType", 3).put("shareContent", content.toString()).toString(), "2");

        // With no shareWay, the dialog offers three ways, and row 0 starts a text message.
        assertEquals(3, ways().getAdapter().getCount());
        ways().performItemClick(null, 0, 0);
        Intent sms = shadowOf(page.activity).getNextStartedActivity();
        assertNotNull(sms);
        // Title, description and link are joined with newlines, in that order.
        assertEquals("Quarterly report\nNumbers for Q3\nhttp://127.0.0.1:18080/q3.html", sms.getStringExtra("sms_body"));
        assertEquals("sms", page.answer("2").getJSONObject("data").getString("shareTo"));
    }

    @Test
    public void aWebPageSharedAfterATextKeepsItsTitleAndLink() throws Exception {
        Page page = new Page("http://127.0.0.1:18080/pages/app.html");
        page.send("share", new JSONObject().put("shareType", 1)
                .put("shareContent", new JSONObject().put("text", "Lunch at noon").toString()).toString(), "3");
        // A text share runs first on the same screen, so the web page share after it must not
        // carry anything over from it.
        ways().performItemClick(null, 0, 0);
        assertEquals("Lunch at noon", shadowOf(page.activity).getNextStartedActivity().getStringExtra("sms_body"));

        JSONObject content = new JSONObject().put("title", "Menu").put("description", "Soup and bread")
                .put("webpageUrl", "http://127.0.0.1:18080/menu.html");
        page.send("share", new JSONObject().put("shareType", 3).put("shareContent", content.toString()).toString(), "4");
        ways().performItemClick(null, 0, 0);
        assertEquals("Menu\nSoup and bread\nhttp://127.0.0.1:18080/menu.html",
                shadowOf(page.activity).getNextStartedActivity().getStringExtra("sms_body"));
    }

    @Test
    public void aTextOnlyShareByTheAppsOwnMenuSendsTheTextAlone() {
        Page page = new Page("http://127.0.0.1:18080/pages/app.html");
        ShareDialog dialog = new ShareDialog(page.activity);
        dialog.setTextOnly(true);
        ShareInfo info = new ShareInfo();
        info.shareTitle = "Menu";
        info.shareContent = "Soup and bread";
        info.shareUrl = "http://127.0.0.1:18080/menu.html";
        dialog.share(info);

        // Text-only mode lists four ways, and its text-message row sends only shareContent,
        // without the title or the link.
        assertEquals(4, ways().getAdapter().getCount());
        ways().performItemClick(null, 0, 0);
        assertEquals("Soup and bread", shadowOf(page.activity).getNextStartedActivity().getStringExtra("sms_body"));
    }
}
