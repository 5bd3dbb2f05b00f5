package com.dornemex.eas.eclite.model;

import java.io.Serializable;
import java.util.List;

/**
 * A chat group: its type and its members. Types 3 to 8 are public accounts, whose only member is
 * the account.
 */
public class GroupInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int groupType;

    public List<Person> paticipant;

    public boolean isPublicAccount() {
        return groupType >= 3 && groupType <= 8;
    }
}
