/*
 * Shows a background image and two text views whose taps go to separate listener objects, each
 * given this activity. onCreate looks up the views first because the data and click-wiring steps
 * both use them. The decoded bitmap is kept in a field so onDestroy can recycle it.
 */
package com.melvenix.android.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * 智能雷达
 * 
 */
public class SmartRadarActivity extends SwipeBackActivity {

	private TextView needView;
	private TextView unneedView;

	private Bitmap backgroundBitmap;
	private ImageView backgroundView;

	private final String radarType = "smartRadar";
	private final String likeValue = "like";
	private final String unlikeValue = "unlike";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_radar);

		initView();

		initData();

		initEvent();

	}

	private void initView() {
		backgroundView = (ImageView) findViewById(R.id.common_bg_smart_radar);
		needView = (TextView) findViewById(R.id.tv_need);
		unneedView = (TextView) findViewById(R.id.tv_unneed);
	}

	private void initData() {
		// The bitmap is decoded here and set on the view, rather than the view loading the
		// resource itself, so this activity holds the only reference it recycles later.
		backgroundBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.discover_img_app_zhihui_normal);
		backgroundView.setImageBitmap(backgroundBitmap);
	}

	private void initEvent() {
		needView.setOnClickListener(new SmartRadarNeedListener(this));

		unneedView.setOnClickListener(new SmartRadarUnneedListener(this));
	}

	@Override
	protected void onDestroy() {
		if (backgroundBitmap != null) {
			// Recycling happens before super.onDestroy, and the null check covers a destroy that
			// comes before initData has run.
			backgroundBitmap.recycle();
		}
		super.onDestroy();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setTopTitle(getResources().getString(R.string.smart_radar));
		mTitleBar.setRightBtnStatus(View.INVISIBLE);
	}
}
