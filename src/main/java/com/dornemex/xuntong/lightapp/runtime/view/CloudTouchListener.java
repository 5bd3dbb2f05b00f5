package com.dornemex.xuntong.lightapp.runtime.view;

import android.view.MotionEvent;
import android.view.View;

/** Marks that the user touched the app store page, so the next page comes from the user. */
class CloudTouchListener implements View.OnTouchListener {
    final CloudAppFragment fragment;

    CloudTouchListener(CloudAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.hasLoaded = true;
        }
        return false;
    }
}
