package com.melvenix.android.model;

import com.melvenix.android.domain.User;

import java.io.Serializable;
import java.util.List;

/**
 * A vote: its question and author, its options with their counts, how many options a voter picks,
 * its deadline, and the options the user picked (ids joined by commas).
 */
public class Vote implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String content;
    public User user;
    public String userid;
    /** "0" when the vote was deleted. */
    public String status;
    public int participantCount;
    public long deadTime;
    public boolean end;
    public boolean canRevote;
    public int minVoteItemCount;
    public int maxVoteItemCount;
    public String ownItemIdList;
    public List<VoteItem> voteItemList;

    public long getDeadTime() {
        return deadTime;
    }

    public int getMaxVoteItemCount() {
        return maxVoteItemCount;
    }

    public List<VoteItem> getVoteItemList() {
        return voteItemList;
    }

    public String getUserid() {
        return userid;
    }

    public String getOwnItemIdList() {
        return ownItemIdList;
    }
}
