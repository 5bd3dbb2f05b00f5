package com.dornemex.eas.eclite.ui.portal;

import android.webkit.WebView;

import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.system.DefaultWebView;

/**
 * The app store page under the name the web view clients know it by: the light-app runtime's
 * CloudAppFragment. The store's calls made through addresses go to its JsImpl, as the page's
 * other calls do.
 */
public class CloudAppFragment extends com.dornemex.xuntong.lightapp.runtime.view.CloudAppFragment {

    public WebView getWebview() {
        return ((DefaultWebView) webView).getWebView();
    }

    public void getExistApps(LightAppNativeRequest req, LightAppNativeResponse resp) {
        jsImpl.post(req, resp);
    }

    public void addCloudApp(LightAppNativeRequest req, LightAppNativeResponse resp) {
        jsImpl.post(req, resp);
    }

    public void openCloudAPP(LightAppNativeRequest req, LightAppNativeResponse resp) {
        jsImpl.post(req, resp);
    }
}
