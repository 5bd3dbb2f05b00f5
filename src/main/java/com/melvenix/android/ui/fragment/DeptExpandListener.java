package com.melvenix.android.ui.fragment;

import android.view.View;

import com.melvenix.client.R;

/**
 * The "my departments" row of the colleagues tab: opens the list of the user's departments,
 * loading them, or closes it.
 */
class DeptExpandListener implements View.OnClickListener {

    private final XTColleagueFragment fragment;

    DeptExpandListener(XTColleagueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean open = fragment.deptContainer.getVisibility() != View.VISIBLE;
        fragment.deptContainer.setVisibility(open ? View.VISIBLE : View.GONE);
        fragment.expandIcon.setImageResource(open ? R.drawable.bg_open_list : R.drawable.bg_close_list);
        if (open) {
            fragment.requestMeInfo();
        }
    }
}
