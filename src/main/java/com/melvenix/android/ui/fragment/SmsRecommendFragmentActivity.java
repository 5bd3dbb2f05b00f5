/*
 * Shows a recommendation screen with a QR image fetched from the server's qrcode endpoint; the app
 * QR icon is the placeholder while it loads. The title bar gets a back icon and a hidden right
 * button. Tapping anywhere on the main layout closes the screen. onCreate sets the layout before
 * looking up views, because loadQrCode and bindListeners use the views that initViews finds.
 */
package com.melvenix.android.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melvenix.android.config.AppConfig;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.utils.StringUtils2;
import com.melvenix.client.R;

/**
 * 短信推广
 */
public class SmsRecommendFragmentActivity extends SwipeBackActivity {
    private final String downloadUrl = "http://app.example/13EL";
    private final String placeholderText = "";
    private ImageView qrImage;
    private ImageView logoImage;
    private RelativeLayout smsRecommendLayout;
    String remark = "";
    private String prefix = "";
    /**
     * Built once when the activity is constructed, from the configured server URL; it requests a
     * 160 by 160 image for the download path.
     */
    private String qrCodeUrl = AppConfig.getServerUrl() + "/public/qrcode?height=160&width=160&path=/public/download";
    private int qrWidth = 0;
    private int qrHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fag_sms_recommend);
        initViews();
        loadQrCode();
        bindListeners();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, "");
        getTitleBar().setTopTitle(getString(R.string.recommend));
        getTitleBar().setRightBtnStatus(View.INVISIBLE);
    }

    private void initViews() {
        qrImage = (ImageView) findViewById(R.id.QR_image);
        logoImage = (ImageView) findViewById(R.id.logo_image);
        smsRecommendLayout = (RelativeLayout) findViewById(R.id.sms_recommend_layout);
    }

    private void loadQrCode() {
        // Converts 200 dp to pixels, so at density 2 each side is 400 px. The values are kept in
        // fields only; the loader call below receives the URL, the target view, the placeholder
        // and two flags.
        qrWidth = StringUtils2.dip2px(this, 200);
        qrHeight = StringUtils2.dip2px(this, 200);
        ImageLoaderUtils.displayImage(getApplicationContext(), qrCodeUrl, qrImage, R.drawable.app_icon_qr, true, 0);
    }

    private void bindListeners() {
        // Any tap on the layout finishes the activity, so no separate close button is needed.
        smsRecommendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
