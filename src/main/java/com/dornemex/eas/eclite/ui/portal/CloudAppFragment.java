package com.dornemex.eas.eclite.ui.portal;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornemex.eas.eclite.model.CloudAppInfo;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.LightAppWebViewClient;
import com.dornemex.xuntong.lightapp.runtime.system.DefaultWebView;
import com.melvenix.android.dao.AppDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app store page under the name the web view clients know it by: the light-app runtime's
 * CloudAppFragment. The store page's calls made through addresses come in through
 * LightAppWebViewClient: getExistApps is answered with the apps kept on the device; addCloudApp
 * and openCloudAPP go to its JsImpl, as the page's other calls do.
 */
public class CloudAppFragment extends com.dornemex.xuntong.lightapp.runtime.view.CloudAppFragment {

    public WebView getWebview() {
        return ((DefaultWebView) webView).getWebView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // the page's own client still hears the page start and finish (the back/forward buttons)
        final WebViewClient page = getWebview().getWebViewClient();
        LightAppWebViewClient client = new LightAppWebViewClient(this);
        client.setmLightAppListener(new LightAppWebViewClient.LightAppListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                page.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                page.onPageFinished(view, url);
            }
        });
        getWebview().setWebViewClient(client);
    }

    /** Answers the ids of the apps kept on the device: {"appIds": [...]}. */
    public void getExistApps(LightAppNativeRequest req, LightAppNativeResponse resp) {
        JSONArray ids = new JSONArray();
        for (CloudAppInfo app : new AppDao("").queryAll()) {
            ids.put(app.getAppId());
        }
        try {
            resp.setData(new JSONObject().put("appIds", ids));
        } catch (JSONException e) {
            resp.fail(e.getMessage());
        }
    }

    public void addCloudApp(LightAppNativeRequest req, LightAppNativeResponse resp) {
        jsImpl.post(req, resp);
    }

    public void openCloudAPP(LightAppNativeRequest req, LightAppNativeResponse resp) {
        jsImpl.post(req, resp);
    }
}
