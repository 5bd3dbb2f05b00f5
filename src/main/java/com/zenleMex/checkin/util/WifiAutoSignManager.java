package com.zenleMex.checkin.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dornemex.eas.eclite.ui.utils.DialogHelper;
import com.galvonex.location.LocationService;
import com.melvenix.android.api.ApiFactory;
import com.melvenix.android.network.NetworkError;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.RequestListener;
import com.melvenix.client.R;
import com.zenleMex.checkin.model.SignInfo;

/**
 * Signs in by itself on a Wi-Fi network: locates the device (its callback is
 * WifiAutoSignManager$1), then signs in there with the network the device is on, telling the
 * callback how it goes. signType 1 signs in for work, 2 signs out; one sign-in runs at a time.
 */
public class WifiAutoSignManager {

    final Context context;
    double mLat;
    double mLon;
    double signLatitude;
    double signLongitude;
    IWifiSignCallback callback;
    int signType = -1;
    boolean signing;

    public WifiAutoSignManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Starts a sign-in of the type; false when one is already running. */
    public boolean autoSign(int signType, IWifiSignCallback callback) {
        if (signing) {
            return false;
        }
        this.signing = true;
        this.signType = signType;
        this.callback = callback;
        if (callback != null) {
            callback.onProgress(0, DialogHelper.getString(R.string.ext_139));
        }
        LocationService.getInstance(context).requestSignLocation(new WifiAutoSignManager$1(this));
        return true;
    }

    /** The fix came (located) or not: with one, the sign-in goes to the server. */
    void onLocated(boolean located) {
        if (!located) {
            signing = false;
            return;
        }
        String ssid = "";
        String bssid = "";
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null || !wifi.isWifiEnabled() ? null : wifi.getConnectionInfo();
        if (info != null && info.getBSSID() != null) {
            ssid = info.getSSID().replace("\"", "");
            bssid = info.getBSSID();
        }
        NetworkManager.getInstance().getRequestHandler().sendRequest(
                ApiFactory.CheckPointRequests.sign(signLatitude, signLongitude, "", "", ssid, bssid),
                context, new SignListener());
    }

    class SignListener implements RequestListener {
        @Override
        public void onSuccess(Object result) {
            signing = false;
            signType = -1;
            if (callback != null) {
                callback.onSuccess((SignInfo) result);
            }
        }

        @Override
        public void onFailure(NetworkError error) {
            signing = false;
            if (callback != null) {
                callback.onFailure(signType == 2 ? 34 : 33, error.getErrorMessage());
            }
            signType = -1;
        }
    }

    /** How a Wi-Fi sign-in goes. */
    public interface IWifiSignCallback {
        /** step: 0 locating, 16 located. */
        void onProgress(int step, String message);

        void onSuccess(SignInfo sign);

        /** code: 33 for signing in, 34 for signing out. */
        void onFailure(int code, String message);
    }
}
