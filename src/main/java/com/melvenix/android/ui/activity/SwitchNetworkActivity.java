/*
 * Holding screen that ignores the back key and, on every onStart, posts a NetworkCheckRunnable to
 * a new Handler. init decodes the background, reads the network extras, resets the account network
 * and AppConfig2 settings, and clears the cache. checkNetworkAndNavigate opens the home screen
 * when NetworkManager has a current account and the login screen otherwise, finishing this
 * activity either way. init, checkNetworkAndNavigate, startTime and splashDelayMs are
 * package-visible and are not called or read elsewhere in this class.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.melvenix.android.config.AppConfig2;
import com.melvenix.android.dao.DataCleaner;
import com.melvenix.android.data.account.AccountInfo;
import com.melvenix.android.domain.AppSettings;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.ui.KDBaseActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.client.R;

public class SwitchNetworkActivity extends KDBaseActivity {
    long startTime = 0;
    long splashDelayMs = 2000;
    private Bitmap backgroundBitmap;
    private String network;
    private String networkType;
    private boolean isMobileSign = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switch_network);
        // Records when the screen appeared; splashDelayMs holds 2000 ms next to it.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posting lets onStart return before the check runs, and a new post is made each time the
        // activity starts.
        new Handler().post(new NetworkCheckRunnable(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key keeps the user on this screen until navigation finishes it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    final void init() {
        backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.gongzuoquan);
        ImageView splash_bg_img = (ImageView) findViewById(R.id.switch_network_bg);
        splash_bg_img.setImageBitmap(backgroundBitmap);

        initNetworkSettings();
        DataCleaner.clearCache();
    }

    private void startLoginActivity() {
        Intent intent = new Intent(getApplicationContext(),
                XauthLoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void startHomeActivity() {
        Intent intent = new Intent(getApplicationContext(), HomeMainFragmentActivity.class);
        if (isMobileSign) {
            // The MS target extra is added only when the IS_MOBILE_SIGN extra was true.
            intent.putExtra("NOTIFICATION_TARGET_TYPE", "MS");
        }
        startActivity(intent);
        finish();
    }

    private void initNetworkSettings() {
        network = getIntent().getStringExtra("NETWORK");
        networkType = getIntent().getStringExtra("NETWORK_TYPE");
        isMobileSign = getIntent().getBooleanExtra("IS_MOBILE_SIGN", false);
        // The account network is emptied before AppConfig2 is re-initialised with fresh
        // AppSettings.
        AccountInfo.setNetwork("");

        AppConfig2.init();
        AppConfig2.setSettings(new AppSettings());

        // A blank NETWORK_TYPE keeps whatever network type AppConfig2.init set.
        if (!StringUtils2.isBlank(networkType)) {
            AppConfig2.setNetworkType(networkType);
        }
    }

    final void checkNetworkAndNavigate() {
        if (NetworkManager.getInstance().getCurrentAccount() != null) {
            startHomeActivity();
        } else {
            startLoginActivity();
        }
    }

    @Override
    protected void onDestroy() {
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
        }
        super.onDestroy();
    }
}
