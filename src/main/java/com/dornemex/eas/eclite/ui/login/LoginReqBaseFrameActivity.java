package com.dornemex.eas.eclite.ui.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.Contact;
import com.melvenix.android.domain.InviterInfo;
import com.melvenix.android.ui.push.PushManager;
import com.melvenix.android.util.LoadingHelper;
import com.melvenix.android.util.LoginHelper;
import com.melvenix.android.util.UserSessionManager;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.company.Company;
import com.dornemex.eas.eclite.message.company.CompanyListResponse;
import com.dornemex.eas.eclite.message.company.VerifyAccountRequest;
import com.dornemex.eas.eclite.message.login.CheckCodeRequest;
import com.dornemex.eas.eclite.message.login.RegisterRequest;
import com.dornemex.eas.eclite.message.login.RegisterResponse;
import com.dornemex.eas.eclite.message.login.SmsRequest;
import com.dornemex.eas.eclite.message.login.SmsResponse;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.eas.eclite.ui.utils.ToastHelper;
import com.dornemex.emp.net.message.mcloud.LoginRequest;
import com.dornemex.emp.net.message.mcloud.LoginResponse;
import com.dornemex.emp.net.message.mcloud.TokenLoginRequest;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.eas.eclite.ui.utils.DfineAction;
import com.dornemex.emp.net.message.password.SetPasswordRequest;
import com.dornemex.emp.net.message.password.SetPasswordResponse;
import com.dornemex.emp.shell.config.AppSession;
import com.dornemex.emp.shell.config.ShellPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the sign-in screens that send the login request: signs in with the credentials in
 * AppSession, stores the account on success and tells the screen how it went.
 */
public class LoginReqBaseFrameActivity extends LoginBaseFrameActivity {

    /** The account name the user signs in with. */
    protected String loginUserName = "";

    private ProgressDialog progress;

    protected void attachActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Sends the login request with the credentials in AppSession. LoginResponse stores the
     * account; a refusal keeps its error code for the login screen's trouble link.
     */
    public void startLogin() {
        final AppSession session = AppSession.getInstance();
        onLoginStart();
        if (autoLogin) {
            progress = ProgressDialog.show(this, null, getString(R.string.login_progress), true, false);
        }
        if (!TextUtils.isEmpty(teamOpenToken)) {
            String openToken = teamOpenToken;
            teamOpenToken = null;
            startTeamLogin(openToken);
            return;
        }
        LoginRequest request = new LoginRequest();
        request.setUserName(session.getUserName());
        request.setPassword(session.getPassword());
        request.setEid(session.getOpenEid());
        HttpInvoker.sendWithActivity(this, request, new LoginResponse(), new ResponseCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                dismissProgress();
                LoginHelper.getInstance().storeLogin(response, session.getUserName(), true);
                PushManager.register();
                onLoginSuccess();
                onLoginSuccess(response.getEid());
                onReturnToOwnAccount();
                enterMainPage();
            }

            @Override
            public void onError(LoginResponse response) {
                dismissProgress();
                UserPrefs.setLastLogin(session.getUserName(), String.valueOf(response.getErrorCode()));
                onLoginFailed(errorText(response));
            }
        });
    }

    /**
     * Signs in as the team account with its open token; the own account's list of team accounts
     * stays as it was, so that the switcher can come back.
     */
    private void startTeamLogin(final String openToken) {
        final String teams = AppSPConfigModule.getInstance().getString(DfineAction.SWITCH_TEAM_ACCOUNT);
        TokenLoginRequest request = new TokenLoginRequest();
        request.setOpenToken(openToken);
        LoginResponse answer = new LoginResponse();
        answer.setTeamAccount(true);
        HttpInvoker.sendWithActivity(this, request, answer, new ResponseCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                dismissProgress();
                AppSPConfigModule.getInstance().putString(DfineAction.SWITCH_TEAM_ACCOUNT, teams);
                LoginHelper.getInstance().storeLogin(response, AppSession.getInstance().getUserName(), false);
                onTeamLoginSuccess(response.getEid());
            }

            @Override
            public void onError(LoginResponse response) {
                dismissProgress();
                AppSPConfigModule.getInstance().putString(DfineAction.SWITCH_TEAM_ACCOUNT, teams);
                onTeamLoginFailed(openToken);
            }
        });
    }

    /** The phone number of the signed-in account, for the screens that sign it in again. */
    public String phone = "";

    /**
     * Whether startLogin shows its own progress dialog; the switch screens turn it off, as they
     * show their progress themselves.
     */
    private boolean autoLogin = true;

    /** The open token of the team account that the next startLogin signs in as, or none. */
    private String teamOpenToken;

    protected void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    /** Makes the next startLogin sign in as the team account with this open token. */
    protected void setTeamOpenToken(String openToken) {
        teamOpenToken = openToken;
    }

    /** The sign-in request is about to go out. */
    protected void onLoginStart() {
    }

    /** Signed in to the company with this eid, after onLoginSuccess(). */
    protected void onLoginSuccess(String eid) {
    }

    /** Signed in with the account's own name and password, not as a team account. */
    protected void onReturnToOwnAccount() {
    }

    /** The sign-in is done: the screen goes on to the home screen if it opens it itself. */
    protected void enterMainPage() {
    }

    /** Signed in as the team account, into the network with this eid. */
    protected void onTeamLoginSuccess(String networkType) {
    }

    /** The team account with this open token could not sign in. */
    protected void onTeamLoginFailed(String openToken) {
    }

    private void dismissProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    protected void onLoginSuccess() {
    }

    /** The sign-in was refused or got no answer: shows the reason. */
    protected void onLoginFailed(String error) {
        ToastHelper.show(this, error);
    }

    /**
     * Asks the server to text a verification code to phoneNumber; tells onCodeResponse and
     * onSmsSent when it went out, onSmsError when it did not.
     */
    protected void requestCheckCode(String registerSource, boolean showLoading) {
        if (showLoading) {
            LoadingHelper.getInstance().show(this, getString(R.string.sms_sending), true, false);
        }
        SmsRequest request = new SmsRequest();
        request.setPhone(phoneNumber);
        request.setType(registerSource);
        HttpInvoker.sendWithActivity(this, request, new SmsResponse(), new ResponseCallback<SmsResponse>() {
            @Override
            public void onSuccess(SmsResponse response) {
                LoadingHelper.getInstance().dismiss();
                onCodeResponse(response);
                onSmsSent(phoneNumber);
            }

            @Override
            public void onError(SmsResponse response) {
                LoadingHelper.getInstance().dismiss();
                onSmsError(errorText(response));
            }
        });
    }

    /**
     * Checks the code in checkCode for phoneNumber; a right code goes on to onValidateStart, a
     * wrong one to onSmsFailed.
     */
    protected void requestRegisterCode(String registerSource) {
        onRegisterStart();
        CheckCodeRequest request = new CheckCodeRequest();
        request.setPhone(phoneNumber);
        request.setCode(checkCode);
        request.setType(registerSource);
        HttpInvoker.sendWithActivity(this, request, new SmsResponse(), new ResponseCallback<SmsResponse>() {
            @Override
            public void onSuccess(SmsResponse response) {
                onCodeResponse(response);
                onValidateStart();
            }

            @Override
            public void onError(SmsResponse response) {
                onSmsFailed(errorText(response));
            }
        });
    }

    /**
     * Starts the registration of phoneNumber with the token the checked code earned; keeps the
     * token the server hands back in loginArgs and goes on to onSendSmsSuccess.
     */
    protected void verifyToken(String token) {
        RegisterRequest request = new RegisterRequest();
        request.setPhone(phoneNumber);
        request.setToken(token);
        HttpInvoker.sendWithActivity(this, request, new RegisterResponse(), new ResponseCallback<RegisterResponse>() {
            @Override
            public void onSuccess(RegisterResponse response) {
                LoadingHelper.getInstance().dismiss();
                if (!TextUtils.isEmpty(response.getToken())) {
                    loginArgs.putString("token", response.getToken());
                }
                onSendSmsSuccess();
            }

            @Override
            public void onError(RegisterResponse response) {
                LoadingHelper.getInstance().dismiss();
                onErrorMessage(errorText(response));
            }
        });
    }

    /** The server's error text, or the network notice when there is none. */
    private String errorText(Response response) {
        return TextUtils.isEmpty(response.getError()) ? getString(R.string.network_error_notify)
                : response.getError();
    }

    /** The server answered a code request or check with a token and possibly the code. */
    protected void onCodeResponse(SmsResponse codeResponse) {
    }

    /** The verification code was texted to the phone. */
    protected void onSmsSent(String phone) {
    }

    /** The verification code could not be sent. */
    protected void onSmsError(String smsError) {
    }

    /** The entered code was refused. */
    protected void onSmsFailed(String smsFailedError) {
        ToastHelper.show(this, smsFailedError);
    }

    /** The entered code is being checked. */
    protected void onRegisterStart() {
    }

    /** The registration could not go on. */
    protected void onErrorMessage(String message) {
        ToastHelper.show(this, message);
    }

    /** The code was right and the registration started. */
    protected void onSendSmsSuccess() {
    }

    /** The colleague who invited the user, from the extras; null without an invitation. */
    protected InviterInfo inviteInfo;

    /** Draws the screen under a transparent status bar, or gives the bar back its colour. */
    protected void applyWindowStyle(boolean transparent) {
        setTransparentStatusBar(transparent);
    }

    /** Whether this screen is the name-and-password login screen. */
    protected boolean isFromLogin() {
        return false;
    }

    /** The error code with which the server says that no account has the entered name. */
    protected static final int ERROR_NOT_REGISTERED = 2040;

    /** The extras the screen was opened with, or null. */
    protected Bundle extraBundle;

    /** The account being signed in: the phone number in the extras, else the last login name. */
    protected String loginAccount = "";

    /**
     * The account's joined companies under the company-list type; setEnterprises fills this list
     * and the base's list of the same name together.
     */
    protected ArrayList<Company> enterprises = new ArrayList<>();

    /** The companies the account is still entering; setEnterprises fills it with enteringprises. */
    protected ArrayList<Company> enteringEnterprises = new ArrayList<>();

    @Override
    protected void initArgs(Intent intent) {
        super.initArgs(intent);
        inviteInfo = inviterUser;
        extraBundle = intent == null ? null : intent.getExtras();
        if (extraBundle != null && !TextUtils.isEmpty(extraBundle.getString("mPhone"))) {
            loginAccount = extraBundle.getString("mPhone");
        } else {
            loginAccount = ShellPreferences.getInstance().getString("login_user_name");
        }
    }

    /** Keeps the account's companies, in these lists and in the base's. */
    protected void setEnterprises(List<Company> joined, List<Company> entering) {
        enterprises = new ArrayList<>(joined);
        enteringEnterprises = new ArrayList<>(entering);
        super.enterprises.clear();
        super.enterprises.addAll(joined);
        enteringprises.clear();
        enteringprises.addAll(entering);
    }

    /** Hides the soft keyboard, then checks phoneNumber and password with verifyAccount. */
    protected void onLoginWithSoftKeyboard(String loginName) {
        View focus = getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        verifyAccount();
    }

    /**
     * Asks the server whether phoneNumber and password are right; a right account keeps its
     * companies and goes on to onAccountVerified, an unknown one to onRegisterStart, others to
     * onErrorMessage or onNetworkError.
     */
    protected void verifyAccount() {
        AppSession.getInstance().setUserName(phoneNumber);
        AppSession.getInstance().setPassword(password);
        VerifyAccountRequest request = new VerifyAccountRequest();
        request.setUserName(phoneNumber);
        request.setPassword(password);
        HttpInvoker.sendWithActivity(this, request, new CompanyListResponse(),
                new ResponseCallback<CompanyListResponse>() {
                    @Override
                    public void onSuccess(CompanyListResponse response) {
                        setEnterprises(response.getCompanies(), response.getOtherCompanies());
                        onAccountVerified();
                    }

                    @Override
                    public void onError(CompanyListResponse response) {
                        if (response.getErrorCode() == ERROR_NOT_REGISTERED) {
                            onRegisterStart();
                        } else {
                            onRequestError(response);
                        }
                    }
                });
    }

    /**
     * Sets the password of phoneNumber with the checked code: sends checkCode and
     * encryptedPassword, and goes on to onVerifySuccess once the server took them.
     */
    protected void onCompanyChecked(String action) {
        SetPasswordRequest request = new SetPasswordRequest();
        request.setPhone(phoneNumber);
        request.setCheckCode(checkCode);
        request.setPassword(encryptedPassword);
        request.setAction(action);
        HttpInvoker.sendWithActivity(this, request, new SetPasswordResponse(),
                new ResponseCallback<SetPasswordResponse>() {
                    @Override
                    public void onSuccess(SetPasswordResponse response) {
                        AppSession.getInstance().setUserName(phoneNumber);
                        AppSession.getInstance().setPassword(password);
                        onVerifySuccess();
                    }

                    @Override
                    public void onError(SetPasswordResponse response) {
                        onRequestError(response);
                    }
                });
    }

    /** Tells onNetworkError of an unanswered request, onErrorMessage of a refused one. */
    private void onRequestError(Response response) {
        if (response.getErrorCode() == 0) {
            onNetworkError(TextUtils.isEmpty(response.getError())
                    ? getString(R.string.network_error_notify) : response.getError());
        } else {
            onErrorMessage(response.getError());
        }
    }

    /** Opens the verification code step to reset a forgotten password; with finishSelf, closes this screen. */
    protected void actionGotoForgetPassword(boolean finishSelf) {
        action = "reset_password";
        gotoVerifyCode();
        if (finishSelf) {
            finish();
        }
    }

    /** Opens the verification code step to reset a forgotten password, as actionGotoForgetPassword. */
    protected void gotoForgetPwdActivity() {
        actionGotoForgetPassword(false);
    }

    /** Signs in with the credentials in AppSession, as startLogin. */
    protected void finishLogin() {
        startLogin();
    }

    /** With companies to choose from: the company screen signs in, the others open it. */
    protected void handleEnterprises() {
        if (isCompanySelectPage()) {
            startLogin();
        } else {
            gotoSelectCompany();
        }
    }

    /** Whether this screen is the one where the user chooses the company. */
    protected boolean isCompanySelectPage() {
        return false;
    }

    /** The account and password were right; enterprises holds the account's companies. */
    protected void onAccountVerified() {
    }

    /** The password was set. */
    protected void onVerifySuccess() {
    }

    /** A request got no answer from the server. */
    protected void onNetworkError(String errorMessage) {
    }
}
