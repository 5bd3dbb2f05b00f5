/*
 * Hides the ignore row's text as soon as the filter panel's slide-in begins; the end and repeat
 * callbacks do nothing.
 */
package com.dornemex.eas.eclite.ui;

import android.view.View;
import android.view.animation.Animation;

/** The filter panel sliding in: the ignore row's text hides under it. */
class FilterShowAnimListener implements Animation.AnimationListener {

    private final ChatMsgTodoActivity activity;

    FilterShowAnimListener(ChatMsgTodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // INVISIBLE keeps the text's space, so the row does not shift while the panel slides over
        // it.
        activity.ignoreNotifyText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
