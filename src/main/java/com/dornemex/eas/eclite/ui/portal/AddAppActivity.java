/*
 * Hosts one of two app-list fragments in the application_add container and adapts the title bar to
 * whether a cloud-app configuration exists. With a configuration the bar offers enterprise and
 * cloud tabs handled by listener objects; without one it shows a title and a search button. Each
 * tap on the choose control moves to the next category, filters the adapter's list to it and
 * scrolls the strip so the chosen label stays in view. An OK result from the search screen,
 * started with request code 1, is passed back to this activity's caller, and this screen then
 * finishes.
 */
package com.dornemex.eas.eclite.ui.portal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.AppAdapter;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.CloudAppInfo;
import com.dornemex.eas.eclite.ui.EContactApplication;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.config.AppSession;
import com.dornemex.emp.shell.config.AutoLoadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加应用分类
 */
public class AddAppActivity extends SwipeBackActivity implements OnClickListener {

	private static AppSession shellAccount = AppSession.getInstance();

    private AppAdapter appAdapter;

    private List<CloudAppInfo> allPortalModels = new ArrayList<CloudAppInfo>();

    private List<String> empList = new ArrayList<String>();

    private FragmentTransaction fragmentTransaction;


    private RelativeLayout searchBarLayout;

    private HorizontalScrollView categoryScrollView;

    private LinearLayout categoryContainer;

    private Button addButton;


    private View moreView;

    private boolean hasChanged = false;

    // 记住ScrollView的位置
    private int scrollPosition = 0;

    // 记录每个分类文字的宽度
    private ArrayList<Integer> catrgoryWidths = new ArrayList<Integer>();

    /**
     * Localized label for the "all" category; set in onCreate from R.string.all_flag and compared
     * against the tapped label in filterAppsByCategory.
     */
    private static String ALL = "";

    /**
     * Apps grouped by category name, used when a category other than "all" is chosen.
     */
    private HashMap<String, ArrayList<CloudAppInfo>> map = new HashMap<String, ArrayList<CloudAppInfo>>();

    KDBaseFragment  currentFragment=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_app_layout);

        ALL = getResources().getString(R.string.all_flag);

        // Starts on the enterprise app fragment.
        showFragment(0);


    }

    final void showFragment(int position){
         // Position 0 makes an EnterpriseAppFragment and 1 a CloudAppFragment; any other value
         // leaves currentFragment as it was, so the previous fragment is put in again.
         if(position==0)
             currentFragment = new EnterpriseAppFragment();
         else if(position ==1)
             currentFragment = new CloudAppFragment();


        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is in the container before adding the new one.
        fragmentTransaction.replace(R.id.application_add, currentFragment);
        fragmentTransaction.commit();
    }


    /**
     * 初始化标题栏
     */
    protected void initTitleBar() {
        super.initTitleBar();


        // An empty cloud-app configuration gives the plain layout; any value turns on the
        // enterprise/cloud selector with index 0 preselected.
        if(StringUtils.isEmpty(AutoLoadManager.getInstance().getCloudAppConfig())) {
            getTitleBar().setTopTitle(R.string.more_app);
            getTitleBar().setRightBtnIcon(R.drawable.selector_btn_tag_search);
            getTitleBar().setRightBtnStatus( View.VISIBLE);
            getTitleBar().setTopRightClickListener(new SearchAppClickListener(this));
        }else {

            getTitleBar().setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, "");
            getTitleBar().setTitleGone();
            getTitleBar().setAppTypeVisiable(View.VISIBLE);
            getTitleBar().setRightBtnStatus( View.INVISIBLE);
            getTitleBar().setAppSelectPicture(0);
            getTitleBar().setEnterpriseAppClickLister(new EnterpriseAppClickListener(this));
            getTitleBar().setCloudAppClickListener(new CloudAppClickListener(this));
            getTitleBar().setTopLeftClickListener(new BackClickListener(this));
        }

    }

    /**
     * 按分类名字筛选应用并刷新列表
     *
     * @param categoryName 分类的名字
     */
    private void filterAppsByCategory(String categoryName) {
        // The "all" label shows every app; any other name shows that category's list from the map,
        // which is null for a name the map lacks.
        if (categoryName.equals(ALL)) {
            appAdapter.setData(allPortalModels);
        } else {
            ArrayList<CloudAppInfo> appsInCategory = map.get(categoryName);
            appAdapter.setData(appsInCategory);
        }
        appAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onPause() {
        super.onPause();
        EContactApplication.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();

        EContactApplication.activityResumed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // -1 is Activity.RESULT_OK; the data is passed on unchanged and this screen
                // closes, and falling into default has no effect.
                if (-1 == resultCode) {
                    setResult(-1, data);
                    finish();
                }
            default:
                break;
        }
    }

    /**
     * Index of the highlighted category in categoryContainer.
     */
    private int mCurrentBanner = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.application_choose:
                mCurrentBanner++;
                // Advances to the next category; the current scroll offset is read before anything
                // changes.
                scrollPosition = categoryScrollView.getScrollX();
                if (mCurrentBanner < categoryContainer.getChildCount()) {
                    int w = 0;
                    // Every label is reset to the normal color with its underline hidden, then
                    // only the label at mCurrentBanner is highlighted and used as the filter.
                    for (int i = 0; i < categoryContainer.getChildCount(); i++) {
                        View view = categoryContainer.getChildAt(i);
                        TextView categoryTextView = (TextView) view.findViewById(R.id.app_tv_type);
                        View view2 = (View) view.findViewById(R.id.app_tv_bottom_view);
                        categoryTextView.setTextColor(getResources().getColor(R.color.app_tv_color));
                        view2.setVisibility(View.INVISIBLE);
                        if (mCurrentBanner == i) {
                            categoryTextView.setTextColor(getResources().getColor(R.color.app_tv_color_backgroud));
                            view2.setVisibility(View.VISIBLE);
                            filterAppsByCategory(categoryTextView.getText().toString().trim());
                        }
                        if (i <= mCurrentBanner) {
                            w += catrgoryWidths.get(i);
                        }
                    }
                    // w is the right edge of the selected label, the sum of the widths of labels 0
                    // to mCurrentBanner; the visible strip width is the search bar width minus the
                    // add button and the more view.
                    int maxScrollX = w - 0 + 0;
                    // Scrolls only if the label's right edge is past the visible area, then aligns
                    // it with the right edge. Example: widths 100, 120 and 90, visible width 250,
                    // scroll 0; selecting index 2 gives w 310, above 250, so scrollTo(60).
                    if (maxScrollX > scrollPosition + searchBarLayout.getWidth() - addButton.getWidth() - moreView.getWidth()) {
                        categoryScrollView.scrollTo(maxScrollX - (searchBarLayout.getWidth() - addButton.getWidth() - moreView.getWidth()), 0);
                    }
                } else {
                    // Past the last category the selection wraps to the first and the strip
                    // scrolls back to the start.
                    mCurrentBanner = 0;
                    int w = 0;
                    for (int i = 0; i < categoryContainer.getChildCount(); i++) {
                        View view = categoryContainer.getChildAt(i);
                        TextView categoryTextView = (TextView) view.findViewById(R.id.app_tv_type);
                        View view2 = (View) view.findViewById(R.id.app_tv_bottom_view);
                        categoryTextView.setTextColor(getResources().getColor(R.color.app_tv_color));
                        view2.setVisibility(View.INVISIBLE);
                        if (mCurrentBanner == i) {
                            categoryTextView.setTextColor(getResources().getColor(R.color.app_tv_color_backgroud));
                            view2.setVisibility(View.VISIBLE);
                            filterAppsByCategory(categoryTextView.getText().toString().trim());
                        }
                        categoryScrollView.scrollTo(0, 0);
                        w += catrgoryWidths.get(i);
                    }
                }
                break;

            case R.id.txtSearchedit:
    			// Request code 1 matches the check in onActivityResult.
    			startActivityForResult(new Intent(AddAppActivity.this,
                       ApplicationAllSearchActivity.class), 1);
                break;
            default:
                break;
        }
    }

}
