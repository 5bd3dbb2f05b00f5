package com.melvenix.android.ui.fragment;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.network.NetworkError;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestListener;
import com.melvenix.android.util.NetworkUtils;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * 意见，反馈
 */
public class OpinionFragment extends SwipeBackActivity {

	EditText opinionEdit;
	ProgressDialog mProgressDialog = null;

	int pendingFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opinion);
		initView();
		
		// Text passed under "VIDEO_OPTIONS" pre-fills the feedback box.
		String options = getIntent().getStringExtra("VIDEO_OPTIONS");
		if(options != null){
			opinionEdit.setText(options);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setTopTitle(getString(R.string.yijianfankui));
		mTitleBar.setRightBtnText(R.string.send);
		mTitleBar.setTopRightClickListener(new OnClickListener() {
			public void onClick(View v) {
				final String msg = opinionEdit.getText().toString();
				// Empty text only shows a toast; nothing is sent.
				if (TextUtils.isEmpty(msg)) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.empty_content),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (pendingFlag == 1) {
					return;
				}
				pendingFlag = 1;
				mProgressDialog = ProgressDialog.show(OpinionFragment.this, null, getString(R.string.please_wait), true, false);
				NetworkRequest request = new NetworkRequest("feedback/send");
				request.param("openToken", HttpSettings.openToken).param("header", buildFeedbackHeader()).param("content", msg);
				NetworkManager.getInstance().getRequestQueue().sendRequest(request, OpinionFragment.this, new RequestListener() {
					public void onSuccess(Object result) {
						pendingFlag = 0;
						mProgressDialog.dismiss();
						Toast.makeText(getApplicationContext(), getString(R.string.opinion_sent), Toast.LENGTH_SHORT).show();
						finish();
					}

					public void onFailure(NetworkError error) {
						pendingFlag = 0;
						mProgressDialog.dismiss();
						Toast.makeText(getApplicationContext(), error.getErrorCode() == -1 ? getString(R.string.network_error_notify)
								: error.getErrorMessage(), Toast.LENGTH_SHORT).show();
					}
				});
			}

		});

		mTitleBar.setTopLeftClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		opinionEdit = (EditText) findViewById(R.id.txtOpinion);

	}

	/**
	 * Result looks like "#Android,X1,9," followed by the network label and version text with no
	 * separator, then "#".
	 */
	final String buildFeedbackHeader() {

		String networkState = NetworkUtils.isWifiConnected(this) ? getString(R.string.wangluowf) : getString(R.string.wangluogps);
		String model="";
		// If reading the device fields fails, model stays empty and the header goes straight from
		// "#Android," to the network label.
		try{
			model = Build.MODEL + ","
			+ Build.VERSION.RELEASE + ",";
		}catch(Exception e){
			
		}

		return "#Android," + model + networkState + getAppVersionInfo() + "#";
	}

	private String getAppVersionInfo() {

		PackageManager pk = getPackageManager();
		PackageInfo pi;
		String versionStr = "";
		try {
			pi = pk.getPackageInfo(getPackageName(), 0);
			// Stays empty when the package lookup fails, so the header then carries no version.
			versionStr = getString(R.string.banben) + pi.versionName + "(v" + pi.versionCode + ")";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionStr;
	}	
}
