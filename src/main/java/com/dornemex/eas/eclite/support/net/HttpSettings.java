package com.dornemex.eas.eclite.support.net;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.client.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where the app's server is, and whether requests may go out.
 */
public class HttpSettings {

    private static volatile boolean enabled = true;

    /** The open token of the signed-in account, which account requests send to the server. */
    public static volatile String openToken = "";

    private static volatile boolean needReset;

    /**
     * With true, the next request goes out without the previous account's open token, as when
     * another account signs in.
     */
    public static void setNeedReset(boolean needReset) {
        HttpSettings.needReset = needReset;
    }

    public static void setEnabled(boolean enabled) {
        HttpSettings.enabled = enabled;
    }

    private static volatile boolean authorized = true;

    /** Whether the server still takes the account's session; false after it refused it. */
    public static void setAuthorized(boolean authorized) {
        HttpSettings.authorized = authorized;
    }

    public static boolean isAuthorized() {
        return authorized;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /** The server's base address, from the server_url setting, without a trailing slash. */
    public static String getBaseUrl() {
        String url = MelvenixApplication.getContext().getString(R.string.server_url);
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * Sends the request and decodes the server's answer into the response; a failure to reach
     * or read the server comes as an AbsException, as the tasks that send requests expect.
     */
    public static void send(Request request, Response response) throws AbsException {
        if (needReset) {
            needReset = false;
            openToken = "";
        }
        request.genMetaData();
        Map<String, String> params = new LinkedHashMap<>();
        for (Pair pair : request.getParams()) {
            params.put(pair.getKey(), pair.getValue());
        }
        try {
            response.decode(post(request.getAction(), params));
        } catch (AbsException e) {
            throw e;
        } catch (Exception e) {
            throw new AbsException(e.getMessage() == null ? e.toString() : e.getMessage(), e);
        }
    }

    /** Sends the request and decodes the answer, as send. */
    public static void execute(Request request, Response response) throws AbsException {
        send(request, response);
    }

    /** The error a response gets when the server can't be reached, which screens tell apart. */
    public static final String NETWORK_ERROR = "网络请求失败，请检查你的网络";

    /**
     * Sends the request and waits for the answer, as send; a failure is left in the response's
     * error (NETWORK_ERROR when the server can't be reached).
     */
    public static void sendSync(Request request, Response response) {
        try {
            send(request, response);
        } catch (AbsException e) {
            response.setError(e.getCause() instanceof java.io.IOException ? NETWORK_ERROR : e.getMessage());
        }
    }

    /** Sends the request and waits for the answer, as send. */
    public static void syncRequest(Request request, Response response) throws AbsException {
        send(request, response);
    }

    /** Posts the form to the action under the server's base address and reads its JSON answer. */
    public static JSONObject post(String action, Map<String, String> params) throws Exception {
        if (!isEnabled()) {
            throw new IOException("network disabled");
        }
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(getBaseUrl() + "/" + action).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            conn.disconnect();
            throw e;
        }
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }
}
