/*
 * Plain screen that shows the picture sign-talk recommendation layout under a titled bar whose
 * right button is set to status 4; it reads no input and returns no result.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * 拍照聊推荐
 */
public class MobilePicSignRecommand extends SwipeBackActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_picsign_recommand);
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setTopTitle(getResources().getString(R.string.picture_sign_talk));
		mTitleBar.setRightBtnStatus(4);
	}
	
}
