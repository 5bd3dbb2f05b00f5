package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * A status, comment or forward that was written but not sent: its text, what it answers (mode 0 a
 * new status, 1 a comment, 2 a forward) and when it was kept.
 */
public class Draft implements Serializable {

    private static final long serialVersionUID = 1L;

    public long id;
    public String content;
    public int mode;
    public String statusId;
    public String commentId;
    public String groupId;
    public long time;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
