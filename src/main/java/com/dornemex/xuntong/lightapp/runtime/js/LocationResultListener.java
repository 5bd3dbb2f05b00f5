/*
 * Converts a location result into the JSON that jsImpl.callBack sends. On success it carries
 * latitude, longitude and success=true. On failure it carries success=false.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import com.melvenix.android.location.LocationData;
import com.melvenix.android.location.LocationListener;

import org.json.JSONException;
import org.json.JSONObject;

class LocationResultListener implements LocationListener {
    final LocationHandler handler;
    LocationResultListener(LocationHandler handler){
        this.handler = handler;
    }

    @Override
    public void locationSuccess(LocationData locationData) {
        JSONObject json = new JSONObject();
        try {
            json.put("latitude", locationData.getLatitude());
            json.put("longitude", locationData.getLongitude());
            json.put("success", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback runs even if building the JSON threw, and sends whatever keys were set.
        handler.jsImpl.callBack(json);
    }

    @Override
    public void locationFail(int i, String s) {
        JSONObject json = new JSONObject();
        try {
            // In org.json, putting a null value removes the key, so the failure object actually
            // holds only "success".
            json.put("latitude", null);
            json.put("longitude", null);
            json.put("success", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handler.jsImpl.callBack(json);
    }
}
