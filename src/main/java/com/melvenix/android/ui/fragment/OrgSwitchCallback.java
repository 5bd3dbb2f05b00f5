package com.melvenix.android.ui.fragment;

import com.dornemex.eas.eclite.ui.widget.OrgSwitchControl;

/** The colleagues tab reloads its people when the user switched organisation. */
class OrgSwitchCallback implements OrgSwitchControl.OnOrgSwitchListener {

    private final XTColleagueFragment fragment;

    OrgSwitchCallback(XTColleagueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOrgSwitched() {
        if (fragment.isAdded()) {
            fragment.loadContacts();
        }
    }
}
