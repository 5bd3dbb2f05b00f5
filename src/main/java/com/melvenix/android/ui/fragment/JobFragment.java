/*
 * Hosts a web page in a tab of HomeMainFragmentActivity. On view creation it configures the
 * WebView, asks the server for a light-app URL through NetInterface, and loads that URL when the
 * response arrives while the view still exists. The bottom back, forward and refresh buttons and
 * the title bar's right button drive WebView navigation, and setOperationImageStatus keeps the
 * buttons in step after each navigation and each finished page. A touch flag, the last finished
 * URL and a history list are shared between the touch listener and the page-start callback to
 * record pages left through a click. Native bridge calls and Handler messages switch the host
 * activity's fragment by index on the Handler's thread.
 */
package com.melvenix.android.ui.fragment;

import android.annotation.SuppressLint;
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
import com.dornemex.xuntong.lightapp.runtime.LightAppFragment;
import com.dornemex.xuntong.lightapp.runtime.LightAppFragmentNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppFragmentNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.LightAppFragmentWebViewClient;
import com.dornemex.xuntong.lightapp.runtime.LightAppWebViewChromeClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 应用界面
 */
public class JobFragment extends LightAppFragment {
    private View view;
    protected WebView webview;
    protected LightAppFragmentWebViewClient webviewClient;
    private ProgressBar loadingProgressBar;
    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView refreshButton;
    private RelativeLayout bottom_operation_layout;
    /**
     * Pending upload callback for the single-Uri openFileChooser overloads, kept so the chosen
     * file can be delivered later.
     */
    protected ValueCallback<Uri> mUploadFileCallBack;
    /**
     * Pending upload callback from onShowFileChooser; it is released with null before being
     * replaced, so the WebView never holds two open choosers.
     */
    protected ValueCallback<Uri[]> mUploadFileCallBack_v500;
    /**
     * Written by the network callback in getLightAppTicketAndJump and read by handleBusiness; it
     * is null until that response arrives.
     */
    private String url;

    // 是否是由用户点击引起的onPage事件
    private boolean isUserClicked = false;
    // 上一个调起onPage事件的url
    private String mLastUrl;
    // 历史点击连接
    private List<String> historyUrls = new ArrayList<String>();

    @Override
    public void onShowInParentActivity(Activity parent) {
        // Called when this tab is shown; parent must be a HomeMainFragmentActivity, or the cast
        // below throws ClassCastException.
        Log.v("HomePage:", "JobFragment-onShowInParentActivity().begin");
        TrackUtil.traceEvent(parent, "bottombar_app");
        HomeMainFragmentActivity hpActivity = (HomeMainFragmentActivity) parent;
        TitleBar mTitleBar = hpActivity.getTitleBar();
        mTitleBar.setRightBtnIcon(R.drawable.selector_common_btn_job_refresh);
        mTitleBar.setRightBtnStatus(0);
        // The title bar is shared by the activity, so every show of this tab rebinds its right
        // button to reload this fragment's WebView.
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWebview().reload();
            }
        });
        Log.v("HomePage:", "JobFragment-onShowInParentActivity().end");
    }

    /**
     * Message code for the download prompt; msg.obj must then be an AppInfo.
     */
    private static final int UNINSTALL_APP = 2;
    /**
     * Created with the default constructor, so it is bound to the Looper of the thread that
     * constructs the fragment; the bridge methods below post to it from worker threads to reach
     * that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == UNINSTALL_APP) {
                final AppInfo mApp = (AppInfo) msg.obj;
                // The prompt text is the whether_download format string filled with the app's
                // name; confirming opens mApp.url in the browser with a slide-in transition, and
                // cancelling only dismisses.
                DialogFactory.showAlert(
                        getActivity(),
                        String.format(
                                getResources().getString(R.string.whether_download),
                                mApp.appName),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                AndroidUtils.startBrowser(getActivity(), mApp.url);
                                getActivity()
                                        .overridePendingTransition(
                                                R.anim.in_from_right,
                                                R.anim.out_to_left);
                            }
                        },
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }

            // A separate if, not else-if, so each message is tested against both codes; code 3
            // switches the host activity to fragment index 3.
            if (msg.what == 3) {
                Log.v("HomePage:", "JobFragment-Handler.begin");
                HomeMainFragmentActivity hpActivity = (HomeMainFragmentActivity) getActivity();
                hpActivity.changeFragment(3);
                Log.v("HomePage:", "JobFragment-Handler.end");
            }
        };
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v("HomePage:", "JobFragment-onCreateView().begin");
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        view = inflater.inflate(R.layout.fag_xtshell_app_detail, container, false);
        Log.v("HomePage:", "JobFragment-onCreateView().end");
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.v("HomePage:", "JobFragment-onViewCreated().begin");
        // The superclass runs first so its setup is in place before this fragment takes over the
        // WebView.
        super.onViewCreated(view, savedInstanceState);
        webview = (WebView) view.findViewById(R.id.app_detaill_wv);
        webview.clearCache(true);
        bottom_operation_layout = (RelativeLayout) view.findViewById(R.id.bottom_operation_layout);
        backButton = (ImageView) view.findViewById(R.id.bottom_back_imageview);
        // The layout's own title bar is hidden because the activity's shared TitleBar is used
        // instead.
        view.findViewById(R.id.titlebar).setVisibility(View.GONE);
        forwardButton = (ImageView) view.findViewById(R.id.bottom_ahead_imageview);
        refreshButton = (ImageView) view.findViewById(R.id.bottom_refresh_imageview);
        loadingProgressBar = (ProgressBar) view.findViewById(R.id.webview_progressbar);

        webviewClient = new LightAppFragmentWebViewClient(this);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(webviewClient);
        // This chrome client is replaced in initViewsEvent, which runs later in this method, so
        // the one set there is the one in effect.
        webview.setWebChromeClient(getWebViewChromeClient());
        // The agent string is a fixed prefix, then OS release, brand and model separated by
        // semicolons, then the WebView's default agent appended.
        String user_agnet = "Qing/0.9.1;Android " + android.os.Build.VERSION.RELEASE + ";"
                + android.os.Build.BRAND + ";" + android.os.Build.MODEL + ";"
                + webview.getSettings().getUserAgentString();
        webview.getSettings().setUserAgentString(user_agnet);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // setDisplayZoomControls exists from API 11, so greater than 10 guards it; the zoom
        // gestures stay on while the on-screen controls are hidden.
        if (Build.VERSION.SDK_INT > 10) {
            webview.getSettings().setDisplayZoomControls(false);
        }

        // setMediaPlaybackRequiresUserGesture exists from API 17, hence greater than 16; with
        // false, pages may start media without a tap.
        if (Build.VERSION.SDK_INT > 16) {
            webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        WebSettings webSettings = webview.getSettings();
        webSettings.setMinimumFontSize(8);
        webSettings.setMinimumLogicalFontSize(8);
        webSettings.setDefaultFontSize(16);
        webSettings.setDefaultFixedFontSize(13);
        webSettings.setDomStorageEnabled(true);
        // 缓存机制
        long appCacheMaxSize = 1024 * 1024 * 10;
        webSettings.setAppCacheMaxSize(appCacheMaxSize);

        // getDir returns an app-private directory named lightapp, creating it if absent; cache and
        // database paths are subpaths of it.
        String appPath = getActivity().getApplicationContext().getDir("lightapp",
                Context.MODE_PRIVATE).getPath();

        String appCachePath = appPath + File.separator + "cache";
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        webSettings.setDatabaseEnabled(true);
        String databasePath = appPath + File.separator + "database";
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(databasePath);
        // The URL is fetched before initViewsEvent wires the listeners; the page loads only once
        // the response callback runs.
        getLightAppTicketAndJump(getActivity());
        initViewsEvent();
        Log.v("HomePage:", "JobFragment-onViewCreated().end");
    }

    private void handleBusiness() {
        Log.v("HomePage:", "JobFragment-handleBusiness()");
        // Loads whatever url holds at this moment, so it must only run after the network callback
        // has set it.
        webview.loadUrl(url);

    }

    @Override
    public void getLightAppTicketAndJump(final Activity that) {
        Log.v("HomePage:", "JobFragment-getLightAppTicketAndJump().begin");
        // The request carries the current user's open_eid and the app id from ShellSPConfigModule.
        LightAppURLRequest req = new LightAppURLRequest();
        req.setMid(Me.get().open_eid);
        req.setAppid(ShellSPConfigModule.getInstance().getImportantAppID());
        NetInterface.doHttpRemote(that, req, new LightAppURLResponse(),
                new AsynCallback<Response>() {

                    @Override
                    public void callback(Response r) {
                        LightAppURLResponse resp = (LightAppURLResponse) r;
                        // The URL is stored even if the view is gone, but loading it needs the
                        // WebView from onViewCreated, so a null getView() ends the callback here.
                        url = resp.getLightAppURL();
                        if (getView() == null) {
                            return;
                        }
                        handleBusiness();
                    }
                });
        Log.v("HomePage:", "JobFragment-getLightAppTicketAndJump().end");
    }

    private void initViewsEvent() {
        Log.v("HomePage:", "JobFragment-initViewsEvent()");
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Navigation only happens when history allows it; the button states are then
                // refreshed at once instead of waiting for onPageFinished.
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

        webviewClient.setmLightAppListener(new LightAppFragmentWebViewClient.LightAppListener() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 获取点击事件type 这里返回0和连接地址
                int type = 0;
                WebView.HitTestResult hr = view.getHitTestResult();
                if (hr != null) {
                    type = hr.getType();
                }
                // 点击是有类型的，onPage事件也不止一次会被调起，由重定向等引起的通过hr过滤
                if (isUserClicked && type > 0) {
                    if (hr != null && mLastUrl != null) {
                        // Adds the page the user left, skipping it when it equals the newest
                        // entry, so the list never holds the same URL twice in a row; for example
                        // with history [A] and mLastUrl A nothing is added, while with mLastUrl B
                        // the list becomes [A, B].
                        if (historyUrls.isEmpty()
                                || !historyUrls.get(historyUrls.size() - 1).equals(mLastUrl)) {
                            historyUrls.add(mLastUrl);
                        }
                    }
                    // Cleared after one recorded start, so later starts of the same load need a
                    // new touch to be counted.
                    isUserClicked = false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                setOperationImageStatus();
                // Remembered as the page that was current when the next click starts a new load.
                mLastUrl = url;
            }
        });
        webview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false lets the WebView still receive and handle the touch; the
                // listener only marks that a touch happened.
                isUserClicked = true;
                return false;
            }
        });
        webview.setWebChromeClient(new LightAppWebViewChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Shown on each progress report; for example 45 sets the bar to 45, while 100 or
                // any value outside 0 to 99 hides it.
                loadingProgressBar.setVisibility(View.VISIBLE);
                if (newProgress >= 0 && newProgress < 100) {
                    loadingProgressBar.setProgress(newProgress);
                } else {
                    loadingProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType,
                    String capture) {
                // The three-argument and two-argument overloads funnel into the one-argument form,
                // so the callback is stored in one place.
                openFileChooser(uploadFile);
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                openFileChooser(uploadFile);
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                mUploadFileCallBack = uploadFile;
                selectPicFile(uploadFile);
            }

            // For Android 5.0
            @Override
            public boolean onShowFileChooser(WebView webView,
                    ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // A chooser left open from an earlier request gets null, which tells the WebView
                // that no file was chosen.
                if (mUploadFileCallBack_v500 != null) {
                    mUploadFileCallBack_v500.onReceiveValue(null);
                }
                mUploadFileCallBack_v500 = filePathCallback;
                selectPicFile(filePathCallback);
                // Returning true tells the WebView this client will deliver a result through
                // filePathCallback.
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
        Log.v("HomePage:", "JobFragment-onDestroyView().begin");
        super.onDestroyView();
        // Destroyed after super.onDestroyView; the field still points at the destroyed WebView
        // until the next onViewCreated replaces it.
        webview.destroy();
        Log.v("HomePage:", "JobFragment-onDestroyView().end");
    }

    private void setOperationImageStatus() {
        Log.v("HomePage:", "JobFragment-setOperationImageStatus().begin");
        // Back stays visible but is disabled with a greyed icon when there is no history, while
        // forward below is hidden entirely.
        if (getWebview().canGoBack()) {
            backButton
                    .setImageResource(R.drawable.selector_common_btn_back);
            backButton.setEnabled(true);
        } else {
            backButton
                    .setImageResource(R.drawable.common_btn_back_disable);
            backButton.setEnabled(false);
        }
        if (getWebview().canGoForward()) {
            forwardButton
                    .setImageResource(R.drawable.selector_common_btn_ahead);
            forwardButton.setVisibility(View.VISIBLE);
        } else {
            forwardButton.setVisibility(View.GONE);
        }
        Log.v("HomePage:", "JobFragment-setOperationImageStatus().end");
    }

    @Override
    public boolean back() {
        Log.v("HomePage:", "JobFragment-back()");
        // Returns true when a step back in the WebView history consumed the back press, and false
        // to let the caller handle it.
        if (getWebview().canGoBack()) {

            getWebview().goBack();
            return true;
        }
        return false;
    }

    /**
     * Payload type for the download prompt message, carrying the name shown in the dialog and the
     * URL opened on confirm.
     */
    class AppInfo {
        private String appName;
        private String url;
    }

    @Override
    public void gotoMessage(LightAppFragmentNativeRequest req,
            LightAppFragmentNativeResponse resp) {
        Log.v("HomePage:", "JobFragment-gotoMessage().begin");
        // Acts only when the request's params carry an appName of message; a null request, null
        // params or any other name does nothing.
        if (req != null) {
            JSONObject json = req.getParams();
            if (json != null) {
                String appName = json.optString("appName");
                Log.v("HomePage:", "JobFragment-gotoAppList()XappName:" + appName);
                if ("message".equals(appName)) {
                    Log.v("HomePage:", "JobFragment-gotoAppList().execute");

                    // The worker thread only posts to handler, so the fragment switch itself runs
                    // on the Handler's thread, where changeFragment(0) is called on the host
                    // activity.
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.v("HomePage:", "JobFragment-Thread().begin");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.v("HomePage:", "JobFragment-handler().begin");
                                    ((HomeMainFragmentActivity) getActivity())
                                            .changeFragment(0);
                                    Log.v("HomePage:", "JobFragment-handler().end");
                                }
                            });
                            Log.v("HomePage:", "JobFragment-Thread().end");
                        }
                    });
                    t.start();
                }
            }
        }
        Log.v("HomePage:", "JobFragment-gotoAppList().end");
    }

    @Override
    public void gotoAppList(LightAppFragmentNativeRequest req,
            LightAppFragmentNativeResponse resp) {
        Log.v("HomePage:", "JobFragment-gotoAppList().begin");
        if (req != null) {
            JSONObject json = req.getParams();
            if (json != null) {
                String appName = json.optString("appName");
                Log.v("HomePage:", "JobFragment-gotoAppList()XappName:" + appName);
                // Only the appName value appList triggers the switch, here to fragment index 2, by
                // the same post-to-handler route.
                if ("appList".equals(appName)) {
                    Log.v("HomePage:", "JobFragment-gotoAppList().execute");

                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.v("HomePage:", "JobFragment-Thread().begin");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.v("HomePage:", "JobFragment-handler().begin");
                                    ((HomeMainFragmentActivity) getActivity())
                                            .changeFragment(2);
                                    Log.v("HomePage:", "JobFragment-handler().end");
                                }
                            });
                            Log.v("HomePage:", "JobFragment-Thread().end");
                        }
                    });
                    t.start();
                }
            }
        }
        Log.v("HomePage:", "JobFragment-gotoAppList().end");
    }

    @Override
    public void gotoWeibo(LightAppFragmentNativeRequest req,
            LightAppFragmentNativeResponse resp) {
        Log.v("HomePage:", "JobFragment-gotoWeibo().begin");
        if (req != null) {
            JSONObject json = req.getParams();
            if (json != null) {
                String appName = json.optString("appName");
                Log.v("HomePage:", "JobFragment-gotoWeibo()XappName:" + appName);
                // Same pattern as the two methods above, matching this method's own appName value
                // and switching to fragment index 3.
                if ("weibo".equals(appName)) {
                    Log.v("HomePage:", "JobFragment-gotoWeibo().execute");

                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.v("HomePage:", "JobFragment-Thread().begin");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.v("HomePage:", "JobFragment-handler().begin");
                                    ((HomeMainFragmentActivity) getActivity())
                                            .changeFragment(3);
                                    Log.v("HomePage:", "JobFragment-handler().end");
                                }
                            });
                            Log.v("HomePage:", "JobFragment-Thread().end");
                        }
                    });
                    t.start();
                }
            }
        }
        Log.v("HomePage:", "JobFragment-gotoWeibo().end");
    }

}
