package com.melvenix.android.helper.cache;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.emp.shell.config.AppSession;
import com.melvenix.android.network.CheckPointDetailRequest;
import com.melvenix.android.network.NetworkRequest;

/**
 * Builds the account requests that the screens send.
 */
public class DocCacheHelper {

    /** Asks for the state of the account registered with the given phone number. */
    public static CheckPointDetailRequest createCheckpointRequest(String phone) {
        return new CheckPointDetailRequest("account/checkpoint").param("phone", phone);
    }

    /** Asks who sent the invitation with this token, and to which company. */
    public static NetworkRequest createTokenRequest(String token) {
        NetworkRequest request = new NetworkRequest("invite/info");
        request.param("token", token);
        return request;
    }

    /** Creates a company of that name, with the phone's account as its creator. */
    public static CheckPointDetailRequest createCompanyRequest(String companyName, String phone) {
        return new CheckPointDetailRequest("company/create").param("companyName", companyName)
                .param("phone", phone);
    }

    /** Checks that the signed-in account belongs to the company with this eid, before switching to it. */
    public static CheckPointDetailRequest createSwitchCompanyRequest(String eid) {
        return new CheckPointDetailRequest("company/switch").param("openToken", HttpSettings.openToken)
                .param("eid", eid);
    }

    /** Asks whether the signed-in account may leave its company as it is ("isAdmin" "1"). */
    public static NetworkRequest createAdminCheckRequest() {
        NetworkRequest request = new NetworkRequest("company/admin/check");
        request.param("openToken", HttpSettings.openToken).param("eid", AppSession.getInstance().getCurrentEid());
        return request;
    }

    /** Asks for the other members of the signed-in account's company, to name new managers from. */
    public static CheckPointDetailRequest createMembersRequest() {
        return new CheckPointDetailRequest("company/members").param("openToken", HttpSettings.openToken)
                .param("eid", AppSession.getInstance().getCurrentEid());
    }

    /** Takes the signed-in account out of its company. */
    public static CheckPointDetailRequest createQuitRequest() {
        return new CheckPointDetailRequest("company/quit").param("openToken", HttpSettings.openToken)
                .param("eid", AppSession.getInstance().getCurrentEid());
    }

    /** Takes the signed-in account out of its company, leaving the given people (ids, comma separated) as managers. */
    public static CheckPointDetailRequest createQuitWithAdminsRequest(String adminIds) {
        return createQuitRequest().param("admins", adminIds);
    }
}
