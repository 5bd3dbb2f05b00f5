package com.melvenix.android.ui.view;

import android.view.View;

/** Chooses the "todo" kind of tasks on the type switch and tells its listener. */
class TodoClickListener implements View.OnClickListener {

    private final WorkTypesView view;

    TodoClickListener(WorkTypesView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setCurrentType(0);
        if (view.typeListener != null) {
            view.typeListener.onTodoSelected();
        }
    }
}
