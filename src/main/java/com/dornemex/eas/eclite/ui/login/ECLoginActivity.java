/*
 * Shows a name-and-password login screen on top of the shared login base activity and starts a
 * login from either the submit button or the keyboard's Go action. doLogin reads the fields,
 * stores the name, writes name, password and previousAccount into the AppSession singleton, then
 * calls startLogin. The base class answers through onAccountVerified, onLoginSuccess or
 * onLoginFailed. If verification returned enterprises, handleEnterprises takes over; otherwise the
 * credentials are saved with test/ and dev/ removed and startLogin runs again. Success stores the
 * cleaned name and broadcasts the login-succeed action, and both outcomes are reported to
 * LoginHelper.
 */
package com.dornemex.eas.eclite.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.EContactApplication;
import com.dornemex.emp.shell.config.AppSession;
import com.dornemex.emp.shell.config.AutoLoadManager;
import com.dornemex.emp.shell.config.ShellPreferences;
import com.melvenix.android.data.account.AccountInfo;
import com.melvenix.android.config.AppConfig;
import com.melvenix.android.image.ImageConfig;
import com.melvenix.android.image.ImageUtil;
import com.melvenix.android.util.LoginHelper;
import com.dornemex.eas.eclite.support.widget.LoginApi;
import com.dornemex.eas.eclite.ui.utils.DialogHelper;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

public class ECLoginActivity extends LoginReqBaseFrameActivity implements TextView.OnEditorActionListener {
    /**
     * resetLoginState clears this flag together with the cached token and eid whenever the typed
     * input differs from the last submitted values.
     */
    private boolean pendingLogout;
    private String cachedOpenToken = "";
    private String cachedEid = "";
    /**
     * Process-wide session singleton that doLogin, saveCredentials and resetLoginState all write
     * into.
     */
    private AppSession loginConfig = AppSession.getInstance();
    /**
     * Set only by doLogin. isInputChanged compares against it, and saveCredentials and
     * saveLoginState call replace on it, so those two need doLogin to have run first.
     */
    private String userName;
    private String previousAccount;
    /**
     * Checked on every resume to decide whether the password field keeps its text.
     */
    private AutoLoadManager stateManager = AutoLoadManager.getInstance();
    private static final String ACTION_LOGIN_SUCCEED = "com.dornemex.xt.login_succeed";
    View rootView;
    /**
     * Decoded in initViews and recycled in onDestroy before super.onDestroy runs.
     */
    private Bitmap backgroundBitmap;
    private ImageView invitedPortraitView;
    private TextView inviterNameView;
    private TextView invitedNetworkView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and setListeners and
        // focusNameInput use the fields that initViews fills.
        setContentView(R.layout.act_xtkd_login);
        applyWindowStyle(true);
        initViews();
        setListeners();
        focusNameInput();
        getSupportActionBar().hide();

        // A from value of 0 hides the inviter block and 1 hides the user icon; any other value
        // leaves both visible.
        if (from == 0) {
            inviterLayout.setVisibility(View.GONE);
        } else if (from == 1) {
            userIconView.setVisibility(View.GONE);
        }
        if (inviteInfo != null) {
            ImageConfig.displayImage(mActivity, inviteInfo.photoPath, invitedPortraitView, R.drawable.app_icon);
            // The invite_to_join string is formatted with the inviter's username.
            inviterNameView.setText(getResources().getString(R.string.invite_to_join, inviteInfo.username));
            invitedNetworkView.setText(inviteInfo.companyName);
        }
    }

    /**
     * Also runs from onNewIntent, so a reused instance focuses the name field and shows the
     * keyboard again.
     */
    private void focusNameInput() {
        nameInput.setOnFocusChangeListener(new NameFocusChangeListener(this));
        nameInput.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(nameInput, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        focusNameInput();
        // Resets kick_off to false on the delivered Intent object, so later reads of that same
        // object see false.
        if (intent.getBooleanExtra("kick_off", false)) {
            intent.putExtra("kick_off", false);
        }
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
        // Without remember-password, the password is cleared on every resume, including a return
        // from the background.
        if (!stateManager.isRememberPassword()) {
            passwordInput.setText("");
        }
    }

    @Override
    public void onDestroy() {
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
        }
        super.onDestroy();
    }

    /**
     * Called when Go is pressed with changed input, so a new name or password starts with an empty
     * session token, flag and key.
     */
    final void resetLoginState() {
        pendingLogout = false;
        cachedEid = "";
        cachedOpenToken = "";
        loginConfig.setSessionToken("");
        loginConfig.setSessionFlag(false);
        loginConfig.setSessionKey("");
    }

    /**
     * On the first submit userName is null, and "abc".equals(null) is false, so the method returns
     * true. It also returns true when either field differs from the last submitted name or
     * password.
     */
    final boolean isInputChanged() {
        return !nameInput.getText().toString().equals(userName) || !passwordInput.getText().toString().equals(password);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // Skips the call when nothing has focus, because the window token comes from the focused
        // view.
        if (null != view && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    EditText nameInput;
    private EditText passwordInput;
    private Button loginButton;

    View userIconView;
    View inviterLayout;

    private void initViews() {
        findViewById(R.id.quick_login_failed).setVisibility(View.GONE);
        rootView = findViewById(R.id.root_view);
        nameInput = (EditText) findViewById(R.id.inputName);
        nameInput.setSingleLine(true);

        passwordInput = (EditText) findViewById(R.id.inputPassword);
        passwordInput.setSingleLine(true);
        // Selecting all on focus lets new typing replace the old password instead of appending to
        // it.
        passwordInput.setSelectAllOnFocus(true);
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

        loginButton = (Button) findViewById(R.id.loginSubmitBtn);
        loginButton.setOnClickListener(loginClickListener);
        // The bitmap is kept in a field so onDestroy can recycle it.
        backgroundBitmap = ImageUtil.decodeBitmap(this, R.drawable.common_img_bg_normal);
        ((ImageView) findViewById(R.id.login_bg)).setImageBitmap(backgroundBitmap);
        userIconView = findViewById(R.id.menu_left_iv_user_icon);
        inviterLayout = findViewById(R.id.login_inviter_layout);
        invitedPortraitView = (ImageView) findViewById(R.id.lg_portrait_invited);
        inviterNameView = (TextView) findViewById(R.id.inviter_name);
        invitedNetworkView = (TextView) findViewById(R.id.invited_network);
    }

    private void setListeners() {
        // Both fields send their IME actions to onEditorAction below.
        nameInput.setOnEditorActionListener(ECLoginActivity.this);
        passwordInput.setOnEditorActionListener(ECLoginActivity.this);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LoginLayoutListener(this));
        rootView.setOnClickListener(new LoginRootClickListener(this));
    }

    private View.OnClickListener loginClickListener = new LoginButtonClickListener(this);

    /**
     * An empty name only shows a tip and stops, so nothing is saved or sent.
     */
    public void doLogin() {
        hideKeyboard();
        userName = nameInput.getText().toString();
        if (StringUtils.isEmpty(userName)) {
            LoginApi.showTip(mActivity, DialogHelper.getResString(R.string.alert_name_is_empty));
        } else {
            // The name is saved to AccountInfo and AppConfig before the password is read and the
            // session is filled in.
            AccountInfo.saveLoginName(userName);
            AppConfig.saveLoginUser(mActivity, userName);
            password = passwordInput.getText().toString();
            loginConfig.setEid(previousAccount);
            loginConfig.setUserName(userName);
            loginConfig.setPassword(password);
            loginAccount = userName;
            startLogin();
        }
    }

    public void saveCredentials() {
        loginConfig.setEid("");
        // replace removes every occurrence, not only a prefix: "dev/test/bob" becomes "dev/bob"
        // after the first call and "bob" after the second.
        loginConfig.setUserName(userName.replace("test/", "").replace("dev/", ""));
        loginConfig.setPassword(password);
    }

    @Override
    protected void onAccountVerified() {
        super.onAccountVerified();
        // Needs the inherited enterprises list to be non-null. A non-empty list defers to
        // handleEnterprises; an empty one logs straight in with the cleaned credentials.
        if (enterprises.size() > 0) {
            handleEnterprises();
        } else {
            saveCredentials();
            startLogin();
        }
    }

    @Override
    protected void onLoginSuccess() {
        super.onLoginSuccess();
        // saveLoginState runs on success only: the name is stored and login_succeed is sent.
        saveLoginState();
        // The result is reported only after the name is stored and the broadcast is sent.
        LoginHelper.getInstance().onLoginResult(mActivity, true);
    }

    @Override
    protected void onLoginFailed(String error) {
        super.onLoginFailed(error);
        LoginHelper.getInstance().onLoginResult(mActivity, false);
    }

    @Override
    protected boolean isFromLogin() {
        return true;
    }

    private void saveLoginState() {
        // Stores the same cleaned name that saveCredentials puts into the session.
        ShellPreferences.getInstance().putString("login_user_name", userName.replace("test/", "").replace("dev/", ""));
        Intent intent = new Intent(ACTION_LOGIN_SUCCEED);
        sendBroadcast(intent);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
                passwordInput.requestFocus();
                break;
            case EditorInfo.IME_ACTION_GO:
                // Changed input clears the cached session state first, so doLogin starts from
                // empty values.
                if (isInputChanged()) {
                    resetLoginState();
                }
                doLogin();
                break;
            default:
                break;
        }
        // Returning false leaves the action unconsumed for every actionId.
        return false;
    }
}
