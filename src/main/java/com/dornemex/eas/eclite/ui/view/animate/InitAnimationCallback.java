package com.dornemex.eas.eclite.ui.view.animate;

/**
 * What a host tells the welcome animation: show it again, and that its data has loaded.
 */
public interface InitAnimationCallback {

    /** Shows the welcome animation again, when it is switched on. */
    void resetInitAnimation();

    /** The host's data has loaded, so the animation may go on to its end. */
    void onLoadFinished();

    /** Replays the welcome animation, as resetInitAnimation does. */
    default void play() {
        resetInitAnimation();
    }
}
