/*
 * Shows six instruction images in a list and offers a share dialog from the title bar's right
 * button. ImageAdapter holds the drawable ids and shows each through ImageConfig with an empty url
 * and the id as the image. It reuses an ImageView when the list hands one back for recycling.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.melvenix.android.dailog.ShareDialog;
import com.melvenix.android.image.ImageConfig;
import com.melvenix.android.model.ShareInfo;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * 拍照聊使用说明
 */
public class MobileSignIntroductionActivity extends SwipeBackActivity {

	private ListView mListView;

	/**
	 * Used both as the share target and inside the share text.
	 */
	private String downloadUrl="http://download.example/home/download/";
	
	private int[] signImages = new int[] { R.drawable.sign_introduce_1,
			R.drawable.sign_introduce_2, R.drawable.sign_introduce_3,
			R.drawable.sign_introduce_4, R.drawable.sign_introduce_5,
			R.drawable.sign_introduce_6};	
	
	private ShareDialog mShareOtherDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_checkin_introduction);
		mListView = (ListView) findViewById(R.id.intro_listview);
		ImageAdapter adpter = new ImageAdapter();
		adpter.setData(signImages);
		mListView.setAdapter(adpter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		// The second setTopTitle call overrides this one, so the title bar shows
		// mobile_introduce_title.
		mTitleBar.setTopTitle(R.string.mobile_introduce);
		mTitleBar.setTopTitle(getString(R.string.mobile_introduce_title));
		mTitleBar.setTopRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShareDialog();
			}
		});
	}

	final void showShareDialog() {
		// The dialog is created once and reused, while each click builds a new ShareInfo.
		if (mShareOtherDialog == null) {
			mShareOtherDialog = new ShareDialog(this);
		}
		ShareInfo info = new ShareInfo();
		info.shareIconUrl = "http://images.example/images/app/XT-10000.png";
		info.shareTitle = getResources().getString(R.string.from_galvonex);
		info.shareContent = getResources().getString(R.string.galvonex_sign_recommend)+"（" + downloadUrl +"）。";
		info.shareUrl = downloadUrl;
		mShareOtherDialog.share(info);
	}

	class ImageAdapter extends BaseAdapter {
		private int[] images;

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object getItem(int i) {
			return images[i];
		}

		@Override
		public long getItemId(int i) {
			// The drawable id itself serves as the item id.
			return images[i];
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ImageView mImageView;
			if (view == null) {
				// Adjusting view bounds lets each image keep its aspect ratio within the list
				// width.
				mImageView = new ImageView(MobileSignIntroductionActivity.this);
				mImageView.setAdjustViewBounds(true);
			} else {
				mImageView = (ImageView) view;
			}
			ImageConfig.displayImage(getApplicationContext(), "", mImageView,
					images[position]);
			return mImageView;
		}

		/**
		 * Must be called before the adapter is attached, because getCount reads images.length.
		 */
		public void setData(int[] imgs) {
			this.images = imgs;
		}
	}
}
