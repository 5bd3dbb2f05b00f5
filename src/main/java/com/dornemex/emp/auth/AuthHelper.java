package com.dornemex.emp.auth;

import android.app.Activity;
import android.text.TextUtils;

import com.dornemex.eas.eclite.message.company.CompanyListResponse;
import com.dornemex.eas.eclite.message.company.VerifyAccountRequest;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.emp.shell.config.AppSession;
import com.melvenix.client.R;

/**
 * Checks an account's password with the server before a step that needs it, such as quitting a
 * work circle or signing in to a new one.
 */
public class AuthHelper {

    /** Told on the main thread whether the check passed; msg is the server's reason when not. */
    public interface ATTcallBack {
        void excute(boolean isSuccess, String msg, String pubKey, String content);
    }

    /**
     * Checks the account's password; content is the answer with the account's companies.
     */
    public static void authenticate(final Activity activity, final ATTcallBack callBack, String appId,
                                    String account, String password, String extra) {
        VerifyAccountRequest request = new VerifyAccountRequest();
        request.setUserName(account);
        request.setPassword(password);
        HttpInvoker.sendWithActivity(activity, request, new CompanyListResponse(),
                new ResponseCallback<CompanyListResponse>() {
                    @Override
                    public void onSuccess(CompanyListResponse response) {
                        callBack.excute(true, "", "", response.getJson());
                    }

                    @Override
                    public void onError(CompanyListResponse response) {
                        callBack.excute(false, TextUtils.isEmpty(response.getError())
                                ? activity.getString(R.string.network_error_notify) : response.getError(), "", "");
                    }
                });
    }

    /** Checks the credentials of the sign-in under way (AppSession) before it goes on. */
    public static void requestAuth(Activity activity, String appId, ATTcallBack callBack) {
        AppSession session = AppSession.getInstance();
        authenticate(activity, callBack, appId, session.getUserName(), session.getPassword(), "");
    }
}
