/*
 * Answers getUserInfo from CurrentUser: a JSON object with id and name only when the id is
 * non-null and non-empty, otherwise the empty object "{}".
 */
package com.dornemex.eas.eclite;

import android.app.Service;

import com.dornemex.eas.eclite.aidl.AidlServerStub;
import com.dornemex.eas.eclite.model.CurrentUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AidlServerService's binder: answers a bound app with the user signed in here.
 */
class AidlServerBinder extends AidlServerStub.AidlInterface {

    private final Service service;

    AidlServerBinder(Service service) {
        this.service = service;
    }

    @Override
    public String getUserInfo() {
        JSONObject info = new JSONObject();
        CurrentUser user = CurrentUser.get();
        try {
            if (user.id != null && !user.id.isEmpty()) {
                info.put("id", user.id).put("name", user.name);
            }
        } catch (JSONException e) {
            // only strings are put
        }
        return info.toString();
    }
}
