/*
 * Hosts XTColleagueFragment inside the frameLayout container of this swipe-back screen.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.ui.fragment.XTColleagueFragment;
import com.melvenix.client.R;

public class XTColleagueActivity extends SwipeBackActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xtcolleague);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frameLayout,new XTColleagueFragment());
        // Commits even if state was already saved, at the risk of losing this replacement on
        // restore.
        ft.commitAllowingStateLoss();
    }
}
