/*
 * Describes one page of a list request as a page number, a page size and two optional id bounds,
 * defaulting to page 1, 20 items and empty ids. The constructors chain, each adding one field to
 * the one before, so any field not passed keeps its default.
 */
package com.melvenix.android.model;

import java.io.Serializable;

/**
 * Which page of a list to ask for: its number and size, and optionally only items newer than
 * sinceId or older than maxId.
 */
public class PageRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private int page = 1;
    private int count = 20;
    /**
     * An empty string, not null, means no bound; maxId works the same way.
     */
    private String sinceId = "";
    private String maxId = "";

    public PageRequest() {
    }

    public PageRequest(int page, int count) {
        this.page = page;
        this.count = count;
    }

    public PageRequest(int page, int count, String sinceId) {
        this(page, count);
        this.sinceId = sinceId;
    }

    public PageRequest(int page, int count, String sinceId, String maxId) {
        this(page, count, sinceId);
        this.maxId = maxId;
    }

    public int getPage() {
        return page;
    }

    public int getCount() {
        return count;
    }

    public String getSinceId() {
        return sinceId;
    }

    public String getMaxId() {
        return maxId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }
}
