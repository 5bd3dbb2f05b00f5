package com.dornemex.eas.eclite.ui.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.config.AppGlobals.AccountInfo;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.ChangePasswordRequest;
import com.dornemex.eas.eclite.message.model.CommonResponse;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.ui.utils.PromptUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.net.message.pwd.PasswordRuleRequest;
import com.dornemex.emp.net.message.pwd.PasswordRuleResponse;
import com.dornemex.emp.shell.PwdEncryptor;
import com.dornemex.emp.shell.prefs.AutoLoadManager;
import com.dornemex.emp.shell.prefs.ShellPreferences;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Changes the signed-in user's password. On start it fetches the password rules from the server
 * and fills the screen with the display account, or the stored login name when that is empty.
 * validateInput checks the three fields, either against a server-provided regex or a fixed 6–25
 * length rule. When it passes, it stores the encrypted old password and the plain new one for
 * submitPasswordChange. The click listeners, delayed task, handler and callbacks receive this
 * activity and call back into these package-level methods.
 */
public class ECEditPwdActivity extends SwipeBackActivity {
	Activity activity = this;
	private Button nextButton;
	private InputMethodManager inputMethodManager;
	EditText oldPwdInput;
	EditText newPwdInput;
	EditText confirmPwdInput;
	private LinearLayout showPwdLayout;
	private ImageView showPwdCheck;
	private TextView checkPwdText;
	private TextView resetMessageText;
	private LinearLayout pwdLayout2;// 显示密码的输入层

	/**
	 * Account name used both as the request account and as the encryption input for both
	 * passwords.
	 */
	private String phone = "";
	/**
	 * Set only by a successful validateInput; submitPasswordChange sends it unchanged.
	 */
	private String encryptedOldPwd = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_xt_edit_pwd);
		initViews();
		setupListeners();
		loadPasswordRules();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setRightBtnStatus(View.INVISIBLE);
		mTitleBar.setTopTitle(getResources().getString(R.string.update_pwd));
	}

	private void initViews() {
		nextButton = (Button) findViewById(R.id.btn_next);
		checkPwdText = (TextView) findViewById(R.id.check_pwd_txt);
		showPwdCheck = (ImageView) findViewById(R.id.check_btn_show_pwd);
		showPwdLayout = (LinearLayout) findViewById(R.id.check_show_pwd_lay);
		resetMessageText = (TextView) findViewById(R.id.reset_pwd_message);
		// Falls back to the stored "login_user_name" when the display account is empty after
		// trimming.
		String resetPwdMsg = AccountInfo.getDisplayAccount().trim().toString();
		phone = ShellPreferences.getInstance().getString("login_user_name");
		resetMessageText.setText(StringUtils.isEmpty(resetPwdMsg) ? phone : resetPwdMsg);
		pwdLayout2 = (LinearLayout) findViewById(R.id.login_pwd_lay2);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		oldPwdInput = (EditText) findViewById(R.id.inputPassword);
		newPwdInput = (EditText) findViewById(R.id.inputPassword2);
		confirmPwdInput = (EditText) findViewById(R.id.inputPassword3);
		confirmPwdInput.setOnClickListener(new ConfirmPwdClickListener(this));
		newPwdInput.setOnClickListener(new NewPwdClickListener(this));
		oldPwdInput.setOnClickListener(new ScreenOnReceiver(this));
		oldPwdInput.requestFocus();
	}

	private void setupListeners() {
		// The 100 ms task runs on mHandler after layout; mHandler is a field initialized at
		// construction, so it exists here.
		mHandler.postDelayed(new EditPwdDelayTask(this), 100);

		showPwdLayout.setOnClickListener(new EditPwdShowPwdListener(this));

		nextButton.setOnClickListener(new EditPwdNextListener(this));
	}

	final boolean validateInput() {
		String oldPwd = oldPwdInput.getText().toString().trim();
		String newPwd = newPwdInput.getText().toString().trim();
		String confirmPwd = confirmPwdInput.getText().toString().trim();
		boolean isCheckPwd = false;
		// Mode "1" switches the new-password check from the fixed length rule to the
		// server-provided regex and tip.
		boolean isMoreRules = AutoLoadManager.getInstance().getPwdRuleMode().equals("1");
		if (StringUtils.isBlank(oldPwd)) {
			PromptUtils.showPrompt(activity, getResources().getString(R.string.old_pwd_empty));
			oldPwdInput.requestFocus();

		} else if (oldPwd.length() > 25 || oldPwd.length() < 6) {
			PromptUtils.showPrompt(activity, getResources().getString(R.string.old_pwd_length_error));
			oldPwdInput.requestFocus();
		}

		// 新密码为空判断
		else if (isMoreRules) {
			if (StringUtils.isBlank(newPwd)) {
				String text = getResources().getString(R.string.password_empty_tip);
				PromptUtils.showPrompt(activity, text);
				newPwdInput.requestFocus();
				return isCheckPwd;
			}
			// matches() requires the entire new password to fit the regex, not just a substring.
			Pattern p = Pattern.compile(AutoLoadManager.getInstance().getPwdRegex());
			Matcher m = p.matcher(newPwd);
			if (!m.matches()) {
				String errorTip = AutoLoadManager.getInstance().getPwdRuleTip();
				PromptUtils.showPrompt(activity, errorTip);
				return isCheckPwd;
			} else if (StringUtils.isBlank(confirmPwd)) {
				String text = getResources().getString(R.string.new_pwd_empty);
				PromptUtils.showPrompt(activity, text);
				confirmPwdInput.requestFocus();
				return isCheckPwd;
			} else if (!newPwd.equals(confirmPwd)) {
				String text = getResources().getString(R.string.repeat_input_password_tip);
				PromptUtils.showPrompt(activity, text);
				// On mismatch both new fields are cleared so the user retypes the pair from
				// scratch.
				newPwdInput.setText("");
				confirmPwdInput.setText("");
				newPwdInput.requestFocus();
				return isCheckPwd;
			}
			isCheckPwd = true;

		} else if (StringUtils.isBlank(newPwd)) {
			String text = getResources().getString(R.string.password_empty_tip);
			PromptUtils.showPrompt(activity, text);
			newPwdInput.requestFocus();
			return isCheckPwd;
		} else if (newPwd.length() > 25 || newPwd.length() < 6) {
			String text = getResources().getString(R.string.passwrod_length_tip);
			PromptUtils.showPrompt(activity, text);
			newPwdInput.requestFocus();
			return isCheckPwd;
		} else if (StringUtils.isBlank(confirmPwd)) {
			String text = getResources().getString(R.string.new_pwd_empty);
			PromptUtils.showPrompt(activity, text);
			confirmPwdInput.requestFocus();
			return isCheckPwd;
		} else if (confirmPwd.length() > 25 || confirmPwd.length() < 6) {
			String text = getResources().getString(R.string.new_pwd_length);
			PromptUtils.showPrompt(activity, text);
			confirmPwdInput.requestFocus();
			return isCheckPwd;
		} else if (!newPwd.equals(confirmPwd)) {
			String text = getResources().getString(R.string.repeat_input_password_tip);
			PromptUtils.showPrompt(activity, text);
			newPwdInput.setText("");
			confirmPwdInput.setText("");
			newPwdInput.requestFocus();
			return isCheckPwd;
		} else {
			isCheckPwd = true;
		}

		if (isCheckPwd) {
			// The old password is encrypted now, while the new one is kept plain until
			// submitPasswordChange encrypts it with the same phone.
			encryptedOldPwd = PwdEncryptor.encrypt(phone, oldPwd);
			newPassword = newPwd;
		}
		return isCheckPwd;
	}

	final void updatePwdVisibility() {
		// The "pwd_show" preference decides visibility, and the change applies to the old and new
		// password fields.
		if (ShellPreferences.getInstance().getBoolean("pwd_show")) {
			oldPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			// Changing the input type resets the cursor, so it is moved back to the end of the
			// existing text.
			oldPwdInput.setSelection(oldPwdInput.getText().length());
			newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			newPwdInput.setSelection(newPwdInput.getText().length());
			showPwdCheck.setBackgroundResource(R.drawable.common_select_check);
		} else {
			oldPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			oldPwdInput.setSelection(oldPwdInput.getText().length());
			newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			newPwdInput.setSelection(newPwdInput.getText().length());
			showPwdCheck.setBackgroundResource(R.drawable.common_select_uncheck);
		}
	}

	/**
	 * Plain new password handed from validateInput to submitPasswordChange.
	 */
	String newPassword = "";

	/**
	 * Depends on a prior successful validateInput to have filled encryptedOldPwd and newPassword;
	 * otherwise it sends empty values.
	 */
	final void submitPasswordChange() {
		ChangePasswordRequest body = new ChangePasswordRequest();
		body.setAccount(phone);
		body.setOldPassword(encryptedOldPwd);
		body.setNewPassword(PwdEncryptor.encrypt(phone, newPassword));

		CommonResponse result = new CommonResponse();
		HttpInvoker.invokeOnActivity(this, body, result, new EditPwdSubmitCallback(this));
	}

	private void loadPasswordRules() {
		PasswordRuleRequest body = new PasswordRuleRequest();
		PasswordRuleResponse result = new PasswordRuleResponse();
		// Unlike submitPasswordChange, this call is not bound to the activity; the callback
		// receives the rules through this instance.
		HttpInvoker.invoke(body, result,
				new PasswordRuleCallback(this));
	}

	private Handler mHandler = new EditPwdHandler(this);
}
