/*
 * Hosts a light-app web page on LightAppActivity, whose getters here name the layout and view ids
 * it uses. onCreate runs in a set order: super.onCreate, then the status bar, then a JsImpl wired
 * to a PageView around the web view and to the title bar. After that it installs the screen's
 * clients and loads the start URL. Almost every native call from the page is forwarded unchanged
 * through toJsImpl; only file picking and back handling are done here.
 */
package com.dornemex.eas.eclite.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.dornemex.xuntong.lightapp.runtime.LightAppActivity;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.js.JsImpl;
import com.dornemex.xuntong.lightapp.runtime.webview.JsWebView;
import com.melvenix.client.R;

/**
 * The screen a light app opens in when the app opens one by its id or address (LightAppJump):
 * a LightAppActivity on the web page layout. The page's calls that LightAppActivity leaves to
 * its screen go to JsImpl, which answers them in the page as it answers the bridge's calls.
 */
public class NewsWebViewActivity extends LightAppActivity {

    /**
     * Request code for the file picker; onActivityResult hands results with any other code only to
     * super.
     */
    static final int REQUEST_PICK_FILE = 31;

    /**
     * Set in onCreate and null before that.
     */
    public JsImpl jsImpl;
    /** LightAppActivity has looked its views up; the title bar binds before that. */
    private boolean viewsReady;

    /** The screen's web view as JsImpl answers through it; the screen keeps its own clients. */
    static class PageView extends JsWebView {
        PageView(JsImpl jsImpl, WebView view) {
            // Passes null as JsWebView's first argument and hands it the screen's existing web
            // view.
            super(null, jsImpl, view);
        }

        /** The screen shows the page's own loading. */
        @Override
        public void setLoading(boolean loading) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Comes first: the base-class fields used below, such as webview, mTitleBar and the
        // clients, are read only after it.
        super.onCreate(savedInstanceState);
        // Set only after super.onCreate, so any initSystemStatusBg call made during it does
        // nothing and the call just below is the one that takes effect.
        viewsReady = true;
        initSystemStatusBg();
        jsImpl = new JsImpl(this, this, null, null, null, null);
        jsImpl.setTitleBgColor(getTitleBgColor());
        PageView pageView = new PageView(jsImpl, webview);
        // pages that call through the bridge object reach JsImpl too, as in the other web screens
        pageView.attachBridge();
        // JsImpl answers through the page view and drives the title bar, so both are bound before
        // the page starts loading.
        jsImpl.setIWebView(pageView);
        jsImpl.setIJsTitleBar(mTitleBar);
        // Installed after the bridge is attached, so these are the clients in force when the page
        // loads.
        webview.setWebViewClient(webviewClient);
        webview.setWebChromeClient(webviewChromeClient);
        String titleName = getIntent().getStringExtra("titleName");
        // The title extra is optional; when it is missing or empty the title bar keeps what it
        // had.
        if (!TextUtils.isEmpty(titleName)) {
            mTitleBar.setTopTitle(titleName);
        }
        // With no webviewUrl extra this loads the empty string.
        webview.loadUrl(getStartUrl());
    }

    @Override
    protected void initSystemStatusBg() {
        if (viewsReady) {
            super.initSystemStatusBg();
        }
    }

    /** Hands the page's call to JsImpl, which answers it; the web view client then sends nothing. */
    private void toJsImpl(LightAppNativeRequest req, LightAppNativeResponse resp) {
        // Set before posting, so it is already in place if JsImpl answers at once.
        webviewClient.setAsynLoadUrl(true);
        jsImpl.post(req, resp);
    }

    @Override
    public String getStartUrl() {
        String url = getIntent().getStringExtra("webviewUrl");
        // Never returns null, so loadUrl always gets a string.
        return url == null ? "" : url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fag_xtshell_app_detail;
    }

    /** The colour the server gave the app for its loading bar, else the bar's own blue. */
    @Override
    public int getPrograssBgColor() {
        try {
            // parseColor throws for a missing extra (null) and for a malformed string such as
            // "#12", both RuntimeExceptions, so either falls back; "#FF0000" parses to opaque red.
            return Color.parseColor(getIntent().getStringExtra("prograssBarBgColor"));
        } catch (RuntimeException e) {
            // Opaque ARGB: alpha FF, red 33, green 99, blue FF.
            return 0xFF3399FF;
        }
    }

    @Override
    public int getWebViewId() {
        // This id and the ones below must all name views in fag_xtshell_app_detail, so changing
        // the layout means keeping them in step.
        return R.id.app_detaill_wv;
    }

    @Override
    public int getLoadingProgressBar() {
        return R.id.webview_progressbar;
    }

    @Override
    public int getWaterMarkView() {
        return R.id.webview_watermarkview;
    }

    @Override
    public int getRootViewId() {
        return R.id.layout_webview;
    }

    @Override
    public int getBottomOperationLayoutId() {
        return R.id.bottom_operation_layout;
    }

    @Override
    public int getBottomBackImageId() {
        return R.id.bottom_back_imageview;
    }

    @Override
    public int getBottomAheadImageId() {
        return R.id.bottom_ahead_imageview;
    }

    @Override
    public int getBottomRefreshImageId() {
        return R.id.bottom_refresh_imageview;
    }

    /** Lets the user pick the file for the page's file field. */
    @Override
    public void selectPicFile(ValueCallback<?> uploadFile) {
        // Any MIME type is offered, limited to content that can be opened as a stream; the answer
        // arrives in onActivityResult.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE), REQUEST_PICK_FILE);
    }

    /** Gives the page the file picked, or nothing when the user went back. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the base class sees every result, whatever its request code.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_FILE) {
            return;
        }
        // Null when the user backed out or the picker returned no intent.
        Uri picked = resultCode == RESULT_OK && data != null ? data.getData() : null;
        if (mUploadFileCallBack_v500 != null) {
            // The array-taking callback is tried first; the picked Uri is wrapped in a one-element
            // array, or null is passed for a cancel.
            mUploadFileCallBack_v500.onReceiveValue(picked == null ? null : new Uri[]{picked});
            // Each callback is cleared after its one answer so a later result cannot answer it
            // again.
            mUploadFileCallBack_v500 = null;
        } else if (mUploadFileCallBack != null) {
            mUploadFileCallBack.onReceiveValue(picked);
            mUploadFileCallBack = null;
        }
    }

    /** Keeps the call; the back key answers it while the page has history (onKeyDown). */
    @Override
    public void defback(LightAppNativeRequest req, LightAppNativeResponse resp) {
        webviewClient.setAsynLoadUrl(true);
        // A later defback replaces the kept request and response.
        backReq = req;
        backResp = resp;
        isBackDefined = true;
    }

    @Override
    public void setDepartmentHeader(LightAppNativeRequest req, LightAppNativeResponse resp) {
        // From here on every page call goes to JsImpl unchanged; JsImpl reads what to do from the
        // request and answers through resp.
        toJsImpl(req, resp);
    }

    @Override
    public void gotoChat(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void joinCompany(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void quitCompany(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void fetchAvatar(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void gotoMyFile(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void selectPic(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void selectFile(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void getCurrentPosition(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void previewImage(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void getPhoneInfo(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void gotoShare(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void localFunction(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void getCurrentLatLon(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void scanQRCode(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void gotoSwitchCompany(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void personInfo(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void chat(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void getPersonDepartment(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void showFile(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void gotoApp(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void WeChatShare(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void closePop(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void getLocation(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void selectLocation(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void closeWebView(LightAppNativeRequest req, LightAppNativeResponse resp) {
        // Closing the web view is also left to JsImpl rather than finishing this screen here.
        toJsImpl(req, resp);
    }

    @Override
    public void getAdminOpenId(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void selectPerson(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void selectPersons(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void getMessageByMsgId(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void createPop(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void selectDepts(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void selectOrg(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void phoneCall(LightAppNativeRequest req, LightAppNativeResponse resp) {
        toJsImpl(req, resp);
    }

    @Override
    public void setWebViewTitleBar(LightAppNativeRequest req, LightAppNativeResponse resp) {
        // Title bar changes reach mTitleBar through JsImpl, which onCreate bound to it with
        // setIJsTitleBar.
        toJsImpl(req, resp);
    }
}
