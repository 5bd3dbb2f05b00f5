package com.melvenix.android.constant;

/**
 * The inbox's kinds: everything, mentions (提及) and comments (回复).
 */
public enum Category {
    inbox("收件箱"), mention("提及"), comment("回复");

    private final String displayName;

    Category(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
