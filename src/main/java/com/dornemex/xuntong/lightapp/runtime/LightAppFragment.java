/*
 * Hosts a web-based light app inside a home-screen tab: once the view exists it configures a
 * WebView, asks the server for the app's address and loads it when the reply arrives. Bottom bar
 * buttons and the host title bar's refresh button drive the WebView's own history, and each
 * finished page updates which buttons are usable. A touch flag set by the view's touch listener
 * and the last finished URL are shared with the page-start listener to record pages the user
 * navigated away from. Subclasses supply the abstract native hooks.
 */
package com.dornemex.xuntong.lightapp.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.emp.net.message.mcloud.LightAppURLRequest;
import com.dornemex.emp.net.message.mcloud.LightAppURLResponse;
import com.dornemex.emp.shell.module.ShellSPConfigModule;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用详情界面
 */
public abstract class LightAppFragment extends KDBaseFragment {

    /**
     * Message code read by the handler below; a message with this code must carry an AppInfo in
     * obj.
     */
    private static final int UNINSTALL_APP = 2;
    protected WebView webview;
    private ImageView backButton;// 返回上一级按钮
    private ImageView forwardButton;// 前进按钮
    private ImageView refreshButton;// 刷新按钮
    private RelativeLayout bottom_operation_layout;// 底部操作栏

    /**
     * Pages left by a user-started navigation, appended in onPageStarted; a URL is skipped when it
     * equals the newest entry, so consecutive duplicates never appear.
     */
    private List<String> historyUrls = new ArrayList<String>();
    /**
     * Set on every touch of the WebView and cleared once onPageStarted has used it to record a
     * user navigation.
     */
    private boolean isUserClicked = false;
    /**
     * URL of the most recently finished page, kept so the next navigation can record where the
     * user came from.
     */
    private String mLastUrl;

    private ProgressBar loadingProgressBar;

    protected LightAppFragmentWebViewClient webviewClient;
    private View view;
    /**
     * Address returned by the server request, held until handleBusiness loads it.
     */
    private String url;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment, which is also where selectPicFile posts its work.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UNINSTALL_APP:
                    // A message with this code but any other obj type fails this cast.
                    final AppInfo appInfo = (AppInfo) msg.obj;
                    DialogFactory.showAlert(getActivity(), String.format(getResources().getString(R.string.whether_download), appInfo.appName), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Positive button: closes the dialog, opens the app's url in the
                            // system browser and plays the slide-in transition.
                            AndroidUtils.startBrowser(getActivity(), appInfo.url);
                            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public void onShowInParentActivity(Activity activity) {
        Log.v("HomePage:", "LightAppFragment-onShowInParentActivity().begin");
        TrackUtil.traceEvent(activity, "bottombar_app");

        // The cast ties this fragment to HomeMainFragmentActivity; any other host activity throws
        // ClassCastException here.
        HomeMainFragmentActivity mParent = (HomeMainFragmentActivity) activity;
        TitleBar mTitleBar = mParent.getTitleBar();
        mTitleBar.setRightBtnIcon(R.drawable.selector_common_btn_job_refresh);//重新加载的
        mTitleBar.setRightBtnStatus(View.VISIBLE);
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads whatever page is currently shown, not the server-provided address, so a
                // failed first request is not retried from here.
                getWebview().reload();
                return;
            }
        });
        Log.v("HomePage:", "LightAppFragment-onShowInParentActivity().end");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.v("HomePage:", "LightAppFragment-onCreateView().begin");

        view = inflater.inflate(R.layout.fag_xtshell_app_detail, container, false);
        Log.v("HomePage:", "LightAppFragment-onCreateView().end");

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.v("HomePage:", "LightAppFragment-onViewCreated().begin");
        super.onViewCreated(view, savedInstanceState);

        webview = (WebView) view.findViewById(R.id.app_detaill_wv);
        // Passing true also deletes disk cache files, so each new view starts without cached
        // content.
        webview.clearCache(true);//清除缓存

        bottom_operation_layout = (RelativeLayout) view.findViewById(R.id.bottom_operation_layout);
        backButton = (ImageView) view.findViewById(R.id.bottom_back_imageview);
        view.findViewById(R.id.titlebar).setVisibility(View.GONE);
        forwardButton = (ImageView) view.findViewById(R.id.bottom_ahead_imageview);
        refreshButton = (ImageView) view.findViewById(R.id.bottom_refresh_imageview);

        loadingProgressBar = (ProgressBar) view.findViewById(R.id.webview_progressbar);

        webviewClient = new LightAppFragmentWebViewClient(this);

        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(webviewClient);
        webview.setWebChromeClient(getWebViewChromeClient());

        // Puts extra tokens before the platform's default agent so pages can detect the shell,
        // e.g. Android 9, brand Acme and model X1 give "...;Android 9;Acme;X1;" followed by the
        // default string.
        String UA = "Qing/0.9.1;Android " + Build.VERSION.RELEASE + ";" + Build.BRAND + ";" + Build.MODEL +
                ";" + webview.getSettings().getUserAgentString();

        webview.getSettings().setUserAgentString(UA);

        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // setDisplayZoomControls exists from API 11, hence the check for a version above 10; the
        // pinch zoom enabled above stays on without the on-screen buttons.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            webview.getSettings().setDisplayZoomControls(false);
        }
        // setMediaPlaybackRequiresUserGesture exists from API 17, so this lets media start without
        // a tap only on those versions.
        if (Build.VERSION.SDK_INT > 16) {
            webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        final int MINIMUM_FONT_SIZE = 8;
        final int MINIMUM_LOGICAL_FONT_SIZE = 8;
        final int DEFAULT_FONT_SIZE = 16;
        final int DEFAULT_FIXED_FONT_SIZE = 13;

        WebSettings settings = webview.getSettings();

        settings.setMinimumFontSize(MINIMUM_FONT_SIZE);
        settings.setMinimumLogicalFontSize(MINIMUM_LOGICAL_FONT_SIZE);
        settings.setDefaultFontSize(DEFAULT_FONT_SIZE);
        settings.setDefaultFixedFontSize(DEFAULT_FIXED_FONT_SIZE);

        // LocalStorage
        settings.setDomStorageEnabled(true);

        // 应用缓存最大 10MB
        settings.setAppCacheMaxSize(10 * 1024 * 1024);

        // getDir creates the private "lightapp" directory if needed; the app cache and geolocation
        // database paths below are subfolders of it.
        File storage = getActivity().getApplicationContext().getDir("lightapp", Context.MODE_PRIVATE);
        String storagePath = storage.getPath();
        File appCacheDir = new File(storagePath + File.separator + "cache");
        String appCachePath = appCacheDir.getPath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        File geolocationDatabase = new File(storagePath + File.separator + "database");
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(geolocationDatabase.getPath());

        // Runs after the settings above so the WebView is fully configured before the asynchronous
        // reply can call loadUrl.
        getLightAppTicketAndJump(getActivity());//请求轻应用地址并加载

        // Listeners are wired here, after the request has been sent; the page-start listener only
        // records history once it is set.
        initViewsEvent();
        Log.v("HomePage:", "LightAppFragment-onViewCreated().end");
    }

    private void handleBusiness() {
        Log.v("HomePage:", "LightAppFragment-handleBusiness()");
        // Uses the url field set by the network callback; it is only called from that callback.
        webview.loadUrl(url);
    }

    /**
     * 获得访问轻应用业务的ticket
     *
     * @param that      Activity对象
     */
    public void getLightAppTicketAndJump(final Activity that) {
        Log.v("HomePage:", "LightAppFragment-getLightAppTicketAndJump().begin");

        LightAppURLRequest req = new LightAppURLRequest();

        // Identifies the current user by open_eid and the app by the shell's configured important
        // app id; the reply carries the address to open.
        req.setMid(Me.get().open_eid);
        req.setAppid(ShellSPConfigModule.getInstance().getImportantAppID());

        //调用doHttpRemote，请求，传了req这个APIRequest对象进去
        NetInterface.doHttpRemote(that, req, new LightAppURLResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                // The response object passed to doHttpRemote is a LightAppURLResponse, which makes
                // this cast hold.
                LightAppURLResponse resp = (LightAppURLResponse) r;
                url = resp.getLightAppURL();//要访问的轻应用地址
                handleBusiness();//这个是加载
            }
        });
        Log.v("HomePage:", "LightAppFragment-getLightAppTicketAndJump().end");
    }

    /**
     * 获取webviewclient
     *
     * @return LightAppFragmentWebViewClient对象
     */
    public LightAppFragmentWebViewClient getWebViewClient() {
        // The same client created in onViewCreated, so this returns null before the view exists.
        return webviewClient;
    }

    /**
     * 创建webviewChromeclient
     *
     * @return LightAppWebViewChromeClient对象
     */
    public LightAppWebViewChromeClient getWebViewChromeClient() {
        // Each call builds a new client; the one attached here in onViewCreated is later replaced
        // in initViewsEvent.
        return new LightAppWebViewChromeClient();
    }

    /**
     * 执行相应业务
     */
    public abstract void gotoWeibo(LightAppFragmentNativeRequest request, LightAppFragmentNativeResponse response);


    /**
     * 执行相应业务
     */
    public abstract void gotoAppList(LightAppFragmentNativeRequest request, LightAppFragmentNativeResponse response);

    /**
     * 执行相应业务
     */
    public abstract void gotoMessage(LightAppFragmentNativeRequest request, LightAppFragmentNativeResponse response);


    /**
     * 获取webview对象
     *
     * @return WebView对象
     */
    public WebView getWebview() {
        return webview;
    }

    /**
     * 初始化事件
     */
    private void initViewsEvent() {
        Log.v("HomePage:", "LightAppFragment-initViewsEvent()");

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does nothing when there is no earlier page; otherwise moves back and refreshes
                // the bar buttons right away rather than waiting for the next page finish.
                if (getWebview().canGoBack()) {
                    getWebview().goBack();
                    setOperationImageStatus();
                }
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getWebview().canGoForward()) {
                    getWebview().goForward();
                    setOperationImageStatus();
                }
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getWebview().reload();
            }
        });

        // WebView内容加载监听
        webviewClient.setmLightAppListener(new LightAppFragmentWebViewClient.LightAppListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Defaults to 0, the unknown hit type, when no hit test result exists, so a load
                // that the touched element did not start is not recorded.
                int type = 0;
                WebView.HitTestResult hr = view.getHitTestResult();
                if (hr != null) {
                    type = hr.getType();
                }
                // Records only when a touch preceded this load and landed on a known element; e.g.
                // after page A finishes (mLastUrl = A) the user taps a link to B, and A is
                // appended unless A is already the newest entry.
                if (isUserClicked && type > 0) {
                    if (hr != null && mLastUrl != null) {
                        if (historyUrls.isEmpty() || !historyUrls.get(historyUrls.size() - 1).equals(mLastUrl)) {
                            historyUrls.add(mLastUrl);
                        }
                    }
                    isUserClicked = false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                setOperationImageStatus();
                // Stored after the button update, so mLastUrl always names the page currently
                // shown once loading ends.
                mLastUrl = url;
            }
        });
        webview.setOnTouchListener(new View.OnTouchListener() {//触摸时标记为用户触发的加载
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isUserClicked = true;
                // Returning false leaves the touch to the WebView, so scrolling and clicks keep
                // working.
                return false;
            }
        });
        // WebChromeClient监听
        webview.setWebChromeClient(new LightAppWebViewChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                loadingProgressBar.setVisibility(View.VISIBLE);
                // Progress 0 to 99 shows the bar with that value; 100 or anything outside 0 to 99
                // hides it, e.g. 45 shows 45 and 100 hides the bar.
                if (newProgress >= 0 && newProgress < 100) {
                    loadingProgressBar.setProgress(newProgress);
                } else {
                    loadingProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                openFileChooser(uploadFile);
            }

            // Older WebView versions call these openFileChooser overloads; all of them pass
            // through to the single-argument form so the callback is stored in one place.
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                openFileChooser(uploadFile);
            }

            //主要用于文件选择
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                mUploadFileCallBack = uploadFile;
                selectPicFile(uploadFile);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // An earlier callback that was never answered gets null first, so only one
                // selection request is pending at a time.
                if (mUploadFileCallBack_v500 != null) {
                    mUploadFileCallBack_v500.onReceiveValue(null);
                }
                mUploadFileCallBack_v500 = filePathCallback;
                selectPicFile(filePathCallback);
                // Returning true tells WebView this client has taken the callback and will answer
                // it.
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    @Override
    public void onDestroyView() {
        Log.v("HomePage:", "LightAppFragment-onDestroyView().begin");
        super.onDestroyView();
        // Called after super.onDestroyView, releasing the WebView's native resources; the field
        // still refers to the destroyed view afterwards.
        webview.destroy();
        Log.v("HomePage:", "LightAppFragment-onDestroyView().end");
    }

    /**
     * Callback handed over by the older openFileChooser path, which delivers a single Uri.
     */
    protected ValueCallback<android.net.Uri> mUploadFileCallBack;
    /**
     * Callback handed over by onShowFileChooser, which delivers an array of Uris.
     */
    protected ValueCallback<android.net.Uri[]> mUploadFileCallBack_v500;

    public void selectPicFile(final ValueCallback<?> uploadFile) {
        // The work is posted to the handler rather than run inline, so it runs on the handler's
        // looper after the current chrome callback returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 暂不支持选择文件
            }
        });
    }

    // 设置图片切换的背景
    private void setOperationImageStatus() {
        Log.v("HomePage:", "LightAppFragment-setOperationImageStatus().begin");

        // The back button stays visible and is only dimmed and disabled, while the forward button
        // is hidden entirely when there is no forward history.
        if (getWebview().canGoBack()) {
            backButton.setImageResource(R.drawable.selector_common_btn_back);
            backButton.setEnabled(true);
        } else {
            backButton.setImageResource(R.drawable.common_btn_back_disable);
            backButton.setEnabled(false);
        }
        if (getWebview().canGoForward()) {
            forwardButton.setImageResource(R.drawable.selector_common_btn_ahead);
            forwardButton.setVisibility(View.VISIBLE);
        } else {
            forwardButton.setVisibility(View.GONE);
        }

        Log.v("HomePage:", "LightAppFragment-setOperationImageStatus().end");
    }

    // 按下返回键后的操作

    /**
     * 返回上一级网页
     *
     * @return true 如果有子网页，false 如果已经到网页的初始状态
     */
    public boolean back() {
        Log.v("HomePage:", "LightAppFragment-back()");
        boolean ret = false;
        // The host can use the return value to decide on back-key handling: true means the WebView
        // consumed the press by going back one page, false means it is already at its first page.
        if (getWebview().canGoBack()) {
            getWebview().goBack();
            ret = true;
        }
        return ret;
    }


    /**
     * Name and download address used by the UNINSTALL_APP dialog message.
     */
    class AppInfo {
        private String appName;
        private String url;
    }
}
