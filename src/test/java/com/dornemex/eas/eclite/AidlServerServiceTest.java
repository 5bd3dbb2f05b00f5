/*
 * Binds to a Robolectric-built AidlServerService, wraps the binder with AidlServerStub and parses
 * the getUserInfo answer as JSON. With an empty openId the answer is an empty object. After an
 * openId and open name are stored through Me.putOpenInfo, the answer carries them as id and name.
 */
package com.dornemex.eas.eclite;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.IBinder;

import com.dornemex.eas.eclite.aidl.AidlServerStub;
import com.dornemex.eas.eclite.model.Me;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An app that binds to AidlServerService is answered with the user signed in here, and with
 * nothing before anyone signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class AidlServerServiceTest {

    /**
     * Each call builds a new service, so every answer reflects what Me holds at that moment.
     */
    private static JSONObject ask() throws Exception {
        IBinder binder = Robolectric.buildService(AidlServerService.class).create().get().onBind(new Intent());
        return new JSONObject(AidlServerStub.asInterface(binder).getUserInfo());
    }

    @Test
    public void answersTheSignedInUser() throws Exception {
        Me me = Me.get();
        me.openId = "";
        Me.putOpenInfo(me);
        assertEquals(0, ask().length());
        me.openId = "u-ann";
        me.open_name = "Ann Li";
        Me.putOpenInfo(me);
        JSONObject info = ask();
        assertEquals("u-ann", info.getString("id"));
        assertEquals("Ann Li", info.getString("name"));
    }
}
