package com.melvenix.android.api;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.config.AppConfig2;
import com.melvenix.android.domain.AppSettings;
import com.melvenix.android.network.NetworkRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds the requests of the app's older screens.
 */
public class ApiFactory {

    /** The requests about the account's networks. */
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
}
