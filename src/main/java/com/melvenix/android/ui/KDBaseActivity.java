package com.melvenix.android.ui;

/**
 * Base of the screens that show one person or network.
 */
public class KDBaseActivity extends MelveNixFragmentActivity {
}
