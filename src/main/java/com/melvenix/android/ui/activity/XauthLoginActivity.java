package com.melvenix.android.ui.activity;

import com.dornemex.eas.eclite.ui.login.XTLoginActivity;

/**
 * The login screen (XTLoginActivity) under the name the network switch screen opens.
 */
public class XauthLoginActivity extends XTLoginActivity {
}
