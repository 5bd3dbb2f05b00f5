package com.melvenix.android.api;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.config.AppConfig2;
import com.melvenix.android.domain.AppSettings;
import com.melvenix.android.network.CheckPointDetailRequest;
import com.melvenix.android.network.NetworkRequest;
import com.zenleMex.checkin.model.CheckPointDatas;
import com.zenleMex.checkin.model.CheckPointInfo;
import com.zenleMex.checkin.model.SignInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the requests of the app's older screens.
 */
public class ApiFactory {

    /** The requests about the account's networks, check points, sign-ins and the Wi-Fi networks linked to check points. */
    public static class CheckPointRequests {

        /**
         * Asks for the unread notices of each of the account's networks; the answer is kept in
         * the app's settings (AppConfig2) and its result is those settings.
         */
        public static NetworkRequest buildNetworkRequest() {
            NetworkRequest request = new NetworkNoticesRequest();
            request.param("openToken", HttpSettings.openToken);
            return request;
        }


        /** count check points of the company from the start-th on: a CheckPointDatas. */
        public static NetworkRequest getCheckPointList(int start, int count) {
            NetworkRequest request = new AccountRequest("attendance/point/list") {
                @Override
                public Object parseData() {
                    CheckPointDatas datas = new CheckPointDatas();
                    JSONArray list = getData().optJSONArray("list");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        datas.dataList.add(CheckPointInfo.fromJson(list.optJSONObject(i)));
                    }
                    return datas;
                }
            };
            request.param("start", String.valueOf(start)).param("count", String.valueOf(count));
            return request;
        }

        /** The check point with the id: a CheckPointInfo. */
        public static CheckPointDetailRequest getCheckPointDetail(String id) {
            return new PointRequest("attendance/point/detail").param("id", id);
        }

        /** Adds the check point, or saves it over the one with its id: the saved CheckPointInfo. */
        public static CheckPointDetailRequest savePoint(CheckPointInfo point) {
            return new PointRequest("attendance/point/save")
                    .param("id", point.id)
                    .param("positionName", point.positionName)
                    .param("positionNameRemark", point.positionNameRemark)
                    .param("address", point.address)
                    .param("lat", String.valueOf(point.lat))
                    .param("lng", String.valueOf(point.lng))
                    .param("offset", String.valueOf(point.offset));
        }

        public static CheckPointDetailRequest deletePoint(String id) {
            return new AccountRequest("attendance/point/delete").param("id", id);
        }

        /** The check point that the Wi-Fi network (name, MAC) is linked to in the attendance set. */
        public static CheckPointDetailRequest createDetailRequest(String ssid, String mac, String attendSetId) {
            return new AccountRequest("attendance/wifi/detail").param("ssid", ssid)
                    .param("mac", mac).param("attendSetId", attendSetId);
        }

        /** Links the Wi-Fi network (MAC, name) to the company's check point. */
        public static CheckPointDetailRequest createRelevanceRequest(String mac, String ssid) {
            return new AccountRequest("attendance/wifi/relate").param("mac", mac).param("ssid", ssid);
        }

        /** Signs in at the place, with the Wi-Fi network the device is on: the SignInfo recorded. */
        public static CheckPointDetailRequest sign(double lat, double lng, String featureName,
                                                   String address, String ssid, String bssid) {
            return new AccountRequest("attendance/sign") {
                @Override
                public Object parseData() {
                    return SignInfo.fromJson(getData());
                }
            }.param("lat", String.valueOf(lat)).param("lng", String.valueOf(lng))
                    .param("featureName", featureName).param("address", address)
                    .param("ssid", ssid).param("bssid", bssid);
        }

        /** Adds a fixed-shift attendance group working from start to end ("HH:mm"). */
        public static CheckPointDetailRequest saveGroup(String name, String start, String end) {
            return new AccountRequest("attendance/group/save").param("name", name)
                    .param("startTime", start).param("endTime", end);
        }

        /** Today's sign-ins of the account, oldest first: a List of SignInfo. */
        public static CheckPointDetailRequest getTodaySigns() {
            return new AccountRequest("attendance/sign/list") {
                @Override
                public Object parseData() {
                    List<SignInfo> signs = new ArrayList<>();
                    JSONArray list = getData().optJSONArray("list");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        signs.add(SignInfo.fromJson(list.optJSONObject(i)));
                    }
                    return signs;
                }
            };
        }
    }

    /** The network/notices request, whose answer {"notices": {"<eid>": count}} it keeps. */
    static class NetworkNoticesRequest extends NetworkRequest {

        private final List<AppSettings> settings = new ArrayList<>();

        NetworkNoticesRequest() {
            super("network/notices");
        }

        @Override
        public void decode(JSONObject json) {
            super.decode(json);
            JSONObject notices = getData() == null ? null : getData().optJSONObject("notices");
            if (notices == null) {
                return;
            }
            Map<String, Object> counts = new HashMap<>();
            for (Iterator<String> keys = notices.keys(); keys.hasNext(); ) {
                String key = keys.next();
                counts.put(key, notices.optInt(key));
            }
            AppSettings appSettings = AppConfig2.getAppSettings();
            appSettings.setCommunityNotices(counts);
            settings.add(appSettings);
        }

        @Override
        public Object getResult() {
            return settings;
        }
    }

    /** A request of the signed-in account: it carries the account's open token. */
    static class AccountRequest extends NetworkRequest {
        AccountRequest(String action) {
            super(action);
            param("openToken", HttpSettings.openToken);
        }
    }

    /** A request whose answer is one check point. */
    static class PointRequest extends AccountRequest {
        PointRequest(String action) {
            super(action);
        }

        @Override
        public Object parseData() {
            return CheckPointInfo.fromJson(getData());
        }
    }
}
