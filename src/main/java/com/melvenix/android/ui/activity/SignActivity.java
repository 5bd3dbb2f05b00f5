/*
 * Opens a signature screen by reading pen, size, stamp and upload settings from the launch intent
 * and handing them to a SignFragment placed in the fragment container.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.melvenix.android.ui.MelveNixFragmentActivity2;
import com.melvenix.android.ui.fragment.SignFragment;
import com.melvenix.android.util.ScreenUtils;
import com.melvenix.client.R;

public class SignActivity extends MelveNixFragmentActivity2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_sign_layout);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		int maxWidth = 0;
		int maxHeight = 0;
		int signStyle = 0;
		// These defaults apply when the intent or an extra is missing: black ink and a pen width
		// of 10. When the intent is present, the web area falls back to the screen's size.
		int signColor = getResources().getColor(R.color.black);
		int signWidth = 10;
		int webWidth = 0;
		int webHeight = 0;
		int orientation = 0;
		String url = "";
		String userName = "";
		String recordId = "";
		String fieldName = "";
		boolean addStamp = false;
		String stampStr = "";

		if (getIntent() != null) {
			Intent intent = getIntent();
			maxWidth = intent.getIntExtra("extra_max_width", 0);
			maxHeight = intent.getIntExtra("extra_max_height", 0);
			signStyle = intent.getIntExtra("extra_pen_type", 0);
			String color = intent.getStringExtra("extra_pen_color");
			// Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException
			// for text it cannot parse.
			if (color != null) {
				signColor =  Color.parseColor(color);
			}
			signWidth = intent.getIntExtra("extra_pen_width", 10);
			addStamp = intent.getBooleanExtra("extra_add_stamp", false);
			stampStr = intent.getStringExtra("extra_stamp_string");
			webWidth = intent.getIntExtra("extra_web_width", ScreenUtils.getScreenWidth(this));
			webHeight = intent.getIntExtra("extra_web_height", ScreenUtils.getScreenHeight(this));
			orientation = intent.getIntExtra("extra_orientation",0);
			url = intent.getStringExtra("extra_url");
			userName = intent.getStringExtra("extra_user_name");
			recordId = intent.getStringExtra("extra_record_id");
			fieldName = intent.getStringExtra("extra_field_name");
		}

		fragmentTransaction.replace(R.id.fragment_container, SignFragment.newInstance(maxWidth, maxHeight, webWidth, webHeight, signStyle,
				signColor, signWidth, addStamp, stampStr, orientation, userName, url, recordId, fieldName));
		// commitAllowingStateLoss lets the transaction run even after the activity state has been
		// saved, at the cost of it being lost on restore.
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only delegates to the superclass; no layout or fragment is rebuilt here.
		super.onConfigurationChanged(newConfig);
	}
}
