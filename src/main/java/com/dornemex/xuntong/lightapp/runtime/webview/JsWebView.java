package com.dornemex.xuntong.lightapp.runtime.webview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dornemex.xuntong.lightapp.runtime.JsRequest;
import com.dornemex.xuntong.lightapp.runtime.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.js.JsImpl;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsView;

import org.json.JSONObject;

/**
 * A light-app page's web view, whichever engine draws it: loads and navigates the page, carries
 * the page's JS bridge calls to JsImpl and sends JsImpl's answers back to the page.
 */
public abstract class JsWebView {

    /** The name under which the page finds the app's bridge object. */
    public static final String BRIDGE_NAME = "XuntongJSBridge";

    /** Told when a page starts and finishes loading. */
    public interface WebViewListener {
        void onPageStarted(String url);

        void onPageFinished(String url);
    }

    protected final JsView jsView;
    protected final JsImpl jsImpl;
    protected final WebView view;
    WebViewListener listener;
    /** Told when a page has loaded, so the bridge's scripts in it are ready. */
    WebViewListener readyListener;
    boolean goingBack;

    protected JsWebView(JsView jsView, JsImpl jsImpl, WebView view) {
        this.jsView = jsView;
        this.jsImpl = jsImpl;
        this.view = view;
        view.setWebViewClient(new JsWebViewClient(this));
        view.setWebChromeClient(new JsChromeClient(jsView));
        view.setDownloadListener(new FileDownloadListener(jsImpl));
    }

    /** The host layout's web view (getWebViewId), or null when the layout has none. */
    protected static View findInLayout(JsView jsView) {
        return jsView.getHostActivity().findViewById(jsView.getWebViewId());
    }

    /** Puts a web view made in code into the host layout's web view container. */
    protected static <T extends WebView> T addToLayout(JsView jsView, T created) {
        View container = jsView.getHostActivity().findViewById(jsView.getWebViewLayoutId());
        if (container instanceof ViewGroup) {
            ((ViewGroup) container).addView(created, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return created;
    }

    /** Turns on what light-app pages need: scripts, storage and the host's viewport choice. */
    public void applyConfig(WebViewConfig config) {
        WebViewConfig c = config == null ? new WebViewConfig() : config;
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(c.useWideViewPort);
        settings.setLoadWithOverviewMode(c.useWideViewPort);
        String agent = settings.getUserAgentString();
        if (c.userAgentSuffix != null && (agent == null || !agent.endsWith(c.userAgentSuffix))) {
            settings.setUserAgentString((agent == null ? "" : agent) + c.userAgentSuffix);
        }
    }

    /** Puts the bridge object into the page's scripts, under BRIDGE_NAME. */
    public void attachBridge() {
        view.addJavascriptInterface(new JsBridgeInterface(jsImpl), BRIDGE_NAME);
    }

    public void loadUrl(String url) {
        view.loadUrl(url);
    }

    /** The address of the page shown. */
    public String getUrl() {
        return view.getUrl();
    }

    public boolean canGoBack() {
        return view.canGoBack();
    }

    public boolean canGoForward() {
        return view.canGoForward();
    }

    public void goBack() {
        view.goBack();
    }

    public void goForward() {
        view.goForward();
    }

    /** Loads the current page again. */
    public void refreshView() {
        view.reload();
    }

    /**
     * Marks the navigation that follows as a step back in history: until that page has loaded, a
     * page that redirects on its own is stepped over instead of trapping the user.
     */
    public void setGoingBack(boolean goingBack) {
        this.goingBack = goingBack;
    }

    /**
     * Hands the back key to the page when it asked for it (the "defback" call); true when the
     * page takes it, and the history is then left alone.
     */
    public boolean interceptBack() {
        return jsImpl.dispatchBack();
    }

    public void setWebViewListener(WebViewListener listener) {
        this.listener = listener;
    }

    /** The page's own events (start and end of loading), as setWebViewListener. */
    public void setJsPageListener(WebViewListener listener) {
        setWebViewListener(listener);
    }

    public void setJsReadyListener(WebViewListener listener) {
        this.readyListener = listener;
    }

    /** Lets the page run scripts, or stops it. */
    public void setJsEnabled(boolean enabled) {
        view.getSettings().setJavaScriptEnabled(enabled);
    }

    /** The title of the page shown. */
    public String getTitle() {
        return view.getTitle();
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        view.setOnTouchListener(listener);
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        view.setOnLongClickListener(listener);
    }

    /**
     * Answers a page's call: runs XuntongJSBridge.handleMessageFromXT(callbackId, answer) in the
     * page. A call without a callback id gets no answer. complete says the call is over, which
     * also ends the loading shown for it.
     */
    public void sendCallback(JsRequest req, JsResponse resp, boolean complete) {
        if (complete) {
            setLoading(false);
        }
        if (req == null || resp == null || req.getCallbackId() == null) {
            return;
        }
        String id = req.getCallbackId();
        String idArg = id.matches("-?\\d+") ? id : JSONObject.quote(id);
        view.evaluateJavascript("javascript:" + BRIDGE_NAME + ".handleMessageFromXT(" + idArg + ","
                + resp.encode() + ")", null);
    }

    /** Loads the current page again, as refreshView. */
    public void reload() {
        refreshView();
    }

    /**
     * Ends a call that the user left (a dialog cancelled): the page hears that the call failed,
     * when one is named, and the loading shown for it stops.
     */
    public void cancel(JsRequest req, JsResponse resp) {
        if (resp != null) {
            resp.setSuccess(false);
            resp.setMessage("Cancelled by the user");
        }
        sendCallback(req, resp, true);
    }

    /** Gives a call's result to the page, when one is named, and stops the loading shown for it. */
    public void onResult(JsRequest req, JsResponse resp) {
        sendCallback(req, resp, true);
    }

    /** Gives the page the answer to its call, as sendCallback. */
    public void dispatchResult(JsRequest req, JsResponse resp, boolean complete) {
        sendCallback(req, resp, complete);
    }

    /** Shows the host's progress bar while the app works on a call for the page. */
    public void setLoading(boolean loading) {
        View bar = jsView.getHostActivity() == null ? null
                : jsView.getHostActivity().findViewById(jsView.getProgressBarId());
        if (bar != null) {
            bar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    public void onResume() {
        view.onResume();
    }

    public void onPause() {
        view.onPause();
    }

    /** Takes the bridge out of the page and frees the engine. */
    public void onDestroy() {
        view.removeJavascriptInterface(BRIDGE_NAME);
        view.stopLoading();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.destroy();
    }

    /** Opens a link that is no web page (tel:, mailto:, an app's scheme) in the app that takes it. */
    boolean openOutside(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)
                || "about".equals(scheme) || "javascript".equals(scheme) || "data".equals(scheme)) {
            return false;
        }
        try {
            jsView.startIntent(new Intent(Intent.ACTION_VIEW, uri));
        } catch (RuntimeException e) {
            // no app takes the link: the page stays as it is
        }
        return true;
    }
}
