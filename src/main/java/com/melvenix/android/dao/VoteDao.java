package com.melvenix.android.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.model.Vote;

/** Votes as last loaded, kept on the device to show before the server answers. */
public class VoteDao {

    private final SharedPreferences prefs;

    /** The owner names the store; "" is the signed-in account's. */
    public VoteDao(String owner) {
        prefs = MelvenixApplication.getContext().getSharedPreferences("votes" + owner, Context.MODE_PRIVATE);
    }

    public void save(Vote vote) {
        prefs.edit().putString(vote.id, new Gson().toJson(vote)).apply();
    }

    /** The kept vote, or null. */
    public Vote queryVote(String voteId) {
        String json = voteId == null ? null : prefs.getString(voteId, null);
        return json == null ? null : new Gson().fromJson(json, Vote.class);
    }
}
