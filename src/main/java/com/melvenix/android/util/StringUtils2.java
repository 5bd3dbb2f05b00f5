package com.melvenix.android.util;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Text helpers and the app's event log.
 */
public class StringUtils2 {

    public static final String EVENT_LOCK_LEAVE = "lock_leave";

    private static final List<String> pendingEvents = new ArrayList<>();

    /** Notes an event, written to the log at the next flush. */
    public static synchronized void logEvent(String event) {
        pendingEvents.add(event);
    }

    /** Whether the text is null, empty or only white space. */
    public static boolean isBlank(String s) {
        return com.dornemex.eas.eclite.ui.utils.StringUtils.isBlank(s);
    }

    /** Density-independent pixels in pixels of the screen, rounded. */
    public static int dip2px(android.content.Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static synchronized void flushLogs() {
        for (String event : pendingEvents) {
            Log.i("Event", event);
        }
        pendingEvents.clear();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** A new picture file's name, after the time it is taken: "IMG_yyyyMMdd_HHmmss.jpg". */
    public static String createPhotoFileName() {
        return "IMG_" + new java.text.SimpleDateFormat("yyyyMMdd_HHmmss").format(new java.util.Date()) + ".jpg";
    }

    /** Opens the camera to take a picture into the file; the result comes under the request code. */
    public static void startCamera(android.app.Activity activity, int requestCode, java.io.File file) {
        com.melvenix.android.image.ImageUtil.takePhoto(activity, file, requestCode);
    }

    /** Whether the person can be picked: known by id and not gone from the company. */
    public static boolean isSelectable(com.dornemex.eas.eclite.model.Person p) {
        return p != null && !isBlank(p.id) && p.hasOpened != -1;
    }

    private static final java.util.Random random = new java.util.Random();

    /** A random text of letters and digits, of the length. */
    public static String randomString(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) {
            s.append(chars.charAt(random.nextInt(chars.length())));
        }
        return s.toString();
    }

    /** The request to pick a picture from the device's pictures. */
    public static android.content.Intent getPickImageIntent(android.app.Activity activity) {
        return new android.content.Intent(android.content.Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    /** The request to crop the picture at the source into the file, as a square when square. */
    public static android.content.Intent getCropIntent(android.content.Context context, java.io.File file,
                                                       android.net.Uri source, boolean square) {
        android.content.Intent intent = new android.content.Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        if (square) {
            intent.putExtra("aspectX", 1).putExtra("aspectY", 1);
        }
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, android.net.Uri.fromFile(file));
        return intent;
    }

    /** Whether the shared storage (the "SD card") is there to write to. */
    public static boolean hasSdcard() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    /** The request to pick a picture from the gallery, as getPickImageIntent. */
    public static android.content.Intent getGalleryIntent(android.app.Activity activity) {
        return getPickImageIntent(activity);
    }

    /** The file path of a picked item: a file address's path, or a content address's _data column. */
    public static String getPathFromUri(android.content.Context context, android.net.Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        android.database.Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** The class name of the screen on top of this app's task, or "" when none is known. */
    public static String getTopActivityName(android.content.Context context) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        java.util.List<android.app.ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getClassName();
    }
}
