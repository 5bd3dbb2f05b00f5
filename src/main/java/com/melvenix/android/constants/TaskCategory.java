package com.melvenix.android.constants;

/** Where a list of people is used: mentions, or private messages. */
public class TaskCategory {

    public enum Scope {
        METION, DM
    }
}
