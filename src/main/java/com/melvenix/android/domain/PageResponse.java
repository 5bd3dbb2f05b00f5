package com.melvenix.android.domain;

import java.util.ArrayList;
import java.util.List;

/** A page of a list as the server answers it. */
public class PageResponse<T> {

    private List<T> list = new ArrayList<T>();

    public List<T> getList() {
        return list;
    }
}
