/*
 * Edits one user property chosen by the prop_type extra: type 0 sends an UpdateNicknameRequest for
 * other_id, types 1 to 3 set the email, mobile or telephone field of an UpdateUserPropsRequest.
 * onCreate reads the extras, titles the screen from title_name, prefills the box with prop_value
 * and picks the keyboard type. The title bar's save button gets a SaveUserInfoClickListener;
 * saveValue checks the value and sends the request through HttpInvoker, with a callback that also
 * receives the submitted value.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.user.UpdateUserPropsRequest;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.ui.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeUserInfoActivity extends SwipeBackActivity {

    private String titleName;
    private int propType;
    private String otherId;

    String propValue;

    EditText inputView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_change_user_info);
        // The extras are read first because the title, hint and input type below all depend on
        // titleName and propType.
        readIntentExtras();
        // The title is a fixed prefix followed by titleName; a missing title_name extra makes
        // string concatenation append the text "null".
        mTitleBar.setTopTitle("\u8bbe\u7f6e" + titleName);
        initView();

        applyInputType();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void applyInputType() {
        // Types 2 and 3 share the phone keyboard; any other type keeps the layout's input type.
        switch (propType) {
            // 名字
            case 0:
                inputView.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            // 邮箱
            case 1:
                inputView.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            // 手机
            // 固定电话
            case 2:
            case 3:
                inputView.setInputType(InputType.TYPE_CLASS_PHONE);
                break;

        }
    }

    private void initView() {

        inputView = (EditText) findViewById(R.id.input_company);
        inputView.setHint("\u8f93\u5165" + titleName);
        // The hint set above only shows while the box is empty; a prefilled value puts the cursor
        // at its end.
        if (propValue != null && propValue.length() > 0) {
            inputView.setText(propValue);
            inputView.setSelection(propValue.length());
        } else {
            inputView.setHint("\u8f93\u5165" + titleName);
        }
    }

    private void readIntentExtras() {
        titleName = getIntent().getStringExtra("title_name");
        // A missing prop_type defaults to 0, which takes the nickname request path in saveValue.
        propType = getIntent().getIntExtra("prop_type", 0);
        propValue = getIntent().getStringExtra("prop_value");
        otherId = getIntent().getStringExtra("other_id");
    }

    @Override
    protected void initTitleBar() {
        // super runs first so the shared back icon and listeners are set; the right click listener
        // is then replaced by the save handler, so the base TitleRightClickListener no longer
        // fires.
        super.initTitleBar();

        mTitleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark,
                "");

        mTitleBar.setRightBtnStatus(0);
        mTitleBar.setRightBtnText(getResources().getString(R.string.sign_save));
        mTitleBar.setRightBtnTextColor(R.color.fc1);
        mTitleBar
                .setTopRightClickListener(new SaveUserInfoClickListener(this));
    }

    /**
     * A failed check shows a toast and returns before any request. An empty or null value skips
     * the checks and is sent unchanged, except that the nickname request receives an empty string.
     */
    final void saveValue(final String propValue) {

        UpdateUserPropsRequest updatePropsRequest = new UpdateUserPropsRequest();

        switch (propType) {
            // 別称
            case 0:
                com.dornemex.eas.eclite.message.UpdateNicknameRequest updateNicknameReq = new com.dornemex.eas.eclite.message.UpdateNicknameRequest();
                updateNicknameReq.setId(otherId);
                if (StringUtils.isEmpty(propValue)) {
                    updateNicknameReq.setNickname("");
                } else {
                    updateNicknameReq.setNickname(propValue);
                }

                HttpInvoker.send(
                        updateNicknameReq,
                        new com.dornemex.eas.eclite.message.UpdateNicknameResponse(),
                        new UpdateNicknameCallback(this,
                                propValue));

                // Returning here keeps the shared props request below from being sent for type 0.
                return;
            // 邮箱
            case 1:
                if (StringUtils.isEmpty(propValue)) {
                    updatePropsRequest.setEmail(propValue);
                } else {
                    String Rule = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"; // 邮箱正则匹配
                    Pattern p = Pattern.compile(Rule);
                    Matcher m = p.matcher(propValue);
                    if (!m.matches()) {
                        ToastUtils.showMessage(this, getResources().getString(
                                R.string.input_right_email));
                        return;
                    }

                    updatePropsRequest.setEmail(propValue);
                }
                break;
            // 手机號碼
            case 2:
                if (StringUtils.isEmpty(propValue)) {
                    updatePropsRequest.setMobile(propValue);
                } else {
                    // ASCII and full-width brackets, hyphens and spaces are stripped only for the
                    // check, and the original text is what gets sent. Example: "(010) 1234-5678"
                    // becomes "01012345678" and passes, while "+12345" fails because "+" is not
                    // stripped.
                    String temp = propValue.replace("(", "").replace(")", "").replace("-", "")
                            .replace("\uff08", "").replace("\uff09", "").replace(" ", "").replace("-", "");
                    if (!Pattern.compile("\\d+").matcher(temp).matches()) {
                        ToastUtils.showMessage(this, getResources().getString(
                                R.string.input_right_mobilphone));
                        return;
                    }
                    updatePropsRequest.setMobile(propValue);
                }
                break;

            case 3:
                if (StringUtils.isEmpty(propValue)) {
                    updatePropsRequest.setTelephone(propValue);
                } else {
                    // Telephone values use the same stripping, digit check and error text as case
                    // 2.
                    String temp = propValue.replace("(", "").replace(")", "").replace("-", "")
                            .replace("\uff08", "").replace("\uff09", "").replace(" ", "").replace("-", "");
                    if (!Pattern.compile("\\d+").matcher(temp).matches()) {
                        ToastUtils.showMessage(this, getResources().getString(
                                R.string.input_right_mobilphone));
                        return;
                    }
                    updatePropsRequest.setTelephone(propValue);
                }
                break;

        }

        // Types 1 to 3 reach this send with only their own field set on the request.
        HttpInvoker.send(
                updatePropsRequest,
                new com.dornemex.eas.eclite.message.user.UpdateUserPropsResponse(),
                new UpdateUserPropsCallback(this,
                        propValue));

    }

}
