package com.zenleMex.checkin.activity;

import android.app.Activity;
import android.content.Intent;

import com.melvenix.android.ui.activity.MobileCheckPointManagmentActivity;

/**
 * The check points' list (MobileCheckPointManagmentActivity) under the name the light-app
 * bridge's "pointlist" opens.
 */
public class MobileCheckInManageActivity extends MobileCheckPointManagmentActivity {

    /** Opens the list, telling it where it was opened from; animate is the caller's and unused. */
    public static void c(Activity activity, String fromWhere, boolean animate) {
        Intent intent = new Intent(activity, MobileCheckInManageActivity.class);
        intent.putExtra(fromWhereKey, fromWhere);
        activity.startActivity(intent);
    }
}
