/*
 * Hosts a HybridAppFragment. onCreate reads the app id, title and URL extras, then builds the
 * fragment from them and places it in fragment_container. onActivityResult passes results on to
 * that fragment, and finish returns the app id to the caller.
 */
package com.dornemex.xuntong.lightapp.runtime.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.ui.fragment.HybridAppFragment;
import com.melvenix.client.R;

public class HybridAppActivity extends SwipeBackActivity2 {

	private String webviewUrlParam;
	private String mAppId;
	private String titleName;
	
	private HybridAppFragment hybridAppFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_hybrid_app);

		// Must run before newInstance, which takes these three values.
		readIntentExtras();

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hybridAppFragment = HybridAppFragment.newInstance(titleName,mAppId,webviewUrlParam);
		transaction.replace(R.id.fragment_container, hybridAppFragment);
		transaction.commit();
	}

	private void readIntentExtras() {
		mAppId = getIntent().getStringExtra("light_app_id");
		titleName = getIntent().getStringExtra("titleName");
		webviewUrlParam = getIntent().getStringExtra("webviewUrlParam");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to the fragment held in this field, not found through the fragment
		// manager.
		if (hybridAppFragment != null) {
			hybridAppFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void finish() {
		// RESULT_OK carrying "light_app_id" is set only for a non-empty app id; otherwise no
		// result is set here.
		if (!TextUtils.isEmpty(mAppId)) {
			Intent result = new Intent();
			result.putExtra("light_app_id", mAppId);
			setResult(RESULT_OK, result);
		}
		super.finish();
	}
}
