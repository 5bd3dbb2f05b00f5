package com.melvenix.android.util;

import android.app.Activity;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.Contact;
import com.melvenix.android.domain.LoginUser;
import com.melvenix.android.ui.activity.StartActivity;

/**
 * Signs the current user in and out of the app.
 */
public class LoginHelper {

    private static final LoginHelper instance = new LoginHelper();

    public static LoginHelper getInstance() {
        return instance;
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

    /** Tells the helper how a sign-in went; a failed one is handled by handleLoginFailed. */
    public void onLoginResult(Activity activity, boolean success) {
        if (!success) {
            handleLoginFailed(activity, false);
        }
    }
}
