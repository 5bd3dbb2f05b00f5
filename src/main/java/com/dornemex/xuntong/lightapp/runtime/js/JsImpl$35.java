/*
 * Verifies the user's identity before asking for a ticket for a light app, choosing the check from
 * the "type" field of val$json. "touchID" shows a fingerprint dialog and starts identification
 * through a FingerprintIdentifier kept in this$0.mFingerprintIdentify. When the device lacks
 * support, it drops into the password path. "password" and "gesture" both show a password-entry
 * dialog checked by AccountInfo. A passed check calls obtainTicket with val$lightAppId, the
 * request and the response. Cancelling answers error 13400, a wrong password 13401, and any other
 * type answers a failure with no error code set.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import android.text.TextUtils;
import android.view.View;

import com.melvenix.android.data.AppGlobals.AccountInfo;
import com.melvenix.android.biometric.fingerprint.FingerprintIdentifier;
import com.melvenix.android.biometric.fingerprint.base.FingerprintCallbacks;
import com.melvenix.android.dailog.ActionDialog;
import com.melvenix.android.dailog.FingerprintDialog;
import com.melvenix.android.util.KeyboardUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.support.dialog.ConfirmDialogHelper;
import com.dornemex.eas.eclite.ui.utils.DialogHelper;
import com.dornemex.xuntong.lightapp.runtime.JsRequest;
import com.dornemex.xuntong.lightapp.runtime.JsResponse;

import org.json.JSONObject;

class JsImpl$35 implements Runnable {
    final JsImpl this$0;
    final JSONObject val$json;
    final String val$prompt;
    final JsResponse val$resp;
    final JsRequest val$req;
    final String val$lightAppId;

    JsImpl$35(final JsImpl impl, final JSONObject json, final String prompt, final JsResponse response, final JsRequest request, final String lightAppId) {
        this.this$0 = impl;
        this.val$json = json;
        this.val$prompt = prompt;
        this.val$resp = response;
        this.val$req = request;
        this.val$lightAppId = lightAppId;
    }

    @Override
    public void run() {
        String type = this.val$json.optString("type");
        if ("touchID".equals(type)) {
            // The identifier is stored on this$0 so the fingerprint dialog's cancel button can
            // stop it later; its exception listener ignores what it catches.
            this.this$0.mFingerprintIdentify = new FingerprintIdentifier(this.this$0.activity.getApplicationContext(), new FingerprintCallbacks.ExceptionListener() {
                @Override
                public void onCatchException(Throwable th) {
                }
            });
            if (this.this$0.mFingerprintIdentify.isSupported()) {
                // The dialog message is val$prompt, or the default fingerprint prompt when that is
                // null or empty. Its button stops identification, hides the keyboard and answers
                // the caller with code 13400 and the user-cancelled message.
                final FingerprintDialog fingerprintDialog = (FingerprintDialog) ConfirmDialogHelper.createDialog(this.this$0.activity, R.drawable.ic_fp_40px, TextUtils.isEmpty(this.val$prompt) ? DialogHelper.getString(R.string.fp_start) : this.val$prompt, DialogHelper.getString(R.string.ext_580), new ActionDialog.OnButtonClickListener() {
                    @Override
                    public void onBtnClick(View view) {
                        this$0.mFingerprintIdentify.stop();
                        KeyboardUtils.hide(this$0.activity);
                        val$resp.setSuccess(false);
                        val$resp.setErrorCode(13400);
                        val$resp.setErrorMessage(DialogHelper.getString(R.string.user_cancel_check));
                        this$0.callBackByData(new JSONObject(), val$req, val$resp, true);
                    }
                }, false, false);
                fingerprintDialog.show();
                // Identification runs while the dialog is shown. Mismatch, failure and
                // device-locked results only change the dialog's message, so the JS caller gets no
                // answer until a match or a cancel.
                this.this$0.mFingerprintIdentify.startIdentify(3, new FingerprintCallbacks.ResultListener() {
                    @Override
                    public void onSucceed() {
                        // Closes the dialog only while it is still showing, then goes on to the
                        // ticket request in either case.
                        if (!(fingerprintDialog == null || !fingerprintDialog.isShowing() || fingerprintDialog == null)) {
                            fingerprintDialog.cancel();
                        }
                        this$0.obtainTicket(val$lightAppId, val$req, val$resp);
                    }

                    @Override
                    public void onNotMatch(int i) {
                        // The count i is passed as the format argument of the not-match message.
                        fingerprintDialog.showMessage(DialogHelper.getString(R.string.fp_not_match, i));
                    }

                    @Override
                    public void onFailed(boolean z) {
                        fingerprintDialog.showMessage(DialogHelper.getString(R.string.fp_failed));
                    }

                    @Override
                    public void onStartFailedByDeviceLocked() {
                        fingerprintDialog.showMessage(DialogHelper.getString(R.string.fp_start_failed));
                    }
                });
                // Returning here keeps the fingerprint path from also opening the password dialog
                // below.
                return;
            }
            // Fingerprint not available: fall back to password verification
            type = "password";
        }
        // "gesture" gets the same password dialog as "password", and so does "touchID" on a device
        // without fingerprint support.
        if ("password".equals(type) || "gesture".equals(type)) {
            ConfirmDialogHelper.createDialog(this.this$0.activity, "", DialogHelper.getString(R.string.input_yzj_pwd), "", DialogHelper.getString(R.string.ext_580), new ActionDialog.OnButtonClickListener() {
                @Override
                public void onBtnClick(View view) {
                    KeyboardUtils.hide(this$0.activity);
                    val$resp.setSuccess(false);
                    val$resp.setErrorCode(13400);
                    val$resp.setErrorMessage(DialogHelper.getString(R.string.user_cancel_check));
                    this$0.callBackByData(new JSONObject(), val$req, val$resp, true);
                }
            }, DialogHelper.getString(R.string.btn_dialog_ok), new ActionDialog.OnButtonClickListener() {
                @Override
                public void onBtnClick(View view) {
                    // The confirm button's view tag carries the entered text; it is read as a
                    // String and checked by AccountInfo.checkPassword.
                    String password = (String) view.getTag();
                    KeyboardUtils.hide(this$0.activity);
                    if (AccountInfo.checkPassword(password)) {
                        this$0.obtainTicket(val$lightAppId, val$req, val$resp);
                        return;
                    }
                    val$resp.setSuccess(false);
                    val$resp.setErrorCode(13401);
                    val$resp.setErrorMessage(DialogHelper.getString(R.string.pwd_check_error));
                    this$0.callBackByData(new JSONObject(), val$req, val$resp, true);
                }
            }).show();
            return;
        }
        // Reached for any other type, including the empty string optString returns when "type" is
        // absent. Unlike the cancel and wrong-password answers, no error code is set here.
        this.val$resp.setSuccess(false);
        this.val$resp.setErrorMessage(DialogHelper.getString(R.string.js_bridge_2));
        this.this$0.callBackByData(new JSONObject(), this.val$req, this.val$resp, true);
    }
}
