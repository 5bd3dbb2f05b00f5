/*
 * Lets a user create an organization by entering a name, submits it to the server, then signs in
 * and hands off to the company-selection screen. onCreate reads the phone and password from the
 * launching intent and pre-fills the name field from the logged-in user. The button, title-bar,
 * dialog and receiver helpers call back into the package-level methods here: validateName,
 * createEnterprise, saveLoginInfo, requestAuthorization, loginAfterCreate, broadcastLoginSucceed
 * and goToSelectCompany. These share the phone, password, enterpriseId and enterprises fields, and
 * the session store.
 */
package com.dornemex.eas.eclite.ui.login;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melvenix.android.config.AppGlobals.AccountInfo;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.AppStateManager;
import com.melvenix.android.util.LoginHelper;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.model.CommonResponse;
import com.dornemex.eas.eclite.message.model.Company;
import com.dornemex.eas.eclite.message.model.CreateEnterpriseRequest;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.ui.utils.AppUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.auth.AuthHelper;
import com.dornemex.emp.shell.prefs.AppSession;
import com.dornemex.emp.shell.prefs.ShellPreferences;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 创建组织，创建者必须输入自己的姓名和公司名称，提交服务器
 * 
 * 
 */
public class CreateEnterpriseActivity extends SwipeBackActivity{

	/********************
	 * variable
	 ************************/
	EditText nameInput;// 填写创建者姓名
	EditText companyInput;// 填写公司名称
	ArrayList<Company> enterprises;
	String personName;
	String companyName;
	String phone;
	private String password;
	private Button completeButton;
	private Bundle intentExtras;
	private AppSession loginStore;
	String enterpriseId,isFirstCreate;

	/********************
	 * method
	 ************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enterprise_organize_create);
		enterprises = new ArrayList<Company>();
		loginStore = AppSession.getInstance();
		// The receiver listens for connectivity changes and for the same login-succeeded action
		// that broadcastLoginSucceed sends. It is a field initialized at construction, so it
		// already exists here, and onDestroy unregisters it.
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction("com.dornemex.xt.login_succeed");
		registerReceiver(myBroadcastReceiver, intentFilter);
		// initData must run before initView, because initView compares the pre-filled name against
		// phone.
		initData();
		initView();

	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, "");
		mTitleBar.setRightBtnStatus(View.INVISIBLE);
		mTitleBar.setTopTitle(getResources().getString(R.string.enterprise_name_title_txt));

		// The back button goes through a listener holding this activity; showConfirmDialog is the
		// package-level hook it can reach.
		mTitleBar.setTopLeftClickListener(new CreateEnterpriseBackListener(this));

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(myBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Clears the shared app-state singleton on every exit path before the reverse slide
		// animation is applied.
		AppStateManager.getInstance().clear();
		super.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	private void initData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			intentExtras = extras;
			phone = extras.getString("mPhone");// 手机号不一定以dev/或test/开头。
			// replace removes every occurrence, not just a prefix; for example "dev/123" becomes
			// "123".
			phone = phone.replace("test/", "").replace("dev/", "");
			password = extras.getString("password");
			// intentExtras keeps the whole incoming bundle so goToSelectCompany can forward every
			// original extra along with its updates.
			isFirstCreate=extras.getString("is_first_create");
		}
	}

	private void initView() {
		companyInput = (EditText) findViewById(R.id.input_company);
		nameInput = (EditText) findViewById(R.id.input_name);
		String tmpName= "";
		if(AppUtils.isLogin()){
			tmpName = CurrentUser.get().name;
		}
		// A name equal to the phone stays editable; any other existing name is locked by removing
		// focus and cursor.
		if(!StringUtils.isBlank(tmpName)){
			nameInput.setText(tmpName);
			if(!phone.equals(tmpName)){
				nameInput.setCursorVisible(false);
				nameInput.setFocusable(false);
				nameInput.setFocusableInTouchMode(false);
			}
		}
		
		completeButton = (Button) findViewById(R.id.input_complete);
		completeButton.setOnClickListener(new CreateEnterpriseCompleteListener(this));
	}

	/**
	 * 显示放弃创建组织的对话框
	 */
	final void showConfirmDialog(){
		final ConfirmDialog dialog = new ConfirmDialog(this);
		// The dialog is shown before its confirm and key listeners are attached.
		dialog.show();
		dialog.setConfirmListener(new CreateEnterpriseQuitConfirmListener(this, dialog));

		dialog.setOnKeyListener(new CreateEnterpriseDialogKeyListener(this));
	}

	final boolean validateName(EditText editText, String hintTxt) {
		// Short-circuit order means the length check runs only for non-empty input, so the user
		// sees at most one toast.
		if(checkNotEmpty(editText, hintTxt) && checkLength(editText, hintTxt)){
			return true;
		}
		return  false;
	}

	private boolean checkNotEmpty(EditText editText, String hintTxt) {
		String name = editText.getText().toString().trim();
		boolean isValidate = true;
		// Text equal to the field's hint is treated as empty, the same as blank input.
		if (StringUtils.isBlank(name)
				|| name.equals(editText.getHint())) {
			showToast(getResources().getString(R.string.name_empty_tip,
					hintTxt));
			isValidate = false;
		}
		return isValidate;
	}

	//检查长度
	private boolean checkLength(EditText editText, String hintTxt) {
		String name = editText.getText().toString().trim();
		boolean isValidate = true;
		int nameLength = name.length();
		try {
			// A string whose GBK size is exactly twice its length is made only of two-byte
			// characters.
			int nameGBKByteLength = name.getBytes("GBK").length;
			// Rejection needs both a char count above 40 and either more than 16 characters or a
			// mix of one- and two-byte characters. For example, ten two-byte characters give 20
			// bytes, which equals 10 * 2, so the string passes whatever getCharCount returns.
			if (StringUtils.getCharCount(name) > 40
					&& (nameLength > 16
					|| nameGBKByteLength != nameLength * 2)) {
				showToast(getResources().getString(R.string.name_long_tip,
						hintTxt));
				isValidate = false;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			showToast(getResources().getString(R.string.name_long_tip, hintTxt));
			isValidate = false;
		}
		return isValidate;
	}

	final void showToast(String msg) {
		ToastUtils.showToast(this, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * 创建一个组织
	 */
	final void createEnterprise() {
		CreateEnterpriseRequest body = new CreateEnterpriseRequest();
		body.setEid(enterpriseId);
		body.setName(personName);
		body.setPhone(phone);
		// The empty response object is handed to the task, which receives the server result into
		// it.
		CommonResponse result = new CommonResponse();

		ApiRequester.execute(null,
				new CreateEnterpriseTask(this, result, body));
	}

	/**
	 * 跳转到选择组织界面
	 */
	final void goToSelectCompany() {
		Company mCompany = new Company();
		mCompany.setId(enterpriseId);
		mCompany.setName(companyName);
		// The company list is built locally from enterpriseId and companyName, so the selection
		// screen starts with this single created organization.
		enterprises.add(mCompany);
		intentExtras.putString("mPhone", phone);
		intentExtras.putString("password", password);
		intentExtras.putSerializable("enterprises", enterprises);

		Intent intent = new Intent();
		intent.putExtras(intentExtras);
		intent.setClass(this, ECSelectCompanyActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

	}

	/**
	 * 保存登录信息
	 */
	final void saveLoginInfo() {
		// Persists the credentials in the session singleton so later logins and screens can read
		// them back.
		loginStore.setEid(enterpriseId);

		loginStore
				.setPhone(phone);

		loginStore
				.setPassword(password);
	}

	final void requestAuthorization() {
		AuthHelper.requestAuth(this, "", new CreateEnterpriseAuthCallback(this));
	}
	
	/**
	 * One listener instance is shared by both login paths in loginAfterCreate.
	 */
	private LoginHelper.LoginListener loginListener = new CreateEnterpriseLoginListener(this);

	/**
	 * 免验证码登录
	 */
	final void loginAfterCreate() {
		
		HomeMainFragmentActivity.resetInstance();

		// A non-blank stored token takes priority; otherwise it falls back to the phone and
		// password captured from the intent.
		if (!StringUtils.isBlank(AccountInfo.getToken())) {
			LoginHelper.getInstance().loginWithToken(
					CreateEnterpriseActivity.this, loginListener);
		} else {
			LoginHelper.getInstance().loginWithPassword(
					CreateEnterpriseActivity.this,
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
		// Records the phone under "login_user_name", which ECEditPwdActivity reads back as the
		// account for password changes.
		ShellPreferences.getInstance().putString("login_user_name", phone);
	}
	
	private BroadcastReceiver myBroadcastReceiver = new CreateEnterpriseReceiver(this);
}
