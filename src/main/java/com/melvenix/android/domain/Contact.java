package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * A person of the user's network.
 */
public class Contact implements Serializable {

    public String id;
    private String screenName;
    /** The network (company id) the user belongs to by default; "" when unknown. */
    public String userDomain = "";
    /** The picture's address, the counts of whom the person follows (friends), who follows them,
     * their posts, topics and favourites, and their department and job. */
    public String profileImageUrl = "";
    public int friendsCount;
    public int followersCount;
    public int statusesCount;
    public int topicCount;
    public int favouritesCount;
    public String department = "";
    public String job_title = "";
    /** The company the person works in, whether they are a colleague of the user's company (teamUser)
     * and whether theirs is a public account. */
    public String companyName = "";
    public boolean teamUser;
    public boolean publicUser;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public int getFriendsCount() {
        return friendsCount;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public int getStatusesCount() {
        return statusesCount;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public int getFavouritesCount() {
        return favouritesCount;
    }

    public String getJob_title() {
        return job_title;
    }

    public String getDepartment() {
        return department;
    }

    public String getCompanyName() {
        return companyName;
    }

    public boolean getTeamUser() {
        return teamUser;
    }

    public boolean getPublicUser() {
        return publicUser;
    }
}
