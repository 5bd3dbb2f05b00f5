package com.melvenix.android.ui.view;

import android.view.View;

/** Chooses the "done" kind of tasks on the type switch and tells its listener. */
class DoneClickListener implements View.OnClickListener {

    private final WorkTypesView view;

    DoneClickListener(WorkTypesView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setCurrentType(1);
        if (view.typeListener != null) {
            view.typeListener.onDoneSelected();
        }
    }
}
