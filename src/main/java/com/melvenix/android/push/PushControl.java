package com.melvenix.android.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.service.defendservice.DefendService;
import com.melvenix.android.util.KLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the device takes push messages for the signed-in account, and the commands on the push
 * connection (PushConnection): log in and out, ping, acknowledge, and the alarms that ping and
 * reconnect.
 */
public class PushControl {

    static final String ACTION_PING = "com.melvenix.android.push.action.ping";
    static final String ACTION_PONG = "com.melvenix.android.push.action.pong";
    static final String ACTION_CONNECT_DELAY = "com.melvenix.android.push.action.connet_delay";
    /** How long a ping waits for its pong before the connection logs in again. */
    static final long PONG_TIMEOUT = 30 * 1000L;

    private static volatile boolean running;
    private static final List<String> logs = new ArrayList<>();

    /** Takes push messages for the signed-in account from now on. */
    public static void start() {
        running = true;
        KLog.d("push", "started");
        DefendService.startService();
        login();
    }

    /** Stops taking push messages, as when another account signs in. */
    public static void stop() {
        running = false;
        KLog.d("push", "stopped");
        PushConnection.getInstance().close();
    }

    public static void log(String message) {
        KLog.d("push", message);
        synchronized (logs) {
            logs.add(message);
        }
    }

    /** The push log since it was last cleared, oldest first. */
    public static List<String> getLogs() {
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }

    public static void clearLogs() {
        synchronized (logs) {
            logs.clear();
        }
    }

    /** Signs in on the push connection with the account's token, connecting when needed. */
    public static void login() {
        String token = UserPrefs.getToken();
        if (token == null || token.length() == 0) {
            log("login skipped: nobody signed in");
            return;
        }
        PushStatus.onLogin();
        PushConnection.getInstance().login(token);
    }

    public static void logout() {
        send(command("logout"));
        PushConnection.getInstance().close();
    }

    /** Pings the server; a pong not back in time makes PingReceiver log in again. */
    public static void ping() {
        // the alarm is set first, so that a quick pong finds it to cancel
        setAlarm(ACTION_PONG, PingReceiver.class, PONG_TIMEOUT);
        if (!send(command("ping"))) {
            cancelAlarm(MelvenixApplication.getContext(), ACTION_PONG, PingReceiver.class);
            login();
        }
    }

    static void onPong() {
        cancelAlarm(MelvenixApplication.getContext(), ACTION_PONG, PingReceiver.class);
        log("pong");
    }

    /** Hands the pushed command to GetCommonMsgService, which runs the commands in order. */
    public static void handleMessage(JSONObject message) {
        Context context = MelvenixApplication.getContext();
        Intent intent = new Intent(context, GetCommonMsgService.class);
        intent.putExtra("message", message.toString());
        context.startService(intent);
    }

    /** Tells the server that the pushed message arrived. */
    public static void sendAck(JSONObject message) {
        JSONObject ack = command("ack");
        try {
            ack.put("msgId", message.optString("msgId"));
        } catch (JSONException e) {
            return;
        }
        send(ack);
    }

    public static void stopPushService(Context context) {
        running = false;
        PushConnection.getInstance().close();
    }

    public static void cancelAlarms(Context context) {
        cancelAlarm(context, ACTION_PING, PingReceiver.class);
        cancelAlarm(context, ACTION_PONG, PingReceiver.class);
        cancelAlarm(context, ACTION_CONNECT_DELAY, PushDelayReceiver.class);
    }

    /** After the connection dropped: PushDelayReceiver logs in again, later after each retry. */
    static void reconnectLater() {
        if (!running || PushStatus.isStopped()) {
            return;
        }
        int retry = PushStatus.onRetry();
        setAlarm(ACTION_CONNECT_DELAY, PushDelayReceiver.class, Math.min(retry, 10) * 5000L);
    }

    private static JSONObject command(String cmd) {
        try {
            return new JSONObject().put("cmd", cmd);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean send(JSONObject command) {
        boolean sent = PushConnection.getInstance().send(command);
        log(command.optString("cmd") + (sent ? " sent" : " not sent: not connected"));
        return sent;
    }

    /** What the keep-alive alarm sends: the ping action to PingReceiver. */
    public static PendingIntent pingIntent(Context context) {
        return alarmIntent(context, ACTION_PING, PingReceiver.class);
    }

    static PendingIntent alarmIntent(Context context, String action, Class<?> receiver) {
        Intent intent = new Intent(context, receiver).setAction(action);
        return PendingIntent.getBroadcast(context, action.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    static void setAlarm(String action, Class<?> receiver, long delay) {
        Context context = MelvenixApplication.getContext();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay,
                alarmIntent(context, action, receiver));
    }

    private static void cancelAlarm(Context context, String action, Class<?> receiver) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(alarmIntent(context, action, receiver));
    }
}
