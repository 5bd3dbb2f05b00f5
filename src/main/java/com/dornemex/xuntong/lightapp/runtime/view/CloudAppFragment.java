/*
 * A web-view fragment, built on JsFragment, that shows the light-app store list page. onCreateView
 * inflates one of two layouts and keeps the title bar. onViewCreated then sets up the watermark,
 * sets the store URL, finds the bottom back, forward and refresh buttons, wires the listeners and
 * calls loadPageUrl. Each Cloud* listener is given this fragment, and updateNavButtons syncs the
 * buttons with the web view's history. The title, progress and colour hooks read intent extras and
 * the activity's progress bar.
 */
package com.dornemex.xuntong.lightapp.runtime.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melvenix.android.config.AppGlobals;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.ui.view.WaterMarkLayout;
import com.melvenix.client.R;
import com.dornemex.emp.shell.config.AutoLoadManager;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsFragment;

import java.util.ArrayList;
import java.util.List;

public class CloudAppFragment extends JsFragment {


	String appUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		String appId = getActivity().getIntent().getStringExtra("appId");
		boolean x5Enabled = AutoLoadManager.getInstance().isX5Enabled();
		int layoutId = R.layout.fag_xtshell_app_detail;

		// A null appId with X5 enabled still picks the X5 layout, because "80009".equals(null) is
		// false.
		if(x5Enabled && !"80009".equals(appId)){
			layoutId = R.layout.fag_xtshell_app_detail_x5;
		}else {
			layoutId = R.layout.fag_xtshell_app_detail;
		}
		View rootView = inflater.inflate(layoutId, container,
				false);
		mTitleBar = (TitleBar) rootView.findViewById(R.id.titlebar);
		return rootView;
	}
	private ImageView backButton;
	private ImageView forwardButton;
	private ImageView refreshButton;
	private WaterMarkLayout waterMarkLayout;
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The watermark view is looked up in the activity, not in this fragment's root view.
		waterMarkLayout = (WaterMarkLayout) getActivity().findViewById(R.id.webview_watermarkview);
		String name = AppGlobals.AccountInfo.getUser().getScreenName();
		String phoneNumber = AppGlobals.AccountInfo.getPhoneNumber();
		// The watermark shows the screen name followed by the last four digits of the phone number
		if (phoneNumber != null && phoneNumber.length() > 4) {
			// Example: screen name "Ann" and phone "13800001234" give "Ann1234"; a phone of four
			// characters or fewer leaves the name unchanged.
			name += phoneNumber.substring(phoneNumber.length() - 4);
		}

		waterMarkLayout.setWaterMarkUserName(name);
		waterMarkLayout
				.setIsShowWaterMark(AppGlobals.PreferenceUtils.isShowWaterMark());
		waterMarkLayout.setWaterMarkCompanyName(getResources().getString(R.string.app_name));

		// Set before setListeners and loadPageUrl run below.
		this.url = AutoLoadManager.getInstance().getServerUrl() + "/lightapp-store/AppList";
		backButton = (ImageView) view.findViewById(R.id.bottom_back_imageview);
		forwardButton = (ImageView) view.findViewById(R.id.bottom_ahead_imageview);
		refreshButton = (ImageView) view.findViewById(R.id.bottom_refresh_imageview);

		// setListeners dereferences the three buttons found above, so it must come after those
		// lookups.
		setListeners();
		loadPageUrl();
	}

	List<String> urlList = new ArrayList<String>();
	boolean hasLoaded = false;

	@Override
	public void onShowInParentActivity(Activity parentActivity) {
	}

	/**
	 * With no back history, the back button stays visible but greyed and disabled; with no forward
	 * history, the forward button is hidden.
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
		backButton.setOnClickListener(new CloudBackListener(this));
		forwardButton.setOnClickListener(new CloudForwardListener(this));
		refreshButton.setOnClickListener(new CloudRefreshListener(this));

		pageView.setPageListener(new CloudPageListener(this));
		webView.setOnTouchListener(new CloudTouchListener(this));
	}

	@Override
	public int getWebViewId() {
		return R.id.app_detaill_wv;
	}

	@Override
	public int getProgressBarId() {
		return R.id.webview_progressbar;
	}

	@Override
	public String getAppId() {
		// An empty id, unlike JobFragment, which reads the id from the session.
		return "";
	}

	@Override
	public int getWebViewLayoutId() {
		return R.id.layout_webview;
	}

    /**
     * Example: a missing or blank "prograssBarBgColor" extra, or a value like "#12" that
     * Color.parseColor rejects, falls back to guide_fc5, while "#FF0000" is used as given.
     */
    @Override
	public int getProgressBarColor(){
        int defaultColor = getResources().getColor(R.color.guide_fc5);
		String newColor = getActivity().getIntent().getStringExtra("prograssBarBgColor");
		try {
			if (StringUtils.isBlank(newColor)) {
				return defaultColor;
			}
			return Color.parseColor(newColor);
		} catch (Exception e){
			return defaultColor;
		}
    }

	@Override
	public int getBottomOperationLayoutId() {
		return R.id.bottom_operation_layout;
	}
	/**
	 * A title reported by the page replaces the bar's title only when the launching intent has no
	 * "titleName" extra.
	 */
	@Override
	public void setTitle(String newTitle) {
		if(StringUtils.isEmpty(getActivity().getIntent().getStringExtra("titleName"))){
			mTitleBar.setTopTitle(newTitle);
		}
	}

	private TitleBar mTitleBar;

	/**
	 * Values 0 to 99 show the bar at that progress; 100, or any negative value, hides it again
	 * after it was made visible.
	 */
	@Override
	public void updateProgress(int paramInt) {
		((ProgressBar) getActivity().findViewById(R.id.webview_progressbar)).setVisibility(View.VISIBLE);
		if(paramInt >= 0 && paramInt < 100) {
			((ProgressBar) getActivity().findViewById(R.id.webview_progressbar)).setProgress(paramInt);
		} else {
			((ProgressBar) getActivity().findViewById(R.id.webview_progressbar)).setVisibility(View.GONE);
		}
	}

	/**
	 * Applies the same layout rule as onCreateView: the X5 layout only when X5 is on and appId is
	 * not "80009".
	 */
	@Override
	public int getLayoutId() {
		String appId = getActivity().getIntent().getStringExtra("appId");
		boolean x5Enabled = AutoLoadManager.getInstance().isX5Enabled();
		int layoutId = R.layout.fag_xtshell_app_detail;

		if(x5Enabled && !"80009".equals(appId)){
			layoutId = R.layout.fag_xtshell_app_detail_x5;
		}else {
			layoutId = R.layout.fag_xtshell_app_detail;
		}
		return layoutId;
	}

	@Override
	public TitleBar getTitleBar() {
		return mTitleBar;
	}
}
