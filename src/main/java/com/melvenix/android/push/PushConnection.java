/*
 * Keeps one WebSocket connection to the push server, shared by the whole app. login sends the
 * login command at once if the socket is open; otherwise it stores the command and connects, and
 * onOpened sends it when the socket opens. Incoming text is parsed on the socket's thread: login
 * replies set loggedIn, pongs go to PushControl, and any other command goes to
 * OnReceiveMsgService. connect, login, send and onOpened share one monitor, which guards client
 * and pendingLogin.
 */
package com.melvenix.android.push;

import android.content.Intent;

import com.melvenix.android.config.AppGlobals;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.client.R;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;

/**
 * The WebSocket connection to the push server (the push_url setting). It signs in with the
 * account's token once open, answers the server's pongs, and hands each pushed message to
 * OnReceiveMsgService.
 */
public class PushConnection {

    private static final PushConnection instance = new PushConnection();

    private WebSocketClient client;
    /**
     * Written on the socket's thread by onText and onClose and read without the lock, so it is
     * volatile.
     */
    private volatile boolean loggedIn;
    /**
     * Only the latest login waits; a second login while still opening overwrites the first token.
     */
    private String pendingLogin;

    public static PushConnection getInstance() {
        return instance;
    }

    public synchronized boolean isOpen() {
        return client != null && client.isOpen();
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /** Opens the connection, unless it is open or opening. */
    public synchronized void connect() {
        // An opening client counts as live, so repeated connect or login calls start no second
        // socket; a closing or closed client is replaced by a new Client.
        if (client != null && (client.getReadyState() == ReadyState.OPEN
                || client.getReadyState() == ReadyState.NOT_YET_CONNECTED)) {
            return;
        }
        String url = MelvenixApplication.getContext().getString(R.string.push_url);
        client = new Client(URI.create(url));
        PushControl.log("connect " + url);
        client.connect();
    }

    /** Signs in with the token once the connection is open, opening it when needed. */
    public synchronized void login(String token) {
        JSONObject login = new JSONObject();
        try {
            login.put("cmd", "login").put("token", token);
        } catch (JSONException e) {
            return;
        }
        if (isOpen()) {
            client.send(login.toString());
        } else {
            pendingLogin = login.toString();
            connect();
        }
    }

    /** Sends the command; false when the connection is not open. */
    public synchronized boolean send(JSONObject command) {
        if (!isOpen()) {
            return false;
        }
        client.send(command.toString());
        return true;
    }

    public void close() {
        WebSocketClient closing;
        // The client is taken under the lock but closed outside it, so the wait in closeBlocking
        // holds no monitor that connect, send or onOpened need.
        synchronized (this) {
            loggedIn = false;
            pendingLogin = null;
            closing = client;
        }
        if (closing != null) {
            try {
                closing.closeBlocking();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the caught exception cleared.
                Thread.currentThread().interrupt();
            }
        }
    }

    private synchronized void onOpened() {
        PushStatus.onConnected();
        if (pendingLogin != null) {
            client.send(pendingLogin);
            pendingLogin = null;
        }
    }

    private void onText(String text) {
        JSONObject o;
        try {
            o = new JSONObject(text);
        } catch (JSONException e) {
            PushControl.log("bad push " + text);
            return;
        }
        String cmd = o.optString("cmd");
        if ("login".equals(cmd)) {
            // The server's reply to the login command decides loggedIn; a failed reply logs its
            // error text.
            loggedIn = o.optBoolean("success");
            PushControl.log("login " + (loggedIn ? "ok" : o.optString("error")));
        } else if ("pong".equals(cmd)) {
            PushControl.onPong();
        } else {
            // Anything that is neither a login reply nor a pong is passed on as raw text.
            Intent intent = new Intent(MelvenixApplication.getContext(), OnReceiveMsgService.class);
            intent.putExtra("message", text);
            MelvenixApplication.getContext().startService(intent);
        }
    }

    private class Client extends WebSocketClient {

        Client(URI uri) {
            super(uri);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            PushControl.log("open");
            onOpened();
        }

        @Override
        public void onMessage(String message) {
            onText(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            loggedIn = false;
            PushControl.log("close " + code + " " + reason);
            PushStatus.onClosed(reason == null || reason.isEmpty() ? String.valueOf(code) : reason);
            // Only a close that this side started with the normal code 1000 stays down: close()
            // gives 1000 and not remote, so no retry, while a drop from the server schedules
            // reconnectLater.
            if (remote || code != 1000) {
                PushControl.reconnectLater();
            }
        }

        @Override
        public void onError(Exception ex) {
            PushControl.log("error " + ex);
            AppGlobals.AccountInfo.addConnectFailed();
            PushStatus.onFailed(String.valueOf(ex.getMessage()));
        }
    }
}
