package com.dornemex.eas.eclite.ui.view.animate;

/**
 * Told by the welcome animation when it shows and when it finishes, so that its host can fade
 * its own views in and out.
 */
public interface InitAnimationListener {

    void onShow();

    void onFinish();
}
