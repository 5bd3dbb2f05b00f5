package com.melvenix.android.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.model.TopicItem;

import java.util.ArrayList;
import java.util.List;

/** The network's topics as last fetched, kept on the device to show before the server answers. */
public class TopicDao {

    private final SharedPreferences prefs;
    private final String key;

    /** The owner names the list; "" is the signed-in account's. */
    public TopicDao(String owner) {
        prefs = MelvenixApplication.getContext().getSharedPreferences("topics", Context.MODE_PRIVATE);
        key = "topics_" + owner;
    }

    public void save(List<TopicItem> topics) {
        prefs.edit().putString(key, new Gson().toJson(topics)).apply();
    }

    public List<TopicItem> queryAll() {
        String json = prefs.getString(key, null);
        if (json == null) {
            return new ArrayList<TopicItem>();
        }
        return new Gson().fromJson(json, new TypeToken<List<TopicItem>>() {
        }.getType());
    }
}
