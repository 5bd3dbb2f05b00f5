package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * The kind of field visit a sign-in is for: its title and its type code.
 */
public class VisitItem implements Serializable {
    private String title;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
