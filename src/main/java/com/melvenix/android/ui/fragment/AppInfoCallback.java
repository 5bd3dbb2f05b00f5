package com.melvenix.android.ui.fragment;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.ui.utils.DialogHelper;
import com.dornemex.emp.net.message.mcloud.LightAppURLRequest;
import com.dornemex.emp.net.message.mcloud.LightAppURLResponse;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;

/**
 * Fetches the hybrid app's address, with its ticket, for the app the fragment shows (its extra
 * data is the page to open), then loads it; a failure shows the server's reason.
 */
class AppInfoCallback extends ApiRequester.TaskCallback<Object> {
    final HybridAppFragment fragment;
    final LightAppURLResponse response = new LightAppURLResponse();

    AppInfoCallback(HybridAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(Object input) throws AbsException {
        LightAppURLRequest request = new LightAppURLRequest();
        request.setMid(Me.get().open_eid);
        request.setAppid(fragment.mAppId);
        request.setUrlParam(fragment.extraData);
        HttpSettings.send(request, response);
        if (!response.isSuccess()) {
            throw new AbsException(response.getError());
        }
    }

    @Override
    public void success(Object input) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.url = response.getLightAppURL();
        fragment.loadPageUrl();
    }

    @Override
    public void fail(Object input, AbsException exception) {
        DialogHelper.showTip(exception.getMessage());
    }
}
