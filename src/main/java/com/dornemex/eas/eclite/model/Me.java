package com.dornemex.eas.eclite.model;

/**
 * The signed-in user, with the identity the server gives at sign-in.
 */
public class Me extends CurrentUser {

    /** The name of the company the user signed in to. */
    public String currentCompanyName = "";

    public static Me get() {
        return (Me) CurrentUser.get();
    }

    /** Keeps the user's identity from sign-in; the id, name and picture shown are the same. */
    public static void putOpenInfo(Me me) {
        me.id = me.openId;
        me.userId = me.openId;
        me.name = me.open_name;
        me.photoUrl = me.open_photoUrl;
        put(me);
    }
}
