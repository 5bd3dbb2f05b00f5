package com.melvenix.android.ui.activity;

import com.melvenix.android.ui.MelveNixFragmentActivity;

/**
 * A screen that hosts timeline pages (TimeLineFragment) under its title bar, whose right button
 * the page takes to write a status; the home screen is one.
 */
public class TimelineActivity extends MelveNixFragmentActivity {
}
