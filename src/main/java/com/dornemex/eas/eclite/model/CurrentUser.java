package com.dornemex.eas.eclite.model;

import android.content.Context;

import com.google.gson.Gson;
import com.melvenix.android.config.MelvenixApplication;

/**
 * The signed-in user as the screens show it, kept between runs. Me is the same user under the
 * name that the sign-in code fills.
 */
public class CurrentUser {

    static final String PREFS = "current_user";

    private static Me current;

    /** The user's person id in chats: the openId from sign-in. */
    public String id = "";
    /** The same id, under the name the public-account requests send. */
    public String userId = "";
    public String name = "";
    public String photoUrl = "";
    public String photoId = "";
    /** The user's picture as drawn, once loaded. */
    public transient android.graphics.Bitmap logoBitmap;

    public String openId = "";
    public String oId = "";
    public String open_eid = "";
    public String gNo = "";
    public String open_bizId = "";
    public String open_name = "";
    public String open_photoUrl = "";
    public String open_gender = "";
    /** The user's e-mail, cloud passport and department, as light apps are told them. */
    public String email = "";
    public String cloudpassport = "";
    public String department = "";
    public String jobTitle = "";
    /** The id of the user's department in the organisation, "" when not known. */
    public String orgId = "";
    /** The name of the company the user works in now. */
    public String companyName = "";
    /** The phone number the user signs in with. */
    public String defaultPhone = "";

    /** Whether the user manages the company signed in to. */
    public boolean admin;

    public static synchronized CurrentUser get() {
        if (current == null) {
            String json = MelvenixApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .getString("user", null);
            current = json == null ? new Me() : new Gson().fromJson(json, Me.class);
        }
        return current;
    }

    public String getCurrentCompanyName() {
        return companyName;
    }

    /** Keeps the user, as changed, here and in storage. */
    public static void put(CurrentUser user) {
        put((Me) user);
    }

    public boolean isAdmin() {
        return admin;
    }

    /** Keeps the given user as the signed-in one, here and in storage. */
    static synchronized void put(Me user) {
        current = user;
        MelvenixApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("user", new Gson().toJson(user)).apply();
    }

    /** Whether the id, in any of the forms the server gives, is this user's. */
    public boolean isCurrentMe(String personId) {
        return personId != null && !personId.isEmpty()
                && (personId.equalsIgnoreCase(id) || personId.equalsIgnoreCase(openId) || personId.equalsIgnoreCase(oId));
    }

    /** This user's id in the form of the meeting organizer's: the organizer's when that is me. */
    public String getIdByCallOrganizer(String organizer) {
        return isCurrentMe(organizer) ? organizer : id;
    }

    /** The user as a person of the company: id, name, picture, job, department and phone. */
    public Person getMe() {
        Person me = new Person();
        me.id = id;
        me.name = name;
        me.photoUrl = photoUrl;
        me.jobTitle = jobTitle;
        me.department = department;
        me.defaultPhone = defaultPhone;
        me.hasOpened = 1;
        return me;
    }

    /** Whether the user works in the app maker's own company, whose users see no public accounts row; the app knows no such company. */
    public static boolean isKingdeeCompany() {
        return false;
    }
}
