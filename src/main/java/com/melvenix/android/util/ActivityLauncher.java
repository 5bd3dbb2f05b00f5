package com.melvenix.android.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melvenix.android.domain.ShareInfo;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.ui.EContactApplication;

/**
 * Opens the app's screens.
 */
public class ActivityLauncher {

    /** Whether one of the app's screens is in the foreground. */
    public static boolean isInForeground(Context context) {
        return EContactApplication.isForeground();
    }

    public static void startWithBundle(Activity from, Class<? extends Activity> to, Bundle bundle) {
        Intent intent = new Intent(from, to);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        from.startActivity(intent);
    }

    /**
     * Shares what the bundle holds out of the app through the apps that take text: a relayed
     * message (recMsg, with its link's title and address) or a page (title, text, webpageUrl).
     */
    public static void start(Activity from, Bundle bundle) {
        StringBuilder text = new StringBuilder();
        String title = bundle.getString("title");
        Object relayed = bundle.getSerializable("recMsg");
        if (relayed instanceof ChatMessage) {
            ShareInfo info = ShareInfo.getMediaMsgFromRecMsg((ChatMessage) relayed, null);
            if (info != null) {
                title = info.shareTitle;
                text.append(info.shareTitle).append('\n').append(info.shareUrl);
            } else if (((ChatMessage) relayed).content != null) {
                text.append(((ChatMessage) relayed).content);
            }
        } else {
            appendLine(text, title);
            appendLine(text, bundle.getString("text"));
            appendLine(text, bundle.getString("webpageUrl"));
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            from.startActivity(Intent.createChooser(send, title));
        } catch (ActivityNotFoundException e) {
            // no app on the device takes shared text
        }
    }

    private static void appendLine(StringBuilder text, String line) {
        if (line != null && line.length() > 0) {
            text.append(text.length() > 0 ? "\n" : "").append(line);
        }
    }

    /** Opens the screen over the current one with the extras, as startWithBundle. */
    public static void launchWithBundle(Activity from, Class<? extends Activity> to, Bundle bundle) {
        startWithBundle(from, to, bundle);
    }

    /** Opens the screen as the new root of the task, closing the others. */
    public static void launch(Context from, Class<? extends Activity> to) {
        Intent intent = new Intent(from, to);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        from.startActivity(intent);
    }

    /** Opens the screen over the current one. */
    public static void start(Activity from, Class<? extends Activity> to) {
        startWithBundle(from, to, null);
    }

    /** Opens the screen over the current one with the extras, as startWithBundle. */
    public static void start(Activity from, Class<? extends Activity> to, Bundle bundle) {
        startWithBundle(from, to, bundle);
    }

    /** Starts the screen with the bundle for a result under the request code. */
    public static void startForResult(Activity from, Class<? extends Activity> to, Bundle bundle, int requestCode) {
        Intent intent = new Intent(from, to);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        from.startActivityForResult(intent, requestCode);
    }

    /** The height of the system's status bar, in pixels. */
    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The height of the screen's title bar, in pixels. */
    public static int getTitleBarHeight(Activity activity) {
        android.util.TypedValue value = new android.util.TypedValue();
        return activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)
                ? android.util.TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics())
                : 0;
    }

    /** Opens the screen over the current one for a result under the request code. */
    public static void startForResult(Activity from, Class<? extends Activity> to, int requestCode) {
        from.startActivityForResult(new Intent(from, to), requestCode);
    }

    /** Opens the group's chat and joins its voice meeting there. */
    public static void joinVoiceMeeting(Context context, GroupInfo group) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.dornemex.eas.eclite.ui.ChatActivity");
        intent.putExtra("groupId", group.groupId);
        intent.putExtra("header", group);
        intent.putExtra("title", group.groupName);
        intent.putExtra("joinVoice", true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the screen with the bundle's extras, from any context. */
    public static void start(Context from, Class<? extends Activity> to, Bundle bundle) {
        Intent intent = new Intent(from, to).putExtras(bundle);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /** As start. */
    public static void launch(Context from, Class<? extends Activity> to, Bundle bundle) {
        start(from, to, bundle);
    }
}
