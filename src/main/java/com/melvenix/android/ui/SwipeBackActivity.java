package com.melvenix.android.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * Base of the screens that close when the user swipes right from the left edge.
 */
public class SwipeBackActivity extends MelveNixFragmentActivity {

    private boolean swipeBackEnabled = true;
    private final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();
    private final ActivityHelper activityHelper = new ActivityHelper();
    private float downX = -1;
    private float downY;

    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
    }

    /** What the screen does as it closes. */
    public ActivityHelper getActivityHelper() {
        return activityHelper;
    }

    @Override
    public void finish() {
        activityHelper.onFinish();
        super.finish();
    }

    /** The swipe that closes the screen, to hear when it does. */
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /** Binds the title bar of the given screen's layout. */
    protected void initActionBar(Activity activity) {
        bindTitleBar(activity);
    }

    /**
     * Sets up the window of a screen that shows web pages: hardware drawing for the page, and the
     * page shrinks above the keyboard instead of hiding under it.
     */
    protected void initWindow(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    protected void initActionBar() {
        initActionBar(this);
    }

    /** Puts the fragment in the container under the tag. */
    public void changeFragment(int id, android.support.v4.app.Fragment fragment, String tag,
                               boolean addToBackStack, boolean animation) {
        android.support.v4.app.FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction().add(id, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /** Shows the target fragment in the container instead of the current one, adding it when new. */
    public void changeFragment(int id, android.support.v4.app.Fragment current,
                               android.support.v4.app.Fragment target, String tag) {
        if (target.isAdded()) {
            android.support.v4.app.FragmentTransaction transaction =
                    getSupportFragmentManager().beginTransaction();
            if (current != null) {
                transaction.hide(current);
            }
            transaction.show(target).commit();
        } else {
            if (current != null) {
                getSupportFragmentManager().beginTransaction().hide(current).commit();
            }
            changeFragment(id, target, tag, false, false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnabled) {
            float edge = getResources().getDisplayMetrics().density * 24;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX() <= edge ? ev.getX() : -1;
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float dx = ev.getX() - downX;
                    if (downX >= 0 && dx > getWindow().getDecorView().getWidth() / 3f
                            && Math.abs(ev.getY() - downY) < dx) {
                        downX = -1;
                        swipeBackLayout.notifyScrollOverThreshold();
                        finish();
                        return true;
                    }
                    downX = -1;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** The page shown under the tag, or null. */
    public android.support.v4.app.Fragment getFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }
}
