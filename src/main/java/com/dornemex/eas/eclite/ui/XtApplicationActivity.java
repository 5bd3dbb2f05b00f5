/*
 * Hosts a single XTApplicationFragment in fragment_container and hands the back key to it.
 */
package com.dornemex.eas.eclite.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.ui.fragment.XTApplicationFragment;
import com.melvenix.client.R;

public class XtApplicationActivity extends SwipeBackActivity2 {

  Fragment fragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_application_table);
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction  = fragmentManager.beginTransaction();
    fragment = XTApplicationFragment.newInstance();
    fragmentTransaction.replace(R.id.fragment_container, fragment);
    fragmentTransaction.commit();
  }

  @Override
  public void onBackPressed() {
    // super.onBackPressed is not called, so the back key closes nothing unless handleBack does;
    // the cast holds because onCreate only ever stores an XTApplicationFragment.
    if (fragment != null) {
      ((XTApplicationFragment)fragment).handleBack();
    }
  }

}
