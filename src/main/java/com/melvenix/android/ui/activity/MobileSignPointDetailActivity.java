package com.melvenix.android.ui.activity;

import com.zenleMex.checkin.activity.MoBileSignSetCheckPointActivity;

/**
 * A check point opened from the list, to edit (MoBileSignSetCheckPointActivity with fromWhere
 * "fromEdit").
 */
public class MobileSignPointDetailActivity extends MoBileSignSetCheckPointActivity {

    public static final String fromWhereKey = "fromWhere";
    public static final String fromWhereForEdit = "fromEdit";
}
