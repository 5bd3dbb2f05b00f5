package com.dornemex.eas.eclite.ui;

import android.view.animation.Animation;

/** The filter panel slid out: the dimmed cover fades away after it. */
class FilterHideAnimListener implements Animation.AnimationListener {

    private final ChatMsgTodoActivity activity;

    FilterHideAnimListener(ChatMsgTodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.fadeOutFilter();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
