package com.melvenix.android.ui.view;

import android.view.View;

/** Chooses the "create" kind of tasks on the type switch and tells its listener. */
class CreateClickListener implements View.OnClickListener {

    private final WorkTypesView view;

    CreateClickListener(WorkTypesView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setCurrentType(3);
        if (view.typeListener != null) {
            view.typeListener.onCreateSelected();
        }
    }
}
