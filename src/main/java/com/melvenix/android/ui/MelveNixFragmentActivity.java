package com.melvenix.android.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.melvenix.android.util.EventBus;

/**
 * Base of the screens that look up their views in initLayout and set their listeners in
 * initListener; binds the layout's title bar when the layout is set.
 */
public class MelveNixFragmentActivity extends MelveNixFragmentActivity2 {

    protected Activity mActivity;

    /** Whether this screen shows the dialogs that events ask for; a screen may turn it off. */
    protected boolean canShowDialog = true;

    /** Set when the group this screen belongs to is dissolved, before the screen closes. */
    protected boolean isDissolveGroup;

    /** Status bar colour in use before the bar was made transparent. */
    private Integer mStatusBarColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!canShowDialog) {
            EventBus.unregister(eventListener);
        }
    }

    @Override
    public void closeRelatedActivity() {
        isDissolveGroup = true;
        super.closeRelatedActivity();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindTitleBar(this);
    }

    protected void initLayout() {
    }

    protected void initListener() {
    }

    /** Draws the screen under a transparent status bar, or gives the bar back its colour. */
    protected void setTransparentStatusBar(boolean transparent) {
        if (transparent) {
            if (mStatusBarColor == null) {
                mStatusBarColor = getWindow().getStatusBarColor();
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            if (mStatusBarColor != null) {
                getWindow().setStatusBarColor(mStatusBarColor);
                mStatusBarColor = null;
            }
        }
    }
}
