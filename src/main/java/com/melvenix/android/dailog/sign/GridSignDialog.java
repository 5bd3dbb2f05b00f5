package com.melvenix.android.dailog.sign;

import android.app.Activity;

import com.almetix.iapprevision.iAppRevisionView;

/**
 * The signing dialog whose writing area is split into square cells, one character a cell, for
 * signatures written clearly rather than in a flourish.
 */
public class GridSignDialog extends SignDialog {

    public GridSignDialog(Activity activity, String copyright, String stampString, String fieldName) {
        super(activity, copyright, stampString, fieldName);
    }

    @Override
    protected void setUpView(iAppRevisionView view) {
        view.setGridStyle(true);
    }
}
