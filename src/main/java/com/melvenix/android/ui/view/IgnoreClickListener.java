package com.melvenix.android.ui.view;

import android.view.View;

/** Chooses the "ignore" kind of tasks on the type switch and tells its listener. */
class IgnoreClickListener implements View.OnClickListener {

    private final WorkTypesView view;

    IgnoreClickListener(WorkTypesView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setCurrentType(2);
        if (view.typeListener != null) {
            view.typeListener.onIgnoreSelected();
        }
    }
}
