/*
 * Ends the filter panel's fade-out by taking both the panel and its animated cover out of the
 * layout once the animation finishes; the start and repeat callbacks do nothing.
 */
package com.dornemex.eas.eclite.ui;

import android.view.View;
import android.view.animation.Animation;

/** The filter panel faded: it is gone until opened again. */
class FilterFadeAnimListener implements Animation.AnimationListener {

    private final ChatMsgTodoActivity activity;

    FilterFadeAnimListener(ChatMsgTodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE, so neither view keeps its space in the layout while the panel is closed.
        activity.filterPanel.setVisibility(View.GONE);
        activity.filterAnimView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
