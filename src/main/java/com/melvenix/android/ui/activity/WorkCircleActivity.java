/*
 * Shows the companies the user can switch to, reading them from cached preferences in a background
 * task and, when asked and the device is online, sending an open-token request. Picking a company
 * other than the current one (compared with CurrentUser.open_eid) stores its id and name, shows
 * progress and submits a switch request. The inherited login callbacks then close the progress.
 * The main page is reached with the chosen eid after AppConfig2 is reset. The sync listener is
 * registered only between onResume and onPause, and admins get a title-bar menu for creating a
 * work circle.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melvenix.android.config.AppConfig2;
import com.melvenix.android.data.account.AccountInfo;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.setting.AppSettings;
import com.melvenix.android.ui.adapter.CompanyListAdapter;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.push.PushManager;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.Analytics;
import com.melvenix.android.util.AppStateManager;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.CompanyUnreadParser;
import com.dornemex.eas.eclite.message.company.Company;
import com.dornemex.eas.eclite.message.company.CompanyListResponse;
import com.dornemex.eas.eclite.message.company.OpenTokenRequest;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.service.CompanySyncListener;
import com.dornemex.eas.eclite.service.GroupEventManager;
import com.dornemex.eas.eclite.support.dialog.LoginApi;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.ui.login.CreateEnterpriseActivity;
import com.dornemex.eas.eclite.ui.login.LoginReqBaseFrameActivity;
import com.dornemex.eas.eclite.ui.util.StringUtils;
import com.dornemex.eas.eclite.ui.util.network.NetworkChecker;
import com.dornemex.emp.shell.config.AppSession;
import com.dornemex.emp.shell.config.ShellPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class WorkCircleActivity extends LoginReqBaseFrameActivity implements CompanyListAdapter.OnCompanySelectListener {
    /**
     * Created in initView, so it is non-null only after onCreate; refreshCompanyList replaces its
     * data.
     */
    CompanyListAdapter companyAdapter;
    private RecyclerView companyListView;
    HashMap<String, CompanyUnreadParser.CompanyUnreadInfo> companyUnreadMap;
    /**
     * Registered in onResume and unregistered in onPause, so it receives events only while this
     * screen is in the foreground.
     */
    private CompanySyncListener syncListener = new CompanySyncHandler(this);
    private AppSession shellAccount = AppSession.getInstance();
    /**
     * Set on every selection, even of the current company, and later put into the bundle by
     * enterMainPage.
     */
    String selectedEid;
    String companyName;

    /**
     * doInBackground reads the cache off the main thread and onPostExecute applies it on the UI
     * thread; the activity is held only through a WeakReference, so a pending task does not keep a
     * closed screen strongly reachable.
     */
    static class CompanyListLoadTask extends AsyncTask {
        /**
         * Taken from the first execute argument and read after the cached list is applied.
         */
        private boolean needRefresh;
        WeakReference<WorkCircleActivity> activityRef;
        HashMap<String, CompanyUnreadParser.CompanyUnreadInfo> companyUnreadMap;

        public CompanyListLoadTask(WorkCircleActivity workCircleActivity) {
            this.activityRef = new WeakReference<>(workCircleActivity);
        }

        /**
         * Requires at least one Boolean; loadCompanyList always passes exactly one. An empty list
         * string yields null. Unread counts are parsed only from a non-empty string. On a parse
         * error, whatever was parsed so far is returned: valid list JSON with broken unread JSON
         * still returns the list and leaves companyUnreadMap null.
         */
        protected CompanyListResponse parseCachedCompanies(Boolean... boolArr) {
            this.needRefresh = boolArr[0].booleanValue();
            String companyListJson = ShellPreferences.getInstance().getString("switch_company_list");
            String unreadJson = ShellPreferences.getInstance().getString("switch_company_list_uncount");
            CompanyListResponse companyListResponse = null;
            try {
                companyListResponse = StringUtils.isEmpty(companyListJson) ? null : CompanyListResponse.parse(new JSONObject(companyListJson));
                if (!StringUtils.isEmpty(unreadJson)) {
                    companyUnreadMap = CompanyUnreadParser.parse(new JSONObject(unreadJson));
                }
                return companyListResponse;
            } catch (Exception e) {
                e.printStackTrace();
                return companyListResponse;
            }
        }

        /**
         * Companies come first and other companies after them, so with 2 and 1 entries the shown
         * list has 3 in that order. A null response skips the display step but not the refresh.
         */
        protected void applyCompanyList(CompanyListResponse companyListResponse) {
            super.onPostExecute((Object)companyListResponse);
            if (companyListResponse != null) {
                ArrayList<Company> arrayList = new ArrayList<>();
                if (companyListResponse.getCompanies() != null && companyListResponse.getCompanies().size() > 0){
                    arrayList.addAll(companyListResponse.getCompanies());
                }
                if (companyListResponse.getOtherCompanies() != null && !companyListResponse.getOtherCompanies().isEmpty()){
                    arrayList.addAll(companyListResponse.getOtherCompanies());
                }
                showCompanies(arrayList);
            }

            // Runs even when nothing was cached, so a first launch can still fetch from the
            // network.
            if (this.needRefresh){
                refreshOpenToken();
            }
        }

        final void showCompanies(final List<Company> list) {
            // Display is handed to CompanyListDisplayCallback through ApiRequester instead of
            // being done directly on this task.
            ApiRequester.submit(null, new CompanyListDisplayCallback(this, list));
        }

        private void refreshOpenToken() {
            // Offline, no request is sent and only the cached list stays on screen.
            if (NetworkChecker.isConnected()){
                OpenTokenRequest request =  new OpenTokenRequest();
                request.setOpenToken(HttpSettings.openToken);
                HttpInvoker.send(request, new CompanyListResponse(), new OpenTokenCallback(this));
            }
        }

        @Override
        protected Object doInBackground(Object[] objArr) {
            return parseCachedCompanies((Boolean[]) objArr);
        }

        @Override
        protected void onPostExecute(Object obj) {
            applyCompanyList((CompanyListResponse) obj);
        }
    }

    /**
     * The flag becomes needRefresh in the task: true shows the cache and then asks the network,
     * false shows the cache only.
     */
    final void loadCompanyList(boolean z) {
        new CompanyListLoadTask(this).execute(new Boolean[]{z});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_work_circle);
        // 赋值用户的手机号
        phone = AccountInfo.getPhone();
        // 赋值用户的密码
        password = this.shellAccount.getPassword();
        this.setAutoLogin(false);
        this.initView();
        // Passes true, so a network refresh follows the cached display whenever a connection
        // exists.
        this.loadCompanyList(true);
    }

    private void initView() {
        this.companyListView = (RecyclerView) this.findViewById(R.id.company_list);
        //  设置recycleView的布局管理器，与listView不同的地方，RecyclerView加入了LayoutManager, LayoutManager用来控制用来显示布局
        this.companyListView.setLayoutManager(new LinearLayoutManager(this));
        // Tells the RecyclerView that its size does not depend on the adapter contents, so data
        // changes do not trigger a relayout of the view itself.
        this.companyListView.setHasFixedSize(true);
        companyAdapter = new CompanyListAdapter(this);
        companyAdapter.setOnCompanySelectListener(this);
        this.companyListView.setAdapter(companyAdapter);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Only admins see the plus button and its single-item menu; for others the button is
        // hidden.
        if (CurrentUser.get().isAdmin()) {
            this.mTitleBar.setPopUpBtnStatus(TextView.VISIBLE);
            this.mTitleBar.setPopUpBtnIcon(R.drawable.selector_nav_btn_plus);
            this.mTitleBar.setTopPopClickListener(new TopPopClickHandler(this));
            LinkedHashMap<Integer, Integer> linkedHashMap = new LinkedHashMap<>();
            // The menu holds one entry keyed by its label resource, with no icon value.
            linkedHashMap.put(R.string.create_workcycle, null);
            this.mTitleBar.getPopUpWindow().setMenuItems(this, linkedHashMap, new PopUpItemHandler(this));
            this.mTitleBar.setPopUpDismissListener(new PopUpDismissHandler(this));

        } else {
            this.mTitleBar.setPopUpBtnStatus(TextView.GONE);
        }

        this.mTitleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, "");
        this.mTitleBar.setTopTitle("\u5207\u6362\u5de5\u4f5c\u5708");
        this.mTitleBar.setRightBtnStatus(TextView.GONE);
    }

    final void openCreateEnterprise() {
        // Reads phone and password again at call time, so the create screen gets the current
        // session values.
        String mPhone = AccountInfo.getPhone();
        String password = AppSession.getInstance().getPassword();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("mPhone", mPhone);
        bundle.putString("password", password);
        bundle.putString("fromType", "moreActivity");
        intent.putExtras(bundle);
        intent.setClass(this, CreateEnterpriseActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GroupEventManager.register(syncListener);
    }

    @Override
    protected void onPause() {
        GroupEventManager.unregister(syncListener);
        super.onPause();
    }

    /**
     * 更新最近工作圈列表
     * 将当前默认显示的工作圈放到第一个位置
     *
     * @param list 待显示的工作圈列表
     */
    public void refreshCompanyList(List<Company> list) {
        // Reorders the given list in place, so it must support remove and add. Example: [A, B, C]
        // with open_eid equal to C's id becomes [C, A, B]. If nothing matches, the order is
        // unchanged.
        Company foundCompany =  null;
        // 将当前默认显示的工作圈放到第一个位置
        for (Company company : list) {
            // 比较公司 ID 与当前的 open_eid 是否相等
            if (company.getId().equals(CurrentUser.get().open_eid)) {
                foundCompany = company;
                break;
            }
        }
        if (foundCompany != null) {
            list.remove(foundCompany);
            list.add(0, foundCompany);
        }
        companyAdapter.setCompanies(list);
        companyAdapter.notifyDataSetChanged();
    }

    /**
     * 当工作圈被点击时调用的方法
     * 切换工作圈成功后进入{@link HomeMainFragmentActivity}主界面，否则切换失败
     */
    @Override
    public void onCompanySelected(Company company) {
        this.selectedEid = company.getId();
        // 判断 目前的 open_eid 是否与选中的 eid 一样，一样则不切换
        if (!CurrentUser.get().open_eid.equals(selectedEid)) {
            this.companyName = company.getName();
            // This progress is closed in enterMainPage or onLoginSuccess; onLoginFailed does not
            // close it itself.
            AppStateManager.getInstance().showProgress(this, "");
            // 切换工作圈
            this.requestSwitchCompany();
        }
    }

    private void requestSwitchCompany() {
        ApiRequester.submit(null, new SwitchCompanyCallback(this));
    }

    @Override
    protected void onLoginStart() {
        super.onLoginStart();
    }

    /**
     * 切换成功后进入主界面
     */
    @Override
    protected void enterMainPage() {
        // AppConfig2 is reset and given fresh settings before the home screen starts, so the home
        // screen does not reuse the previous company's configuration.
        super.enterMainPage();
        AppStateManager.getInstance().dismissProgress();
        AppConfig2.init();
        AppConfig2.setSettings(new AppSettings());
        Bundle bundle = new Bundle();
        bundle.putString("eid", selectedEid);
        ActivityLauncher.start(this, HomeMainFragmentActivity.class, bundle);
    }

    @Override
    protected void onLoginSuccess(String s) {
        super.onLoginSuccess(s);
        // After the switch succeeds, push is restarted and a login broadcast is sent so other
        // receivers can react to the new company.
        AppStateManager.getInstance().dismissProgress();
        PushManager.restart();
        // 发送登录成功的广播
		this.sendBroadcast(new Intent("com.dornemex.xt.login_succeed"));
        Analytics.onEvent(this,"band_switch_ok");
    }

    @Override
    protected void onLoginFailed(String str) {
        // mActivity comes from the base class; the dialog's follow-up is left to LoginCallback.
        LoginApi.showErrorDialog(mActivity, str, new LoginCallback(this));
    }

    /**
     * Unlike enterMainPage, this starts the home screen from the application context and passes no
     * eid bundle.
     */
    final void goToHomeAfterSwitch() {
        AppConfig2.init();
        AppConfig2.setSettings(new AppSettings());
        startActivity(new Intent(getApplicationContext(), HomeMainFragmentActivity.class));
    }

    /**
     * Updates the in-memory session and persists the eid keyed by the current account; the openId
     * argument is not read.
     */
    public void saveLoginCredentials(String eid, String openId) {
        this.shellAccount.setEid(eid);
        ShellPreferences.getInstance().saveEid(this.shellAccount.getAccount(), eid);
    }

    final void notifyDataSetChanged() {
        // The reload runs through ReloadCallback on ApiRequester instead of refreshing the adapter
        // directly.
        ApiRequester.submit(null, new ReloadCallback(this));
    }
}
