/*
 * Loads a page of a status's forwards through StatusListLoadCallback with kind 1.
 */
package com.melvenix.android.ui.fragment;

import com.melvenix.android.domain.Status;

import java.util.List;

/** A page of the status's forwards. */
class RelayLoadCallback extends StatusListLoadCallback {

    RelayLoadCallback(TimeLineBodyFragmentActivity activity, boolean isDbEnabled) {
        super(activity, 1);
    }

    @Override
    List<Status> list() {
        // Writing the result back makes activity.relayList the same object this method returns.
        return activity.relayList = orNew(activity.relayList);
    }
}
