/*
 * Keeps one owner's tag list as a single JSON string in the shared "tags" preferences, under a key
 * for each owner.
 */
package com.melvenix.android.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.domain.TagInfo;

import java.util.ArrayList;
import java.util.List;

/** The user's tags as last fetched, kept on the device. */
public class TagDao {

    private final SharedPreferences prefs;
    private final String key;

    /** The owner names the list; "" is the signed-in account's. */
    public TagDao(Context context, String owner) {
        prefs = context.getApplicationContext().getSharedPreferences("tags", Context.MODE_PRIVATE);
        // Owner "42" gives the key "tags_42", and "" gives "tags_".
        key = "tags_" + owner;
    }

    public void save(List<TagInfo> tags) {
        // Replaces the whole kept list, and the write finishes in the background.
        prefs.edit().putString(key, new Gson().toJson(tags)).apply();
    }

    public List<TagInfo> queryAll() {
        String json = prefs.getString(key, null);
        if (json == null) {
            return new ArrayList<TagInfo>();
        }
        // The TypeToken carries the element type that erasure would lose.
        return new Gson().fromJson(json, new TypeToken<List<TagInfo>>() {
        }.getType());
    }
}
