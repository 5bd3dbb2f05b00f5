package com.melvenix.android.ui.fragment;

import android.view.View;

/** The colleagues tab's public accounts entry: opens the public accounts to subscribe to. */
class PublicAccountClickListener implements View.OnClickListener {

    private final XTColleagueFragment fragment;

    PublicAccountClickListener(XTColleagueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openPublicSubscription();
    }
}
