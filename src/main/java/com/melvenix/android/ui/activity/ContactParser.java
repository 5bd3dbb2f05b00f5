/*
 * Converts a colleague between three forms: JSON from the server, the screen's Contact and the
 * stored Colleague. Id, name and department are copied each way, so a round trip keeps all three.
 */
package com.melvenix.android.ui.activity;

import com.melvenix.android.model.Colleague;
import com.melvenix.android.model.Contact;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The people of a colleague list: from the server's answer, and as the device keeps them. */
final class ContactParser {

    private ContactParser() {
    }

    /**
     * A null answer or a missing "colleagues" array gives an empty list; a missing field becomes
     * an empty string through optString.
     */
    static List<Contact> fromAnswer(JSONObject data) {
        List<Contact> list = new ArrayList<Contact>();
        JSONArray items = data == null ? null : data.optJSONArray("colleagues");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject o = items.optJSONObject(i);
            Contact c = new Contact();
            c.setId(o.optString("userid"));
            c.setScreenName(o.optString("name"));
            c.department = o.optString("department");
            list.add(c);
        }
        return list;
    }

    /**
     * Maps the Contact's id and screen name to the stored userid and name, the reverse of
     * fromKept.
     */
    static List<Colleague> toKept(List<Contact> contacts) {
        List<Colleague> list = new ArrayList<Colleague>();
        for (Contact c : contacts) {
            Colleague k = new Colleague();
            k.userid = c.id;
            k.name = c.getScreenName();
            k.department = c.department;
            list.add(k);
        }
        return list;
    }

    /**
     * Builds each Contact through its setters from the stored fields, one for each stored
     * colleague in order.
     */
    static List<Contact> fromKept(List<Colleague> kept) {
        List<Contact> list = new ArrayList<Contact>();
        for (Colleague k : kept) {
            Contact c = new Contact();
            c.setId(k.userid);
            c.setScreenName(k.name);
            c.department = k.department;
            list.add(c);
        }
        return list;
    }
}
