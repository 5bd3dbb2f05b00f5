/*
 * Holds a status's forward (relay), comment and like counts as plain integers that callers set and
 * read; each starts at 0 until set, and no setter checks its value, so negative counts pass
 * through.
 */
package com.melvenix.android.domain;

/** A status's counts of forwards, comments and likes. */
public class StatusCounts {

    private int relayCount;
    private int commentCount;
    private int likeCount;

    public int getRelayCount() {
        return relayCount;
    }

    public void setRelayCount(int relayCount) {
        this.relayCount = relayCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
