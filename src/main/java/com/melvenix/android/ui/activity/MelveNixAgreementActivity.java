/*
 * Shows a web page in a WebView. With an "intent_url_from" extra, it loads that URL under the
 * "intent_title_from" title and removes the layout padding. Otherwise it loads the built-in
 * agreement URL under the agreement title. onCreate finds the views, reads the extras, then
 * applies font and zoom settings before loading.
 */
package com.melvenix.android.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

public class MelveNixAgreementActivity extends SwipeBackActivity {

	/**
	 * Used only when the intent carries no "intent_url_from" extra.
	 */
	private final String defaultAgreementUrl = "http://portal.example/public/agreement.jsp";
	
	private String agreementUrl;
	private WebView agreementWebView;
	private LinearLayout parentLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_melvenix_agreement);
		initViews();
		initData();
		loadAgreement();
	}
	
	@Override
    protected void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setTopTitle(getResources().getString(R.string.use_agreement));
        getTitleBar().setRightBtnStatus(View.INVISIBLE);
    }

	private void initViews(){
		parentLayout = (LinearLayout) findViewById(R.id.parent_bg_layout);
		agreementWebView = (WebView) findViewById(R.id.melvenix_agreement_webview);
	}
	
	private void initData(){
		agreementUrl = getIntent().getStringExtra("intent_url_from");
		// A caller-supplied URL also takes its title from the intent and shows the page without
		// the parent layout's padding.
		if(agreementUrl!=null){
		    String actTitle = getIntent().getStringExtra("intent_title_from");
		    getTitleBar().setTopTitle(actTitle);
		    parentLayout.setPadding(0,0,0,0);
		}else{
		    getTitleBar().setTopTitle(getResources().getString(R.string.use_agreement));
            agreementUrl = defaultAgreementUrl;
		}
	}
	private void loadAgreement() {
        configureWebSettings();
        agreementWebView.loadUrl(agreementUrl);
    }
	private void configureWebSettings() {
        WebSettings settings = agreementWebView.getSettings();
        settings.setMinimumFontSize(8);
        settings.setMinimumLogicalFontSize(8);
        settings.setDefaultFontSize(16);
        settings.setDefaultFixedFontSize(13);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // The wide viewport together with the zoom settings lets the page use its own width and be
        // pinched to zoom.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // setDisplayZoomControls exists only from API 11 on. Hiding the on-screen buttons keeps
        // pinch zoom while removing the overlay.
        if (Build.VERSION.SDK_INT > 10) {
            agreementWebView.getSettings().setDisplayZoomControls(false);
        }
    }
}
