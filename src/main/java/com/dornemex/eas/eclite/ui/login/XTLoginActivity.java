/*
 * Drives a password-only login screen for a user whose name and avatar are already known: the
 * stored user name is shown, the user types a password, and the base class runs the login through
 * startLogin. onCreate wires the views, then the listeners, then the data, and may show an error
 * passed in the Intent. Login starts from the button or from the keyboard Go action, and both
 * first copy the credentials into the shared AppSession singleton. Base-class callbacks
 * (onLoginSuccess, onLoginError, onAccountReady) decide what follows. A layout listener swaps the
 * header for the avatar while the soft keyboard is open.
 */
package com.dornemex.eas.eclite.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.melvenix.android.data.AppGlobals.AccountInfo;
import com.melvenix.android.data.AppGlobals.PreferenceUtils;
import com.melvenix.android.domain.Contact;
import com.melvenix.android.image.ImageConfig;
import com.melvenix.android.image.ImageUtil;
import com.melvenix.android.helper.cache.DocCacheHelper;
import com.melvenix.android.network.CheckPointDetailRequest;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.CollectionUtils;
import com.melvenix.android.util.LoginHelper;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.view.LineLinearLayout;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.support.dialog.ConfirmDialogHelper;
import com.dornemex.eas.eclite.support.dialog.LoginApi;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.ui.EContactApplication;
import com.dornemex.eas.eclite.ui.utils.DialogHelper;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.config.AppSession;
import com.dornemex.emp.shell.config.ShellPreferences;

/**
 * 登录页面
 */
public class XTLoginActivity extends LoginReqBaseFrameActivity2 implements OnClickListener, OnEditorActionListener {

    private static final String TAG = XTLoginActivity.class.getSimpleName();

    /**
     * Bitmaps owned by this activity; onDestroy recycles each one that is set and not yet
     * recycled.
     */
    private Bitmap backgroundBitmap;
    private Bitmap headerBitmap;
    private Bitmap footerBitmap;

    /**
     * Process-wide session object; saveLoginCredentials writes the user name, password and open id
     * into it before each login attempt.
     */
    private AppSession shellAccount = AppSession.getInstance();

    private String[] loginItems = null;

    View rootView;


    private ImageView portraitView;


    /**
     * Starts as the height of the decoded background image; onWindowFocusChanged replaces it with
     * the root view height only if that height was zero or less.
     */
    private int passwordLayoutHeight;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_xt_login);
        attachActivity(this);
        setTransparentStatusBar(true);
        // Layout must come before listeners, since initListener attaches to views that initLayout
        // looks up.
        initLayout();
        initListener();
        // initData fills loginUserName, which the password watcher reads on every edit.
        initData();
        showErrorFromIntent(getIntent());
        //设置空的，目的是背景为透明
        mTitleBar.setActionBarBackgroundDrawableId(R.color.transparent);
        // Hides the left title-bar button, so this screen offers no back action there.
        mTitleBar.setLeftBtnStatus(View.GONE);

        // 弹出键盘
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Runs 300 ms after onCreate posts it, so the keyboard is requested for the
                // password field after the layout has been set up rather than during creation.
                InputMethodManager m = (InputMethodManager) passwordEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
                m.showSoftInput(passwordEdit, InputMethodManager.RESULT_UNCHANGED_SHOWN);
            }
        }, 300);

    }

    /**
     * 根据布局ID找出所有的控件并赋值
     */
    @Override
    protected void initLayout() {
        super.initLayout();
        rootView = findViewById(R.id.root_view);
        topView = findViewById(R.id.topView);
        sloganLayout = findViewById(R.id.sloganLayout);
        loginNameView = (TextView) findViewById(R.id.login_name);
        switchAccountView = (TextView) findViewById(R.id.btn_switching_account);
        switchAccountView.setOnClickListener(this);
        troubleLoggingView = (TextView) findViewById(R.id.trouble_logging_click);
        troubleLoggingView.setOnClickListener(this);
        passwordLayout =(LineLinearLayout) findViewById(R.id.password_layout);
        // The same drawable is used for both states of the password row's left icon.
        passwordLayout.setLeftDrawable(R.drawable.login_tip_password, R.drawable.login_tip_password);

        passwordTipView = (ImageView) findViewById(R.id.ivlogin_pwd_tip);
        passwordTipView.setBackgroundResource(R.drawable.show_pwd);
        // The tag records the mask state: "1" means the password is hidden and the show icon is
        // displayed, "2" means it is in plain text; the click listener below flips between them.
        passwordTipView.setTag("1");


        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        passwordEdit = (EditText) findViewById(R.id.password);
        portraitView = (ImageView) findViewById(R.id.lg_portrait);

        // The background bitmap's height seeds passwordLayoutHeight, and onDestroy recycles the
        // bitmap.
        backgroundBitmap = ImageUtil.decodeBitmap(this, R.drawable.common_img_bg_normal);

        passwordLayoutHeight = backgroundBitmap.getHeight();

        passwordTipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: the first tap finds tag "1" and switches to tag "2", the hide icon and
                // a visible-password input type; the next tap restores tag "1" and masking.
                if ("1".equals(view.getTag())) {
                    passwordTipView.setTag("2");
                    passwordTipView.setBackgroundResource(R.drawable.hide_pwd);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordTipView.setTag("1");
                    passwordTipView.setBackgroundResource(R.drawable.show_pwd);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Fallback used only when the bitmap gave no positive height; by the time the window has
        // focus the root view has been measured.
        if (passwordLayoutHeight <= 0) {
            passwordLayoutHeight = rootView.getHeight();
        }
    }

    private void showErrorFromIntent(Intent intent) {
        if (intent != null) {
            // The caller passes the message under the "ErrorMsg_Xt" extra; a missing or empty
            // value shows no dialog.
            String errorMsg = intent.getStringExtra("ErrorMsg_Xt");
            if (!TextUtils.isEmpty(errorMsg)) {
                // One confirm button with an empty handler; no second button text or listener is
                // given.
                ConfirmDialogHelper.showDialog(XTLoginActivity.this, "", errorMsg, getResources().getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }, "", null, null, null, false);

            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Starts disabled; the password watcher below enables it only once both a password and a
        // user name exist.
        loginButton.setEnabled(false);

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                // The visible frame's bottom sits above the keyboard, so its gap to the full root
                // height approximates the keyboard height. Example: root 1920 px and frame bottom
                // 1100 give 820, above 100, so the keyboard counts as shown; with the keyboard
                // closed the gap is near zero or a navigation bar's height.
                int heightDifference = screenHeight - (r.bottom);
                // While the keyboard is up the login button is hidden, so login then goes through
                // the Go action handled in onEditorAction.
                if (heightDifference > 100) {
                    //显示头像，其他隐藏
                    portraitView.setVisibility(View.VISIBLE);
                    sloganLayout.setVisibility(View.GONE);
                    topView.setVisibility(View.GONE);
                    loginButton.setVisibility(View.GONE);

                } else {
                    //隐藏头像，其他显示
                    portraitView.setVisibility(View.GONE);
                    sloganLayout.setVisibility(View.VISIBLE);
                    topView.setVisibility(View.VISIBLE);
                    loginButton.setVisibility(View.VISIBLE);
                }
            }
        });


        // Tapping empty space on the root view closes the keyboard, and the layout listener above
        // then restores the header and login button.
        rootView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 隐藏软键盘
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(),
                        0);
            }
        });

        // The Go action on the password field is handled by onEditorAction.
        passwordEdit.setOnEditorActionListener(this);

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String strTemp = s.toString();

                // Both conditions must hold: a non-empty password and a user name that is not
                // blank after trimming; clearing the field disables the button again.
                if (strTemp.length() > 0 && !CollectionUtils.isEmpty(loginUserName.trim())) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }


            }
        });
    }

    /**
     * 显示之前登陆成功的手机号
     */
    private void initData() {
        // Last user name cached by AccountInfo, compared below with the stored login name.
        String login_user_name_from_cache = AccountInfo.getLastUserName().trim().toString();
        loginUserName = ShellPreferences.getInstance().getString("login_user_name");

        // The name label comes from CurrentUser, not from loginUserName.
        loginNameView.setText(CurrentUser.get().name);

        loadAvatar();


        // The trouble link shows only when the cached last user name is non-empty, equals the
        // trimmed stored login name, and no one is logged in; in every other case it keeps its
        // space but is hidden (INVISIBLE).
        if (CollectionUtils.isEmpty(login_user_name_from_cache) || !login_user_name_from_cache.equals(loginUserName.trim().toString()) || AccountInfo.isLoggedIn()) {
            troubleLoggingView.setVisibility(View.INVISIBLE);
        } else {
            troubleLoggingView.setVisibility(View.VISIBLE);
        }



    }

    private void loadAvatar(){

        String  headUrl = CurrentUser.get().photoUrl;
        if(!StringUtils.isEmpty(headUrl)) {
            // Adds a size parameter to the photo URL; an empty URL is passed on unchanged, and
            // app_icon is given as the default image.
            headUrl = CurrentUser.get().photoUrl + "&spec=180";
        }
        ImageConfig.loadImage(mActivity, headUrl,
                portraitView,
                R.drawable.app_icon);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EContactApplication.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns to the front, HTTP is re-enabled and the login-page flag is
        // set.
        HttpSettings.setEnabled(true);
        EContactApplication.activityResumed();
        PreferenceUtils.setInLoginPage(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The login button and the Go action share this check: an empty password shows a
                // message, otherwise credentials are saved before startLogin uses them.
                if (StringUtils.isEmpty(passwordEdit.getText().toString())) {
                    LoginApi.showMessage(mActivity, DialogHelper.getString(R.string.alert_password_is_empty));
                } else {
                    saveLoginCredentials();
                    startLogin();
                }
                break;
            //忘记密码
            case R.id.trouble_logging_click: {
                // The action depends on the last login error code: 20411, 2050 and 2052 go to
                // handleLoginTrouble with the stored user name, 20412 requests checkpoint details,
                // 20410 shows a message, and any other code does nothing.
                String mStrErrMsg = AccountInfo.getLoginErrorCode();
                if ("20411".equals(mStrErrMsg)) {

                    handleLoginTrouble(loginUserName);


                } else if ("20412".equals(mStrErrMsg)) {

                    // The request is built for AccountInfo's phone number and run on the network
                    // executor, with CheckpointDetailCallback handling the result.
                    CheckPointDetailRequest getCheckpointDetailRequest = DocCacheHelper.createCheckpointRequest(AccountInfo.getPhoneNumber());
                    NetworkManager.getInstance().getExecutor().execute(getCheckpointDetailRequest, XTLoginActivity.this, new CheckpointDetailCallback(this));
                } else if ("20410".equals(mStrErrMsg)) {
                    LoginApi.showMessage(mActivity, DialogHelper.getString(R.string.manager_restet_pwd));
                } else if ("2050".equals(mStrErrMsg) || "2052".equals(mStrErrMsg)) {

                    handleLoginTrouble(loginUserName);

                }

            }
                break;
            case R.id.btn_switching_account:
                switchAccount();
                break;
        }
    }

    @Override
    protected void prepareRegister() {
        super.prepareRegister();
        //进入注册操作界面
        actionType = "register";
        // startRegister runs after actionType has been set to "register" just above.
        startRegister();
    }

    @Override
    protected void onRegisterError(String phone) {
        super.onRegisterError(phone);
        // The string received is shown as a toast.
        DialogHelper.showToast(phone);
    }

    @Override
    protected boolean isXtLogin() {
        // Tells the base class that this is the XT login flow.
        return true;
    }

    /**
     * 保存登录账号信息
     */
    public void saveLoginCredentials() {
        // Reads the password straight from the field on each call; the user name is the stored
        // loginUserName, not typed here, and the open id comes from the ShellPreferences key
        // "open_eid".
        password = passwordEdit.getText().toString();
        shellAccount.setUserName(loginUserName);
        shellAccount.setPassword(password);
        String openId = ShellPreferences.getInstance().getString("open_eid");
        shellAccount.setOpenEid(openId);
    }

    @Override
    protected void onLoginSuccess() {
        super.onLoginSuccess();

        // Broadcasts the login-succeed action, then sets LoginHelper's current user from
        // AccountInfo and starts its sync with false as the second argument.
        sendBroadcast(new Intent("com.dornemex.xt.login_succeed"));

        Contact contact = AccountInfo.getUser();
        LoginHelper.getInstance().setCurrentUser(contact);

        //进入主界面
        LoginHelper.getInstance().sync(this, false);
    }

    @Override
    protected void onLoginError(String idNumber) {
        // Shows the error text as a toast, then logs the account out through LoginHelper.
        super.onLoginError(idNumber);
        DialogHelper.showToast(idNumber);

        //清除账号登录
        LoginHelper.getInstance().logout(mActivity, false);

    }

    @Override
    protected void onAccountReady() {
        super.onAccountReady();

        // Any non-empty account list, even one with a single entry, goes to showAccountList; only
        // an empty list logs in directly with the typed password.
        if (accountList.size() > 0) {
            showAccountList();
        } else {
            saveLoginCredentials();
            startLogin();
        }
    }


    @Override
    protected void onDestroy() {
        // Each bitmap is recycled only if it is set and not already recycled, and all of this
        // happens before super.onDestroy.
        if (headerBitmap != null && !headerBitmap.isRecycled()) {
            headerBitmap.recycle();
        }
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
        }
        if (footerBitmap != null && !footerBitmap.isRecycled()) {
            footerBitmap.recycle();
        }

        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_GO is handled; returning false in every case lets the default
        // editor-action processing go on.
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
                if (StringUtils.isEmpty(passwordEdit.getText().toString())) {
                    LoginApi.showMessage(mActivity, DialogHelper.getString(R.string.alert_password_is_empty));
                } else {
                    saveLoginCredentials();
                    startLogin();
                }
                break;
        }
        return false;
    }
    /**
     * The package-private view fields below are looked up in initLayout and shared with the
     * listeners.
     */
    ImageView passwordTipView;

    private TextView loginNameView;
    private TextView switchAccountView;

    private TextView troubleLoggingView;

    Button loginButton;
    EditText passwordEdit;
    View topView;
    View sloganLayout;

    private LineLinearLayout passwordLayout;

}
