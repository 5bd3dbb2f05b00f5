package com.zenleMex.checkin;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.galvonex.location.LocationErrorType;
import com.galvonex.location.LocationService;
import com.melvenix.android.api.ApiFactory;
import com.melvenix.android.network.NetworkError;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.RequestListener;
import com.zenleMex.checkin.model.LocationInfo;
import com.zenleMex.checkin.model.SignInfo;

import java.util.List;

/**
 * The check-in screen's work: locates the device (its callback is CheckInPresenter$1), signs in
 * at the last fix and loads today's sign-ins, telling the view how each went.
 */
public class CheckInPresenter {

    final Context mContext;
    final ICheckInView mView;
    double mLat;
    double mLon;
    double mLastLat;
    double mLastLon;
    LocationInfo mLastLocation;

    public CheckInPresenter(Context context, ICheckInView view) {
        this.mContext = context;
        this.mView = view;
    }

    public void startLocation() {
        LocationService.getInstance(mContext).requestSignLocation(new CheckInPresenter$1(this));
    }

    /** The last fix, null before the first. */
    public LocationInfo getLastLocation() {
        return mLastLocation;
    }

    /** Signs in at the place, or at the last fix when place is null. */
    public void signIn(LocationInfo place) {
        LocationInfo at = place != null ? place : mLastLocation;
        if (at == null) {
            mView.onSignFailed(null);
            return;
        }
        String ssid = "";
        String bssid = "";
        WifiManager wifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null || !wifi.isWifiEnabled() ? null : wifi.getConnectionInfo();
        if (info != null && info.getBSSID() != null) {
            ssid = info.getSSID().replace("\"", "");
            bssid = info.getBSSID();
        }
        NetworkManager.getInstance().getRequestHandler().sendRequest(
                ApiFactory.CheckPointRequests.sign(at.getLatitude(), at.getLongitude(),
                        at.getFeatureName(), at.getAddress(), ssid, bssid),
                mContext, new SignCallback());
    }

    public void loadTodaySigns() {
        NetworkManager.getInstance().getRequestHandler().sendRequest(
                ApiFactory.CheckPointRequests.getTodaySigns(), mContext, new RecordsCallback());
    }

    class SignCallback implements RequestListener {
        @Override
        public void onSuccess(Object result) {
            mView.onSignSuccess((SignInfo) result);
            loadTodaySigns();
        }

        @Override
        public void onFailure(NetworkError error) {
            mView.onSignFailed(error.getErrorMessage());
        }
    }

    class RecordsCallback implements RequestListener {
        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Object result) {
            mView.onSignsLoaded((List<SignInfo>) result);
        }

        @Override
        public void onFailure(NetworkError error) {
        }
    }

    /** The check-in screen as the presenter tells it what happened. */
    public interface ICheckInView {
        void onLocationSuccess();

        void onLocationFailed(LocationErrorType errorType);

        void onSignSuccess(SignInfo sign);

        /** message is the server's text, null when there is no place to sign in at. */
        void onSignFailed(String message);

        void onSignsLoaded(List<SignInfo> signs);
    }
}
