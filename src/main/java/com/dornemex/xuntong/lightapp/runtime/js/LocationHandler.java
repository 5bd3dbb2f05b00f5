/*
 * A Handler that, on any message, registers a LocationResultListener with the shared location
 * client and starts a location request. The results go back to the page through jsImpl.callBack.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import android.os.Handler;
import android.os.Message;

import com.melvenix.android.location.LocationClient;
import com.melvenix.android.location.LocationManager;

class LocationHandler extends Handler {
    final JsImpl jsImpl;
    LocationHandler(JsImpl jsImpl){
        this.jsImpl = jsImpl;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The client is obtained with the application context, not the activity.
        LocationClient client = LocationManager.getInstance(jsImpl.context.getApplicationContext());
        // A new listener is added on every message, because none is removed here.
        client.addListener(new LocationResultListener(this));
        client.startLocation();
    }
}
