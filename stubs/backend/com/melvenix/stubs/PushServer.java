package com.melvenix.stubs;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the app's push server, which can't be had here: a WebSocket server on loopback.
 * A client logs in with a session token of the backend stand-in ({"cmd":"login","token"}),
 * pings ({"cmd":"ping"} answered by {"cmd":"pong"}), logs out, and acknowledges each message
 * ({"cmd":"ack","msgId"}). deliver() pushes a message to an account: at once when it is
 * connected, else when it next logs in.
 */
public class PushServer extends WebSocketServer {

    private final BackendServer backend;
    /** Logged-in connections: connection to account name. */
    private final Map<WebSocket, String> sessions = new ConcurrentHashMap<>();
    /** Messages waiting for an account to log in. */
    private final Map<String, List<JSONObject>> waiting = new ConcurrentHashMap<>();
    /** The ids of the messages the clients acknowledged, in order. */
    public final List<String> acks = new ArrayList<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private int lastId;

    public PushServer(BackendServer backend, int port) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        this.backend = backend;
        backend.push = this;
        setReuseAddr(true);
    }

    /** Starts the server and waits until it listens. */
    public PushServer begin() throws InterruptedException {
        start();
        started.await(10, TimeUnit.SECONDS);
        return this;
    }

    /** Pushes the message to the account; answers the message id it got. */
    public synchronized String deliver(String userName, JSONObject message) throws Exception {
        String msgId = "m" + (++lastId);
        message.put("msgId", msgId);
        boolean sent = false;
        for (Map.Entry<WebSocket, String> e : sessions.entrySet()) {
            if (e.getValue().equals(userName) && e.getKey().isOpen()) {
                e.getKey().send(message.toString());
                sent = true;
            }
        }
        if (!sent) {
            waiting.computeIfAbsent(userName, k -> new ArrayList<>()).add(message);
        }
        return msgId;
    }

    /** Whether the account is logged in on a connection. */
    public boolean isLoggedIn(String userName) {
        return sessions.containsValue(userName);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        sessions.remove(conn);
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String text) {
        try {
            JSONObject in = new JSONObject(text);
            String cmd = in.optString("cmd");
            if ("login".equals(cmd)) {
                BackendServer.Account account = backend.byToken(in.optString("token"));
                JSONObject answer = new JSONObject().put("cmd", "login").put("success", account != null);
                if (account == null) {
                    conn.send(answer.put("error", "Not signed in").toString());
                    return;
                }
                sessions.put(conn, account.userName);
                conn.send(answer.toString());
                List<JSONObject> queued = waiting.remove(account.userName);
                if (queued != null) {
                    for (JSONObject m : queued) {
                        conn.send(m.toString());
                    }
                }
            } else if ("ping".equals(cmd)) {
                conn.send(new JSONObject().put("cmd", "pong").toString());
            } else if ("logout".equals(cmd)) {
                sessions.remove(conn);
            } else if ("ack".equals(cmd) && sessions.containsKey(conn)) {
                synchronized (acks) {
                    acks.add(in.optString("msgId"));
                }
            }
        } catch (Exception e) {
            conn.close(1003, "bad command");
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
