/*
 * Reads a group/persons answer: decodeBody fills the new score, the need-update flag and the added
 * and removed member lists, each person parsed by GroupUpdateResponse.parsePerson, and the getters
 * hand those lists out as they are.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Who joined and who left a group since the app's score, the group's new score, and whether the
 * app's member list is then complete (usersNeedUpdate 1) or more changes wait (0).
 */
public class GroupPersonsResponse extends Response {

    /**
     * Both lists start empty and decodeBody only appends to them, so the getters never return
     * null.
     */
    private final List<Person> addedPersons = new ArrayList<>();
    private final List<Person> removedPersons = new ArrayList<>();
    private String usersUpdateScore;
    private int usersNeedUpdate;

    @Override
    protected void decodeBody(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            // Without data, the score stays null and usersNeedUpdate stays 0.
            return;
        }
        usersUpdateScore = getString(data, "score");
        // An answer lacking usersNeedUpdate counts as 1.
        usersNeedUpdate = data.optInt("usersNeedUpdate", 1);
        read(data.optJSONArray("added"), addedPersons);
        read(data.optJSONArray("removed"), removedPersons);
    }

    private static void read(JSONArray array, List<Person> into) {
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped.
            if (o != null) {
                into.add(GroupUpdateResponse.parsePerson(o));
            }
        }
    }

    public List<Person> getAddedPersons() {
        return addedPersons;
    }

    public List<Person> getRemovedPersons() {
        return removedPersons;
    }

    public String getUsersUpdateScore() {
        return usersUpdateScore;
    }

    public int getUsersNeedUpdate() {
        return usersNeedUpdate;
    }
}
