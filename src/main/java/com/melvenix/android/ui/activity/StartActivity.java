package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.melvenix.android.data.prefs.AccountInfo;
import com.melvenix.android.data.prefs.PreferenceUtils;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.ActivityLauncher;
import com.dornemex.eas.eclite.ui.login.XTLoginActivity;

/**
 * The launcher: opens the home screen when an account is signed in, the login screen otherwise.
 * The app comes back here after it leaves the foreground.
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app starts, or comes back after leaving the foreground: the gesture is asked again.
        PreferenceUtils.setUnlockLocked(false);
        if (AccountInfo.isLoggedIn()) {
            ActivityLauncher.launch(this, HomeMainFragmentActivity.class);
        } else {
            ActivityLauncher.launch(this, XTLoginActivity.class);
        }
        finish();
    }
}
