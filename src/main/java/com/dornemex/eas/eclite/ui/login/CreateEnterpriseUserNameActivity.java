package com.dornemex.eas.eclite.ui.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melvenix.android.config.AppGlobals.AccountInfo;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.LoginHelper;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.model.Company;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.ui.utils.AppUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.auth.AuthHelper;
import com.dornemex.emp.shell.prefs.AppSession;
import com.dornemex.emp.shell.prefs.ShellPreferences;

import java.util.ArrayList;

/**
 * Sets the user's full name after joining or creating an organization, then signs in and opens
 * company selection. onCreate reads the phone, enterprise id, password and company name from the
 * intent, and pre-fills the name from the logged-in user. The button, title-bar, handler and
 * receiver helpers drive saveLoginInfo, requestAuthorization, loginAfterCreate,
 * broadcastLoginSucceed, goToSelectCompany and broadcastHomeFinish. Those share the fields below,
 * the session store and the handler.
 */
public class CreateEnterpriseUserNameActivity extends SwipeBackActivity {

	private Button completeButton;
	EditText nameEdit;
	Activity activity = this;
	/**
	 * Defaults to an empty bundle so goToSelectCompany has a bundle to fill even when the intent
	 * carried no extras.
	 */
	private Bundle intentExtras = new Bundle();
	String phone = "";// 注册Login登录手机号码
	String enterpriseId = "";// 注册Login登录企业Id
	String mName= "";// 输入用户名
	private String password = "";// 注册Login登录密码
	private String custName="";
	private String fromType="";
	ProgressDialog progressDialog=null;
	/**
	 * Obtained at construction so onCreate can already read the stored password when fromType is
	 * present.
	 */
	private AppSession loginStore = AppSession.getInstance();
	ArrayList<Company> enterprises = new ArrayList<Company>();

	/**
	 * loginAfterCreate posts what 19 to this handler before starting the login.
	 */
	Handler handler= new UserNameHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enterprise_organize_set_name);

		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction("com.dornemex.xt.login_succeed");
		registerReceiver(myBroadcastReceiver, intentFilter);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			intentExtras = extras;
			phone = extras.getString("mPhone");
			enterpriseId = extras.getString("mid");
			password = extras.getString("password");
			custName = extras.getString("custName");
			// When fromType is supplied, the password comes from the session store instead of the
			// intent's "password" extra.
			if(extras.getString("fromType")!=null){
				fromType=extras.getString("fromType");
				password=loginStore.getPassword();
			}
			
		}

		initViews();
		setupListeners();
		String tmpName = "";
		if(AppUtils.isLogin()){
			tmpName = CurrentUser.get().name;
		}
		// A name equal to the phone stays editable; any other existing name is locked against
		// editing.
		if(!StringUtils.isBlank(tmpName)){
			nameEdit.setText(tmpName);
			if(!tmpName.equals(phone)){
				nameEdit.setCursorVisible(false);
				nameEdit.setFocusable(false);
				nameEdit.setFocusableInTouchMode(false);
			}
		}
	}

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.input_name);
		completeButton = (Button) findViewById(R.id.btn_complete);
	}

	private void setupListeners() {
		completeButton.setOnClickListener(new UserNameCompleteListener(this));
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setRightBtnStatus(View.INVISIBLE);
		mTitleBar.setTopTitle(R.string.set_full_name);

		mTitleBar.setTopLeftClickListener(new UserNameBackListener(this));
	}

	@Override
	public void finish() {
		// Dismisses the progress dialog only while the activity is not yet finishing, then clears
		// the reference so a later call skips it.
		if(progressDialog!=null && !isFinishing()){ 
			progressDialog.dismiss();
			progressDialog=null;
		}
		super.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	/**
	 * 保存登录信息
	 */
	public void saveLoginInfo() {
		loginStore.setEid(enterpriseId);
		loginStore.setPhone(phone);
		// Stores the three credentials in the session singleton for reuse by later login attempts.
		loginStore.setPassword(password);
	}

	public void requestAuthorization() {
		AuthHelper.requestAuth(this, "", new UserNameAuthCallback(this));
	}

	private LoginHelper.LoginListener loginListener = new UserNameLoginListener(this);

	final void loginAfterCreate() {
		HomeMainFragmentActivity.resetInstance();
		Message msg19 = handler.obtainMessage(19);
		msg19.sendToTarget();

		// Token login is used when a non-blank token exists; otherwise it logs in with the phone
		// and password read in onCreate.
		if (!StringUtils.isBlank(AccountInfo.getToken())) {
			LoginHelper.getInstance().loginWithToken(activity, loginListener);
		} else {
			LoginHelper.getInstance().loginWithPassword(activity,
					phone, password, loginListener);
		}
	}

	/**
	 * 登录成功广播
	 */
	final void broadcastLoginSucceed() {
		// 发送广播
		Intent broadIntent = new Intent("com.dornemex.xt.login_succeed");
		sendBroadcast(broadIntent);
		ShellPreferences.getInstance().putInt("login_mode",0);
		// Saves the phone as "login_user_name", the key ECEditPwdActivity reads as the account.
		ShellPreferences.getInstance().putString("login_user_name", phone);
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(myBroadcastReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver myBroadcastReceiver = new UserNameReceiver(this);

	final void goToSelectCompany() {
		Company mCompany = new Company();
		mCompany.setId(enterpriseId);
		// The company shown on the selection screen is named from the "custName" extra, with the
		// id from "mid".
		mCompany.setName(custName);
		enterprises.add(mCompany);
		intentExtras.putString("mPhone", phone);
		intentExtras.putString("password", password);
		// Reuses the incoming bundle, so all original extras travel on alongside the updated
		// phone, password and enterprises list.
		intentExtras.putSerializable("enterprises", enterprises);
		Intent intent = new Intent();
		intent.putExtras(intentExtras);
		intent.setClass(this, ECSelectCompanyActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	public void broadcastHomeFinish(){
	    // 发送广播
		Intent broadIntent = new Intent("com.dornemex.xt.home_finish");
		// Sends a broadcast for a separate "home_finish" action, distinct from the login-succeeded
		// action this class listens for.
		activity.sendBroadcast(broadIntent);
	}
}
