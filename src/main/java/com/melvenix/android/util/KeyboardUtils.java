package com.melvenix.android.util;

import android.net.NetworkInfo;
import android.net.ConnectivityManager;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dornemex.eas.eclite.ui.EContactApplication;
import com.dornemex.xuntong.lightapp.runtime.view.NewsWebViewActivity;

/**
 * The soft keyboard, whether a screen can still be worked on, and opening a page.
 */
public class KeyboardUtils {

    /** Hides the keyboard from the screen's focused view. */
    public static void hide(Activity activity) {
        if (isActivityUnavailable(activity)) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Hides the keyboard from the screen's focused view, as hide does. */
    public static void hideKeyboard(Activity activity) {
        hide(activity);
    }

    /** True when the screen is gone or closing. */
    public static boolean isActivityUnavailable(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    private static long lastOpen;
    private static int lastViewId;
    private static long lastViewTime;

    /** Whether a screen may open now: not within half a second of the last one, as a double tap. */
    public static synchronized boolean canOpen() {
        long now = System.currentTimeMillis();
        if (now - lastOpen < 500) {
            return false;
        }
        lastOpen = now;
        return true;
    }

    /** Whether the view's tap counts: not a repeat of the same view within half a second. */
    public static synchronized boolean isViewAllowed(int viewId) {
        long now = System.currentTimeMillis();
        if (viewId == lastViewId && now - lastViewTime < 500) {
            return false;
        }
        lastViewId = viewId;
        lastViewTime = now;
        return true;
    }

    /** Puts the focus in the view and opens the keyboard for it. */
    public static void showKeyboard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view.requestFocus() && manager != null) {
            manager.showSoftInput(view, 0);
        }
    }

    /** As isActivityUnavailable. */
    public static boolean isActivityInvalid(Activity activity) {
        return isActivityUnavailable(activity);
    }

    /** True when the context is a screen that is gone; other contexts never are. */
    public static boolean isActivityDestroyed(Context context) {
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    /** True when none of the app's screens is in the foreground. */
    public static boolean isAppInBackground(Context context) {
        return !EContactApplication.isForeground();
    }

    /** Opens the page in the app's web page screen under the title. */
    public static void openUrl(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, NewsWebViewActivity.class);
        intent.putExtra("webviewUrl", url);
        intent.putExtra("titleName", title);
        activity.startActivity(intent);
    }

    /** Whether the device has a network connection now. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Hides the keyboard, as hide does. */
    public static void hideSoftInput(Activity activity) {
        hide(activity);
    }

    /** The view's context while its screen can still be worked on, else null. */
    public static Context getViewContext(View view) {
        Context context = view.getContext();
        return context instanceof Activity && isActivityUnavailable((Activity) context) ? null : context;
    }

    /** Shows the drawable at the text's right end. */
    public static void setRightDrawable(android.widget.TextView view, int drawableId) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
    }

    /** Takes the text's drawables away. */
    public static void clearDrawable(android.widget.TextView view) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
