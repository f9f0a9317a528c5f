package com.obvanix.app.account.mine;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static org.junit.Assert.fail;

/** Another user's phone: logs in at the stand-in backend, keeps a live-room socket as the app does and notes what arrives on it. */
class OtherDevice extends WebSocketListener {
    final List<JsonObject> received = new CopyOnWriteArrayList<>();
    final String userId;
    private final WebSocket socket;

    OtherDevice(String mobile, String password) throws IOException {
        OkHttpClient client = new OkHttpClient();
        String answer = client.newCall(new Request.Builder().url("http://localhost:18080/v1/user.login")
                .post(new FormBody.Builder().add("username", mobile).add("password", password).build()).build()).execute().body().string();
        JsonObject data = new JsonParser().parse(answer).getAsJsonObject().getAsJsonObject("data");
        userId = data.get("user_id").getAsString();
        socket = client.newWebSocket(new Request.Builder().url("ws://localhost:18081/").build(), this);
        send("user.logined", "token", data.get("token").getAsString());
    }

    void send(String action, Object... kv) {
        JsonObject m = new JsonObject();
        m.addProperty("_m", action);
        for (int i = 0; i < kv.length; i += 2) m.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        socket.send(m.toString());
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        received.add(new JsonParser().parse(text).getAsJsonObject());
    }

    /** The data of the next message of the type that arrives (waiting for it while the app runs), taken off the list. */
    JsonObject next(String type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (JsonObject m : received)
                if (m.get("type").getAsString().equals(type)) {
                    received.remove(m);
                    return m.getAsJsonObject("data");
                }
            Thread.sleep(25);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(25, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        fail("no " + type + " arrived");
        return null;
    }

    void close() {
        socket.close(1000, "bye");
    }
}
