/*
 * Base for the login screens: it holds the shared login state (phone, password, check code,
 * action, company lists, argument bundle) and the navigation helpers that pass that state between
 * screens. onCreate records where the screen was opened from in UserSessionManager, marks the
 * session as logged out, registers one receiver for connectivity and login broadcasts, and copies
 * the intent extras into loginArgs. The receiver shows a warning when neither Wi-Fi nor mobile
 * data is connected, and finishes the screen on login-success, bind-success or quit broadcasts; it
 * is unregistered in onDestroy. Each goto method adds its values to the same loginArgs bundle and
 * starts the next screen with a slide animation.
 */
package com.dornemex.eas.eclite.ui.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.melvenix.android.domain.InviterInfo;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.CollectionUtils;
import com.melvenix.android.util.UserSessionManager;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.login.Company;
import com.dornemex.eas.eclite.ui.invites.InvitedElistNoNetwork;
import com.dornemex.eas.eclite.ui.utils.Logger;
import com.dornemex.eas.eclite.ui.utils.ToastHelper;

import java.util.ArrayList;

/**
 * 登录基类，监听网络状态与登录相关广播
 */
public class LoginBaseFrameActivity extends MelveNixFragmentActivity {

    protected Activity activity = null;

    protected String qingKey = "qing";
    protected String fromKey = "from";

    protected String defaultCountryCode = "+86";
    public String phoneNumber = "";
    public String password = "";

    protected String action = "";

    protected String checkCode = "";
    protected String encryptedPassword = "";

    /**
     * Starts as an empty bundle and is replaced by the intent extras in initArgs; the goto methods
     * write into it, so each later screen receives every key added so far.
     */
    protected Bundle loginArgs = new Bundle();
    private boolean allowBack = true;
    private boolean unlockEnabled = false;

    protected String qingValue;
    protected String fromValue;
    protected int from;
    public int fromWhere = 0;
    /**
     * enterprises is passed to company selection and also decides the branch taken in
     * onAccountVerified; enteringprises is passed as well and is the list that showInvitedList
     * opens.
     */
    protected ArrayList<Company> enterprises = new ArrayList<>();
    protected ArrayList<Company> enteringprises = new ArrayList<>();

    protected InviterInfo inviterUser;

    protected boolean flag = false;

    protected void onValidateStart() {

    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * 参数初始化
     */
    protected void initArgs(Intent intent) {
        // Reads getIntent()'s extras rather than the parameter; when extras exist, missing keys
        // leave phoneNumber and action null and fromWhere 0.
        final Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            loginArgs = bundle;
            phoneNumber = loginArgs.getString("mPhone");
            action = loginArgs.getString("action");
            fromWhere = loginArgs.getInt("fromWhere");
            Logger.i("LoginBaseFrameActivity", "fromWhere: " + fromWhere);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        from = getIntent().getIntExtra(
                "ACTION_EXTRA_FROM", 0);
        // The extra value 1 marks the session's action-from flag true, and any other value,
        // including a missing extra, marks it false.
        if (from == 1) {
            UserSessionManager.getInstance().setActionFrom(true);
        } else {
            UserSessionManager.getInstance().setActionFrom(false);
        }
        fromValue = getIntent().getStringExtra(fromKey);
        qingValue = getIntent().getStringExtra(qingKey);
        UserSessionManager.getInstance().setQing(qingValue);
        // Each login screen marks the session as logged out when it is created.
        UserSessionManager.loggedIn = false;

        inviterUser = (InviterInfo) getIntent().getSerializableExtra("inviter_user_info");

        IntentFilter intentFilter = new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("com.dornemex.xt.login_succeed");// 登录成功广播
        intentFilter.addAction("com.dornemex.xt.bind_succeed");// 绑定手机成功广播
        intentFilter.addAction("SMS_SENT_OUT");// 短信发送完成广播
        intentFilter.addAction("forse_quite_apk");// 退出应用程序

        registerReceiver(myBroadcastReceiver, intentFilter);
        activity = this;
        initArgs(getIntent());
    }

    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo gprs = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // Warns only when mobile data and Wi-Fi are both not connected; a missing
                // NetworkInfo counts as disconnected.
                if (!(gprs != null && gprs.isConnected())) {
                    if (!(netInfo != null && netInfo.isConnected())) {
                        ToastHelper.show(activity,
                                getString(R.string.network_error_notify));

                    }
                }
            } else {
                if (action.equals("com.dornemex.xt.login_succeed")) {
                    finish();
                } else if (action.equals("com.dornemex.xt.bind_succeed")) {
                    finish();
                } else if (action.equals("forse_quite_apk")) {
                    finish();
                }

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myBroadcastReceiver);
    }

    /**
     * 跳转到企业选择界面
     */
    public void gotoSelectCompany() {

        // Removes every "test/" and "dev/" substring before passing the number on; for example,
        // "dev/123" becomes "123".
        if (!CollectionUtils.isEmpty(phoneNumber)) {
            loginArgs.putString("mPhone",
                    phoneNumber.replace("test/", "").replace("dev/", ""));
        }

        loginArgs.putSerializable("enterprises", enterprises);
        loginArgs.putSerializable("enteringprises", enteringprises);
        loginArgs.putString("password", password);

        ActivityLauncher.startWithBundle(activity, ECSelectCompanyActivity.class,
                loginArgs);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

    }

    public void gotoSetPwd(final String lname, String fromRegister) {

        // lname selects the mode in ECSetPwdActivity: "input" asks for an existing password, and
        // any other value sets a new one.
        loginArgs.putString("lname", lname);
        loginArgs.putString("mPhone", phoneNumber);
        loginArgs.putString("mCheckCode", checkCode);
        loginArgs.putInt("ACTION_EXTRA_FROM", from);
        loginArgs.putSerializable("inviter_user_info", inviterUser);
        loginArgs.putString(fromKey, fromValue);
        loginArgs.putString(qingKey, qingValue);
        loginArgs.putString("from_register", fromRegister);

        ActivityLauncher.startWithBundle(activity, ECSetPwdActivity.class,
                loginArgs);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void gotoVerifyCode() {

        loginArgs.putString("mPhone", phoneNumber);
        loginArgs.putString("action", action);
        // The source is always "xtlogin" here; ECSetPwdActivity later reports the password-reset
        // event for that source.
        loginArgs.putString("from_register", "xtlogin");

        ActivityLauncher.startWithBundle(activity, ECVerificationCodeActivity.class, loginArgs);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void showInvitedList() {
        InvitedElistNoNetwork.start(activity, null, null,
                enteringprises, false);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the reverse slide, matching the forward animation used by the goto methods.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    public boolean isAllowBack() {
        return allowBack;
    }

    public void setAllowBack(boolean allowBack) {
        this.allowBack = allowBack;
    }

    public boolean isUnlockEnabled() {
        return unlockEnabled;
    }

    public void setUnlockEnabled(boolean enabled) {
        this.unlockEnabled = enabled;
    }

    @Override
    protected boolean enableUnlock() {
        // Returns false regardless of the unlockEnabled field.
        return false;
    }

}
