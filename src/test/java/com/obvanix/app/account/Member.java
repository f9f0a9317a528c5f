package com.obvanix.app.account;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** Another user's phone: logs in at the stand-in backend and keeps its own room socket, noting what arrives on it. */
public class Member extends WebSocketListener {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final List<JsonObject> got = new ArrayList<>();
    public final String id;
    private final String token;
    private final WebSocket socket;

    public Member(String mobile, String password) throws Exception {
        // Login over HTTP comes first because the socket handshake in onMessage needs the user id
        // and token from this reply.
        String body = CLIENT.newCall(new Request.Builder().url("http://localhost:18080/v1/user.login")
                .post(new FormBody.Builder().add("username", mobile).add("password", password).build()).build()).execute().body().string();
        JsonObject info = new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("data");
        id = info.get("user_id").getAsString();
        token = info.get("token").getAsString();
        socket = CLIENT.newWebSocket(new Request.Builder().url("ws://localhost:18081/").build(), this);
        // The constructor returns only once the backend has confirmed the socket login; otherwise
        // await throws.
        await("login_success");
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        JsonObject msg = new JsonParser().parse(text).getAsJsonObject();
        if (msg.get("type").getAsString().equals("connected")) // on the socket handed here: newWebSocket may not have returned yet
            webSocket.send(message("user.connected", "token", token, "uuid", "member-" + id));
        // OkHttp's thread adds here while the test thread reads, so every use of got holds its
        // lock.
        synchronized (got) {
            got.add(msg);
        }
    }

    /** Joins a room as this user's app would. */
    public Member enter(String roomId) throws InterruptedException {
        send("room.enter", "room_id", roomId);
        await("user_enter_room");
        return this;
    }

    /** Sends {_m: /v1/action, user_id, key: value...} as the app's socket beans do. */
    public void send(String action, Object... kv) {
        socket.send(message(action, kv));
    }

    private String message(String action, Object... kv) {
        JsonObject msg = new JsonObject();
        msg.addProperty("_m", "/v1/" + action);
        // The user id must be numeric; it is sent as a number while every other value goes as a
        // string, e.g. ("room_id", 5) sends "5".
        msg.addProperty("user_id", Integer.parseInt(id));
        // kv is key, value, key, value...; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < kv.length; i += 2) msg.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        return msg.toString();
    }

    /** The data of the last message of this type this member received, or null. */
    public JsonObject last(String type) {
        synchronized (got) {
            for (int i = got.size() - 1; i >= 0; i--)
                if (got.get(i).get("type").getAsString().equals(type)) return got.get(i).get("data").getAsJsonObject();
        }
        return null;
    }

    /** Waits (up to 15 s, while the app runs) for a message of this type and returns its data. */
    public JsonObject await(String type) throws InterruptedException {
        // 300 rounds of 50 ms give the 15 s; idling the main looper each round lets the app's
        // posted work run while the member waits.
        for (int i = 0; i < 300 && last(type) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        if (last(type) == null) throw new AssertionError(id + " waited in vain for " + type);
        return last(type);
    }

    /** The data of the oldest message of this type, taken off the list (waiting for it while the app runs). */
    public JsonObject next(String type) throws InterruptedException {
        // await only shows that one exists; the oldest match is then taken out, and returning at
        // once makes removing inside the for-each safe.
        JsonObject data = await(type);
        synchronized (got) {
            for (JsonObject m : got)
                if (m.get("type").getAsString().equals(type)) {
                    got.remove(m);
                    return m.get("data").getAsJsonObject();
                }
        }
        // Reached only if the list was cleared between await and the lock.
        return data;
    }

    public void clear() {
        synchronized (got) {
            got.clear();
        }
    }

    public void close() {
        // 1000 is the WebSocket normal-closure code.
        socket.close(1000, null);
    }
}
