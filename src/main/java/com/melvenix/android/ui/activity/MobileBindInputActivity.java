/*
 * The confirm button trims the typed text and passes it to bind. bind checks the number and sends
 * it as the user's mobile in an update request. On success it returns RESULT_OK with the number
 * and closes; on error the server's message is shown and the screen stays open for another try.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dornemex.eas.eclite.message.user.UpdateUserPropsRequest;
import com.dornemex.eas.eclite.message.user.UpdateUserPropsResponse;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.eas.eclite.ui.utils.ToastUtils;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * Binds a phone number to the account: the number typed is saved as the account's mobile and
 * handed back as "MobileBindPhoneNumber".
 */
public class MobileBindInputActivity extends SwipeBackActivity {

    EditText phoneInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mobile_bind);
        phoneInput = (EditText) findViewById(R.id.mobile_bind_phone);
        findViewById(R.id.mobile_bind_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming lets leading or trailing spaces through, but spaces inside the number
                // still fail the check.
                bind(phoneInput.getText().toString().trim());
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.mobile_bind_title);
    }

    /**
     * Only digits pass: "12345" is sent, while "+1 234" or an empty box shows the invalid-number
     * message and sends nothing.
     */
    final void bind(final String phone) {
        if (TextUtils.isEmpty(phone) || !phone.matches("\\d+")) {
            ToastUtils.showMessage(this, getString(R.string.input_right_mobilphone));
            return;
        }
        UpdateUserPropsRequest request = new UpdateUserPropsRequest();
        request.setMobile(phone);
        HttpInvoker.executeInContext(this, request, new UpdateUserPropsResponse(),
                new ResponseCallback<UpdateUserPropsResponse>() {
                    @Override
                    public void onSuccess(UpdateUserPropsResponse response) {
                        // The caller receives the number that was sent, not any value from the
                        // response.
                        setResult(RESULT_OK, new Intent().putExtra("MobileBindPhoneNumber", phone));
                        finish();
                    }

                    @Override
                    public void onError(UpdateUserPropsResponse response) {
                        ToastUtils.showMessage(MobileBindInputActivity.this, response.getError());
                    }
                });
    }
}
