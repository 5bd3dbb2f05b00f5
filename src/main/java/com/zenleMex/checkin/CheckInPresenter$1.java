/*
 * Location callback bound to a CheckInPresenter. A fix is copied into the presenter's current and
 * last coordinates and its last LocationInfo, and then the view is told. A failure is reported to
 * Analytics and then passed to the view. Both view calls are skipped when
 * KeyboardUtils.isActivityDestroyed returns true for the presenter's context.
 */
package com.zenleMex.checkin;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenleMex.checkin.model.LocationInfo;
import com.zenleMex.checkin.util.PhoneUtils;
import com.melvenix.android.util.Analytics;
import com.melvenix.android.util.KeyboardUtils;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.galvonex.location.LocationErrorType;
import com.galvonex.location.LocationType;

class CheckInPresenter$1 extends YZJLocationListener {
    final CheckInPresenter this$0;

    CheckInPresenter$1(CheckInPresenter this$0) {
        super();
        this.this$0 = this$0;
    }

    @Override
    protected void onReceiveLocation(@NonNull LocationType locationType, @NonNull LocationInfo locationInfo) {
        if (!KeyboardUtils.isActivityDestroyed(this.this$0.mContext)) {
            // Current and last coordinates come from the same fix, so right after this callback
            // they are equal.
            this.this$0.mLat = locationInfo.getLatitude();
            this.this$0.mLon = locationInfo.getLongitude();
            this.this$0.mLastLat = locationInfo.getLatitude();
            this.this$0.mLastLon = locationInfo.getLongitude();
            this.this$0.mLastLocation = locationInfo;
            this.this$0.mView.onLocationSuccess();
        }
    }

    @Override
    public void onError(@NonNull LocationType locationType, @NonNull LocationErrorType errorType, @Nullable String message) {
        // The report is sent even when the view is gone. Its text joins the formatted default
        // phone, the type description, the error name and the message with "->", and a null
        // message appears as "null".
        Analytics.reportError(this.this$0.mContext, "location/" + PhoneUtils.formatPhone(CurrentUser.get().defaultPhone) + "->" + locationType.getDesc() + "->" + errorType.name() + "->" + message);
        if (!KeyboardUtils.isActivityDestroyed(this.this$0.mContext)) {
            this.this$0.mView.onLocationFailed(errorType);
        }
    }
}
