/*
 * Receives the signed-in user's person data, replaces the colleagues fragment's department list
 * with the response's org infos and redraws it; an error leaves the list unchanged.
 */
package com.melvenix.android.ui.fragment;

import com.dornemex.eas.eclite.message.PersonResponse;
import com.dornemex.eas.eclite.support.net.ResponseCallback;

/** The signed-in user's details: their departments are listed on the colleagues tab. */
class MeInfoCallback implements ResponseCallback<PersonResponse> {

    private final XTColleagueFragment fragment;

    MeInfoCallback(XTColleagueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(PersonResponse response) {
        // Clearing first means a repeated response replaces the departments instead of appending
        // duplicates.
        fragment.deptList.clear();
        fragment.deptList.addAll(response.getOrgInfos());
        fragment.refreshDeptList();
    }

    @Override
    public void onError(PersonResponse response) {
    }
}
