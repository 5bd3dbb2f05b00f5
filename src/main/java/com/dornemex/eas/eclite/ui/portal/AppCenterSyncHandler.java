package com.dornemex.eas.eclite.ui.portal;

import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;

/** Lists the company's apps kept from the last visit while the new list is asked for. */
class AppCenterSyncHandler extends ApiRequester.TaskCallback<Object> {

    private final EnterpriseAppFragment fragment;

    AppCenterSyncHandler(EnterpriseAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(Object input) throws AbsException {
    }

    @Override
    public void success(Object input) {
        if (fragment.getActivity() != null) {
            fragment.loadLocalApps();
        }
    }

    @Override
    public void fail(Object input, AbsException exception) {
    }
}
