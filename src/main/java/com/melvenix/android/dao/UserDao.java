package com.melvenix.android.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.domain.Contact;

/**
 * The people whose profile pages were opened, kept on the device by id (for one network prefix,
 * "" for the account's own), so that a page shows them before the server answers.
 */
public class UserDao {

    private final String prefix;

    public UserDao(String prefix) {
        this.prefix = prefix;
    }

    private android.content.SharedPreferences prefs() {
        return MelvenixApplication.getContext().getSharedPreferences("users" + prefix, Context.MODE_PRIVATE);
    }

    /** The kept person with the id, or null. */
    public Contact findById(String id) {
        String json = prefs().getString(id, null);
        return json == null ? null : new Gson().fromJson(json, Contact.class);
    }

    public void save(Contact user) {
        prefs().edit().putString(user.getId(), new Gson().toJson(user)).apply();
    }
}
