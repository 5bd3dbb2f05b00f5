/*
 * Shows a fixed error image under the sports-channel title. The image is decoded into its own
 * bitmap in onCreate, and that bitmap is recycled in onDestroy before the superclass teardown.
 */
package com.melvenix.android.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

public class IRunErrorActivity extends SwipeBackActivity{
	private Bitmap bitmap;
	private ImageView errorImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.irun_error);
		
		errorImageView = (ImageView)findViewById(R.id.common_bg_irun);
        // Decoded by hand rather than set as a resource, so this activity holds the bitmap and can
        // recycle it.
        bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.discover_img_app_irun_normal);
        errorImageView.setImageBitmap(bitmap);
	}
    @Override
    protected void onDestroy() {
        // The null check covers a decode that returned null.
        if(bitmap!=null){
            bitmap.recycle();
        }
        super.onDestroy();
    }
	@Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getString(R.string.sports_channel));
        // 4表示 右侧按钮不可见
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
    }
}
