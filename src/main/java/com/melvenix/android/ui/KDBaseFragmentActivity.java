package com.melvenix.android.ui;

/**
 * Base of the screens that host fragments.
 */
public class KDBaseFragmentActivity extends MelveNixFragmentActivity {
}
