/*
 * Collects an SMS verification code for a phone number and passes it on to registration, phone
 * binding or password setup. On creation it registers an SMS content observer on a background
 * thread, finds the widgets, and starts a 61-second resend countdown that disables the send
 * button. Handler messages 17, 19 and 20 carry UI changes to the main thread: re-enable the send
 * button, disable next, and re-enable next. onNextClick stores the typed code in checkCode and
 * chooses a path by action; after the code is sent, onSendSmsSuccess stops the countdown, fills
 * the field and opens ECSetPwdActivity in "set" mode.
 */
package com.dornemex.eas.eclite.ui.login;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenix.android.util.LoadingHelper;
import com.melvenix.android.util.SmsCountdown;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.login.BindPhoneRequest;
import com.dornemex.eas.eclite.message.login.BindPhoneResponse;
import com.dornemex.eas.eclite.message.login.SmsResponse;
import com.dornemex.eas.eclite.support.common.ConfirmDialogHelper;
import com.dornemex.eas.eclite.support.common.SmsObserver;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.eas.eclite.ui.utils.AppUtils;
import com.dornemex.eas.eclite.ui.utils.DialogHelper;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.eas.eclite.ui.utils.ToastHelper;
import com.dornemex.emp.shell.config.ShellConfig;

/**
 * 验证码输入
 */
public class ECVerificationCodeActivity extends LoginReqBaseFrameActivity {
    private final static String TAG = ECVerificationCodeActivity.class.getSimpleName();

    TextView phoneNumberText;
    private TextView phoneCodeText;
    TextView sendSmsButton;
    private CharSequence sendSmsLabel;
    EditText phoneInput;
    private Button nextButton;

    private Thread loadThread;

    CountDownTimer resendTimer = null;

    ContentResolver mContentResolver;

    private String registerSource;

    String token = "";
    SmsObserver smsObserver;

    ShellConfig shellConfig = ShellConfig.getInstance();
    private SmsCountdown smsTimer = null;
    private TextView smsVerifyHint;

    /**
     * Message 17 restores the send button's label and enables it; 19 disables next while a request
     * runs; 20 re-enables next after an error. Other message codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17:
                    sendSmsButton.setEnabled(true);
                    sendSmsButton.setText(sendSmsLabel);
                    break;
                case 19:
                    nextButton.setEnabled(false);
                    break;
                case 20:
                    nextButton.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, but the base initArgs replaces it with the "action" extra
        // whenever the intent has extras.
        action = "register";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_verification_code);
        final Bundle bundle = getIntent().getExtras();
        registerSource = bundle.getString("from_register");

        smsTimer = new SmsCountdown();
        // 开始检测短信
        loadThread = new Thread(new Runnable() {

            @Override
            public void run() {
                mContentResolver = getContentResolver();
                smsObserver = new SmsObserver(handler);
                mContentResolver.registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
            }
        });
        loadThread.start();
        initLayout();
        if (loginArgs != null) {
            token = loginArgs.getString("token");

            String phoneCodeStr = phoneNumber;

            phoneCodeText.setText(Html.fromHtml("" + phoneCodeStr));
        } else {
            phoneCodeText.setVisibility(View.GONE);
        }
        if ("bindphone".equals(action)) {
            nextButton.setText(R.string.btn_complete);
        }

        initListener();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        nextButton = (Button) findViewById(R.id.btn_next);
        smsVerifyHint = (TextView) findViewById(R.id.tv_sms_vail);
        smsVerifyHint.setVisibility(View.GONE);
        phoneNumberText = (TextView) findViewById(R.id.reg_phone_number_txt);
        phoneCodeText = (TextView) findViewById(R.id.reg_phone_code_txt);
        sendSmsButton = (TextView) findViewById(R.id.reg_phone_sms_load);
        // The button's original label is saved so message 17 can put it back after the countdown
        // digits.
        sendSmsLabel = sendSmsButton.getText();

        phoneInput = (EditText) findViewById(R.id.reg_phone_number);
        phoneInput.requestFocus();
    }

    @Override
    protected void initListener() {
        super.initListener();

        // Requests a new code and restarts the full countdown at once, without waiting for the
        // response.
        sendSmsButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                requestCheckCode(registerSource, false);
                startCountDown();
            }
        });

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                final InputMethodManager inputManager = (InputMethodManager) phoneInput
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(phoneInput, 0);
            }
        }, 100L);

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClick();
            }
        });

        smsVerifyHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fills the field with the code already held in checkCode; the hint is hidden in
                // initLayout.
                phoneInput.setText(checkCode);
            }
        });
        // The countdown starts as soon as the screen opens, so the send button stays disabled for
        // the first 61 seconds.
        startCountDown();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getResources().getString(R.string.mobile_verify_hint));
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
        mTitleBar.setTopLeftClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();

            }
        });
    }

    private void requestBindPhone() {
        final BindPhoneRequest request = new BindPhoneRequest();
        request.setPhone(phoneNumber);
        request.setToken(token);
        HttpInvoker.sendWithActivity(
                activity,
                request,
                new BindPhoneResponse(),
                new ResponseCallback() {

                    @Override
                    public void onSuccess(Response response) {
                        // Each login screen's base receiver finishes on this broadcast; on error
                        // the countdown stops, which re-enables the send button.
                        sendBroadcast(new Intent("com.dornemex.xt.bind_succeed"));
                    }

                    @Override
                    public void onError(Response response) {
                        stopCountDown();
                    }
                });

    }

    @Override
    protected void onSmsError(String smsError) {
        super.onSmsError(smsError);
        ToastHelper.show(activity, smsError);
    }

    /**
     * 开始校验验证码
     */
    @Override
    protected void onRegisterStart() {
        super.onRegisterStart();
        // Disables next while the registration request runs; onErrorMessage and onSmsFailed send
        // 20 to enable it again.
        handler.obtainMessage(19)
                .sendToTarget();
    }

    /**
     * 校验时发生错误
     */
    @Override
    protected void onErrorMessage(String message) {
        super.onErrorMessage(message);
        handler.obtainMessage(20,
                message).sendToTarget();
    }

    @Override
    protected void onCodeResponse(SmsResponse codeResponse) {
        super.onCodeResponse(codeResponse);
        try {
            // Saves the token for verifyToken, and keeps any checkCode already present instead of
            // overwriting it with the server's code.
            token = codeResponse.token;
            if (StringUtils.isBlank(checkCode)) {
                checkCode = codeResponse.code;
            }
            // 新增了代表有多个企业，提示用户并显示
            String eids = "";
            if (!StringUtils.isBlank(codeResponse.eid1)) {
                eids = codeResponse.eid1;
            }
            // Builds a comma list of distinct non-blank eids; for example, eid1 "A", eid2 "A" and
            // eid3 "B" give "A,B". Any exception in this block is swallowed.
            if (!StringUtils.isBlank(codeResponse.eid2)
                    && !codeResponse.eid2
                    .equals(codeResponse.eid1)) {
                eids += "," + codeResponse.eid2;
            }
            if (!StringUtils.isBlank(codeResponse.eid3)
                    && !codeResponse.eid3
                    .equals(codeResponse.eid1)
                    && !codeResponse.eid3
                    .equals(codeResponse.eid2)) {
                eids += "," + codeResponse.eid3;
            }
            if (!StringUtils.isBlank(eids)) {
                AppUtils.showCompanyTip(activity, eids,
                        codeResponse.code);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onSmsFailed(String smsFailedError) {
        super.onSmsFailed(smsFailedError);
        handler.obtainMessage(20,
                smsFailedError).sendToTarget();
    }

    @Override
    protected void onValidateStart() {
        super.onValidateStart();

        // Shows a loading dialog, then verifies the token stored by onCodeResponse;
        // onSendSmsSuccess dismisses the dialog.
        LoadingHelper.getInstance().show(
                activity,
                getResources().getString(
                        R.string.validate_progressing), true, false);
        verifyToken(token);
    }

    @Override
    protected void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        try {
            // Request code 1 shows a confirmation dialog whose second button shows a failure
            // toast; exceptions in this method are swallowed.
            if (pRequestCode == 1) {
                DialogInterface.OnClickListener listenerOnlyClose = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                ConfirmDialogHelper.showConfirm(activity, getResources()
                        .getString(R.string.send_sms_success), listenerOnlyClose, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastHelper.showLong(activity, getResources().getString(R.string.send_sms_success_fail));
                    }
                });
            }
            super.onActivityResult(pRequestCode, pResultCode, pData);
        } catch (Exception e) {
        }
    }

    /**
     * 发送短信成功以后
     */
    @Override
    protected void onSendSmsSuccess() {
        super.onSendSmsSuccess();
        // Dismisses the loading dialog and stops the countdown, fills the field with the code
        // after 300 ms, then opens password setup in "set" mode with the same source.
        LoadingHelper.getInstance().dismiss();
        stopCountDown();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                phoneInput.setText(checkCode);
            }
        }, 300L);
        // 跳转到设置密码界面
        gotoSetPwd("set", registerSource);
    }

    /**
     * 发送短信后
     */
    @Override
    protected void onSmsSent(String phone) {
        super.onSmsSent(phone);
        // Passes 10000 ms to smsTimer, whose callback restarts the resend countdown.
        smsTimer.start(10000L, new SmsCountdown.SmsCountCallBack() {

            @Override
            public void update(Object obj) {
                startCountDown();
            }
        });
    }

    private boolean checkInput() {
        // A non-empty trimmed entry becomes checkCode; an empty entry shows a tip, refocuses the
        // field and returns false.
        final String input = phoneInput.getText().toString().trim();
        if (!StringUtils.isEmpty(input)) {
            checkCode = input;
            return true;
        } else {
            DialogHelper.showTip(getResources().getString(
                    R.string.input_check_code));
            phoneInput.requestFocus();
            return false;
        }
    }


    public void startCountDown() {
        ensureTimer();
        // cancel before start resets a timer that is already running, so every call counts down a
        // full 61 seconds again.
        resendTimer.cancel();
        resendTimer.start();
    }

    public void stopCountDown() {
        if (resendTimer != null) {
            resendTimer.cancel();
            // Setting the field to null makes the next ensureTimer build a fresh timer; message 17
            // then re-enables the send button.
            resendTimer = null;
        }
        if (smsTimer != null) {
            smsTimer.cancel();
        }
        handler.obtainMessage(17)
                .sendToTarget();
    }

    /**
     * 时间计数器，确保时间计数器不为空
     */
    private void ensureTimer() {
        if (resendTimer == null) {
            // Runs for 61 s with 1 s ticks, and the label shows whole seconds: 60999 ms left
            // displays "60". onFinish calls stopCountDown, which restores the button.
            resendTimer = new CountDownTimer(61000L, 1000L) {

                @Override
                public void onFinish() {
                    stopCountDown();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    sendSmsButton.setEnabled(false);
                    sendSmsButton.setText(String.valueOf(millisUntilFinished / 1000));
                }
            };
        }
    }

    final void onNextClick() {
        if (checkInput()) {
            // "bindphone" binds the phone, "register" submits the code for registration, and any
            // other action goes straight to password setup, with a null lname and an empty source.
            if ("bindphone".equals(action)) {
                requestBindPhone();
            } else if ("register".equals(action)) {
                requestRegisterCode(registerSource);
            } else {
                gotoSetPwd(null, "");
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        smsTimer.cancel();
        try {
            // Waits for the registration thread so the observer fields are set before
            // unregistering; an interruption restores the thread's interrupt flag.
            loadThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (mContentResolver != null && smsObserver != null) {
            mContentResolver.unregisterContentObserver(smsObserver);
        }
        super.onDestroy();
    }

}
