/*
 * Decodes the data object with Gson: profile into a UserProfile, contacts into a list of Item, and
 * editable into a list of field names. Without data, all three keep their defaults: a null profile
 * and empty lists.
 */
package com.dornemex.eas.eclite.message.openapi;

import com.dornemex.eas.eclite.model.ContactItem;
import com.dornemex.eas.eclite.model.UserProfile;
import com.dornemex.eas.eclite.support.net.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's profile (data.profile), their contact entries (data.contacts) and the
 * fields they may edit themselves (data.editable).
 */
public class PersonInfoResponse extends Response {

    /** A contact entry of the profile. */
    public static class Item extends ContactItem {
    }

    private UserProfile profile;
    private List<Item> items = new ArrayList<>();
    private List<String> editableFields = new ArrayList<>();

    @Override
    protected void decodeBody(JSONObject bodyJSON) {
        JSONObject data = bodyJSON.optJSONObject("data");
        if (data == null) {
            return;
        }
        Gson gson = new Gson();
        JSONObject p = data.optJSONObject("profile");
        // getProfile returns null when the answer has no profile object.
        profile = p == null ? null : gson.fromJson(p.toString(), UserProfile.class);
        JSONArray contacts = data.optJSONArray("contacts");
        if (contacts != null) {
            // The TypeToken keeps the generic List<Item> type at runtime so Gson builds Item
            // objects rather than maps. A missing contacts array leaves the empty list in place.
            items = gson.fromJson(contacts.toString(), new TypeToken<List<Item>>() {
            }.getType());
        }
        JSONArray editable = data.optJSONArray("editable");
        // Entries are appended to the existing list in array order. A missing editable array adds
        // nothing.
        for (int i = 0; editable != null && i < editable.length(); i++) {
            editableFields.add(editable.optString(i));
        }
    }

    public UserProfile getProfile() {
        return profile;
    }

    public List<Item> getItems() {
        return items;
    }

    public List<String> getEditableFields() {
        return editableFields;
    }
}
