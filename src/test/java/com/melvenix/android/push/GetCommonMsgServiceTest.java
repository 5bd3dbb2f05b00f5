/*
 * Feeds pushed commands straight into GetCommonMsgService and checks their effects on shared
 * singletons and on the broadcasts the application sent. Each command is a JSON object in the
 * message extra, and run builds a new service for every command. Anything that links one command
 * to the next must therefore live outside the service, as in AutoLoadManager, HttpSettings and
 * PushStatus.
 */
package com.melvenix.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.emp.shell.module.AppSession;
import com.dornemex.emp.shell.module.AutoLoadManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * GetCommonMsgService runs the pushed commands, each on its own intent, in the order they come.
 */
@RunWith(RobolectricTestRunner.class)
public class GetCommonMsgServiceTest {

    /**
     * The auth test turns authorization off on the shared HttpSettings. Turning it back on after
     * each test keeps later tests from starting unauthorized.
     */
    @After
    public void authorizeAgain() {
        HttpSettings.setAuthorized(true);
    }

    private void run(JSONObject command) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetCommonMsgService.class)
                .putExtra("message", command.toString());
        // onHandleIntent is called directly on the created service, so the command is handled on
        // the test thread before run returns.
        Robolectric.buildService(GetCommonMsgService.class, intent).create().get().onHandleIntent(intent);
    }

    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        // Collects the actions of every broadcast the application has sent so far, in the order
        // they were sent.
        for (Intent i : shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(i.getAction());
        }
        return actions;
    }

    @Test
    public void clearDataActsOnlyOnANewerCommand() throws Exception {
        // The stored clear time only moves forward, whatever the dataType. Time 200 is kept over
        // the older 100, and then replaced by the newer 300.
        run(new JSONObject().put("cmd", "clearData").put("dataType", "all").put("lastUpdateTime", "1700000000200"));
        assertEquals("1700000000200", AutoLoadManager.getInstance().getClearDataTime());
        run(new JSONObject().put("cmd", "clearData").put("dataType", "todo").put("lastUpdateTime", "1700000000100"));
        assertEquals("1700000000200", AutoLoadManager.getInstance().getClearDataTime());
        run(new JSONObject().put("cmd", "clearData").put("dataType", "todo").put("lastUpdateTime", "1700000000300"));
        assertEquals("1700000000300", AutoLoadManager.getInstance().getClearDataTime());
    }

    @Test
    public void kickOutLogsOutOnlyForAnotherDevice() throws Exception {
        // A kickOut carrying this device's own id must not log out. A kickOut from any other id
        // must send the logout broadcast.
        run(new JSONObject().put("cmd", "kickOut").put("lastUpdateTime", "1700000000000")
                .put("deviceid", AppSession.getInstance().getDeviceId()));
        assertFalse(broadcasts().contains("com.dornemex.xt.user.logout"));
        run(new JSONObject().put("cmd", "kickOut").put("lastUpdateTime", "1700000000000").put("deviceid", "other"));
        assertTrue(broadcasts().contains("com.dornemex.xt.user.logout"));
    }

    @Test
    public void failedAuthStopsPushAndUnknownCommandsDoNothing() throws Exception {
        // The unknown command sends nothing, so the single broadcast recorded is the one from
        // messageRead.
        run(new JSONObject().put("cmd", "noSuchCommand").put("lastUpdateTime", "1"));
        run(new JSONObject().put("cmd", "messageRead").put("lastUpdateTime", "1700000000000"));
        assertEquals(1, broadcasts().size());
        assertEquals("com.melvenix.android.push.messageRead", broadcasts().get(0));

        // A failed auth does two things at once: it clears authorization and it stops the push.
        run(new JSONObject().put("cmd", "auth").put("success", false).put("error", "expired"));
        assertFalse(HttpSettings.isAuthorized());
        assertTrue(PushStatus.isStopped());
    }
}
