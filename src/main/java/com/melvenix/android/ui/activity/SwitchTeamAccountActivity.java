/*
 * Lists the user's own account followed by activated team accounts, and switches login to the
 * account tapped. initData parses the stored team account JSON array and the user info JSON into
 * TeamAccount rows before the adapter is created, so the list is filled once at creation. Tapping
 * an account whose openId differs from the current user's shows progress, stops push and unread
 * polling, sets the team token for team rows, marks HTTP settings for reset, starts login, and
 * clears the database and cache. The overridden hooks handle each outcome: going home as the own
 * account, syncing after a team login, or showing a login prompt on failure.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvenix.android.dao.DataCleaner;
import com.melvenix.android.domain.TeamAccount;
import com.melvenix.android.push.PushControl;
import com.melvenix.android.service.GetUnreadService;
import com.melvenix.android.ui.adapter.TeamAccountAdapter;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.push.PushManager;
import com.melvenix.android.util.Analytics;
import com.melvenix.android.util.AppStateManager;
import com.melvenix.android.util.LoginHelper;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.support.login.LoginApi;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.ui.login.LoginReqBaseFrameActivity;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.config.ShellPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换团队帐号列表
 */
public class SwitchTeamAccountActivity extends LoginReqBaseFrameActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TeamAccountAdapter adapter;
    /**
     * Only initData fills this list; the adapter gets the same list, and onItemClick indexes into
     * it by position.
     */
    private ArrayList<TeamAccount> accounts = new ArrayList<TeamAccount>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switch_team_account);
        listView = (ListView) findViewById(R.id.lv_teamswitch_content);
        setAutoLogin(false);
        initData();
        adapter = new TeamAccountAdapter(SwitchTeamAccountActivity.this);
        adapter.setData(accounts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark,"");
        mTitleBar.setTopTitle(getString(R.string.switch_team_account));
    }

    /**
     * 获取数据
     */
    private void initData() {
        try {
            //获取已激活的团队帐号
            JSONArray jsonArray = new JSONArray(ShellPreferences.getInstance().getValue("switch_team_account"));
            // The user's own row is added only when at least one team entry exists, so an empty
            // array gives an empty list.
            if (jsonArray != null && jsonArray.length() > 0) {
                String myTeamAccountJson = ShellPreferences.getInstance().getUserInfoJson();
                if (!StringUtils.isEmpty(myTeamAccountJson)) {
                    JSONObject jsonObject;
                    jsonObject = new JSONObject(myTeamAccountJson);
                    TeamAccount account = new TeamAccount();
                    account.setOpenToken(jsonObject.optString("token"));
                    account.setName(jsonObject.optString("name"));
                    account.setHeaderUrl(jsonObject.optString("photoUrl"));
                    account.setOpenId(jsonObject.optString("openId"));
                    // The own account comes first and is marked as not a team account, so tapping
                    // it skips setTeamOpenToken.
                    account.setTeamAccount(false);
                    accounts.add(account);
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    // Entries with status "0" are skipped; a missing status reads as an empty
                    // string from optString, so that entry is kept.
                    if (!jsonObject.optString("status").equals("0")) {
                        TeamAccount account = new TeamAccount();
                        account.setName(jsonObject.optString("name"));
                        account.setOpenToken(jsonObject.optString("openToken"));
                        account.setTeamAccount(true);
                        account.setOpenId(jsonObject.optString("openId"));
                        account.setHeaderUrl(jsonObject.optString("photoUrl"));
                        accounts.add(account);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // Tapping the account already in use does nothing; accounts are compared by openId.
        if (!accounts.get(position).getOpenId().equals(CurrentUser.get().openId)) {
            TeamAccount account = accounts.get(position);

            AppStateManager.getInstance().showProgress(this, "");
            // Push and unread polling are stopped before login starts and before stored data is
            // cleared.
            PushControl.stop();
            GetUnreadService.stop(getApplicationContext());

            if (account.isTeamAccount()) {
                setTeamOpenToken(account.getOpenToken());
            }

            HttpSettings.setNeedReset(true);

            startLogin();

            // The database and cache are cleared and the home screen is finished right after
            // startLogin is called; the outcome is handled in the hooks below.
            DataCleaner.clearDatabase();
            DataCleaner.clearCache();
            HomeMainFragmentActivity.finishCurrent();

        }
    }

    @Override
    protected void onReturnToOwnAccount() {
        super.onReturnToOwnAccount();
        AppStateManager.getInstance().dismissProgress();
        //记录原生态eid
        ShellPreferences.getInstance().saveOriginalEid(CurrentUser.get().open_eid);

        Intent intent = new Intent(SwitchTeamAccountActivity.this, HomeMainFragmentActivity.class);
        intent.putExtra("fromTeamAccount", true);
        //把原先自己EID带进去
        intent.putExtra("eid", CurrentUser.get().open_eid);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onTeamLoginSuccess(String networktype) {
        super.onTeamLoginSuccess(networktype);
        AppStateManager.getInstance().dismissProgress();
        onSwitchSucceeded();
        // After the progress dialog closes, onSwitchSucceeded registers push, broadcasts the
        // login-succeeded action and logs the event, and then LoginHelper syncs without the flag.
        LoginHelper.getInstance().sync(mActivity, false);

    }

    private void onSwitchSucceeded() {
        PushManager.register();
        sendBroadcast(new Intent("com.dornemex.xt.login_succeed"));
        Analytics.onEvent(SwitchTeamAccountActivity.this, "band_switch_ok");

    }

    @Override
    protected void onTeamLoginFailed(String openToken) {
        // On failure, a login prompt is shown for the open token, with a LoginCallback that holds
        // this activity.
        LoginApi.show(mActivity, openToken, new LoginCallback(SwitchTeamAccountActivity.this));
    }

    /**
     * Re-initialises AppConfig2 with fresh AppSettings before opening home; nothing in this class
     * calls it.
     */
    final void startHomeAfterSwitch() {
        com.melvenix.android.config.AppConfig2.init();
        com.melvenix.android.config.AppConfig2.setSettings(new com.melvenix.android.domain.AppSettings());
        startActivity(new Intent(getApplicationContext(), HomeMainFragmentActivity.class));
    }
}
