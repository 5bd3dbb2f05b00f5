package com.melvenix.android.common;

/** The kinds of tasks the work list shows. */
public class TaskCategory {

    /** To do, done, ignored, and created by the user. */
    public enum TaskCategoryType {
        TODO, DONE, IGNORE, CREATE
    }
}
