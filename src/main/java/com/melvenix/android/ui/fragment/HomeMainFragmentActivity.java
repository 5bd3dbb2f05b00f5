package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.emp.net.message.mcloud.AuthRequest;
import com.dornemex.emp.net.message.mcloud.AuthResponse;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.data.TimelineCategory;
import com.melvenix.android.ui.activity.TimelineActivity;
import com.melvenix.client.R;

/**
 * The home screen: a tab bar over the app's main pages, one page a tab. Opening it asks the
 * server for the company's settings.
 */
public class HomeMainFragmentActivity extends TimelineActivity {

    private static HomeMainFragmentActivity instance;

    private LinearLayout tabs;
    private int currentIndex = -1;

    public static Activity getInstance() {
        return instance;
    }

    /** Forgets the home screen, so that the next one opened starts afresh. */
    public static void resetInstance() {
        instance = null;
    }

    /** Closes the home screen and forgets it. */
    public static void finishInstance() {
        if (instance != null) {
            instance.finish();
        }
        instance = null;
    }

    /** Closes the home screen now shown, if any. */
    public static void finishCurrent() {
        if (instance != null) {
            instance.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.act_home_main);
        tabs = (LinearLayout) findViewById(R.id.home_tabs);
        String[] titles = getResources().getStringArray(R.array.home_tabs);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_home_tab, tabs, false);
            tab.setText(titles[i]);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeFragment(index);
                }
            });
            tabs.addView(tab);
        }
        mTitleBar.setLeftBtnStatus(View.GONE);
        changeFragment(0);
        // the signed-in company's settings, which AuthResponse keeps
        HttpInvoker.send(new AuthRequest(), new AuthResponse(), null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /** The page shown at the given tab, made when it is first opened; null where no page is. */
    protected Fragment createFragment(int index) {
        switch (index) {
            // tab 0: Messages
            case 0: return new MessageFragment();

            // tab 1: Contacts
            case 1: return new XTColleagueFragment();

            // tab 2: Apps
            case 2:
                return XTApplicationFragment.newInstance();

            // tab 3: Timeline
            case 3:
                return TimeLineFragment.newInstanceByType(TimelineCategory.publicTimeline, false);

            // tab 4: Work
            case 4: return new JobFragment();

            // tab 5: Me
            case 5:
                startActivity(new android.content.Intent(this, SettingFragment.class));
                return null;

            default:
                return null;
        }
    }

    /** Shows the tab's page and marks its tab; tapping the shown tab again tells its page. */
    public void changeFragment(int index) {
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        String tag = "tab" + index;
        if (index == currentIndex) {
            Fragment shown = fm.findFragmentByTag(tag);
            if (shown instanceof KDBaseFragment) {
                ((KDBaseFragment) shown).onShowRepeat(this);
            }
            return;
        }
        Fragment page = fm.findFragmentByTag(tag);
        if (page == null) {
            page = createFragment(index);
            if (page == null) {
                return;
            }
        }
        currentIndex = index;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == index);
        }
        mTitleBar.setTopTitle(((TextView) tabs.getChildAt(index)).getText().toString());
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            ft.hide(f);
        }
        if (!page.isAdded()) {
            ft.add(R.id.home_content, page, tag);
        } else {
            ft.show(page);
        }
        ft.commitAllowingStateLoss();
        if (page instanceof KDBaseFragment) {
            ((KDBaseFragment) page).onShowInParentActivity(this);
        }
    }

    /** Reloads the page shown. */
    public void refresh() {
        refreshData();
    }

    /** Makes the pages read their data again when next shown. */
    public void refreshData() {
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            ft.detach(f).attach(f);
        }
        ft.commitAllowingStateLoss();
    }
}
