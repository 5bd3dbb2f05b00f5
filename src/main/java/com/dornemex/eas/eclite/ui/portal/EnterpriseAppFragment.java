/*
 * Shows the company's cloud apps as a list with a row of category tabs above it. onCreateView
 * builds the views and, only when the network is up, starts an app-center sync and an app-list
 * request whose callback gets this fragment. loadLocalApps rebuilds allApps from a cached JSON
 * string, then groupAppsByType fills the category-to-apps map, drops categories with no apps and
 * posts the rest to the UI thread as tabs. The choose button moves the selection through the tabs,
 * filters the adapter and scrolls the tab strip, and the search box opens a search screen whose OK
 * result closes the host activity.
 */
package com.dornemex.eas.eclite.ui.portal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.android.dao.AppDao;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.adapter.AppAdapter;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.AppTypeInfo;
import com.dornemex.eas.eclite.model.CloudAppInfo;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.state.NetworkStateReceiver;
import com.dornemex.eas.eclite.ui.util.ScreenOnReceiver;
import com.dornemex.emp.net.message.appcenter.AppListRequest;
import com.dornemex.emp.net.message.appcenter.AppListResponse;
import com.dornemex.emp.shell.common.AppSession;
import com.dornemex.emp.shell.common.AutoLoadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 做全企业应用的fragment
 *
 */
public class EnterpriseAppFragment extends KDBaseFragment implements View.OnClickListener {

    /**
     * 当前用户信息
     */
    private static AppSession userSession = AppSession.getInstance();
    /**
     * 整个应用分类列表
     */
    List<AppTypeInfo> appList;
    /**
     * 全部分类的标签
     */
    String allTypeLabel;
    /**
     * 应用列表的滚动控件
     */
    private ListView appListView;
    /**
     * 应用列表
     */
    private List<CloudAppInfo> allApps = new ArrayList<CloudAppInfo>();
    /**
     * 支持检索的列表的adapter
     */
    private AppAdapter appAdapter;
    /**
     * 应用分类名称
     */
    List<String> appTypeNames = new ArrayList<String>();
    RelativeLayout classificationLayout;//分类顶部所在的一列横向的滚动的控件的rootview
    /**
     * 应用数据访问
     */
    AppDao appDataManager;
    LinearLayout typeContainer;//分类顶部所在的一列横向的滚动的控件里面的实际内容
    /**
     * 编辑模式:true
     */
    private boolean editMode = false;
    /**
     * 设置滚动到位置
     */
    private int scrollPosition = 0;

    /**
     * 应用分类的横向对应的ScrollView
     */
    private HorizontalScrollView typeScrollView;
    /**
     * 右边空白部分
     */
    private View blankView;
    /**
     * 应用分类展开收起按钮
     */
    private ImageView chooseButton;
    /**
     * 各分类标签的宽度
     */
    ArrayList<Integer> typeWidths = new ArrayList<Integer>();
    /**
     * 当前选中分类的下标
     */
    int currentTypeIndex = 0;
    /**
     * 存放应用分类，及其下应用的数据
     */
    private HashMap<String, ArrayList<CloudAppInfo>> map = new HashMap<String, ArrayList<CloudAppInfo>>();

    /**
     * Builds the views before any request so the adapter exists when results arrive; when offline
     * it only shows a toast, leaving allTypeLabel null and nothing loaded.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View views = inflater.inflate(R.layout.act_app_center_portal_main, container, false);
        // Must come before initViews, which hands this dao to the adapter.
        appDataManager = new AppDao("");
        initViews(views);

        if (!NetworkStateReceiver.isNetworkAvailable()) {
            ScreenOnReceiver.showToast(getActivity(), getResources().getString(R.string.network_unavailable));
        } else {
            // Set before the requests start because filterAppsByType compares every selected tab
            // name against this label.
            allTypeLabel = getString(R.string.all);
            syncAppCenter();
            requestAppList();
        }

        return views;
    }

    private void initViews(View views) {
        classificationLayout = (RelativeLayout) views.findViewById(R.id.application_classification);
        typeScrollView = (HorizontalScrollView) views.findViewById(R.id.app_scrollview);
        typeContainer = (LinearLayout) views.findViewById(R.id.application_type);
        chooseButton = (ImageView) views.findViewById(R.id.application_choose);
        blankView = views.findViewById(R.id.app_blank);

        // 初始化搜索
        appListView = (ListView) views.findViewById(R.id.application_list);
        TextView search = (TextView) views.findViewById(R.id.txtSearchedit);
        search.setOnClickListener(this);
        View searchBlock = views.findViewById(R.id.search_header);
        searchBlock.setVisibility(View.GONE);
        // The adapter is given this fragment's allApps and appTypeNames lists, and loadLocalApps
        // clears and refills allApps in place rather than replacing the field.
        appAdapter = new AppAdapter(getActivity(), allApps, appTypeNames, appDataManager, editMode);
        appListView.setAdapter(appAdapter);

        chooseButton.setOnClickListener(this);
    }

    /**
     * 从服务器获取应用信息
     */
    private void requestAppList() {
        // Asks for app type 0 for the current user's open eid and user name; the response starts
        // at page 0 with caching off, and the callback gets both the fragment and this response
        // object.
        AppListRequest request = new AppListRequest();
        request.setAppType(0);
        request.setOpenEid(CurrentUser.get().open_eid);
        request.setUserName(userSession.getUserName());
        AppListResponse response = new AppListResponse();
        response.setPageIndex(0);
        response.setCacheEnabled(false);

        HttpInvoker.invoke(request, response, new AppListCallback(this, response));
    }

    /**
     * 显示从服务器获取到的应用分类列表是动态加载进去的
     *
     * @param data
     */
    private void postAppTypes(List<AppTypeInfo> data) {
        // Tab views are built by ShowAppTypesRunnable on the UI thread, so this method can be
        // called from any thread.
        getActivity().runOnUiThread(new ShowAppTypesRunnable(this, data));
    }

    /**
     * 加载本地应用
     */
    final void loadLocalApps() {
        // Cleared first so a repeated load does not duplicate entries.
        allApps.clear();
        List<CloudAppInfo> tmp = new ArrayList<CloudAppInfo>();
        // The cached app list is a JSON array string stored per open eid under a fixed key.
        String tmpString = AutoLoadManager.getInstance().getString(
                CurrentUser.get().open_eid, "app_can_added_key");

        // With an empty cached value allApps stays cleared and no regrouping or adapter refresh
        // happens.
        if (StringUtils.isNotEmpty(tmpString)) {
            try {
                JSONArray jsarr = new JSONArray(tmpString);
                // A null parse result adds nothing; grouping then returns early on the empty list.
                tmp = AppListResponse.parseAppList(jsarr);
                if (tmp != null) {
                    allApps.addAll(tmp);
                }

                groupAppsByType();
                appAdapter.setTypeNames(appTypeNames);
                appAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 把应用按照类型分组
     */
    private void groupAppsByType() {
        // Both the category list (filled outside these methods) and the app list are needed;
        // otherwise nothing is grouped and no tabs are posted.
        if (allApps == null || allApps.size() == 0 || appList == null || appList.size() == 0) {
            return;
        }
        int i = 0;
        int j = 0;
        // An app joins every category whose trimmed name appears in its appClasses, so one app can
        // sit in several lists; map keys are the trimmed category names.
        for (i = 0; i < appList.size(); i++) {
            boolean hasApp = false;
            for (j = 0; j < allApps.size(); j++) {
                CloudAppInfo info = allApps.get(j);
                ArrayList<String> appClasses = info.getAppClasses();
                if (appClasses != null && appClasses.size() != 0) {

                    if (appClasses.contains(appList.get(i).getAppName().trim())) {
                        ArrayList<CloudAppInfo> typeApps = map.get(appList.get(i).getAppName().trim());
                        if (typeApps == null) {
                            typeApps = new ArrayList<CloudAppInfo>();
                        }
                        // The map is never cleared, so this check keeps a second grouping run from
                        // adding the same app twice.
                        if (!typeApps.contains(allApps.get(j))) {
                            typeApps.add(allApps.get(j));
                            // The put is needed when typeApps was just created; for an existing
                            // list it just stores the same list again.
                            map.put(appList.get(i).getAppName().trim(), typeApps);
                        }
                        hasApp = true;
                    }
                }
            }
            if (!hasApp) {
                // Removing shifts later entries left, so i is stepped back to revisit the same
                // index; e.g. with [A, B, C] and B empty, i goes 1→0→1 and C is checked next.
                appList.remove(i);
                i--;
            }
        }
        if (appList != null && appList.size() > 0) {
            // appList has been edited in place to hold only categories that have apps, and that
            // same list is posted as the tabs.
            postAppTypes(appList);
        }
    }

    /**
     * 选择应用分类之后的回调方法
     *
     * @param selectType
     */
    final void filterAppsByType(String selectType) {
        // The all-categories tab shows the full list; any other tab shows the apps grouped under
        // its name.
        if (selectType.equals(allTypeLabel)) {
            appAdapter.setData(allApps);
        } else {
            ArrayList<CloudAppInfo> typeApps = map.get(selectType);
            appAdapter.setData(typeApps);
        }
        appAdapter.notifyDataSetChanged();
    }

    /**
     * 同步移动应用中心
     */
    synchronized final void syncAppCenter() {
        // The sync is sent with a null request argument; AppCenterSyncHandler gets this fragment
        // to act on the result.
        ApiRequester.request(null, new AppCenterSyncHandler(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 is the search screen started in onClick; on RESULT_OK its data
            // becomes the host activity's result and that activity closes.
            case 1:
                if (FragmentActivity.RESULT_OK == resultCode) {
                    getActivity().setResult(FragmentActivity.RESULT_OK, data);
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.application_choose:

                //如果已经是最后一个标签，再次点击重新滚动到初始位置
                int width = 0;
                // Each tap selects the next tab; once past the last child it wraps to the first.
                // scrollX is read before any scrolling so it reflects the strip's current offset.
                currentTypeIndex++;
                scrollPosition = typeScrollView.getScrollX();
                if (currentTypeIndex < typeContainer.getChildCount()) {
                    for (int i = 0; i < typeContainer.getChildCount(); i++) {
                        View child = typeContainer.getChildAt(i);
                        TextView text = (TextView) child.findViewById(R.id.app_tv_type);
                        View bottomView = child.findViewById(R.id.app_tv_bottom_view);
                        text.setTextColor(getResources().getColor(R.color.app_tv_color));
                        bottomView.setVisibility(View.INVISIBLE);

                        if (currentTypeIndex == i) {
                            text.setTextColor(getResources().getColor(R.color.high_text_color));
                            bottomView.setVisibility(View.VISIBLE);
                            String selectType = text.getText().toString().trim();

                            //对分类下的应用进行筛选
                            filterAppsByType(selectType);
                        }
                        if (i <= currentTypeIndex) {
                            // Summing widths up to and including the selected tab gives that tab's
                            // right edge; typeWidths needs an entry for every child in
                            // typeContainer.
                            width = width + typeWidths.get(i);
                        }
                    }


                    // The visible strip width is the layout width minus the button and blank area;
                    // if the selected tab's right edge is past the view, the strip scrolls so that
                    // edge lines up with the visible right side. E.g. widths [100, 120, 80],
                    // visible 200, scrollX 0, tab 2: 300 > 200, so scroll to 100.
                    if (width > scrollPosition + classificationLayout.getWidth() -
                            chooseButton.getWidth() - blankView.getWidth()) {
                        typeScrollView.scrollTo(width - (classificationLayout.getWidth() -
                                chooseButton.getWidth() - blankView.getWidth()), 0);
                    }
                } else {
                    // Wrapping selects the first tab again, and the strip goes back to offset 0.
                    currentTypeIndex = 0;
                    width = 0;

                    for (int i = 0; i < typeContainer.getChildCount(); i++) {
                        View child = typeContainer.getChildAt(i);
                        TextView text = (TextView) child.findViewById(R.id.app_tv_type);
                        View bottomView = child.findViewById(R.id.app_tv_bottom_view);
                        text.setTextColor(getResources().getColor(R.color.app_tv_color));
                        bottomView.setVisibility(View.INVISIBLE);

                        if (currentTypeIndex == i) {
                            text.setTextColor(getResources().getColor(R.color.high_text_color));
                            bottomView.setVisibility(View.VISIBLE);
                            String selectType = text.getText().toString().trim();

                            //对分类下的应用进行筛选
                            filterAppsByType(selectType);
                        }
                        typeScrollView.scrollTo(0, 0);
                        width = width + typeWidths.get(i);
                    }
                }
                break;
            case R.id.txtSearchedit:
                Intent intent = new Intent(getActivity(), ApplicationAllSearchActivity.class);
                // Code 1 is the one checked in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }
}
