package com.melvenix.android.model;

import java.io.Serializable;

/**
 * One search result as the lists show it: its kind, id, title, a second line and the address
 * it opens, when it has one.
 */
public class SearchResultItem implements Serializable {

    public String type = "";
    public String id = "";
    public String title = "";
    public String subtitle = "";
    public String url = "";

    public SearchResultItem() {
    }

    public SearchResultItem(String type, String id, String title, String subtitle) {
        this.type = type;
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
    }
}
