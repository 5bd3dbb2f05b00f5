/*
 * A fragment for the bottom-bar job tab that shows the store list in a web view from the
 * JsFragment base. onCreateView inflates the layout chosen by getLayoutId and sets up a title bar
 * with a refresh button. onViewCreated sets the watermark, the store URL, the bottom navigation
 * buttons and the listeners, then calls loadContent. loadContent either requests a ticket for the
 * session's first app id or shows a bundled offline page. Each Job* listener is given this
 * fragment, and onShowInParentActivity logs an analytics event and keeps the host activity.
 */
package com.dornemex.xuntong.lightapp.runtime.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melvenix.android.config.AppGlobals;
import com.melvenix.android.util.NetworkUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.Analytics;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.ui.view.WaterMarkLayout;
import com.melvenix.client.R;
import com.dornemex.emp.net.message.app.TicketRequest;
import com.dornemex.emp.net.message.app.TicketResponse;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.emp.shell.config.AppSession;
import com.dornemex.emp.shell.config.AutoLoadManager;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsFragment;

public class JobFragment extends JsFragment {
    @Override
    public void onShowInParentActivity(Activity activity) {
        Analytics.traceEvent(activity, "bottombar_app");
        // The cast throws ClassCastException unless the host activity is a
        // HomeMainFragmentActivity.
        homeActivity = (HomeMainFragmentActivity) activity;
    }

    HomeMainFragmentActivity homeActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().getIntent().getStringExtra(
                "appId");
        int layoutId = getLayoutId();
        View rootView = inflater.inflate(layoutId, container,
                false);
        initTitleBar(rootView);
        return rootView;
    }

    private void initTitleBar(View view) {
        mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
        // Hides the centre status and the drop-down icon, shows the fixed footer_menu_job title
        // and a refresh icon on the right, and hides the app-store button.
        mTitleBar.setTopCenterStatus(View.GONE);
        mTitleBar.setIconDownListStatus(View.GONE);
        mTitleBar.setTopTitle(R.string.footer_menu_job);
        mTitleBar.setRightBtnIcon(R.drawable.selector_common_btn_job_refresh);
        mTitleBar.setRightBtnStatus(View.VISIBLE);
        mTitleBar.getAppStoreBtn().setVisibility(View.GONE);
        // Taps on the right button go to JobTopRightListener, which is given this fragment.
        mTitleBar.setTopRightClickListener(new JobTopRightListener(this));
    }

    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView refreshButton;
    private WaterMarkLayout waterMarkLayout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        waterMarkLayout = (WaterMarkLayout) getActivity().findViewById(R.id.webview_watermarkview);
        String name = AppGlobals.AccountInfo.getUser().getScreenName();
        String phoneNumber = AppGlobals.AccountInfo.getPhoneNumber();
        // The watermark shows the screen name followed by the last four digits of the phone number
        if (phoneNumber != null && phoneNumber.length() > 4) {
            // Example: screen name "Ann" and phone "13800001234" give "Ann1234"; a phone of four
            // characters or fewer adds nothing.
            name += phoneNumber.substring(phoneNumber.length() - 4);

        }

        waterMarkLayout.setWaterMarkUserName(name);
        waterMarkLayout
                .setIsShowWaterMark(AppGlobals.PreferenceUtils.isShowWaterMark());
        waterMarkLayout.setWaterMarkCompanyName(getResources().getString(R.string.app_name));
        // onBackPressed compares the current page against this URL, so it must be set before any
        // page loads.
        this.url = AutoLoadManager.getInstance().getServerUrl() + "/lightapp-store/AppList";
        backButton = (ImageView) view
                .findViewById(R.id.bottom_back_imageview);
        forwardButton = (ImageView) view
                .findViewById(R.id.bottom_ahead_imageview);
        refreshButton = (ImageView) view
                .findViewById(R.id.bottom_refresh_imageview);
        // setListeners dereferences the buttons found just above, so the lookups must come first.
        setListeners();
        loadContent();
    }

    /**
     * When no network is available, the bundled offline page is loaded and no ticket request is
     * sent.
     */
    final void loadContent() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            loadAppList(getActivity());
        } else {
            webView.loadUrl("file:///android_asset/no_net_page/server.html");
        }
    }

    /**
     * Hands back handling to the base only when the current URL is neither the offline page nor
     * contains url. Example: with url ".../lightapp-store/AppList", a page at
     * ".../lightapp-store/AppList?x=1" contains it, so the method returns false without calling
     * the base.
     */
    @Override
    public boolean onBackPressed() {
        if (!requireWebView().getUrl().contains("file:///android_asset/no_net_page/server.html") && !requireWebView().getUrl().contains(url)) {
            return super.onBackPressed();
        }
        return false;
    }


    /**
     * Back stays visible but greyed and disabled without history; forward is hidden without
     * forward history.
     */
    final void updateNavButtons() {
        if (requireWebView().canGoBack()) {
            backButton.setImageResource(R.drawable.selector_common_btn_back);
            backButton.setEnabled(true);
        } else {
            backButton.setImageResource(R.drawable.common_btn_back_disable);
            backButton.setEnabled(false);
        }
        if (requireWebView().canGoForward()) {
            forwardButton.setImageResource(R.drawable.selector_common_btn_ahead);
            forwardButton.setVisibility(View.VISIBLE);
        } else {
            forwardButton.setVisibility(View.GONE);
        }
    }

    public void setListeners() {
        backButton.setOnClickListener(new JobBackListener(this));
        forwardButton.setOnClickListener(new JobForwardListener(this));
        refreshButton.setOnClickListener(new JobRefreshListener(this));
        // Only a touch listener is set on the web view here; no page listener is registered.
        webView.setOnTouchListener(new JobTouchListener(this));

    }


    /**
     * Builds a ticket request from the current user's open_eid and the first session app id, which
     * may be "". HttpInvoker sends it with a TicketResponse to fill, and JobLoadListener handles
     * the result.
     */
    public void loadAppList(final Activity activity) {
        TicketRequest request = new TicketRequest();
        request.setEid(CurrentUser.get().open_eid);
        request.setAppid(getAppId());
        TicketResponse response = new TicketResponse();
        HttpInvoker.sendRequest(activity, request, response, (new JobLoadListener(this)));
    }

    @Override
    public int getWebViewId() {
        return R.id.app_detaill_wv;
    }

    @Override
    public int getProgressBarId() {
        return R.id.webview_progressbar;
    }

    /**
     * Example: app ids "101,202" give "101"; ",5" gives "", because split leaves an empty first
     * element.
     */
    @Override
    public String getAppId() {
        // The first entry of the comma-separated app id list, unless it is empty or "0"
        if (!StringUtils.isEmpty(AppSession.getInstance()
                .getAppIds())
                && !TextUtils.equals("0", AppSession
                .getInstance().getAppIds())) {
            String[] applist = AppSession.getInstance()
                    .getAppIds().split(",");
            return applist[0];
        }
        return "";
    }

    @Override
    public int getWebViewLayoutId() {
        return R.id.layout_webview;
    }

    @Override
    public int getProgressBarColor() {
        int defaultColor = getResources().getColor(R.color.guide_fc5);
        String newColor = getActivity().getIntent().getStringExtra("prograssBarBgColor");
        try {
            if (StringUtils.isBlank(newColor)) {
                return defaultColor;
            }
            return Color.parseColor(newColor);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    @Override
    public int getBottomOperationLayoutId() {
        return R.id.bottom_operation_layout;
    }

    @Override
    public void setTitle(String newTitle) {
        if (StringUtils.isEmpty(getActivity().getIntent().getStringExtra("titleName"))) {
            mTitleBar.setTopTitle(newTitle);
        }
    }

    private TitleBar mTitleBar;

    @Override
    public void updateProgress(int paramInt) {
        ((ProgressBar) getActivity().findViewById(R.id.webview_progressbar)).setVisibility(View.VISIBLE);
        if (paramInt >= 0 && paramInt < 100) {
            ((ProgressBar) getActivity().findViewById(R.id.webview_progressbar)).setProgress(paramInt);
        } else {
            ((ProgressBar) getActivity().findViewById(R.id.webview_progressbar)).setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        String appId = getActivity().getIntent().getStringExtra("appId");
        boolean x5Enabled = AutoLoadManager.getInstance().isX5Enabled();
        int layoutId = R.layout.fag_xtshell_app_detail;

        if (x5Enabled && !"80009".equals(appId)) {
            layoutId = R.layout.fag_xtshell_app_detail_x5;
        } else {
            layoutId = R.layout.fag_xtshell_app_detail;
        }
        return layoutId;
    }

    @Override
    public TitleBar getTitleBar() {
        return mTitleBar;
    }
}
