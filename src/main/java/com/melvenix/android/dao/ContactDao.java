package com.melvenix.android.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.model.Colleague;

import java.util.ArrayList;
import java.util.List;

/**
 * The colleagues kept on the device for one scope ("" for the favourites), so that their list
 * shows before the server answers.
 */
public class ContactDao {

    private final String scope;

    public ContactDao(String scope) {
        this.scope = scope;
    }

    private android.content.SharedPreferences prefs() {
        return MelvenixApplication.getContext().getSharedPreferences("contacts", Context.MODE_PRIVATE);
    }

    /** The kept colleagues, in the order kept; none when nothing is kept. */
    public List<Colleague> getAll() {
        String json = prefs().getString("scope_" + scope, null);
        List<Colleague> list = json == null ? null
                : new Gson().<List<Colleague>>fromJson(json, new TypeToken<List<Colleague>>() {
                }.getType());
        return list == null ? new ArrayList<Colleague>() : list;
    }

    /** Keeps the colleagues in place of those kept before. */
    public void saveAll(List<Colleague> colleagues) {
        prefs().edit().putString("scope_" + scope, new Gson().toJson(colleagues)).commit();
    }
}
