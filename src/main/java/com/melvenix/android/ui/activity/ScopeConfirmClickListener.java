package com.melvenix.android.ui.activity;

import android.content.DialogInterface;

/**
 * With no group chosen, the sign-ins go to the whole company: the scope is sent as it is.
 */
class ScopeConfirmClickListener implements DialogInterface.OnClickListener {
    private final MobileSignScopeActivity activity;
    private final StringBuffer scope;

    ScopeConfirmClickListener(MobileSignScopeActivity activity, StringBuffer scope) {
        this.activity = activity;
        this.scope = scope;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.commitScope(scope.toString());
    }
}
