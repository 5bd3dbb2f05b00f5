/*
 * Exercises both branches of the openApp bridge call through one Page. At first the package is
 * unknown to Robolectric's package manager, so the call shows a confirm dialog, and its positive
 * button starts an intent for the given download URL. The test then registers a launcher activity
 * for the package, and the same call starts that package directly. The order matters, because the
 * download case relies on the package not being registered yet.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A page asks to open another app: one the device has starts, one it lacks is offered for
 * download.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenAppCallTest {

    @Test
    public void missingAppIsOfferedForDownloadAndPresentOneStarts() throws Exception {
        Page page = new Page("http://127.0.0.1:18080/pages/app.html");
        page.call("openApp", "{\"appName\":\"Ledger\",\"packageName\":\"com.example.ledger\","
                + "\"downloadUrl\":\"http://127.0.0.1:18080/ledger.apk\"}");
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ledger is not installed. Download it?", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work may be posted to the main thread, so the looper is drained before the
        // started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent download = shadowOf(page.activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18080/ledger.apk", download.getDataString());

        ComponentName main = new ComponentName("com.example.ledger", "com.example.ledger.Main");
        // Registering both the activity and a MAIN/LAUNCHER filter makes the package resolvable as
        // launchable, so the second call needs no downloadUrl.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
        page.call("openApp", "{\"appName\":\"Ledger\",\"packageName\":\"com.example.ledger\"}");
        assertEquals("com.example.ledger", shadowOf(page.activity).getNextStartedActivity().getPackage());
    }
}
