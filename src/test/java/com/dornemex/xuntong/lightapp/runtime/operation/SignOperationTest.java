/*
 * Follows the iAppRevision bridge call across two screens. The web page screen starts SignActivity
 * for a result, and the test builds that activity from the same intent. It draws a stroke on the
 * revision view with synthetic touches, presses Save, and hands the result back to the web page
 * screen. That screen answers call 7 through evaluated JavaScript, and the test decodes the Base64
 * PNG in the answer and checks it against the reported width and height. Native graphics mode
 * makes drawing and PNG encoding produce real pixels.
 */
package com.dornemex.xuntong.lightapp.runtime.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.almetix.iapprevision.iAppRevisionView;
import com.dornemex.xuntong.lightapp.runtime.view.NewsWebViewActivity;
import com.dornemex.xuntong.lightapp.runtime.webview.JsBridgeInterface;
import com.melvenix.client.R;
import com.zenleMex.checkin.activity.SignActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * A page asks for a handwritten signature: the signing screen opens, the user writes and saves,
 * and the page gets the signature back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignOperationTest {

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose text equals the given string, or null.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Dispatches one single-pointer event whose down and event times are both now, then recycles
     * it, since obtain draws events from a pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pageGetsTheSignatureTheUserWrites() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewsWebViewActivity.class);
        open.putExtra("webviewUrl", "https://portal.example/contract");
        open.putExtra("titleName", "Contract");
        NewsWebViewActivity page = Robolectric.buildActivity(NewsWebViewActivity.class, open).setup().get();
        WebView webView = page.findViewById(R.id.app_detaill_wv);
        JsBridgeInterface bridge = (JsBridgeInterface) shadowOf(webView).getJavascriptInterface("XuntongJSBridge");

        // maxWidth 200 is the width the returned signature is checked against at the end.
        bridge.call("iAppRevision", "{\"penColor\":\"#1F2733\",\"penWidth\":4,\"maxWidth\":200}", "7");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(asked);
        assertEquals(SignActivity.class.getName(), asked.intent.getComponent().getClassName());

        SignActivity signing = Robolectric.buildActivity(SignActivity.class, asked.intent).setup().get();
        iAppRevisionView pad = signing.findViewById(R.id.revision_view);
        // Down, two moves and up make one stroke across the pad, so Save has something to keep.
        touch(pad, MotionEvent.ACTION_DOWN, 40, 60);
        touch(pad, MotionEvent.ACTION_MOVE, 160, 140);
        touch(pad, MotionEvent.ACTION_MOVE, 300, 80);
        touch(pad, MotionEvent.ACTION_UP, 380, 120);
        findText(signing.findViewById(R.id.titlebar), "Save").performClick();
        // Saving may complete off the main thread, so the test polls up to 500 times, 10 ms apart
        // (about five seconds), draining the looper each round until the signing screen finishes.
        for (int i = 0; i < 500 && !signing.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(signing.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signing).getResultCode());

        // Robolectric does not pass results between separately built activities, so the signing
        // screen's code and intent are delivered to the web page screen directly.
        shadowOf(page).receiveResult(asked.intent, shadowOf(signing).getResultCode(),
                shadowOf(signing).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("handleMessageFromXT(7,{\"success\":\"true\""));
        // The answer object sits between the first ",{" and the last ")" of the script, the same
        // slice Page.answer cuts.
        JSONObject data = new JSONObject(js.substring(js.indexOf(",{") + 1, js.lastIndexOf(')')))
                .getJSONObject("data");
        byte[] png = Base64.decode(data.getString("bitmap"), Base64.DEFAULT);
        Bitmap signature = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertNotNull(signature);
        assertEquals(200, data.getInt("width"));
        assertEquals(signature.getWidth(), data.getInt("width"));
        assertEquals(signature.getHeight(), data.getInt("height"));
    }
}
