package com.melvenix.android.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the home screen's pages: told when its tab is shown, and when it is tapped again.
 */
public class KDBaseFragment extends Fragment {

    protected Activity mActivity;

    /** Whether the page has a dialog open. */
    protected boolean dialogShowing;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    /** The page's tab was opened in the host screen. */
    public void onShowInParentActivity(Activity activity) {
    }

    /** The page's tab was tapped while the page was already shown. */
    public void onShowRepeat(Activity activity) {
    }

    /** The back key, given to the page first: true when the page took it. */
    public boolean onBackPressed() {
        return false;
    }

    /** The page's pull-down refresh, when it has one. */
    public com.melvenix.android.pulltorefresh.PullToRefreshLayout getPullToRefreshLayout() {
        return null;
    }

    /** The page's pull-down refresh, as getPullToRefreshLayout. */
    public com.melvenix.android.pulltorefresh.PullToRefreshLayout getRefreshLayout() {
        return getPullToRefreshLayout();
    }
}
