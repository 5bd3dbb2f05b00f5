package com.melvenix.android.push;

import android.widget.RadioGroup;

import com.melvenix.android.config.AppGlobals;
import com.melvenix.client.R;

/**
 * The push debug screen's way switch: 1 WebSocket only, 2 WebSocket with polling while it
 * reconnects, 0 polling only.
 */
class WebsocketGroupCheckListener implements RadioGroup.OnCheckedChangeListener {

    private final ActPushDemoActivity activity;

    WebsocketGroupCheckListener(ActPushDemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int way = 0;
        if (checkedId == R.id.websocket_group_only_websocket) {
            way = 1;
        } else if (checkedId == R.id.websocket_group_2) {
            way = 2;
        }
        AppGlobals.PreferenceUtils.setPushWay(way);
    }
}
