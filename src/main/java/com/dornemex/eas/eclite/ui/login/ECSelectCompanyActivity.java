/*
 * Lets the user choose one company from a list and finishes login with it. When opened during
 * login, it reads the name, password, eid_data and two company lists from extraBundle, listing
 * enterprises first with a check mark and enteringEnterprises after them without one. When opened
 * from settings, it loads the list through LoadCompaniesTask instead. CompanyAdapter draws the
 * rows, and each time it draws the selected row it writes that company's id into ShellPreferences
 * under the session's account key. saveSelectedCompany copies mid, name, account and password into
 * AppSession before startLogin. On success the screen saves login preferences, broadcasts
 * login_succeed, stores the user and launches HomeMainFragmentActivity.
 */
package com.dornemex.eas.eclite.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.client.R;
import com.melvenix.android.model.Contact;
import com.melvenix.android.data.account.AccountInfo;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.LoginHelper;
import com.dornemex.eas.eclite.message.company.Company;
import com.dornemex.eas.eclite.message.company.OpenTokenRequest;
import com.dornemex.eas.eclite.message.company.CompanyListResponse;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.ui.utils.DialogHelper;
import com.dornemex.emp.shell.config.AppSession;
import com.dornemex.emp.shell.config.ShellPreferences;

import java.util.ArrayList;

public class ECSelectCompanyActivity extends LoginReqBaseFrameActivity {
    private ListView companyListView;
    private Button completeButton;
    ECSelectCompanyActivity.CompanyAdapter companyAdapter;
    /**
     * Name and id of the chosen company; both default to the first entry of enterprises.
     */
    String name;
    String mid;
    boolean isFromSetting;
    /**
     * Copied from the extras and written to the login_eid_data preference on success.
     */
    private String eidData = "";
    String loginName = "";

    private AppSession loginConfig = AppSession.getInstance();
    /**
     * Holds enterprises followed by enteringEnterprises, so positions below enterpriseCount are
     * the selectable rows.
     */
    ArrayList<Company> companyList = new ArrayList<Company>();
    /**
     * Stays -1 when there are no enterprises, so every position is at least -1 and no row shows a
     * check. With 2 enterprises and 1 entering company, positions 0 and 1 show a check and
     * position 2 does not.
     */
    int enterpriseCount = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterprise_organize_select);
        // With no bundle, both lists stay empty and isFromSetting stays false, so nothing is
        // loaded.
        if (extraBundle != null) {
            isFromSetting = extraBundle.getBoolean("extra_isfrom_setting", false);
            if (!isFromSetting) {
                loginName = extraBundle.getString("lname");
                if(!"xtlogin".equals("lname")){
                    password = extraBundle.getString("password");
                    eidData = extraBundle.getString("eid_data");
                }
                // Both lists are read back from Serializable extras with unchecked casts.
                enterprises = (ArrayList<Company>) extraBundle
                        .getSerializable("enterprises");
                enteringEnterprises = (ArrayList<Company>) extraBundle
                        .getSerializable("enteringprises");
                if (enterprises != null && enterprises.size() > 0) {
                    companyList.addAll(enterprises);
                    // The first enterprise becomes the default choice, which matches the adapter's
                    // initial selectedPosition of 0.
                    mid = companyList.get(0).getId();
                    name = companyList.get(0).getName();
                    enterpriseCount = enterprises.size();
                }
                if (enteringEnterprises != null && !enteringEnterprises.isEmpty()) {
                    companyList.addAll(enteringEnterprises);
                }
            }
        }
        // initLayout must find companyListView before initListener sets the adapter on it.
        initLayout();
        initListener();
        if (isFromSetting) {
            loadCompanies();
        }
    }

    /**
     * 获取公司列表
     */
    private void loadCompanies() {
        // Runs LoadCompaniesTask with an empty argument array.
        new LoadCompaniesTask(this).execute(new Void[0]);
    }

    Handler mHandler = new SelectCompanyHandler(this);

    final void requestEnterpriseList() {

        // Without a network, nothing is sent and no callback runs.
        if (DialogHelper.NetworkChecker.isNetworkAvailable()) {

            OpenTokenRequest paramRequest = new OpenTokenRequest();
            // The request carries the static openToken from HttpSettings; the reply is parsed into
            // CompanyListResponse and handed to CompanyListResponseListener.
            paramRequest.setOpenToken(HttpSettings.openToken);
            HttpInvoker.invoke(paramRequest, new CompanyListResponse(),
                    new CompanyListResponseListener(this));
        }
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        findViewById(R.id.titlebar).setVisibility(View.GONE);
        completeButton = (Button) findViewById(R.id.btn_complete);
        companyListView = (ListView) findViewById(R.id.list_register_count_bind);

    }

    @Override
    protected void initListener() {
        super.initListener();
        companyAdapter = new ECSelectCompanyActivity.CompanyAdapter(this);
        companyListView.setAdapter(companyAdapter);
        completeButton.setOnClickListener(new CompleteClickListener(this));

    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.select_workcycle_title);
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
        mTitleBar.setTopLeftClickListener(new TitleLeftClickListener(this));

    }

    /**
     * Draws companyList rows and marks the row at selectedPosition; index 0 matches the activity's
     * default mid and name.
     */
    class CompanyAdapter extends BaseAdapter {
        int selectedPosition = 0;// 选中的位置

        private LayoutInflater mInflater = null;

        private Context mContext = null;

        public CompanyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return (companyList != null) ? companyList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return companyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder viewHolder = null;
            final Company ec = companyList.get(position);
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.enterprise_organize_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.companyNameView = (TextView) convertView
                        .findViewById(R.id.TextCompany);
                viewHolder.eidView = (TextView) convertView
                        .findViewById(R.id.TextEid);
                viewHolder.checkView = (ImageView) convertView
                        .findViewById(R.id.check_btn);
                viewHolder.networkTypeView = (TextView) convertView.findViewById(R.id.network_type_tv);
                // The position is stored under a tag key and the holder under the default tag, so
                // both can sit on the same view.
                convertView.setTag(R.id.list_register_item_lay, position);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Reset on every bind, because a recycled view may still have its check hidden from an
            // entering-company row.
            viewHolder.networkTypeView.setVisibility(View.GONE);
            viewHolder.checkView.setVisibility(View.VISIBLE);
            if (ec != null) {
                viewHolder.eidView.setText(ec.getId());
                viewHolder.companyNameView.setText(ec.getName());
                convertView.setTag(R.id.list_register_item_lay, position);
                // The tag was set to position just above, so index always equals position:
                // position 3 is stored as 3, read back as "3" and parsed to 3.
                int index = Integer.parseInt(String.valueOf(convertView
                        .getTag(R.id.list_register_item_lay)));
                if (selectedPosition != -1) {
                    if (selectedPosition == index) {
                        viewHolder.checkView
                                .setImageResource(R.drawable.file_img_tick_down);
                        // Drawing the selected row writes the chosen id into preferences, so the
                        // stored value follows whatever row was last drawn as selected.
                        ShellPreferences.getInstance().putAccountString(
                                loginConfig.getAccountKey(), ec.getId());
                    } else {
                        viewHolder.checkView
                                .setImageResource(R.drawable.file_img_tick_normal);
                    }
                } else {
                    viewHolder.checkView
                            .setImageResource(R.drawable.file_img_tick_normal);
                }

                // A new listener is attached on every bind, capturing that row's position and
                // company.
                convertView.setOnClickListener(new CompanyItemClickListener(this, position, ec));
                // Rows from enteringEnterprises sit at or beyond enterpriseCount and get no check
                // mark.
                if (position >= enterpriseCount) {
                    viewHolder.checkView.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        /**
         * Only stores the index; rows show it the next time they are drawn.
         */
        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        class ViewHolder {
            TextView eidView;
            TextView companyNameView;
            ImageView checkView;
            TextView networkTypeView;
        }
    }

    public void saveSelectedCompany() {
        loginConfig.setEid(mid);
        loginConfig.setCompanyName(name);
        loginConfig.setUserName(loginAccount);
        loginConfig.setPassword(password);
        // The id is written both through setEid and under the "eid" key.
        loginConfig.putValue("eid", mid);

    }

    @Override
    protected void onAccountVerified() {
        super.onAccountVerified();
        // Non-empty enterprises defers to handleEnterprises; otherwise the chosen company is saved
        // and login starts.
        if (enterprises.size() > 0) {
            handleEnterprises();
        } else {
            saveSelectedCompany();
            startLogin();
        }
    }

    @Override
    protected void onLoginSuccess() {
        super.onLoginSuccess();
        saveLoginState();
        // The current user gets loginAccount as its email and is saved before the home screen is
        // launched.
        Contact user = AccountInfo.getUser();
        user.email = loginAccount;
        LoginHelper.getInstance().saveUser(user);
        ActivityLauncher.launch(this, HomeMainFragmentActivity.class);
    }

    @Override
    protected void onLoginFailed(String error) {
        super.onLoginFailed(error);
        LoginHelper.getInstance().onLoginResult(mActivity, false);
    }

    @Override
    protected boolean isCompanySelectPage() {
        return true;
    }

    private void saveLoginState() {
        // The broadcast is sent first, then the account, eid data, company id and company name are
        // stored.
        Intent intent = new Intent("com.dornemex.xt.login_succeed");
        sendBroadcast(intent);
        ShellPreferences.getInstance().putString("login_eid_data", eidData);
        ShellPreferences.getInstance().putString("login_user_name", loginAccount);
        ShellPreferences.getInstance().putString("login_eid_3gno", mid);
        ShellPreferences.getInstance().putString("login_eid_da", name);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = getIntent();
            // With no intent, or no isFromQuit extra, the back key falls through to the default
            // handling.
            boolean isQuit = intent != null ? intent.getBooleanExtra(
                    "isFromQuit", false) : false;
            // Returning true consumes the back key, so the screen stays open when it was reached
            // through isFromQuit.
            if (isQuit)
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
