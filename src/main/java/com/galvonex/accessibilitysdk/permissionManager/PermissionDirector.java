package com.galvonex.accessibilitysdk.permissionManager;

import android.util.SparseArray;

/**
 * The device's permission pages by permission type, with how the guide over each is shown
 * (gravity "top", "center" or "bottom", icon "green" or "blue", text with %s for the app's
 * name; empty text means the SDK's own). Type 7 is the calendar.
 */
public class PermissionDirector {
    public static final int TYPE_CALENDAR = 7;

    private static final PermissionDirector INSTANCE = new PermissionDirector();

    /** One permission page and its guide. */
    static class RomPermission {
        final String packageName;
        final String className;
        final String gravity;
        final String imageView;
        final String text;

        RomPermission(String packageName, String className, String gravity, String imageView, String text) {
            this.packageName = packageName;
            this.className = className;
            this.gravity = gravity;
            this.imageView = imageView;
            this.text = text;
        }
    }

    private final SparseArray<RomPermission> permissions = new SparseArray<>();

    private PermissionDirector() {
        permissions.put(TYPE_CALENDAR, new RomPermission("com.android.settings",
                "com.android.settings.Settings$ManageApplicationsActivity", "bottom", "green", ""));
    }

    public static PermissionDirector getInstance() {
        return INSTANCE;
    }

    public boolean hasPermissionRomConfig(int type) {
        return permissions.get(type) != null;
    }

    private RomPermission calendar() {
        RomPermission p = permissions.get(TYPE_CALENDAR);
        return p != null ? p : new RomPermission(null, null, null, null, null);
    }

    public String getCalendarPackageName() {
        return calendar().packageName;
    }

    public String getCalendarClassName() {
        return calendar().className;
    }

    public String getCalendarGravity() {
        return calendar().gravity;
    }

    public String getCalendarImageView() {
        return calendar().imageView;
    }

    public String getCalendarText() {
        return calendar().text;
    }
}
