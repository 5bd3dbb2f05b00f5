package com.melvenix.android.util;

import android.app.Activity;
import android.content.Context;

import com.dornemex.eas.eclite.message.company.CompanyListResponse;
import com.dornemex.eas.eclite.message.company.OpenTokenRequest;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.eas.eclite.ui.utils.DialogHelper;
import com.dornemex.emp.net.message.mcloud.LoginRequest;
import com.dornemex.emp.net.message.mcloud.LoginResponse;
import com.dornemex.emp.net.message.mcloud.TokenLoginRequest;
import com.dornemex.emp.shell.config.AppSession;
import com.dornemex.emp.shell.config.ShellPreferences;
import com.melvenix.client.R;

import org.json.JSONException;
import org.json.JSONObject;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.Contact;
import com.melvenix.android.domain.LoginUser;
import com.melvenix.android.ui.activity.StartActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

/**
 * Signs the current user in and out of the app.
 */
public class LoginHelper {

    private static final LoginHelper instance = new LoginHelper();

    public static LoginHelper getInstance() {
        return instance;
    }

    /** Told on the main thread how a sign-in that LoginHelper sent went. */
    public interface LoginListener {

        void onLoginSuccess();

        void onLoginFailed(String error);
    }

    /**
     * Keeps the account that signed in: the user, its open token and, for the account's own
     * sign-in (not a team account's), the login name and its answer for the team switcher.
     */
    public void storeLogin(LoginResponse response, String userName, boolean ownAccount) {
        Contact user = new Contact();
        user.setId(response.getOpenId());
        user.setScreenName(response.getName());
        setCurrentUser(user);
        HttpSettings.openToken = response.getToken();
        AppSession.getInstance().setEid(response.getEid());
        Me me = Me.get();
        try {
            me.admin = response.getData() != null && new JSONObject(response.getData()).optBoolean("isAdmin");
        } catch (JSONException e) {
            me.admin = false;
        }
        me.currentCompanyName = response.getCompanyName();
        Me.putOpenInfo(me);
        if (ownAccount) {
            UserPrefs.setLastLogin(userName, null);
            ShellPreferences.getInstance().putString("login_user_name", userName);
            ShellPreferences.getInstance().putUserInfoJson(response.getData());
        }
        UserSessionManager.loggedIn = true;
    }

    /** Signs in with the name and password, into AppSession's company when one is chosen. */
    public void loginWithPassword(Activity activity, final String userName, String password,
                                  final LoginListener listener) {
        AppSession.getInstance().setUserName(userName);
        AppSession.getInstance().setPassword(password);
        LoginRequest request = new LoginRequest();
        request.setUserName(userName);
        request.setPassword(password);
        request.setEid(AppSession.getInstance().getOpenEid());
        HttpInvoker.sendWithActivity(activity, request, new LoginResponse(), new LoginAnswer(userName, listener));
    }

    /** Signs in again with the stored token, into AppSession's company when one is chosen. */
    public void loginWithToken(Activity activity, LoginListener listener) {
        TokenLoginRequest request = new TokenLoginRequest();
        request.setOpenToken(UserPrefs.getToken());
        request.setEid(AppSession.getInstance().getOpenEid());
        HttpInvoker.sendWithActivity(activity, request, new LoginResponse(),
                new LoginAnswer(UserPrefs.getLastUserName(), listener));
    }

    /** Keeps the account of a successful sign-in and tells the listener. */
    private class LoginAnswer implements ResponseCallback<LoginResponse> {

        private final String userName;
        private final LoginListener listener;

        LoginAnswer(String userName, LoginListener listener) {
            this.userName = userName;
            this.listener = listener;
        }

        @Override
        public void onSuccess(LoginResponse response) {
            storeLogin(response, userName, true);
            listener.onLoginSuccess();
        }

        @Override
        public void onError(LoginResponse response) {
            listener.onLoginFailed(response.getError().isEmpty()
                    ? DialogHelper.getString(R.string.network_error_notify) : response.getError());
        }
    }

    /**
     * Loads the signed-in account's companies into the list the work circle screen shows first,
     * then opens the home screen; with showProgress, waits under a progress dialog.
     */
    public void sync(final Activity activity, boolean showProgress) {
        final Context context = activity.getApplicationContext();
        if (showProgress) {
            LoadingHelper.getInstance().show(activity, activity.getString(R.string.please_wait), true, false);
        }
        OpenTokenRequest request = new OpenTokenRequest();
        request.setOpenToken(HttpSettings.openToken);
        HttpInvoker.send(request, new CompanyListResponse(), new ResponseCallback<CompanyListResponse>() {
            @Override
            public void onSuccess(CompanyListResponse response) {
                ShellPreferences.getInstance().putString("switch_company_list", response.getJson());
                LoadingHelper.getInstance().dismiss();
                ActivityLauncher.launch(context, HomeMainFragmentActivity.class);
            }

            @Override
            public void onError(CompanyListResponse response) {
                LoadingHelper.getInstance().dismiss();
                ActivityLauncher.launch(context, HomeMainFragmentActivity.class);
            }
        });
    }

    public void setCurrentUser(Contact contact) {
        if (contact != null) {
            UserPrefs.setUser(contact);
        }
    }

    /** Forgets the signed-in account; with toStart, the app goes back to its start screen. */
    public void logout(Activity activity, boolean toStart) {
        UserPrefs.clear();
        UserSessionManager.loggedIn = false;
        if (toStart) {
            ActivityLauncher.launch(activity, StartActivity.class);
        }
    }

    /** Stores the user who signed in, as setCurrentUser. */
    public void saveUser(Contact user) {
        setCurrentUser(user);
    }

    /** Stores the user who signed in, as saveUser. */
    public void saveLoginUser(LoginUser user) {
        saveUser(user);
    }

    /** After a failed sign-in, forgets the half-stored account; with toStart, goes back to the start screen. */
    public void handleLoginFailed(Activity activity, boolean toStart) {
        logout(activity, toStart);
    }

    /**
     * Tells the helper how a sign-in went: a successful one opens the home screen, a failed one is
     * handled by handleLoginFailed.
     */
    public void onLoginResult(Activity activity, boolean success) {
        if (success) {
            ActivityLauncher.launch(activity, HomeMainFragmentActivity.class);
        } else {
            handleLoginFailed(activity, false);
        }
    }

    /**
     * Whether an account is signed in; when not and askLogin, the login screen opens.
     */
    public boolean checkLogin(Activity activity, boolean askLogin) {
        if (com.melvenix.android.data.prefs.UserPrefs.isLoggedIn()) {
            return true;
        }
        if (askLogin) {
            ActivityLauncher.launch(activity, com.dornemex.eas.eclite.ui.login.XTLoginActivity.class);
        }
        return false;
    }
}
