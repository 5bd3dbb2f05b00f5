/*
 * Compares b's time against a's, reversing the natural order: a draft at time 200 sorts before one
 * at 100.
 */
package com.melvenix.android.ui.activity;

import com.melvenix.android.domain.Draft;

import java.util.Comparator;

/** Orders drafts the most recently kept first. */
class DraftTimeComparator implements Comparator<Draft> {

    DraftTimeComparator(StatusDraftActivity activity) {
    }

    @Override
    public int compare(Draft a, Draft b) {
        return Long.compare(b.time, a.time);
    }
}
