package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * The server's settings of the search: the kinds of results it offers (search/filter), as
 * {contacts, groups, files}.
 */
public class SearchFilterEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean contacts = true;
    public boolean groups = true;
    public boolean files = true;
}
