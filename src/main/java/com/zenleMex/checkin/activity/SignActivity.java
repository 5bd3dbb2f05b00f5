/*
 * Hosts SignFragment in fragment_container, building it from intent extras for canvas limits, pen
 * style, stamp, web size, orientation and record fields. Missing extras fall back to defaults:
 * zero sizes and orientation, a black pen of width 10, no stamp, and the screen size for the web
 * dimensions.
 */
package com.zenleMex.checkin.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.zenleMex.checkin.fragment.SignFragment;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.util.ScreenUtils;
import com.melvenix.client.R;

public class SignActivity extends SwipeBackActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sign_layout);
        initActionBar(this);
        setSwipeBackEnabled(false);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        int maxWidth = 0;
        int maxHeight = 0;
        int penType = 0;
        int penColor = getResources().getColor(R.color.black);
        int penWidth = 10;
        boolean isAddStamp = false;
        String stampString = "";
        int webWidth = 0;
        int webHeight = 0;
        int orientation = 0;

        String url = "";
        String userName = "";
        String recordId = "";
        String fieldName = "";
        if (getIntent() != null) {
            Intent intent = getIntent();
            maxWidth = intent.getIntExtra("extra_max_width", 0);
            maxHeight = intent.getIntExtra("extra_max_height", 0);
            penType = intent.getIntExtra("extra_pen_type", 0);
            // The pen color comes as a string; a missing extra keeps black, and Color.parseColor
            // accepts forms such as #RRGGBB or #AARRGGBB and throws IllegalArgumentException for
            // anything else.
            String colorStr = intent.getStringExtra("extra_pen_color");
            if (colorStr != null) {
                penColor = Color.parseColor(colorStr);
            }
            penWidth = intent.getIntExtra("extra_pen_width", 10);
            isAddStamp = intent.getBooleanExtra("extra_add_stamp", false);
            stampString = intent.getStringExtra("extra_stamp_string");
            // When the web size extras are absent, the current screen width and height are used.
            webWidth = intent.getIntExtra("extra_web_width",
                    ScreenUtils.getScreenWidth(this));
            webHeight = intent.getIntExtra("extra_web_height",
                    ScreenUtils.getScreenHeight(this));
            orientation = intent.getIntExtra("extra_orientation", 0);
            url = intent.getStringExtra("extra_url");
            userName = intent.getStringExtra("extra_user_name");
            recordId = intent.getStringExtra("extra_record_id");
            fieldName = intent.getStringExtra("extra_field_name");
        }
        transaction.replace(
                R.id.fragment_container,
                SignFragment.newInstance(maxWidth, maxHeight, webWidth, webHeight, penType,
                        penColor, penWidth, isAddStamp, stampString, orientation, userName, url, recordId, fieldName));
        // commitAllowingStateLoss lets the replace go through even after the activity state was
        // saved, though the change can then be lost on a restore.
        transaction.commitAllowingStateLoss();

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


}
