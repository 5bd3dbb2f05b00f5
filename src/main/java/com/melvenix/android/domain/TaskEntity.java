package com.melvenix.android.domain;

import android.database.Cursor;

import java.io.Serializable;
import java.util.Date;

/** A task of the work list: its text, who made it, its state and when it last changed. */
public class TaskEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String content;
    public String creator;
    /** "undo", "done" or "ignore". */
    public String state;
    public String visibility;
    public String groupName;
    public long updateTime;

    public Date getUpdateDate() {
        return updateTime == 0 ? null : new Date(updateTime);
    }

    /** The task of the cursor's row (as TaskCursorDao keeps it). */
    public static TaskEntity fromCursor(Cursor cursor) {
        TaskEntity t = new TaskEntity();
        t.id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
        t.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
        t.creator = cursor.getString(cursor.getColumnIndexOrThrow("creator"));
        t.state = cursor.getString(cursor.getColumnIndexOrThrow("state"));
        t.groupName = cursor.getString(cursor.getColumnIndexOrThrow("groupName"));
        t.updateTime = cursor.getLong(cursor.getColumnIndexOrThrow("updateTime"));
        return t;
    }
}
