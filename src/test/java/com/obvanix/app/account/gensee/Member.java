package com.obvanix.app.account.gensee;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static org.junit.Assert.assertNotNull;

/** Another user in a class: logs in at the stand-in backend and joins the room over the stand-in socket, as their app would. */
class Member extends WebSocketListener {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final LinkedBlockingQueue<String> types = new LinkedBlockingQueue<>();
    private final WebSocket socket;
    private final String token;

    Member(String mobile, String password, String roomId) throws Exception {
        Request login = new Request.Builder().url("http://localhost:18080/v1/user.login")
                .post(new FormBody.Builder().add("username", mobile).add("password", password).build()).build();
        try (Response response = CLIENT.newCall(login).execute()) {
            token = new JsonParser().parse(response.body().string()).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        }
        socket = CLIENT.newWebSocket(new Request.Builder().url("ws://localhost:18081/").build(), this);
        await("connected");
        send("user.connected", "token", token);
        await("login_success");
        send("room.enter", "room_id", roomId);
        await("user_enter_room");
    }

    /** Sends a socket call ("room.chat"...) with the given key/value pairs. */
    void send(String call, Object... kv) {
        JsonObject msg = new JsonObject();
        msg.addProperty("_m", "/v1/" + call);
        for (int i = 0; i < kv.length; i += 2) msg.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        socket.send(msg.toString());
    }

    void await(String type) throws InterruptedException {
        String got;
        do {
            got = types.poll(5, TimeUnit.SECONDS);
            assertNotNull("socket message " + type, got);
        } while (!got.equals(type));
    }

    void leave() {
        socket.close(1000, "bye");
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        types.add(new JsonParser().parse(text).getAsJsonObject().get("type").getAsString());
    }
}
