/*
 * Screen with two buttons, both wired in onCreate to this activity's onClick. The fixed button
 * opens CheckinGroupAddAndModifyActivity for a result, passing "fromAdd" and request code 101. The
 * shift button opens a guidance web page under the configured base URL.
 */
package com.zenleMex.checkin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melvenix.android.config.AppConfig;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.util.KeyboardUtils;
import com.melvenix.client.R;

/**
 * 考勤组新建页面
 */
public class CheckinGroupAddActivity extends SwipeBackActivity2 implements View.OnClickListener {
    public static void launch(Context context) {
        Intent intent = new Intent(context, CheckinGroupAddActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_checkin_group_add);

        initActionBar(this);

        // Both buttons share this activity as their listener and are told apart by view id in
        // onClick.
        findViewById(R.id.btn_fixed).setOnClickListener(this);
        findViewById(R.id.btn_shift).setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.checkin_group_add);
        mTitleBar.setTitleBgColorAndStyle(R.color.guide_fc5, false, true);
        mTitleBar.setSystemStatusBg(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fixed:// 固定班次
                CheckinGroupAddAndModifyActivity.launchForResult(this, "fromAdd", 101);
                break;
            case R.id.btn_shift:// 不定班次
                // The page address follows whatever AppConfig.getBaseUrl() returns, with a fixed
                // path appended, and openUrl gets an empty third argument.
                String url = AppConfig.getBaseUrl() + "/attendancelight/guidance/schedule-guidance.html";
                KeyboardUtils.openUrl(this, url, "");
                break;
        }
    }
}
