package com.dornemex.xuntong.lightapp.runtime.js;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import com.dornemex.eas.eclite.domain.CurrentUser;
import com.dornemex.eas.eclite.message.GroupInfoRequest;
import com.dornemex.eas.eclite.message.GroupInfoResponse;
import com.dornemex.eas.eclite.message.PersonInfoRequest;
import com.dornemex.eas.eclite.message.common.PersonInfoResponse;
import com.dornemex.eas.eclite.message.response.GetPersonResponse;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.model.CloudAppInfo;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RequestParam;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.ui.utils.ToastHelper;
import com.dornemex.emp.net.message.app.TicketRequest;
import com.dornemex.emp.net.message.app.TicketResponse;
import com.dornemex.emp.net.message.response.AdminQueryRequest;
import com.dornemex.emp.net.message.response.AdminQueryResponse;
import com.melvenix.android.biometric.fingerprint.FingerprintIdentifier;
import com.melvenix.android.dailog.ShareDialog;
import com.melvenix.android.dao.AppDao;
import com.melvenix.android.domain.ShareInfo;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.ui.fragment.XTApplicationFragment;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.client.R;
import com.dornemex.xuntong.lightapp.runtime.JsRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppJump;
import com.dornemex.xuntong.lightapp.runtime.core.LightAppWebViewHolder;
import com.dornemex.xuntong.lightapp.runtime.sa.bridge.OperationDispatcher;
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
    /** The screen that restyles the title bar for the page, when the screen lets it. */
    public TitleBarStyleChangeListener titleBarStyleChangeListener;
    /** Whether the styles the page asks for take effect; the page turns them off and on. */
    boolean titleBarStyleEnabled = true;
    /** The call that callBack answers: the last one whose answer comes later (ticket, limit, location). */
    JsRequest pendingReq;
    JsResponse pendingResp;
    /** Shown while the app fetches something for the page; the back key cancels it. */
    public ProgressDialog mProgressDialog;
    public FingerprintIdentifier mFingerprintIdentify;
    /** The share dialog, made once, and what the page last gave to share. */
    ShareDialog mShareOtherDialog;
    String title;
    String text;
    String description;
    String webpageUrl;
    /** The title bar colour the screen gives the page's app, or -1 for the screen's own. */
    private int titleBgColor = -1;
    /** The choice of a picture or video the page asked for, answered by the screen it opens. */
    JsRequest mediaReq;
    JsResponse mediaResp;

    /** An app the page asks to open: its name, the package that runs it and where to get it. */
    public static class AppInfo {
        public String appName;
        public String packageName;
        public String url;
    }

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
        JSONObject json = req.getJson();
        if (runTask(method, json, req, resp)) {
            return;
        }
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
            if (activity instanceof JsActivity) {
                ((JsActivity) activity).backReq = req;
                ((JsActivity) activity).backResp = resp;
                ((JsActivity) activity).callbackPending = true;
            }
            if (titleBar != null) {
                titleBar.setTopLeftClickListener(new BackClickListener(new BackButtonHandler(this)));
            }
        } else {
            resp.setSuccess(false);
            resp.setErrorCode(ERROR_UNSUPPORTED);
            resp.setMessage("Unsupported method: " + method);
            iWebView.sendCallback(req, resp, true);
        }
    }

    /**
     * The title bar, menu and page calls, each run by its task: true when the method is one of
     * them, and then it is answered.
     */
    private boolean runTask(String method, JSONObject json, JsRequest req, JsResponse resp) {
        if ("setWebViewTitleBar".equals(method)) {
            new TitleBarVisibilityTask(this, json).run();
        } else if ("changeNavBarStyle".equals(method)) {
            new ChangeTitleBarStyleTask(this, json).run();
        } else if ("setNavBarStyleEnable".equals(method)) {
            new ChangeTitleBarStyleEnableTask(this, json).run();
        } else if ("refreshWebView".equals(method)) {
            new RefreshWebViewTask(this).run();
        } else if ("createPop".equals(method)) {
            new PopMenuTask(this, json, json.optString("popTitle"), json.optString("popTitleCallBackId"), req, resp).run();
            return true;
        } else if ("getPhoneInfo".equals(method)) {
            new JsImpl$31(this, resp, req).run();
            return true;
        } else if ("isAppAuth".equals(method)) {
            ApiRequester.execute(json, new JsImpl$32(this, resp, req, json), activity);
            return true;
        } else if ("getTicket".equals(method)) {
            pendingReq = req;
            pendingResp = resp;
            ApiRequester.execute(null, new JsImpl$37(this, json.optString("appId")), activity);
            return true;
        } else if ("getTicketWithCheck".equals(method)) {
            new JsImpl$35(this, json, json.optString("prompt"), resp, req, json.optString("appId")).run();
            return true;
        } else if ("setLimit".equals(method)) {
            pendingReq = req;
            pendingResp = resp;
            ApiRequester.execute(null, new JsImpl$38(this, json.optString("limit")), activity);
            return true;
        } else if ("getAdminOpenIds".equals(method) || "getAdminOpenId".equals(method)) {
            AdminQueryRequest request = new AdminQueryRequest();
            request.setEid(CurrentUser.get().open_eid);
            HttpInvoker.sendWithActivity(activity, request, new AdminQueryResponse(),
                    new AdminQueryCallback(this, resp, req));
            return true;
        } else if ("openApp".equals(method)) {
            openApp(json);
        } else if ("request".equals(method)) {
            RequestParam param = new RequestParam(json.optString("url"), json.optJSONObject("param"));
            ApiRequester.execute(param, new JsRequestCallback(this, req, resp), activity);
            return true;
        } else if ("gotoLightApp".equals(method)) {
            ApiRequester.execute(null, new JsImpl$30(this, req, resp, json.optString("appId"),
                    json.optString("urlParam", null)), activity);
            return true;
        } else if ("addCloudApp".equals(method)) {
            final AddAppTask task = new AddAppTask(this, json.optString("appId"), json.optString("appName"),
                    json.optString("appIcoUri"), json.optString("appAddress"));
            new Thread(task).start();
            return true;
        } else if ("openCloudApp".equals(method)) {
            CloudAppInfo app = new AppDao("").queryByAppId(json.optString("appId"));
            if (app != null) {
                XTApplicationFragment.open(activity, app);
            } else {
                resp.setSuccess(false);
            }
        } else if ("getLocation".equals(method)) {
            pendingReq = req;
            pendingResp = resp;
            new LocationHandler(this).sendEmptyMessage(0);
            return true;
        } else if ("personInfo".equals(method)) {
            PersonInfoRequest request = new PersonInfoRequest();
            request.setPersonId(json.optString("openId"));
            HttpInvoker.sendWithActivity(activity, request, new PersonInfoResponse(), new JsImpl$7(this));
        } else if ("chat".equals(method)) {
            PersonInfoRequest request = new PersonInfoRequest();
            request.setPersonId(json.optString("openId"));
            HttpInvoker.sendWithActivity(activity, request, new GetPersonResponse(), new UserChatCallback(this, resp));
        } else if ("gotoChat".equals(method)) {
            String groupId = json.optString("groupId");
            GroupInfoRequest request = new GroupInfoRequest();
            request.setGroupId(groupId);
            HttpInvoker.sendWithActivity(activity, request, new GroupInfoResponse(), new GroupIdCheckCallback(this,
                    new GroupChatCallback(this, groupId, json.optBoolean("isPopToRoot"), resp, req)));
            return true;
        } else if ("localFunction".equals(method)) {
            new NativeActionTask(this, req, resp).run();
        } else if ("share".equals(method)) {
            new JsImpl$5(this, json, req, resp).run();
            return true;
        } else if ("selectMedia".equals(method)) {
            chooseMedia(req, resp);
            return true;
        } else {
            if (method.startsWith("tj.")) {
                LightAppWebViewHolder.hold(iWebView, iWebView.getUrl());
            }
            return OperationDispatcher.dispatch(activity, method, json, new OperationAnswer(this, req, resp));
        }
        callBackByData(new JSONObject(), req, resp, true);
        return true;
    }

    /** Starts the app the page names when the device has it, else offers to download it. */
    void openApp(JSONObject json) {
        AppInfo app = new AppInfo();
        app.appName = json.optString("appName");
        app.packageName = json.optString("packageName");
        app.url = json.optString("downloadUrl");
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(app.packageName);
        if (launch != null) {
            activity.startActivity(launch);
        } else {
            new JsImpl$6(this, app).run();
        }
    }

    /** Opens the chat with the person, as the colleague list opens it. */
    void gotoChatActivity(PersonDetail person) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.dornemex.eas.eclite.ui.ChatActivity");
        intent.putExtra("userId", person.id);
        intent.putExtra("header", person);
        intent.putExtra("title", person.name);
        intent.putExtra("hasOpened", person.hasOpened());
        intent.putExtra("defaultPhone", person.defaultPhone);
        activity.startActivity(intent);
    }

    /** Opens the light app the portal record names, with its ticket, and tells the page it did. */
    public void openLightApp(CloudAppInfo app, JsRequest req, JsResponse resp) {
        LightAppJump.gotoLightApp(activity, app.getAppId(), app.getAppName(), app.getUrlParam());
        callBackByData(new JSONObject(), req, resp, true);
    }

    /**
     * The secret the server keeps for the app, as its answer's JSON text ({"data": secret});
     * runs on the calling thread, which must not be the main one. An answer that could not be had
     * is {}.
     */
    public String getAppSecretFromServer(String appId) {
        try {
            java.util.Map<String, String> form = new java.util.LinkedHashMap<>();
            form.put("appId", appId);
            form.put("openToken", HttpSettings.openToken);
            return HttpSettings.post("openaccess/app/secret", form).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    /** Keeps the app the page added among the user's apps on the device, then closes the page. */
    public void addAppToDatabase(CloudAppInfo app) {
        new SaveAppTask(this, app).execute();
    }

    /** Answers the call that waits for a later answer; null tells the page it failed. */
    public void callBack(JSONObject data) {
        JsRequest req = pendingReq;
        JsResponse resp = pendingResp;
        pendingReq = null;
        pendingResp = null;
        if (data == null && resp != null) {
            resp.setSuccess(false);
        }
        callBackByData(data == null ? new JSONObject() : data, req, resp, true);
    }

    /** Fetches a ticket for the app, once the user is verified, and answers the page with it. */
    public void obtainTicket(String appId, JsRequest req, JsResponse resp) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setOnCancelListener(new CancelListener(this));
        }
        mProgressDialog.show();
        TicketRequest request = new TicketRequest();
        request.setOpenEid(CurrentUser.get().open_eid);
        request.setAppid(appId);
        HttpInvoker.sendWithActivity(activity, request, new TicketResponse(), new JsImpl$36(this, resp, req));
    }

    /** Offers the page a new photo, a new video or a picture from the gallery. */
    void chooseMedia(JsRequest req, JsResponse resp) {
        mediaReq = req;
        mediaResp = resp;
        String[] items = {context.getString(R.string.js_take_photo), context.getString(R.string.js_take_video),
                context.getString(R.string.js_pick_picture)};
        new AlertDialog.Builder(activity).setItems(items, new JsImpl$34(this))
                .setOnCancelListener(new JsImpl$33(this)).show();
    }

    /** Opens the camera for photos; the result comes to the screen under the request code. */
    public void getPicFromCapture(int requestCode) {
        startForMedia(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }

    /** Opens the camera for a video. */
    public void getVideoFromCapture(int requestCode) {
        startForMedia(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), requestCode);
    }

    /** Opens the gallery to pick a picture. */
    public void gotoSetPicByGallery(int requestCode) {
        startForMedia(new Intent(Intent.ACTION_PICK).setType("image/*"), requestCode);
    }

    private void startForMedia(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            callBackByData(null, mediaReq, mediaResp, false);
        }
    }

    /** Gives the status bar the title bar's colour again, when the bar shows. */
    public void initSystemStatusBg() {
        if (titleBar != null) {
            titleBar.setSystemStatusBg(activity);
        }
    }

    public int getTitleBgColor() {
        return titleBgColor;
    }

    public void setTitleBgColor(int titleBgColor) {
        this.titleBgColor = titleBgColor;
    }

    public void setTitleBarStyleChangeListener(TitleBarStyleChangeListener listener) {
        this.titleBarStyleChangeListener = listener;
    }

    /** Opens the page's address in the device's browser. */
    public void openBrowser() {
        String url = iWebView == null ? null : iWebView.getUrl();
        if (url == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (RuntimeException e) {
            ToastHelper.show(context, context.getString(R.string.js_no_browser));
        }
    }

    /** Shares what the screen was opened with, or else the page itself. */
    public void showShareOtherDialog(ChatMessage msg, GroupInfo group) {
        ShareInfo info = msg == null ? null : ShareInfo.getMediaMsgFromRecMsg(msg, group);
        if (info == null) {
            info = new ShareInfo();
            info.shareTitle = activity.getTitle() == null ? null : activity.getTitle().toString();
            info.shareUrl = iWebView == null ? null : iWebView.getUrl();
        }
        if (mShareOtherDialog == null) {
            mShareOtherDialog = new ShareDialog(activity);
        }
        mShareOtherDialog.showShareInfo(info);
    }

    /** Tells the page which way the user chose to share. */
    public void callBackShare(String channel, JsRequest req, JsResponse resp) {
        JSONObject data = new JSONObject();
        try {
            data.put("shareTo", channel);
        } catch (JSONException e) {
            // a string always goes in
        }
        callBackByData(data, req, resp, true);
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
