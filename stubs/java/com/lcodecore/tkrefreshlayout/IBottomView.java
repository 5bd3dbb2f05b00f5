package com.lcodecore.tkrefreshlayout;

import android.view.View;

/**
 * Stand-in for the pull-to-refresh library's footer type (TwinklingRefreshLayout), which no
 * package registry serves: what the refresh layout tells the view at its bottom while the user
 * pulls up to load more, and when loading ends.
 */
public interface IBottomView {

    View getView();

    /** The user pulls up; fraction is how far, of the footer's full height. */
    void onPullingUp(float fraction, float maxHeadHeight, float headHeight);

    /** Loading starts. */
    void startAnim(float maxHeadHeight, float headHeight);

    /** The user lets go. */
    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    /** Loading is done. */
    void onFinish();

    /** The footer is hidden again. */
    void reset();
}
