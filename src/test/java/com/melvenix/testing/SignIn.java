package com.melvenix.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dornemex.eas.eclite.ui.login.XTLoginActivity;
import com.dornemex.emp.shell.config.ShellPreferences;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.client.R;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * Test steps the screens' tests share: waiting for the server's answer, following the screens
 * the app starts, and signing in through the app's login screen.
 */
public final class SignIn {

    private SignIn() {
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next screen the activity's app started, waiting for it; null if none came. */
    public static Intent nextStarted(android.app.Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next screen of the class that the activity's app started, skipping others, waiting for it. */
    public static Intent nextStarted(android.app.Activity from, Class<?> cls) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                if (cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Signs in on the login screen with the account's name and password, into its first company. */
    public static void signIn(String userName, String password) throws InterruptedException {
        clearEventBus();
        ShellPreferences.getInstance().putString("login_user_name", userName);
        XTLoginActivity login = Robolectric.buildActivity(XTLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Intent home = nextStarted(login);
        assertEquals(HomeMainFragmentActivity.class.getName(), home.getComponent().getClassName());
    }

    /** The whole of what the address gives back, fetched as the app fetches a file. */
    public static byte[] fetch(String url) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Screens that earlier tests left open take no events of this one: the bus starts empty. */
    public static void clearEventBus() {
        try {
            java.lang.reflect.Field f = com.melvenix.android.util.EventBus.class.getDeclaredField("subscribers");
            f.setAccessible(true);
            ((java.util.List<?>) f.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
