package com.dornemex.xuntong.lightapp.runtime.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.melvenix.client.R;
import com.dornemex.xuntong.lightapp.runtime.webview.JsBridgeInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The web page screen as the registration screen opens it, and a page's bridge calls reaching it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsWebViewActivityTest {

    private static final String URL = "https://portal.example/front/family/register";

    /** Opens the screen with the extras ECRegisterActivity.openWebPage sends. */
    private NewsWebViewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsWebViewActivity.class);
        intent.putExtra("webviewUrl", URL);
        intent.putExtra("titleName", "Register");
        return Robolectric.buildActivity(NewsWebViewActivity.class, intent).setup().get();
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void loadsThePageUnderItsTitle() {
        NewsWebViewActivity activity = open();
        WebView webView = activity.findViewById(R.id.app_detaill_wv);

        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(showsText(activity.findViewById(R.id.titlebar), "Register"));
    }

    @Test
    public void pageCallsSetTheTitleAndCloseTheScreen() {
        NewsWebViewActivity activity = open();
        WebView webView = activity.findViewById(R.id.app_detaill_wv);
        JsBridgeInterface bridge = (JsBridgeInterface) shadowOf(webView).getJavascriptInterface("XuntongJSBridge");

        bridge.call("setWebViewTitle", "{\"title\":\"Create an account\"}", "1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsText(activity.findViewById(R.id.titlebar), "Create an account"));
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("handleMessageFromXT(1,{\"success\":\"true\""));

        bridge.call("noSuchMethod", "{}", "2");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("handleMessageFromXT(2,{\"success\":\"false\""));
        assertFalse(activity.isFinishing());

        bridge.call("close", "{}", "3");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
