package com.melvenix.android.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * The swipe from the left edge that closes a SwipeBackActivity: tells its listeners when a swipe
 * has gone far enough to close the screen.
 */
public class SwipeBackLayout {

    private final List<SwipeListener> listeners = new ArrayList<>();

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    void notifyScrollOverThreshold() {
        for (SwipeListener listener : listeners) {
            listener.onScrollOverThreshold();
        }
    }

    public interface SwipeListener {
        /** The swipe has gone far enough: the screen closes next. */
        void onScrollOverThreshold();
    }
}
