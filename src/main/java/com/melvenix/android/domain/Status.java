package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * A status of the timeline, or a comment on one: its text and author, the group it was posted in,
 * the status it forwards, its counts, where it was posted and the vote it carries.
 */
public class Status implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String text;
    /** When it was posted, in milliseconds. */
    public long created_at;
    public User user;
    public String groupId;
    public String groupName;
    public Status retweeted_status;
    public boolean isFavorited;
    public boolean liked;
    public int postCount;
    public int replyCount;
    public int likeCount;
    /** Where it was posted; both 0 when no place was given. */
    public double latitude;
    public double longitude;
    public String address;
    /** The vote the status carries, or null. */
    public String voteId;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public User getUser() {
        return user;
    }

    public String getGroupId() {
        return groupId;
    }

    public Status getRetweeted_status() {
        return retweeted_status;
    }
}
