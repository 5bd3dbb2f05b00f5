package com.melvenix.android.domain;

/** Which page of a list to ask for (model.PageRequest), under the name other lists use. */
public class PageRequest extends com.melvenix.android.model.PageRequest {

    private static final long serialVersionUID = 1L;

    public PageRequest() {
    }

    public PageRequest(int page, int count) {
        super(page, count);
    }

    public PageRequest(int page, int count, String sinceId) {
        super(page, count, sinceId);
    }

    public PageRequest(int page, int count, String sinceId, String maxId) {
        super(page, count, sinceId, maxId);
    }
}
