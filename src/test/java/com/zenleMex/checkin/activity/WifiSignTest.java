/*
 * Exercises Wi-Fi sign-in in three steps against a local stub backend: the settings screen,
 * linking the device's current network to a check point, and WifiAutoSignManager signing in on
 * that network. The network the device is on comes from Robolectric shadows of WifiManager and
 * WifiInfo. Location is steered through the melvenix.location.lat system property, which
 * stopBackend clears. Server fixtures are made with HttpSettings.post using the open token from
 * SignIn.signIn, so each test that posts signs in first.
 */
package com.zenleMex.checkin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.config.AppGlobals;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.testing.SignIn;
import com.zenleMex.checkin.model.SignInfo;
import com.zenleMex.checkin.util.WifiAutoSignManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Wi-Fi sign-in: its settings (WifiAutoSignSettingActivity), linking the network the device is on
 * to a check point (WifiSignRelevanceActivity), and WifiAutoSignManager signing in on it.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSignTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // A new backend for every test keeps points and links saved in one test away from the
        // next.
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Clears the latitude override set by the far-away sign-in test; without this the distant
        // position would stay set for later tests in the same JVM.
        System.clearProperty("melvenix.location.lat");
    }

    @Test
    public void timesChangeOnlyWhileTheWifiSignInIsOnAndBackReturnsTheFlag() {
        // This test never signs in: it only touches local settings held in AppGlobals.AccountInfo.
        WifiAutoSignSettingActivity screen = Robolectric.buildActivity(WifiAutoSignSettingActivity.class).setup().get();
        TextView startFrom = (TextView) screen.findViewById(R.id.tv_wifisign_startfrom);
        // 08:00 is what the start-time field shows before anything has been changed.
        assertEquals("08:00", startFrom.getText().toString());
        startFrom.performClick();
        // While Wi-Fi sign-in is off, tapping the time opens no picker at all.
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Tapping the status row turns the feature on, which is what lets the next tap on the time
        // open the picker.
        screen.findViewById(R.id.status_layout).performClick();
        assertTrue(AppGlobals.AccountInfo.isWifiAutoSignOpen());
        startFrom.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime followed by the positive button simulates the user's choice; 7 and 45 must
        // come out zero-padded as 07:45 both on screen and in the stored setting.
        picker.updateTime(7, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("07:45", startFrom.getText().toString());
        assertEquals("07:45", AppGlobals.AccountInfo.getStartFrom());

        // Back finishes the screen and hands the on state to the caller under the
        // wifisignenablekey extra; the default of false in the read means a missing extra fails
        // the test.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("wifisignenablekey", false));
    }

    @Test
    public void linkedNetworkSignsInAtItsCheckPointFromAfar() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        // Creates the check point on the server with its name, address, coordinates and an offset
        // of 200.
        Map<String, String> point = new HashMap<>();
        point.put("openToken", HttpSettings.openToken);
        point.put("positionName", "Head office");
        point.put("address", "18 Keji Road, Nanshan");
        point.put("lat", "22.5405");
        point.put("lng", "113.9340");
        point.put("offset", "200");
        HttpSettings.post("attendance/point/save", point);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is set wrapped in quotes, the way Android reports named networks, while the
        // confirmation text below expects the bare name.
        shadowOf(info).setSSID("\"acme-office\"");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:01");
        // From here on the app sees the device connected to this network.
        shadowOf(wifi).setConnectionInfo(info);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WifiSignRelevanceActivity.class)
                .putExtra("wifireleavance_attendsetidkey", "set1");
        WifiSignRelevanceActivity screen = Robolectric.buildActivity(WifiSignRelevanceActivity.class, intent).setup().get();
        screen.findViewById(R.id.tv_releavance_wifi).performClick();
        // ProgressDialog is itself an AlertDialog, so the wait skips any progress dialog shown
        // during the lookup and ends only on the real confirmation.
        SignIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Link acme-office to the check point? Members on it can sign in there.",
                shadowOf(confirm).getMessage().toString());
        // Confirming sends the link; success is reported as a toast naming the check point.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Linked to Head office", ShadowToast.getTextOfLatestToast());

        // 3 km away from the point, but on its network.
        System.setProperty("melvenix.location.lat", "22.5675");
        // A one-element array lets the anonymous callback hand its result back to the test thread.
        SignInfo[] signed = new SignInfo[1];
        // Only onSuccess records anything, so a failure leaves signed[0] null and the wait below
        // never sees a result.
        new WifiAutoSignManager(screen).autoSign(1, new WifiAutoSignManager.IWifiSignCallback() {
            @Override
            public void onProgress(int step, String message) {
            }

            @Override
            public void onSuccess(SignInfo sign) {
                signed[0] = sign;
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        SignIn.waitFor(() -> signed[0] != null);
        // inRange is true even though the latitude override puts the device 3 km from the point:
        // being on the linked network decides it.
        assertTrue(signed[0].inRange);
        assertEquals("Head office", signed[0].pointName);
    }

    /** Posts the action as the signed-in account, with the names and values that follow it. */
    private static void post(String action, String... namesAndValues) throws Exception {
        // Names and values are read two at a time, so an even count is required; for example
        // ("mac", "x", "ssid", "y") sends openToken, mac=x and ssid=y.
        Map<String, String> params = new HashMap<>();
        params.put("openToken", HttpSettings.openToken);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        HttpSettings.post(action, params);
    }

    @Test
    public void givenLinkedNetworkIsShownAndFoundLinked() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        // Creates the point and its Wi-Fi link straight on the server, so the screen below starts
        // from a network that is already linked.
        post("attendance/point/save", "positionName", "Head office", "lat", "22.5405", "lng", "113.9340");
        post("attendance/wifi/relate", "mac", "aa:bb:cc:dd:ee:01", "ssid", "acme-office");

        // The screen shows the point and network passed in these extras, as the next two asserts
        // check.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WifiSignRelevanceActivity.class)
                .putExtra("wifireleavance_attendsetidkey", "set1")
                .putExtra("wifireleavance_pointkey", "Head office")
                .putExtra("wifireleavance_ssidkey", "acme-office")
                .putExtra("wifireleavance_mackey", "aa:bb:cc:dd:ee:01");
        WifiSignRelevanceActivity screen = Robolectric.buildActivity(WifiSignRelevanceActivity.class, intent).setup().get();
        assertEquals("Head office", ((TextView) screen.findViewById(R.id.tv_wifireleavance_point)).getText().toString());
        assertEquals("acme-office", ((TextView) screen.findViewById(R.id.tv_wifireleavance_ssid)).getText().toString());
        // With the link already in place, the tap ends in a toast naming the point it is linked
        // to.
        screen.findViewById(R.id.tv_releavance_wifi).performClick();
        SignIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This Wi-Fi is already linked to Head office", ShadowToast.getTextOfLatestToast());
    }
}
