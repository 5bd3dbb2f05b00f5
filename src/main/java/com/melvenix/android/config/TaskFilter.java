package com.melvenix.android.config;

/**
 * The tabs of the to-do message list, each with the status its messages have: to do (undo),
 * done, and all the notifications (notify).
 */
public enum TaskFilter {
    TASKDAIBAN("undo"), TASKYIBAN("done"), TASKALL("notify");

    public final String status;

    TaskFilter(String status) {
        this.status = status;
    }
}
