package com.dornemex.xuntong.lightapp.runtime.js;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import com.melvenix.android.ui.view.TitleBar;
import com.dornemex.xuntong.lightapp.runtime.JsRequest;
import com.dornemex.xuntong.lightapp.runtime.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsActivity;
import com.dornemex.xuntong.lightapp.runtime.webview.JsWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's side of a light-app page's JS bridge: runs the calls the page makes through
 * XuntongJSBridge on the main thread and answers each through the page's web view.
 */
public class JsImpl {

    /** Error code of the answer to a method the app does not offer. */
    public static final int ERROR_UNSUPPORTED = 404;

    public final Activity activity;
    public final Context context;
    /** What the host tells the page about the app, the light app, the page and anything else. */
    final JSONObject contextInfo;
    final JSONObject appInfo;
    final JSONObject pageInfo;
    final JSONObject extraInfo;
    public JsWebView iWebView;
    public TitleBar titleBar;
    /** The page's "defback" call, answered each time the user goes back while it stands. */
    public JsRequest backReq;
    public JsResponse backResp;
    private final List<Long> downloadIds = new ArrayList<>();

    public JsImpl(Activity activity, Context context, JSONObject contextInfo, JSONObject appInfo,
                  JSONObject pageInfo, JSONObject extraInfo) {
        this.activity = activity;
        this.context = context;
        this.contextInfo = contextInfo;
        this.appInfo = appInfo;
        this.pageInfo = pageInfo;
        this.extraInfo = extraInfo;
    }

    public void setIWebView(JsWebView webView) {
        this.iWebView = webView;
    }

    public void setIJsTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    /** Handles a page's call on the main thread; calls made from any thread come in here. */
    public void post(JsRequest req, JsResponse resp) {
        activity.runOnUiThread(new JsCallTask(this, req, resp));
    }

    /** Runs one call of the page and answers it, unless the screen is already closing. */
    void handle(JsRequest req, JsResponse resp) {
        if (activity.isFinishing() || iWebView == null) {
            return;
        }
        String method = req.getMethod();
        if ("close".equals(method) || "closeWebView".equals(method)) {
            callBackByData(new JSONObject(), req, resp, true);
            activity.finish();
        } else if ("setWebViewTitle".equals(method)) {
            new SetTitleTask(this, req).run();
            callBackByData(new JSONObject(), req, resp, true);
        } else if ("iAppRevision".equals(method) && activity instanceof JsActivity) {
            ((JsActivity) activity).iAppRevision(req, resp);
        } else if ("defback".equals(method)) {
            backReq = req;
            backResp = resp;
        } else {
            resp.setSuccess(false);
            resp.setErrorCode(ERROR_UNSUPPORTED);
            resp.setMessage("Unsupported method: " + method);
            iWebView.sendCallback(req, resp, true);
        }
    }

    /**
     * Answers the page. Null data marks a call that was not a back press as cancelled by the user;
     * a back press sends the answer as it stands.
     */
    public void callBackByData(JSONObject data, JsRequest req, JsResponse resp, boolean isBack) {
        if (req == null || resp == null || iWebView == null) {
            return;
        }
        if (data != null) {
            resp.setData(data);
        } else if (!isBack) {
            resp.setSuccess(false);
            resp.setMessage("Cancelled by the user");
        }
        iWebView.sendCallback(req, resp, true);
    }

    /** Tells the page the user went back, when it asked to hear it; true when it did. */
    public boolean dispatchBack() {
        if (backReq == null || iWebView == null) {
            return false;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("back", true);
        } catch (JSONException e) {
            // a boolean always goes in
        }
        backResp.setData(data);
        iWebView.sendCallback(backReq, backResp, false);
        return true;
    }

    /** Forgets the page's back handler, when the page it belonged to is left. */
    public void clearBackHandler() {
        backReq = null;
        backResp = null;
    }

    /** Downloads a file the page links to into the public downloads folder. */
    public void downloadFile(String url, String userAgent, String contentDisposition, String mimeType) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return;
        }
        String name = URLUtil.guessFileName(url, contentDisposition, mimeType);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setMimeType(mimeType)
                .addRequestHeader("User-Agent", userAgent)
                .setTitle(name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        downloadIds.add(manager.enqueue(request));
    }

    /** Stops and removes the downloads the page started, when the page closes. */
    public void cancelDownloadFile() {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null || downloadIds.isEmpty()) {
            return;
        }
        long[] ids = new long[downloadIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = downloadIds.get(i);
        }
        manager.remove(ids);
        downloadIds.clear();
    }
}
