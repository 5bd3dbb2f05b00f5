/*
 * Opens MyGroupListFragmentActivity when the colleagues tab's groups entry is tapped, using the
 * fragment's host activity as the intent's context.
 */
package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.view.View;

/** The colleagues tab's groups entry: opens the user's groups. */
class MyGroupClickListener implements View.OnClickListener {

    private final XTColleagueFragment fragment;

    MyGroupClickListener(XTColleagueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), MyGroupListFragmentActivity.class));
    }
}
