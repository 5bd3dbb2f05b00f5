package com.melvenix.android.dailog.sign;

import android.app.Activity;
import android.graphics.Color;

import com.almetix.iapprevision.iAppRevisionView;

/**
 * The signing dialog with a free writing area; the sign type picks the pen: 1 a fine round pen,
 * 2 a broad round pen, 3 a flat brush.
 */
public class RevisionSignDialog extends SignDialog {

    private int signType = 1;

    public RevisionSignDialog(Activity activity, String copyright, String stampString, String fieldName) {
        super(activity, copyright, stampString, fieldName);
    }

    /** Picks the pen; set it before the dialog shows. */
    public void setSignType(int signType) {
        this.signType = signType;
    }

    @Override
    protected void setUpView(iAppRevisionView view) {
        float width = penWidth();
        switch (signType) {
            case 2:
                view.configSign(Color.BLACK, width * 2, 0);
                break;
            case 3:
                view.configSign(Color.BLACK, width * 2, 1);
                break;
            default:
                view.configSign(Color.BLACK, width, 0);
                break;
        }
    }
}
