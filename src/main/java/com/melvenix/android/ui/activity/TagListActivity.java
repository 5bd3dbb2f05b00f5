/*
 * Hosts a TagListFragment in the shared single-fragment layout, and sets a title bar with a back
 * icon, the tag title and a hidden right button.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.fragment.TagListFragment;
import com.melvenix.client.R;

public class TagListActivity extends SwipeBackActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_fragment);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        TagListFragment defLayout = new TagListFragment();
        ft.replace(R.id.fag_ll_content, defLayout);
        // The replace runs on every onCreate, including a re-creation, and the commit is allowed
        // even after state has been saved, at the cost of the transaction being lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, "");
        mTitleBar.setTopTitle(R.string.title_tag);
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
    }
}
