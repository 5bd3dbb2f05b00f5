package com.melvenix.android.config;

/**
 * The counts of what the user has not seen yet, such as new followers.
 */
public class UnreadCounter {

    private long followers;

    public long getFollowers() {
        return followers;
    }

    public void setFollowers(long followers) {
        this.followers = followers;
    }
}
