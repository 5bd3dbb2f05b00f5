/*
 * Location callback bound to a WifiAutoSignManager, whose fields it reads and writes directly. A
 * successful fix stores the coordinates as both the current position and the sign-in position,
 * reports progress, and hands off to onLocated(true). A failure reports one of two failure codes,
 * chosen by the sign type, and then clears the manager's signing state.
 */
package com.zenleMex.checkin.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenleMex.checkin.YZJLocationListener;
import com.zenleMex.checkin.model.LocationInfo;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.DialogHelper;
import com.galvonex.location.LocationErrorType;
import com.galvonex.location.LocationType;

class WifiAutoSignManager$1 extends YZJLocationListener {
    final /* synthetic */ WifiAutoSignManager this$0;

    WifiAutoSignManager$1(WifiAutoSignManager this$0) {
        this.this$0 = this$0;
    }

    @Override
    protected void onReceiveLocation(@NonNull LocationType type, @NonNull LocationInfo locType) {
        // Both coordinate pairs get the same fix, so the sign-in coordinates always match the
        // latest location received.
        this.this$0.mLat = locType.getLatitude();
        this.this$0.mLon = locType.getLongitude();
        this.this$0.signLatitude = locType.getLatitude();
        this.this$0.signLongitude = locType.getLongitude();
        if (this.this$0.callback != null) {
            this.this$0.callback.onProgress(16, DialogHelper.getString(R.string.locate_success));
        }
        this.this$0.onLocated(true);
    }

    @Override
    public void onError(@NonNull LocationType type, @NonNull LocationErrorType errorType, @Nullable String errorMessage) {
        String errorStr = "定位失败，原因:errorCode=" + errorType + ";errorMessage :" + errorMessage;
        if (this.this$0.callback != null) {
            // Only sign types 1 and 2 map to a failure code. Any other value reports nothing, but
            // the state below is still reset.
            switch (this.this$0.signType) {
                case 1:
                    this.this$0.callback.onFailure(33, errorStr);
                    break;
                case 2:
                    this.this$0.callback.onFailure(34, errorStr);
                    break;
            }
        }
        // Runs whether or not a callback exists, leaving the manager with signing false and
        // signType -1.
        this.this$0.signing = false;
        this.this$0.signType = -1;
    }
}
