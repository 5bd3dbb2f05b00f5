package com.melvenix.android.domain;

import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.Person;

import java.io.Serializable;

/**
 * One result of the combined search: a person or a group (group null for a person), and its
 * kind as the search numbers it (4 contacts, 5 groups, 6 services; 2 for a pinned result).
 */
public class SearchInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int searchType;
    public Person person;
    public GroupInfo group;
    /** Set on the last result shown when more results than the limit were found. */
    public boolean ifNextUpToLimit;
}
