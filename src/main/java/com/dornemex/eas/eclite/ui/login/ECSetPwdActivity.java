/*
 * Shows one screen that either asks for an existing login password or sets a new one, chosen by
 * the "lname" argument: "input" runs input mode, and any other value runs set mode, which adds a
 * confirmation field and fetches password-complexity rules. onCreate reads the arguments,
 * initViews finds the widgets, and initListeners picks the mode, which wires the next button
 * through setNextClick. validatePassword gates each press and, on success, stores the plain and
 * encrypted password in inherited fields before handing off to onLoginWithSoftKeyboard (input
 * mode) or onCompanyChecked (set mode). Inherited callbacks then save the credentials, broadcast
 * the login, and open the home screen or company selection.
 */
package com.dornemex.eas.eclite.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.config.AppGlobals;
import com.melvenix.android.domain.LoginUser;
import com.melvenix.android.network.HttpCenter;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.view.LineLinearLayout;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.Analytics;
import com.melvenix.android.util.LoginHelper;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.support.common.ConfirmDialogHelper;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.eas.eclite.ui.utils.ToastHelper;
import com.dornemex.emp.net.message.password.PasswordConfigRequest;
import com.dornemex.emp.net.message.password.PasswordConfigResponse;
import com.dornemex.emp.shell.EncryptUtils;
import com.dornemex.emp.shell.config.AutoLoadManager;
import com.dornemex.emp.shell.config.ShellConfig;
import com.dornemex.emp.shell.config.ShellPreferences;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入/设置登录密码(兼容注册)
 */
public class ECSetPwdActivity extends LoginReqBaseFrameActivity {

    /**
     * Primary password field; validatePassword trims its text and checks it, and in set mode
     * compares it with confirmPasswordInput.
     */
    EditText passwordInput;
    ImageView pwdTipIcon;
    /**
     * Value of the "from_register" extra; in input mode it picks which of the forget and reset
     * links appear, and trackRegisterSuccess uses it to pick the analytics event.
     */
    String registerSource;
    Button nextButton;
    private CheckBox agreementCheckBox;
    private TextView agreementDocText;
    private TextView downloadAgreementText;
    private LinearLayout agreementLayout;
    private TextView checkPwdText;
    private TextView resetPwdMessage;
    private LinearLayout showPwdLayout;
    private ImageView showPwdButton;
    private EditText confirmPasswordInput;
    private TextView resetPwdText;
    private TextView forgetPwdText;
    private LineLinearLayout inputPwdLayout;
    private LineLinearLayout loginPwdLayout2;
    /**
     * Read from account info in initViews; when true, the next button stays unclickable until the
     * agreement box is checked, and validatePassword rejects every press while the box is
     * unchecked.
     */
    private boolean needAgreement;
    /**
     * Weak-password dialog, kept as a field so onDestroy can dismiss it if it is still showing.
     */
    Dialog dialog;

    private ShellConfig shellConfig = ShellConfig.getInstance();
    /**
     * "input" selects input mode; with no "lname" argument the empty default leads to set mode.
     */
    private String loginName = "";
    boolean fromMain = false;
    /**
     * When true, onCreate hides both the reset and the forget-password links.
     */
    private boolean isOpen = false;
    /**
     * Main-thread handler, used here only to show the soft keyboard 100 ms later.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_xt_option_pwd);

        final Bundle bundle = getIntent().getExtras();
        registerSource = bundle.getString("from_register");

        fromMain = bundle.getBoolean("from_main", false);
        if (loginArgs != null) {
            loginName = loginArgs.getString("lname");
            // Outside input mode the phone number falls back first to the login account and then
            // to the stored phone number, and the plain "mCheckCode" argument is replaced by its
            // encryption, with the phone number passed first.
            if (!"input".equals(loginName)) {
                if (null == phoneNumber || phoneNumber.length() == 0) {
                    phoneNumber = AppGlobals.AccountInfo.getLoginAccount();
                }
                if (null == phoneNumber || phoneNumber.length() == 0) {
                    phoneNumber = AppGlobals.AccountInfo.getPhoneNumber();
                }
                checkCode = EncryptUtils.encrypt(phoneNumber, loginArgs.getString("mCheckCode"));
            }
            // 判断是否开启认证源，默认关
            isOpen = loginArgs.getBoolean("auth.verify.isopen", false);
        }

        // initViews must run first, because initListeners and the agreement block below use the
        // widgets it finds and needAgreement, which it sets.
        initViews();
        initListeners();
        // 添加是否显示复选框
        if (needAgreement) {
            // The button starts disabled; the checkbox listener in initViews makes it clickable
            // again once the box is checked.
            agreementLayout.setVisibility(View.VISIBLE);
            nextButton.setClickable(false);
            nextButton.setBackgroundResource(R.drawable.bg_btn_disable_login);
        }
        if (fromMain) {
        }
        //开启认证源，隐藏重置密码按钮
        if (isOpen) {
            // This runs after initListeners, so it overrides any link visibility that
            // setupInputMode set.
            resetPwdText.setVisibility(View.GONE);
            forgetPwdText.setVisibility(View.GONE);
        }
    }


    private void initViews() {
        needAgreement = AppGlobals.AccountInfo
                .isNeedAgreement();

        nextButton = (Button) findViewById(R.id.btn_next);
        checkPwdText = (TextView) findViewById(R.id.check_pwd_txt);
        resetPwdText = (TextView) findViewById(R.id.reset_pwd_txt);
        showPwdButton = (ImageView) findViewById(R.id.check_btn_show_pwd);
        showPwdLayout = (LinearLayout) findViewById(R.id.check_show_pwd_lay);
        resetPwdMessage = (TextView) findViewById(R.id.reset_pwd_message);

        // Falls back to the stored account phone number when no number was passed, so the account
        // line is never built from an empty value.
        if (TextUtils.isEmpty(phoneNumber)) {
            resetPwdMessage.setText(getResources().getString(R.string.login_account, AppGlobals.AccountInfo.getPhoneNumber()));
        } else {
            resetPwdMessage.setText(getResources().getString(R.string.login_account, phoneNumber));
        }


        loginPwdLayout2 = (LineLinearLayout) findViewById(R.id.login_pwd_lay2);
        forgetPwdText = (TextView) findViewById(R.id.tv_forget_password);
        passwordInput = (EditText) findViewById(R.id.inputPassword);
        confirmPasswordInput = (EditText) findViewById(R.id.inputPassword2);

        inputPwdLayout = (LineLinearLayout) findViewById(R.id.input_pwd_layout);
        inputPwdLayout.setLeftDrawable(R.drawable.login_tip_password, R.drawable.login_tip_password);
        pwdTipIcon = (ImageView) findViewById(R.id.iv_pwd_tip);
        pwdTipIcon.setBackgroundResource(R.drawable.show_pwd);
        // The tag records the eye icon's state: "1" means masked and "2" means visible, and each
        // click flips it together with the input type.
        pwdTipIcon.setTag("1");
        agreementCheckBox = (CheckBox) findViewById(R.id.agreement_doc_checkbox);
        agreementLayout = (LinearLayout) findViewById(R.id.agreement_doc);
        agreementDocText = (TextView) findViewById(R.id.agreement_doc_text);
        downloadAgreementText = (TextView) findViewById(R.id.tv_download_agreement);
        agreementDocText.setText(getResources().getString(R.string.agreement_content));

        // The "<u>" and "</u>" format arguments wrap the app name, so Html.fromHtml renders it
        // underlined.
        downloadAgreementText.setText(Html.fromHtml(
                getResources().getString(R.string.agreement_content1,
                        "<u>", getResources().getString(R.string.app_name), "</u>")));
        downloadAgreementText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click only shows a toast when no server address is configured; otherwise it
                // does nothing.
                if (StringUtils.isBlank(AppGlobals.AccountInfo
                        .getServerAddress())) {
                    ToastHelper.show(
                            ECSetPwdActivity.this,
                            getResources()
                                    .getString(
                                            R.string.download_agreement_no_server_address));
                }
            }
        });

        agreementCheckBox
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // The checkbox keeps the button's look and its clickability in step;
                        // unchecking disables the button again.
                        if (isChecked) {
                            nextButton.setBackgroundResource(R.drawable.selector_button_green);
                        } else {
                            nextButton.setBackgroundResource(R.drawable.bg_btn_disable_login);
                        }
                        nextButton.setClickable(isChecked);
                    }
                });
        passwordInput.requestFocus();
        // The eye icon appears only in input mode; set mode uses the showPwdLayout toggle, which
        // changes both fields at once.
        if ("input".equals(loginName)) {
            pwdTipIcon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ("1".equals(pwdTipIcon.getTag())) {
                        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                        pwdTipIcon.setBackgroundResource(R.drawable.hide_pwd);
                        pwdTipIcon.setTag("2");
                    } else {
                        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        pwdTipIcon.setBackgroundResource(R.drawable.show_pwd);
                        pwdTipIcon.setTag("1");
                    }
                }
            });
        } else {
            pwdTipIcon.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        // Opens the soft keyboard for passwordInput 100 ms later on the main thread, after
        // initViews has given it focus.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                final InputMethodManager inputManager = (InputMethodManager) passwordInput
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(passwordInput, 0);
            }
        }, 100L);
        showPwdLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the persisted "pwd_show" preference, then updateShowPwd applies it to both
                // fields; because the value is stored, the choice stays in place the next time
                // this screen opens.
                boolean check = !ShellPreferences.getInstance()
                        .getBoolean("pwd_show");
                ShellPreferences.getInstance()
                        .putBoolean("pwd_show", check);
                updateShowPwd();
            }
        });
        if ("input".equals(loginName)) {
            setupInputMode();
        } else {
            // The config request is asynchronous: its response updates the AutoLoadManager regex
            // settings that validatePassword reads, so a press made before it returns uses
            // whatever values were stored earlier.
            requestConfig();
            setupSetMode();
        }
    }

    private void setNextClick(final int mode) {
        nextButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // validatePassword(true) runs the full set of checks; in input mode both links are
                // made unclickable before the login starts.
                if (validatePassword(true)) {
                    if ("input".equals(loginName)) {
                        forgetPwdText.setClickable(false);
                        resetPwdText.setClickable(false);
                        onLoginWithSoftKeyboard(loginName);
                    } else {
                        onCompanyChecked("register");
                    }
                }
            }
        });
    }

    private void setupInputMode() {
        resetPwdText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                actionGotoForgetPassword(true);
            }
        });

        passwordInput.setHint(R.string.input_password);
        passwordInput
                .setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The keyboard's Done key calls onLoginWithSoftKeyboard("input") directly; unlike the next
        // button, it does not go through validatePassword.
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent key) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE
                            | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                    onLoginWithSoftKeyboard("input");
                    return true;
                }
                return false;
            }
        });

        nextButton.setText(R.string.btn_complete);

        showPwdLayout.setVisibility(View.GONE);
        loginPwdLayout2.setVisibility(View.GONE);
        loginPwdLayout2.setLeftDrawable(R.drawable.login_tip_password,
                R.drawable.login_tip_password);
        resetPwdText.setVisibility(View.VISIBLE);

        // Chooses which link to show: "20411" keeps only reset, "20412" shows only forget, and
        // "20410" or a forget flag of "1" shows only forget. In any other case reset stays
        // visible, as set above. Example: a null source with the flag "1" shows forget and hides
        // reset.
        if ("20411".equals(registerSource)) {
            forgetPwdText.setVisibility(View.GONE);
            resetPwdText.setVisibility(View.VISIBLE);
        } else if ("20412".equals(registerSource)) {
            forgetPwdText.setVisibility(View.VISIBLE);
            forgetPwdText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoForgetPwdActivity();
                }
            });
            resetPwdText.setVisibility(View.GONE);
        } else if ("20410".equals(registerSource) || shellConfig.getForgetPwdFlag().equals("1")) {

            forgetPwdText.setVisibility(View.VISIBLE);
            forgetPwdText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoForgetPwdActivity();
                }
            });
            resetPwdText.setVisibility(View.GONE);
        }

        // Runs after the chain above: for "20410", reset becomes INVISIBLE, which keeps its layout
        // space, and the button is relabelled as login.
        if ("20410".equals(registerSource)) {
            resetPwdText.setVisibility(View.INVISIBLE);
            nextButton.setText(getString(R.string.login));
        }

        setupTitle(0);

        setNextClick(0);
    }

    private void setupSetMode() {
        passwordInput.setHint(R.string.password_hint);
        nextButton.setText(R.string.btn_next);
        // Shows the confirmation field and the show-password toggle; validatePassword relies on
        // the confirmation field in set mode to compare the two entries.
        showPwdLayout.setVisibility(View.VISIBLE);
        loginPwdLayout2.setVisibility(View.VISIBLE);
        resetPwdText.setVisibility(View.GONE);

        setupTitle(1);

        setNextClick(1);

    }

    protected void setupTitle(int mode) {
        // Mode 1 shows the set-password title and any other value shows the input title; the back
        // button in both cases only finishes this screen.
        if (mode == 1) {
            mTitleBar.setTopTitle(R.string.set_password);
        } else {
            mTitleBar.setTopTitle(R.string.input_password);
        }
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
        mTitleBar.setTopLeftClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();

            }
        });
    }

    public void logout() {
        // The screen finishes whether the request succeeds or fails.
        HttpCenter.execute(null,
                new ResponseCallback() {

                    @Override
                    public void onSuccess(Response result) {
                        finish();
                    }

                    @Override
                    public void onError(Response result) {

                        finish();
                    }

                });

    }

    /**
     * 开始验证码校验
     */
    @Override
    protected void onRegisterStart() {
        super.onRegisterStart();
        // action is set before gotoVerifyCode, because that method copies action into loginArgs
        // for the verification screen.
        action = "register";
        gotoVerifyCode();
    }

    @Override
    protected void onErrorMessage(String message) {
        super.onErrorMessage(message);
        ToastHelper.show(activity, message);
    }

    /**
     * 登录成功以后
     */
    @Override
    protected void onLoginSuccess() {
        // saveLoginState broadcasts the login-success intent, and the base receiver finishes each
        // open login screen on it; the user is then saved and the home screen started.
        super.onLoginSuccess();
        saveLoginState();

        final LoginUser user = AppGlobals.AccountInfo.getUser();
        LoginHelper.getInstance().saveLoginUser(user);

        ActivityLauncher.start(this, HomeMainFragmentActivity.class);
    }

    /**
     * 登录失败以后
     */
    @Override
    protected void onLoginFailed(String message) {
        super.onLoginFailed(message);
        LoginHelper.getInstance().handleLoginFailed(activity, false);
    }

    /**
     * 验证成功以后
     */
    @Override
    protected void onAccountVerified() {
        super.onAccountVerified();
        // Three outcomes: an eid of "000000" goes straight to login success, a non-empty
        // enterprises list opens company selection, and otherwise the credentials are saved and
        // finishLogin runs.
        if ("000000".equals(shellConfig.getEid())) {
            onLoginSuccess();
        } else if (enterprises.size() > 0) {
            gotoSelectCompany();
        } else {
            finishAndEnter();
        }
    }

    /**
     * 完成验证跳转
     */
    public void finishAndEnter() {
        saveSelectedCompany();
        finishLogin();
    }

    private void trackRegisterSuccess() {
        // Sends at most one event, keyed by source; any source not listed here, such as "20411",
        // sends nothing.
        if ("xtlogin".equals(registerSource)) {
            Analytics.onEvent(activity, "login_resetpassword_ok");
        } else if ("invited".equals(registerSource)) {
            Analytics.onEventWithValue(activity, "register_mobile_ok", "受邀注册");
        } else if ("normal".equals(registerSource)) {
            Analytics.onEventWithValue(activity, "register_mobile_ok", "自主注册");
        } else if ("20410".equals(registerSource)) {
            Analytics.onEventWithValue(activity, "register_mobile_ok", "非手机号登录");
        }

    }

    @Override
    protected void onVerifySuccess() {
        // Does the same as finishAndEnter, but first records the analytics event for the
        // registration source.
        super.onVerifySuccess();
        trackRegisterSuccess();
        saveSelectedCompany();
        finishLogin();
    }

    @Override
    protected void onNetworkError(String errorMessage) {
        super.onNetworkError(errorMessage);
        ToastHelper.show(activity, errorMessage);
    }

    /**
     * Returns true only when every check passes, and only then stores password and
     * encryptedPassword. Checks run in this order: agreement, empty field, regex, length 6–25,
     * matching entries, and the literal "000000". When clickNext is false only the empty-field
     * message changes and the regex, length and matching checks are skipped.
     */
    final boolean validatePassword(boolean clickNext) {

        // An unchecked agreement fails silently, with no toast.
        if (needAgreement && !agreementCheckBox.isChecked()) {
            return false;
        }

        // Both entries are trimmed, so spaces around a password are neither stored nor counted
        // towards its length.
        final String input1 = passwordInput.getText().toString().trim();
        final String input2 = confirmPasswordInput.getText().toString().trim();

        if (StringUtils.isEmpty(input1)) {

            if (clickNext) {
                ToastHelper
                        .show(activity,
                                getResources()
                                        .getString(R.string.password_empty_tip));
            } else {
                ToastHelper.show(activity,
                        getResources().getString(R.string.pwd_empty_tip));
            }

            passwordInput.requestFocus();
            return false;

        } else {
            // Complexity checks are on only when the stored flag is the string "1"; the regex and
            // its message come from the values that requestConfig saves.
            boolean passwordModfiy = AutoLoadManager.getInstance()
                    .getPwdRegexEnabled().equals("1");

            if (clickNext && passwordModfiy) {
                String regex = AutoLoadManager.getInstance()
                        .getPwdRegex();
                Pattern pattern = Pattern
                        .compile(regex);
                Matcher match = pattern.matcher(input1);
                // matches() requires the whole password to fit the regex; for example, the regex
                // "[0-9]+" rejects "abc123" and accepts "123456".
                boolean result = match.matches();
                if (!result) {
                    ToastHelper.showLong(
                            activity,
                            AutoLoadManager.getInstance()
                                    .getPwdRegexMessage());
                    return false;
                } else if (!input1.equals(input2)) {//密码需要有复杂度的情况下
                    ToastHelper
                            .show(activity,
                                    getResources()
                                            .getString(R.string.repeat_input_password_tip));
                    passwordInput.setText("");
                    confirmPasswordInput.setText("");
                    passwordInput.requestFocus();
                    return false;
                }
            }
            // 设置登录密码字符长度，最短6个字符，最长25个字符
            if ((input1.length() < 6 || input1.length() > 25) && clickNext) {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        final InputMethodManager inputManager = (InputMethodManager) passwordInput
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(passwordInput, 0);
                    }
                }, 100L);
                ToastHelper.show(activity,
                        getResources().getString(R.string.passwrod_length_tip));
                passwordInput.requestFocus();
                return false;
            }
            // Only set mode compares the two entries, because input mode hides the confirmation
            // field.
            if (!input1.equals(input2) && clickNext && !"input".equals(loginName)) {
                ToastHelper
                        .show(activity,
                                getResources()
                                        .getString(R.string.repeat_input_password_tip));
                passwordInput.setText("");
                confirmPasswordInput.setText("");
                passwordInput.requestFocus();
                return false;
            }

            // Set mode rejects the exact password "000000" with a dialog; this check also runs
            // when clickNext is false.
            if (input1.equals("000000") && !"input".equals(loginName)) {
                showSimplePwdDialog();
                return false;
            }

            password = input1;
            // Encrypted with the phone number as the first argument, the same call used for
            // checkCode in onCreate.
            this.encryptedPassword = EncryptUtils.encrypt(phoneNumber, input1);


        }

        return true;
    }

    // 按设置切换密码明文/密文显示
    final void updateShowPwd() {
        // Applies the persisted "pwd_show" value to both fields; each setSelection moves the
        // cursor back to the end after the input type changes, and the tick icon shows the current
        // state.
        boolean bCheck = ShellPreferences.getInstance().getBoolean(
                "pwd_show");
        if (bCheck) {
            // 明文显示
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

            passwordInput.setSelection(passwordInput.getText().length());
            confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            confirmPasswordInput.setSelection(confirmPasswordInput.getText()
                    .length());
            showPwdButton
                    .setBackgroundResource(R.drawable.file_img_tick_down);

        } else {
            // 非明文显示
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            passwordInput.setSelection(passwordInput.getText().length());

            confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            confirmPasswordInput.setSelection(confirmPasswordInput.getText()
                    .length());
            showPwdButton
                    .setBackgroundResource(R.drawable.file_img_tick_normal);
        }
    }

    /**
     * 保存登录账号与密码
     */
    public void saveSelectedCompany() {

        // Clears the saved token and stores the phone number and plain password in ShellConfig, so
        // validatePassword must have set password first.
        shellConfig.setToken("");
        shellConfig.setUserName(phoneNumber);
        shellConfig.setPassword(password);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the weak-password dialog if it is still showing, so it is not left attached to
        // a destroyed activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void saveLoginState() {

        // Every login screen's base receiver finishes on this broadcast; after it, the saved eid
        // is cleared and the phone number stored as the login user name.
        sendBroadcast(new Intent("com.dornemex.xt.login_succeed"));

        ShellPreferences.getInstance().putString("login_eid_data", "");
        ShellPreferences.getInstance().putString("login_user_name", phoneNumber);
    }

    private void showSimplePwdDialog() {
        // The only button just dismisses the dialog; validatePassword has already returned false,
        // so the user must enter a different password.
        dialog = ConfirmDialogHelper
                .createDialog(ECSetPwdActivity.this,
                        getResources().getString(R.string.simple_pwd),
                        "",
                        getResources().getString(R.string.determine),
                        new Handler.Callback() {
                            @Override
                            public boolean handleMessage(final Message msg) {
                                dialog.dismiss();
                                return true;
                            }
                        });
        dialog.show();

    }

    /**
     * 请求密码复杂度配置
     */
    private void requestConfig() {
        HttpInvoker.send(new PasswordConfigRequest(),
                new PasswordConfigResponse(), new ResponseCallback() {

                    @Override
                    public void onSuccess(Response response) {
                        // Settings are written only when both the result and passwordConfig are
                        // non-null; errors are ignored, so earlier stored values stay in effect.
                        Object item = response.getResult();
                        if (item != null) {
                            PasswordConfigResponse res = (PasswordConfigResponse) item;
                            com.dornemex.emp.shell.bean.Item passwordConfig = res.passwordConfig;
                            if (passwordConfig != null) {
                                // 是否需要强制修改密码
                                AutoLoadManager.getInstance()
                                        .setForceChangePwd(passwordConfig.isFlag());
                                // 是否检测复杂度
                                AutoLoadManager.getInstance()
                                        .setPwdRegexEnabled(passwordConfig.isRegexEnabled());
                                // 复杂度正则表达式
                                AutoLoadManager.getInstance()
                                        .setPwdRegex(passwordConfig
                                                .getRegex());
                                // 复杂度提示文字
                                AutoLoadManager.getInstance()
                                        .setPwdRegexMessage(passwordConfig
                                                .getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Response response) {

                    }

                });
    }

}
