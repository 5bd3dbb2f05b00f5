package com.melvenix.android.model;

import java.io.Serializable;

/** A topic of the timeline (#name#): how many statuses it has and whether the user follows it. */
public class TopicItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private int statusCount;
    private boolean myTopic;

    public TopicItem() {
    }

    public TopicItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStatusCount() {
        return statusCount;
    }

    public boolean isMyTopic() {
        return myTopic;
    }
}
