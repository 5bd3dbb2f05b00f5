package com.melvenix.android.ui;

/**
 * A screen that closes when the group it shows is dissolved.
 */
public interface ActivityCloseListener {

    /** Closes this screen, as it belongs to the dissolved group. */
    void closeRelatedActivity();

    /** Told of a dissolved group other than the given one. */
    void closeUnrelateActivity(String exceptId);
}
