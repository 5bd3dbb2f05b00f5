package com.melvenix.android.util;

/** The keys and request codes screens pass each other. */
public class ArgKeys {

    /** Request codes of the status editor: writing a comment, forwarding a status. */
    public static final int REQUEST_COMMENT = 101;
    public static final int REQUEST_RELAY = 102;

    /** Separates a topic's name, group id and group name in a topic link. */
    public static final String SEPARATOR = ":";

    public static final String VOTE_ID = "vote_id";
    public static final String USER_ID = "user_id";
    /** The user id a profile page is opened for, as USER_ID. */
    public static final String USER_ID_KEY = USER_ID;
    public static final String EXTRA_USER_ID = USER_ID;
    /** The person (a PersonInfo) a profile page is opened for. */
    public static final String CONTACT_INFO_KEY = "contact_info";
    public static final String EXTRA_PERSON = CONTACT_INFO_KEY;
    /** The name of the group a profile page is opened from. */
    public static final String groupName = "group_name";

    /** The key of the person a profile is opened for, when no id comes with it. */
    public static final String PERSON_KEY = "person_key";
}
