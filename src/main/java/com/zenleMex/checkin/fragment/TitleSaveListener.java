package com.zenleMex.checkin.fragment;

import android.view.View;

/**
 * The signature screen's save button: sends the signature off.
 */
class TitleSaveListener implements View.OnClickListener {

    private final SignFragment fragment;

    TitleSaveListener(SignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.uploadSignature();
    }
}
