package com.melvenix.android.constant;

/**
 * The inbox's kinds: everything, mentions and comments.
 */
public enum Category {
    inbox("Inbox"), mention("Mentions"), comment("Comments");

    private final String displayName;

    Category(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
