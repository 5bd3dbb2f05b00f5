package com.dornemex.xuntong.lightapp.runtime.js;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.dornemex.xuntong.lightapp.runtime.view.NewsWebViewActivity;
import com.dornemex.xuntong.lightapp.runtime.webview.JsBridgeInterface;
import com.melvenix.client.R;
import com.melvenix.testing.SignIn;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A light-app page in the web page screen, as the tests drive it: it calls the bridge and reads
 * the answers the app gives back.
 */
public class Page {

    public final NewsWebViewActivity activity;
    public final WebView webView;
    private final JsBridgeInterface bridge;
    private int nextId = 1;

    public Page(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsWebViewActivity.class);
        intent.putExtra("webviewUrl", url);
        intent.putExtra("titleName", "App");
        activity = Robolectric.buildActivity(NewsWebViewActivity.class, intent).setup().get();
        webView = activity.findViewById(R.id.app_detaill_wv);
        bridge = (JsBridgeInterface) shadowOf(webView).getJavascriptInterface("XuntongJSBridge");
    }

    /** Makes the call and waits for its answer: {"success", "errorCode", "error", "data"}; null if none came. */
    public JSONObject call(String method, String params) throws Exception {
        String id = String.valueOf(nextId++);
        send(method, params, id);
        return answer(id);
    }

    /** Makes the call under the id without waiting. */
    public void send(String method, String params, String id) {
        bridge.call(method, params, id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The answer to the call of that id, waiting for it; null if none came. */
    public JSONObject answer(String id) throws Exception {
        String head = "handleMessageFromXT(" + id + ",";
        SignIn.waitFor(() -> {
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains(head);
        });
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        if (js == null || !js.contains(head)) {
            return null;
        }
        String body = js.substring(js.indexOf(head) + head.length());
        return new JSONObject(body.substring(0, body.length() - 1));
    }
}
