package com.melvenix.android.request;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.network.NetworkRequest;

/**
 * A request of the signed-in account to the action its mInterfaceUrl names: it carries the
 * account's open token.
 */
public class AccountNetworkRequest extends NetworkRequest {

    public AccountNetworkRequest() {
        super(null);
        param("openToken", HttpSettings.openToken);
    }
}
