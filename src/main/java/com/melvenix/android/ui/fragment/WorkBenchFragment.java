/*
 * Hosts a web workbench page for the light app id returned by getAppId inside a JsFragment, with a
 * native title bar on top. onViewCreated sets up the title bar and web view listeners, registers
 * an event subscriber, may refresh the workbench, and then registers three runtime caches with the
 * cache manager. Calls to changeTitleBarStyle switch the bar between styles, showing or hiding it
 * and preparing a colour animation with listeners, while applyTitleStyle sets text and button
 * colours. Native events reach the page as JavaScript calls built from
 * BridgeScripts.JS_CALL_FORMAT: hiding or showing the fragment, an added light app, and cloud work
 * updates. The subscriber is registered in initViews and unregistered in onDestroyView.
 */
package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.melvenix.android.data.prefs.AccountInfo;
import com.melvenix.android.data.prefs.PreferenceUtils;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.EventBus;
import com.melvenix.android.util.ResourceUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.ui.view.animate.InitAnimationCallback;
import com.dornemex.eas.eclite.ui.view.animate.InitAnimationListener;
import com.dornemex.emp.shell.module.AutoLoadManager;
import com.dornemex.xuntong.lightapp.runtime.common.BridgeScripts;
import com.dornemex.xuntong.lightapp.runtime.config.RuntimeConfig;
import com.dornemex.xuntong.lightapp.runtime.js.TitleBarStyleChangeListener;
import com.dornemex.xuntong.lightapp.runtime.operation.data.CloudWorkUpdateEvent;
import com.dornemex.xuntong.lightapp.runtime.operation.data.TopTextShareData;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsFragment;

import org.json.JSONObject;

public class WorkBenchFragment extends JsFragment implements TitleBarStyleChangeListener {
    /**
     * Base URL joined with the same app id that getAppId returns; it configures both the light app
     * cache and the outer cache.
     */
    String appBaseUrl = String.format("%s/%s", BridgeScripts.BASE_URL, "101091520");
    TitleBar mTitleBar;
    /**
     * Bound to the main looper, so its messages run on the UI thread whichever thread posts them.
     */
    Handler mUiHandler = new WorkBenchUiHandler(this, Looper.getMainLooper());
    private InitAnimationListener alphaListener = new WorkBenchAlphaListener(this);
    com.melvenix.android.dailog.WorkBenchDialog dialog;
    com.dornemex.xuntong.lightapp.runtime.cache.LightAppCache lightAppRuntime = null;
    InitAnimationCallback animator;

    private final int initialStyle = 0;
    /**
     * Starts at initialStyle, which is 0.
     */
    int titleStyle = initialStyle;
    boolean jsLoaded = false;
    /**
     * Set to true when jsReady is called.
     */
    boolean jsReady = false;

    /**
     * Style from the latest changeTitleBarStyle call; the next call reads it to decide whether to
     * start the colour animation.
     */
    private int currentStyle = 0;

    /**
     * The result goes to a WorkBenchDataCallback bound to this fragment; no request argument is
     * passed.
     */
    final void loadWorkBenchData() {
        ApiRequester.getInstance();
        ApiRequester.fetch(null, new WorkBenchDataCallback(this), getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Runtime caches are registered after the views, on every view creation.
        registerRuntimeCaches();
    }

    private void initViews(View view) {
        mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
        initTitleBar(view);
        // Registers this fragment as the bridge's title-style listener and attaches a page
        // listener to the inherited web view.
        jsBridge.setTitleBarStyleChangeListener(this);
        webView.setShowProgress(true);
        webView.setPageListener(new WorkBenchPageListener(this));

        // Registered here and unregistered in onDestroyView, so each created view holds one
        // registration.
        EventBus.getBus().register(eventSubscriber);

        // The workbench is refreshed on view creation only when account info asks for it.
        if (AccountInfo.needRefreshWorkBench()) {
            refreshWorkBench();
        }

    }

    private void registerRuntimeCaches() {
        // Three caches are set up. The public cache uses the literal "yzjpublic" for both URL and
        // path. The light app and outer caches share appBaseUrl and the local bridge path. All
        // three are registered with the CacheManager for this context.
        RuntimeConfig runtimeYzjConfig = new RuntimeConfig();
        runtimeYzjConfig.setUrl("yzjpublic");
        runtimeYzjConfig.setPath("yzjpublic");
        com.dornemex.xuntong.lightapp.runtime.cache.YzjPublicCache yzjPublicCache = new com.dornemex.xuntong.lightapp.runtime.cache.YzjPublicCache(getContext());
        yzjPublicCache.setConfig(runtimeYzjConfig);
        com.dornemex.xuntong.lightapp.runtime.cache.CacheManager.getInstance(getContext()).register(yzjPublicCache);

        RuntimeConfig runtimePushsvrConfig = new RuntimeConfig();
        runtimePushsvrConfig.setUrl(appBaseUrl);
        runtimePushsvrConfig.setPath(BridgeScripts.LOCAL_PATH);
        // Unlike the public cache, which is created anew, the light app and outer caches come from
        // getInstance, so each call reconfigures whatever instance getInstance returns.
        com.dornemex.xuntong.lightapp.runtime.cache.LightAppCache lightAppCache = com.dornemex.xuntong.lightapp.runtime.cache.LightAppCache.getInstance(getContext());
        lightAppCache.setConfig(runtimePushsvrConfig);
        com.dornemex.xuntong.lightapp.runtime.cache.CacheManager.getInstance(getContext()).register(lightAppCache);

        RuntimeConfig runtimeOuterConfig = new RuntimeConfig();
        runtimeOuterConfig.setUrl(appBaseUrl);
        runtimeOuterConfig.setPath(BridgeScripts.LOCAL_PATH);
        com.dornemex.xuntong.lightapp.runtime.cache.LightAppOuterCache lightAppOuterCache = com.dornemex.xuntong.lightapp.runtime.cache.LightAppOuterCache.getInstance(getContext());
        lightAppOuterCache.setConfig(runtimeOuterConfig);
        com.dornemex.xuntong.lightapp.runtime.cache.CacheManager.getInstance(getContext()).register(lightAppOuterCache);
    }

    private void initTitleBar(View view) {
        mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
        // The title template is filled with the current user's name and then the app name.
        String format = String.format(ResourceUtils.getString(R.string.work_bench_title), CurrentUser.get().name, ResourceUtils.getString(R.string.app_name));
        mTitleBar.setTopTitle(format);
        // The bar starts with the style 0 colours.
        applyTitleStyle(0);
        mTitleBar.setTopRightClickListener(new WorkBenchRightClickListener(this));
        mTitleBar.setLeftBtnStatus(0);
        mTitleBar.getTopLeftBtn().setOnLongClickListener(new WorkBenchLongClickListener(this));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getBus().unregister(eventSubscriber);
    }

    @Override
    public String getAppId() {
        return "101091520";
    }

    @Override
    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    @Override
    public int getLayoutId() {
        // The layout depends on the auto-load manager's isX5Enabled flag.
        return AutoLoadManager.getInstance().isX5Enabled() ? R.layout.fag_work_bench_x5 : R.layout.fag_work_bench_wk;
    }

    @Override
    public int getWebViewId() {
        return R.id.hybrid_layout_webview;
    }

    @Override
    public int getProgressColor() {
        int progressBarColor = getResources().getColor(R.color.guide_fc5);
        // An optional colour string in the hosting activity's intent overrides the default. For
        // example, "#FF0000" gives red, while a string Color.parseColor cannot read throws and the
        // default colour is kept.
        String color = getActivity().getIntent().getStringExtra("prograssBarBgColor");
        try {
            if (!StringUtils.isEmpty(color)) {
                progressBarColor = Color.parseColor(color);
            }
        } catch (Exception e) {}
        return progressBarColor;
    }

    @Override
    public int getProgressBarId() {
        return R.id.hybrid_webview_progressbar;
    }

    @Override
    public int getErrorViewId() {
        // Resource id 0 is never a valid id.
        return 0;
    }

    @Override
    public int getDetailWebViewId() {
        return R.id.hybrid_app_detaill_wv;
    }

    @Override
    public void onTopTextShare(String shareUrl) {

    }

    @Override
    public void onTitleBarStyleSet(int style) {
    }

    @Override
    public void jsReady() {
        jsReady = true;
    }

    @Override
    public void showTopTextShareDialog(TopTextShareData topTextShareData) {
        // runOnUiThread runs the share dialog work immediately when already on the UI thread, and
        // otherwise posts it there.
        getActivity().runOnUiThread(new WorkBenchShareRunnable(this, topTextShareData));
    }

    @Override
    public boolean onBackPressed() {
        boolean result = false;
        // Back first closes a showing dialog and reports the press as handled; only otherwise does
        // the superclass decide.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            result = true;
        } else {
            result = super.onBackPressed();
        }
        return result;
    }

    @Override
    public void changeTitleBarStyle(int style) {
        // background colour animates between opaque white and transparent white
        int fromColor = 0xFFFFFFFF;
        // Style 0 animates from opaque to transparent white; style 1 swaps the pair.
        int toColor = 0xFFFFFF;
        int lastStyle = currentStyle;
        currentStyle = style;
        com.e.a.a_2.a_3 callback = null;
        switch (style) {
            case 0:
                // If style 2 left the bar fully transparent, it is made visible again before the
                // colour change.
                if (mTitleBar.getAlpha() == 0) {
                    mTitleBar.setAlpha(1);
                }
                callback = new WorkBenchTransparentTitleListener(this);
                break;
            case 1:
                mTitleBar.setAlpha(1);
                fromColor = 0xFFFFFF;
                toColor = 0xFFFFFFFF;
                callback = new WorkBenchWhiteTitleListener(this);
                break;
            case 2:
                // Style 2 hides the bar at once and returns without animating. currentStyle is
                // already 2, so the next call does not start its animation either: for example, 2
                // followed by 1 makes the bar visible but leaves its colour unchanged.
                mTitleBar.setAlpha(0);
                return;
            // Any other style keeps the opaque-to-transparent colours, with callback left null.
            default:
                break;
        }

        com.e.a.ad colorAnimator = com.e.a.l.v(fromColor, toColor);
        colorAnimator.aF(250L);
        colorAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        colorAnimator.a(new com.e.a.e());
        colorAnimator.a(new WorkBenchTitleColorUpdateListener(this));
        colorAnimator.a(callback);

        // Only the previous style decides whether the animation starts, so leaving style 2 never
        // animates.
        if (lastStyle != 2) {
            colorAnimator.start();
        }
    }

    /**
     * Style 0 uses fc6 for the title and right button, a transparent left-button text and the
     * pressed more icon. Style 1 uses fc1 throughout with the normal icon. Any other value changes
     * nothing.
     */
    final void applyTitleStyle(int style) {
        switch (style) {
            case 0:
                mTitleBar.setTopTextColor(R.color.fc6);
                mTitleBar.setRightBtnTextColor(R.color.fc6);
                mTitleBar.setLeftBtnTextColor(R.color.transparent);
                mTitleBar.setRightBtnIconAndTextIconLeft(R.drawable.app_btn_more_press2, getString(R.string.search_common_tips_app), 0, 0);
                break;

            case 1:
                mTitleBar.setTopTextColor(R.color.fc1);
                mTitleBar.setRightBtnTextColor(R.color.fc1);
                mTitleBar.setLeftBtnTextColor(R.color.fc1);
                mTitleBar.setRightBtnIconAndTextIconLeft(R.drawable.app_btn_more_normal, getString(R.string.search_common_tips_app), 0, 0);
                break;

            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (webView != null) {
            // The page is told about hide and show only while the web view exists.
            String eventStr = hidden ? BridgeScripts.EVENT_HIDE : BridgeScripts.EVENT_SHOW;
            String loadUrl = String.format(BridgeScripts.JS_CALL_FORMAT, eventStr, null);
            webView.loadUrl(loadUrl);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request 10001 with RESULT_OK and a "light_app_id" extra reaches the page, as a
            // JSON object with key appID; other codes are ignored.
            case 10001:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        try {
                            if (webView != null && data != null && data.hasExtra("light_app_id")) {
                                String appId = data.getStringExtra("light_app_id");
                                JSONObject json = new JSONObject();
                                json.put("appID", appId);
                                String loadUrl = String.format(BridgeScripts.JS_CALL_FORMAT, BridgeScripts.EVENT_APP_ADDED, json.toString());
                                webView.loadUrl(loadUrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Forwards the JSON of each delivered CloudWorkUpdateEvent to the page, and does nothing once
     * the web view is null.
     */
    private class EventSubscriber {
        @com.g.a.k
        public void onEvent(CloudWorkUpdateEvent event) {
            if (webView != null) {
                String loadUrl = String.format(BridgeScripts.JS_CALL_FORMAT, BridgeScripts.EVENT_CLOUD_WORK_UPDATE, event.getJsonObject());
                webView.loadUrl(loadUrl);
            }
        }
    }

    /**
     * Created along with the fragment, so it exists before initViews registers it.
     */
    private EventSubscriber eventSubscriber = new EventSubscriber();

    /**
     * Fetches fresh data only when nothing is cached; otherwise it replays the animator, if one
     * has been set.
     */
    public void refreshWorkBench() {
        if (!PreferenceUtils.isWorkBenchCached()) {
            loadWorkBenchData();
        } else {
            if (animator != null) {
                animator.play();
            }
        }
    }

}
