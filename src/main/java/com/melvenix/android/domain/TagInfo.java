package com.melvenix.android.domain;

import java.io.Serializable;

/** One of the user's tags (marks). */
public class TagInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String tagId;
    public String tagName;
}
