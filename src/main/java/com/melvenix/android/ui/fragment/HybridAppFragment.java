/*
 * Hosts a web-based light app in a JsFragment. The factory stores title, app id and extra data in
 * fields and in the argument bundle, and onCreateView reads them back and rebuilds appBaseUrl. The
 * layout it inflates depends on whether X5 is enabled. onViewCreated then wires the title bar and
 * web view into the JS bridge, registers three plugin handlers with the shared registry, and
 * requests app info. The two app-scoped handlers take their URL from appBaseUrl, so the arguments
 * must be read before registerJsPlugins runs.
 */
package com.melvenix.android.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;
import com.dornemex.emp.shell.config.AutoLoadManager;
import com.dornemex.xuntong.lightapp.runtime.common.BridgeScripts;
import com.dornemex.xuntong.lightapp.runtime.config.PluginConfig;
import com.dornemex.xuntong.lightapp.runtime.handler.AppPluginHandler;
import com.dornemex.xuntong.lightapp.runtime.handler.AppScriptHandler;
import com.dornemex.xuntong.lightapp.runtime.handler.PluginHandlerRegistry;
import com.dornemex.xuntong.lightapp.runtime.handler.PublicPluginHandler;
import com.dornemex.xuntong.lightapp.runtime.js.TitleBarStyleChangeListener;
import com.dornemex.xuntong.lightapp.runtime.operation.data.TopTextShareData;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsFragment;

/**
 * 类HybridAppFragment.java的实现描述：
 * 用来呈现一个应用
 */
public class HybridAppFragment extends JsFragment implements TitleBarStyleChangeListener {

    /**
     * Base URL of this app under BridgeScripts.APP_BASE_URL, rebuilt from mAppId in onCreateView
     * and used as the URL of both app-scoped plugin configs.
     */
    private String appBaseUrl;
    String title;
    String extraData;
    TitleBar mTitleBar;
    ProgressBar progressBar;

    String mAppId;

    private void loadAppInfo() {
        // The getInstance result is discarded; the request goes through the static method with a
        // null first argument and a callback bound to this fragment.
        ApiRequester.getInstance();
        ApiRequester.request(null, new AppInfoCallback(this), getContext());
    }

    /**
     * Fields are assigned directly on the new instance and also kept in its arguments. For example,
     * AppId "101" gives appBaseUrl APP_BASE_URL + "/101", which registerJsPlugins uses for both
     * app-scoped handlers.
     */
    public static HybridAppFragment newInstance(String title, String AppId, String extraData) {
        HybridAppFragment inst = new HybridAppFragment();
        inst.title = title;
        inst.mAppId = AppId;
        inst.extraData = extraData;
        inst.appBaseUrl = String.format("%s/%s", BridgeScripts.APP_BASE_URL, AppId);
        // The values also go into the arguments because a fragment re-created by the framework
        // through its no-argument constructor keeps only its arguments, and onCreateView restores
        // the fields from them.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("appId", AppId);
        args.putString("extraData", extraData);
        inst.setArguments(args);
        return inst;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments take precedence over the fields newInstance set; with no arguments the fields
        // stay as they were. A null appId still yields a URL, ending in "/null", because
        // String.format prints null as text.
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
            mAppId = args.getString("appId");
            extraData = args.getString("extraData");
            appBaseUrl = String.format("%s/%s", BridgeScripts.APP_BASE_URL, mAppId);
        }
        // getLayoutId picks the X5 or the plain web view layout at runtime.
        View view = inflater.inflate(getLayoutId(), container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters: bridge views and listeners come first, then plugin registration using
        // appBaseUrl from onCreateView, then the app info request.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        registerJsPlugins();
        loadAppInfo();
    }

    private void initViews(View view) {
        // setupTitleBar looks up the same view id again, so both assignments give the same
        // TitleBar.
        mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
        jsImpl.setIJsTitleBar(mTitleBar);

        progressBar = (ProgressBar) view.findViewById(getProgressBarId());
        setupTitleBar(view);
        jsImpl.setTitleBarStyleChangeListener(this);
        // JS is enabled before the ready and page listeners are attached, and both listeners
        // receive this fragment.
        webView.setJsEnabled(true);
        webView.setJsReadyListener(new JsReadyListener(this));
        webView.setJsPageListener(new JsPageListener(this));
    }

    /**
     * Registers three handlers, each with its own new PluginConfig: a public handler with url and
     * scope "yzjpublic", and app plugin and app script handlers that both use appBaseUrl and
     * APP_SCOPE.
     */
    private void registerJsPlugins() {
        // yzjpublic
        PluginConfig cfg = new PluginConfig();
        cfg.setUrl("yzjpublic");
        cfg.setScope("yzjpublic");
        PublicPluginHandler handler = new PublicPluginHandler(getContext());
        handler.setConfig(cfg);
        PluginHandlerRegistry.getInstance(getContext()).register(handler);

        // A fresh config is created here so the public handler's config object is not altered by
        // the settings below.
        cfg = new PluginConfig();
        cfg.setUrl(appBaseUrl);
        cfg.setScope(BridgeScripts.APP_SCOPE);
        AppPluginHandler bHandle = AppPluginHandler.getInstance(getContext());
        bHandle.setConfig(cfg);
        PluginHandlerRegistry.getInstance(getContext()).register(bHandle);

        cfg = new PluginConfig();
        cfg.setUrl(appBaseUrl);
        cfg.setScope(BridgeScripts.APP_SCOPE);
        AppScriptHandler cHandle = AppScriptHandler.getInstance(getContext());
        cHandle.setConfig(cfg);
        PluginHandlerRegistry.getInstance(getContext()).register(cHandle);
    }

    private void setupTitleBar(View view) {
        mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
        mTitleBar.setTopTitle(title);
        mTitleBar.getTopLeftBtn().setVisibility(View.VISIBLE);
        mTitleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, "");
        mTitleBar.setTopLeftClickListener(new TitleBackClickListener(this));
        // setCompoundDrawables draws a drawable at its current bounds, unlike the
        // WithIntrinsicBounds variant, so the bounds are set to the minimum size first or the icon
        // would have no size.
        Drawable closeDrawable = getResources().getDrawable(R.drawable.selector_org_btn_close);
        closeDrawable.setBounds(0, 0, closeDrawable.getMinimumWidth(), closeDrawable.getMinimumHeight());
        mTitleBar.getBtn_close().setCompoundDrawables(closeDrawable, null, null, null);
        mTitleBar.setBtnClose(0);
        mTitleBar.getBtn_close().setOnClickListener(new TitleCloseClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getAppId() {
        return this.mAppId;
    }

    @Override
    public TitleBar getTitleBar() {
        return this.mTitleBar;
    }

    @Override
    public int getLayoutId() {
        // Chooses between the two layouts, which is why the web view and progress bar are found by
        // id rather than fixed in code.
        return AutoLoadManager.getInstance().isX5Enabled() ? R.layout.fag_hybrid_x5 : R.layout.fag_hybrid_wk;
    }

    @Override
    public int getWebViewContainerId() {
        return R.id.layout_webview;
    }

    @Override
    public int getProgressBarColor() {
        // Defaults to guide_fc5. A non-empty intent extra such as "#FF0000" replaces it. Text that
        // Color.parseColor rejects throws an IllegalArgumentException, which is swallowed, and the
        // default is kept.
        int prograssColor = getResources().getColor(R.color.guide_fc5);
        // The extra name is read exactly as spelled, and getActivity() must be non-null when this
        // is called.
        String color = getActivity().getIntent().getStringExtra("prograssBarBgColor");
        try {
            if (!StringUtils.isEmpty(color))
                prograssColor = Color.parseColor(color);
        } catch (Exception e) {
        }

        return prograssColor;
    }

    @Override
    public int getProgressBarId() {
        return R.id.webview_progressbar;
    }

    @Override
    public int getExtraViewId() {
        return 0;
    }

    @Override
    public int getWebViewId() {
        return R.id.app_detaill_wv;
    }

    @Override
    public void changeTitleBarStyle(int style) {
    }

    @Override
    public void showTopTextShareDialog(TopTextShareData data) {

    }

    @Override
    public void jsReady() {

    }

    @Override
    public void onTitleReceived(String title) {

    }

    @Override
    public void onTypeChanged(int type) {

    }
}
