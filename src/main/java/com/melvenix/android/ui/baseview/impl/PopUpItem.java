package com.melvenix.android.ui.baseview.impl;

import android.graphics.drawable.Drawable;

/**
 * One row of a title bar's pop-up menu: its text and icon, and for a page's own row (type 0) the
 * id under which the page hears of a tap; type 1 is a row the app handles itself.
 */
public class PopUpItem {
    public String mTitle;
    public Drawable mDrawable;
    public String callBackId;
    public int type;
}
