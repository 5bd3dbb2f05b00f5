package com.melvenix.android.model;

import java.io.Serializable;

/** An option of a vote and how many picked it. */
public class VoteItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String content;
    public int count;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
