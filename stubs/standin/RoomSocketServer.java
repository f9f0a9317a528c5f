// Stand-in for the product's live-room WebSocket (the real one can't be had): keeps connections, users and rooms, answers and relays the {type, data} messages ParseCallBackImpl parses.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static standin.Store.*;

public class RoomSocketServer extends WebSocketServer {
    static volatile RoomSocketServer current;
    private final CountDownLatch started = new CountDownLatch(1);

    static class Conn {
        String user, uuid = "", room, group, token;
    }

    RoomSocketServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
        setDaemon(true);
    }

    void begin() throws InterruptedException {
        start();
        started.await(10, TimeUnit.SECONDS);
        current = this;
    }

    void end() throws InterruptedException {
        current = null;
        stop(1000);
    }

    void closeAll() {
        for (WebSocket w : getConnections()) w.close(1001, "reset");
    }

    private static Conn c(WebSocket w) {
        return (Conn) w.getAttachment();
    }

    private List<WebSocket> members(String roomId) {
        List<WebSocket> r = new ArrayList<>();
        for (WebSocket w : getConnections()) if (w.isOpen() && c(w) != null && roomId.equals(c(w).room)) r.add(w);
        return r;
    }

    private List<WebSocket> conns(String userId) {
        List<WebSocket> r = new ArrayList<>();
        for (WebSocket w : getConnections()) if (w.isOpen() && c(w) != null && userId.equals(c(w).user)) r.add(w);
        return r;
    }

    static int online(String roomId) {
        RoomSocketServer s = current;
        if (s == null) return 0;
        JsonObject room = room(roomId);
        int n = 0;
        for (WebSocket w : s.members(roomId)) if (!s(room, "anchor_id").equals(c(w).user)) n++;
        return n;
    }

    static boolean anchorOnline(String roomId) {
        RoomSocketServer s = current;
        JsonObject room = room(roomId);
        return s != null && room != null && online(roomId) < s.members(roomId).size();
    }

    private static void send(WebSocket w, String type, JsonElement data) {
        if (w.isOpen()) w.send(obj("type", type, "data", data).toString());
    }

    private void broadcast(String roomId, String type, JsonElement data) {
        for (WebSocket w : members(roomId)) send(w, type, data);
        JsonObject room = room(roomId);
        if (room != null && l(room, "is_start") == 1 && !type.startsWith("user_") && !type.startsWith("link_")) {
            String at = String.valueOf(System.currentTimeMillis() - l(room, "begin_time") * 1000);
            a(o(room, "history"), at).add(obj("type", type, "data", data));
        }
    }

    private static void error(WebSocket w, String m, int code, String message) {
        if (w.isOpen()) w.send(obj("type", "error", "_m", m, "data", obj("code", code, "message", message)).toString());
    }

    // the user as other room members see them
    private static JsonObject member(JsonObject u, JsonObject room, JsonObject viewer) {
        JsonObject r = userInfo(u, viewer);
        r.addProperty("is_banner", has(a(room, "banned"), s(u, "id")) ? 1 : 0);
        r.addProperty("is_freeze", has(a(room, "banned"), s(u, "id")) ? 1 : 0);
        r.addProperty("room_permission", s(room, "anchor_id").equals(s(u, "id")) ? 1 : 0);
        return r;
    }

    private List<JsonObject> memberUsers(JsonObject room) {
        Set<String> ids = new LinkedHashSet<>();
        for (WebSocket w : members(s(room, "room_id")))
            if (c(w).user != null && !c(w).user.equals(s(room, "anchor_id"))) ids.add(c(w).user);
        List<JsonObject> r = new ArrayList<>();
        for (String id : ids) r.add(user(id));
        return r;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket w, ClientHandshake handshake) {
        w.setAttachment(new Conn());
        w.send(obj("type", "connected").toString());
    }

    @Override
    public void onClose(WebSocket w, int code, String reason, boolean remote) {
        synchronized (Store.class) {
            if (c(w) != null && c(w).room != null && db != null) leave(w);
        }
    }

    @Override
    public void onError(WebSocket w, Exception ex) {
        System.out.println("[standin] socket error: " + ex);
    }

    @Override
    public void onMessage(WebSocket w, String text) {
        if (!text.trim().startsWith("{")) return;
        synchronized (Store.class) {
            JsonObject msg = new JsonParser().parse(text).getAsJsonObject();
            String m = s(msg, "_m");
            try {
                handle(w, c(w), m, m.substring(m.lastIndexOf('/') + 1), msg);
            } catch (RuntimeException e) {
                e.printStackTrace();
                error(w, m, 500, "服务器错误");
            }
        }
    }

    private void leave(WebSocket w) {
        Conn c = c(w);
        String roomId = c.room;
        c.room = null;
        JsonObject room = room(roomId);
        if (room == null || c.user == null) return;
        boolean anchor = c.user.equals(s(room, "anchor_id"));
        broadcast(roomId, "user_quit_room", obj("message", "离开了直播间", "user_info", member(user(c.user), room, null),
                "is_anchor", anchor ? 1 : 0, "room_online_count", online(roomId)));
    }

    private void enter(WebSocket w, JsonObject room) {
        Conn c = c(w);
        String roomId = s(room, "room_id");
        if (c.room != null && !c.room.equals(roomId)) leave(w);
        c.room = roomId;
        JsonObject me = c.user == null ? null : user(c.user);
        boolean anchor = c.user != null && c.user.equals(s(room, "anchor_id"));
        String viewer = c.user != null ? c.user : "guest-" + c.uuid;
        if (!anchor && !has(a(room, "viewers"), viewer)) {
            a(room, "viewers").add(viewer);
            room.addProperty("total_audience_cnt", l(room, "total_audience_cnt") + 1);
        }
        JsonObject self = me != null ? member(me, room, me) : obj("id", "0", "nickname", "游客", "avatar_url", "", "level", 1);
        send(w, "user_enter_room", obj("anchor_info", member(user(s(room, "anchor_id")), room, me), "room_info", roomInfo(room),
                "anchor_is_online", anchorOnline(roomId) ? 1 : 0, "is_anchor", anchor ? 1 : 0, "user_info", self,
                "room_online_count", online(roomId)));
        if (me != null) handle(w, c, "/v1/room.member", "room.member", new JsonObject()); // the first page of members: the app asks only for later ones
        if (me != null)
            broadcast(roomId, "user_enter_room_all", obj("room_id", roomId, "message", anchor ? "主播回来了" : "进入了直播间",
                    "user_info", member(me, room, null), "is_anchor", anchor ? 1 : 0,
                    "member_index", anchor ? -1 : memberUsers(room).indexOf(me), "room_online_count", online(roomId)));
        if (me != null && room.has("qa")) {
            boolean answered = false;
            for (JsonObject ans : list("qa_answers"))
                answered |= s(ans, "user_id").equals(c.user) && s(ans, "room_id").equals(roomId);
            if (!answered) send(w, "live_push_qa", copy(room.get("qa")));
        }
        JsonObject pushed = me == null || anchor || !room.has("extras_data") ? null : vip(s(o(room, "extras_data"), "vip_course_id"));
        if (pushed != null) {
            boolean all = true;
            for (JsonObject sc : objects(a(pushed, "sub_courses"))) all &= has(a(me, "purchased_courses"), s(sc, "id"));
            Api.Req q = new Api.Req();
            q.p.put("course_id", s(pushed, "id"));
            if (!all) send(w, "live_push_vip", Api.handle("url_vip_detail", q)); // the course the room's teacher promotes, to who hasn't it all
        }
    }

    private JsonObject createRoom(Conn c, JsonObject msg, boolean live) {
        long begin = now();
        if (!live) {
            try {
                begin = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s(msg, "begin_time")).getTime() / 1000;
            } catch (java.text.ParseException e) {
                return null;
            }
        }
        JsonObject room = obj("room_id", nextId(), "room_name", s(msg, "title"), "anchor_id", c.user, "subject_id", s(msg, "subject_id"),
                "city", s(msg, "city"), "cover_url", s(user(c.user), "avatar_url"), "video_id", s(msg, "video_id"),
                "source_type", l(msg, "source_type") == 0 ? 1 : l(msg, "source_type"), "is_start", live ? 1 : 0, "is_vod", 0,
                "create_time", now(), "begin_time", begin, "end_time", 0, "total_audience_cnt", 0, "cur_coin", 0, "course_id", "");
        a(db, "rooms").add(room);
        return room;
    }

    private void handle(WebSocket w, Conn c, String m, String action, JsonObject msg) {
        JsonObject me = c.user == null ? null : user(c.user);
        JsonObject room = c.room == null ? null : room(c.room);
        switch (action) {
            case "user.connected":
            case "user.logined":
                if (!s(msg, "uuid").isEmpty()) c.uuid = s(msg, "uuid");
                String token = s(msg, "token");
                if (!token.isEmpty() && tokens.get(token) == null) {
                    c.user = null;
                    error(w, m, 15, "登录已过期");
                    return;
                }
                c.user = token.isEmpty() ? null : tokens.get(token);
                // the same account logged in on another device: the older one is kicked out
                if (c.user != null) for (WebSocket x : conns(c.user)) if (x != w && !token.equals(c(x).token)) send(x, "login_kick_out", new JsonObject());
                c.token = token;
                send(w, "login_success", new JsonObject());
                send(w, "gift_config", obj("gifts", copy(a(o(db, "gifts"), "list")), "image_prefix", s(o(db, "gifts"), "image_prefix")));
                send(w, "alert_message", copy(a(db, "room_notice")));
                if (c.user != null) send(w, "msg_new_total", obj("total", unreadTotal(c.user)));
                return;
            case "user.getMsgNewTotal":
                if (me == null) { error(w, m, 601, "请先登录"); return; }
                send(w, "msg_new_total", obj("total", unreadTotal(c.user)));
                return;
            case "room.enter": {
                if (s(msg, "room_id").isEmpty() && c.room == null) return; // room_id is optional: without it, the room the member is in
                JsonObject r = room(s(msg, "room_id").isEmpty() ? c.room : s(msg, "room_id"));
                if (r == null) { error(w, m, 600, "直播已结束"); return; }
                enter(w, r);
                return;
            }
            case "room.create":
            case "room.createLive": {
                if (me == null) { error(w, m, 601, "请先登录"); return; }
                if (l(me, "become_anchor") != 1) { error(w, m, 607, "您还不是主播，不能开直播"); return; }
                JsonObject r = createRoom(c, msg, action.equals("room.createLive"));
                if (r == null) { error(w, m, 610, "预约时间格式有误"); return; }
                send(w, "room_info", roomInfo(r));
                if (action.equals("room.createLive")) enter(w, r);
                return;
            }
            case "room.replayContent": {
                JsonObject r = room(s(msg, "room_id"));
                if (r == null) { error(w, m, 600, "直播已结束"); return; }
                TreeMap<Long, JsonElement> sorted = new TreeMap<>();
                for (Map.Entry<String, JsonElement> e : o(r, "history").entrySet()) sorted.put(Long.parseLong(e.getKey()), e.getValue());
                JsonObject data = new JsonObject();
                for (Map.Entry<Long, JsonElement> e : sorted.tailMap(l(msg, "msec_start")).entrySet())
                    if (l(msg, "limit") <= 0 || data.size() < l(msg, "limit")) data.add(String.valueOf(e.getKey()), copy(e.getValue()));
                send(w, "replay_content", data);
                return;
            }
        }
        if (me == null) { error(w, m, 601, "请先登录"); return; }
        switch (action) {
            case "im.enter":
            case "im.send": {
                JsonObject to = user(s(msg, "receiver_id"));
                if (to == null || to == me) { error(w, m, 611, "用户不存在"); return; }
                JsonObject g = groupOf(c.user, s(to, "id"), true);
                if (action.equals("im.enter")) {
                    c.group = s(g, "id");
                    o(g, "unread").addProperty(c.user, 0);
                    send(w, "enter_chat_group", obj("group_id", s(g, "id")));
                    send(w, "msg_new_total", obj("total", unreadTotal(c.user)));
                    return;
                }
                if (has(a(to, "blacks"), c.user)) { error(w, m, 605, "对方已将你拉黑"); return; }
                long t = now();
                a(db, "im_messages").add(obj("id", Long.parseLong(nextId()), "group_id", s(g, "id"), "message", s(msg, "msg_content"),
                        "message_type", l(msg, "msg_type"), "message_length", l(msg, "msg_length"), "create_time", t,
                        "sender_id", Long.parseLong(c.user), "img_width", l(msg, "img_width"), "img_height", l(msg, "img_height"), "status", 1));
                g.addProperty("last_message", s(msg, "msg_content"));
                g.addProperty("last_message_type", l(msg, "msg_type"));
                g.addProperty("last_message_time", t);
                g.add("hidden", new JsonArray());
                boolean reading = false;
                for (WebSocket x : conns(s(to, "id"))) reading |= s(g, "id").equals(c(x).group);
                if (!reading) o(g, "unread").addProperty(s(to, "id"), l(o(g, "unread"), s(to, "id")) + 1);
                for (WebSocket x : conns(s(to, "id"))) {
                    send(x, "img_msg", obj("msg_type", l(msg, "msg_type"), "msg_content", s(msg, "msg_content"), "send_time", t,
                            "sender_info", obj("id", Long.parseLong(c.user)), "msg_length", l(msg, "msg_length"),
                            "img_width", l(msg, "img_width"), "img_height", l(msg, "img_height")));
                    send(x, "msg_new_total", obj("total", unreadTotal(s(to, "id"))));
                }
                return;
            }
            case "im.quit":
                c.group = null;
                return;
            case "live.start": {
                JsonObject r = room(s(msg, "room_id"));
                if (r == null || !s(r, "anchor_id").equals(c.user)) { error(w, m, 608, "没有权限"); return; }
                if (l(r, "is_start") != 1) {
                    r.addProperty("is_start", 1);
                    r.addProperty("begin_time", now());
                }
                if (!s(msg, "video_id").isEmpty()) r.addProperty("video_id", s(msg, "video_id"));
                send(w, "room_info", roomInfo(r));
                if (!s(r, "room_id").equals(c.room)) enter(w, r);
                return;
            }
            case "room.close": {
                JsonObject r = room != null && s(room, "anchor_id").equals(c.user) ? room : null;
                for (JsonObject x : list("rooms"))
                    if (r == null && s(x, "anchor_id").equals(c.user) && l(x, "is_start") == 1) r = x;
                if (r == null) { error(w, m, 600, "直播已结束"); return; }
                List<WebSocket> got = members(s(r, "room_id"));
                broadcast(s(r, "room_id"), "room_close", obj("room_info", roomInfo(r)));
                r.addProperty("is_start", -1);
                r.addProperty("is_vod", 1);
                r.addProperty("end_time", now());
                r.addProperty("save_video", l(msg, "save_video"));
                for (WebSocket x : members(s(r, "room_id"))) c(x).room = null;
                for (WebSocket x : conns(c.user)) if (!got.contains(x)) send(x, "room_close", obj("room_info", roomInfo(r)));
                return;
            }
            case "live.answerQa":
                a(db, "qa_answers").add(obj("room_id", c.room, "push_id", s(msg, "push_id"), "user_id", c.user,
                        "content", s(msg, "content"), "create_time", now()));
                send(w, "live_qa_answer_ok", el("提交成功"));
                return;
        }
        if (room == null) { // leaving no room: nothing to answer
            if (!action.equals("room.quit")) error(w, m, 602, "您不在直播间内");
            return;
        }
        String roomId = c.room;
        boolean anchor = c.user.equals(s(room, "anchor_id"));
        switch (action) {
            case "room.quit":
                leave(w);
                return;
            case "room.member": {
                List<JsonObject> users = memberUsers(room);
                int offset = (int) l(msg, "offset"), limit = l(msg, "limit") <= 0 ? 20 : (int) l(msg, "limit");
                JsonArray list = new JsonArray();
                for (int i = offset; i < Math.min(users.size(), offset + limit); i++) list.add(member(users.get(i), room, me));
                send(w, "room_member", obj("is_append", offset > 0 ? 1 : 0, "list", list));
                return;
            }
            case "room.chat": {
                if (has(a(room, "banned"), c.user)) { error(w, m, 604, "您已被禁言"); return; }
                if (l(msg, "msg_type") == 7) {
                    JsonObject barrage = null;
                    for (JsonObject g : objects(a(o(db, "gifts"), "list"))) if (l(g, "type") == 4) barrage = g;
                    if (barrage != null && !pay(w, m, me, room, l(barrage, "price"))) return;
                }
                JsonObject data = obj("msg_content", s(msg, "msg_content"), "msg_type", l(msg, "msg_type"),
                        "receiver_id", s(msg, "receiver_id").isEmpty() ? "0" : s(msg, "receiver_id"), "sender_info", member(me, room, null));
                if (s(data, "receiver_id").equals("0")) broadcast(roomId, "chat", data);
                else for (WebSocket x : members(roomId))
                    if (c(x).user != null && (c(x).user.equals(s(data, "receiver_id")) || x == w)) send(x, "chat", data);
                if (l(msg, "msg_type") == 7) paid(w, me, room);
                return;
            }
            case "room.sendGift": {
                JsonObject gift = null;
                for (JsonObject g : objects(a(o(db, "gifts"), "list"))) if (l(g, "id") == l(msg, "gift_id")) gift = g;
                if (gift == null) { error(w, m, 606, "礼物不存在"); return; }
                long amount = Math.max(1, l(msg, "gift_amount"));
                if (!pay(w, m, me, room, l(gift, "price") * amount)) return;
                me.addProperty("experience", l(me, "experience") + l(gift, "experience") * amount);
                a(db, "gift_records").add(obj("user_id", c.user, "anchor_id", s(room, "anchor_id"), "room_id", roomId,
                        "gift_id", l(gift, "id"), "amount", amount, "diamond", l(gift, "price") * amount, "create_time", now()));
                broadcast(roomId, "gift", obj("counter", l(msg, "counter"), "user_info", member(me, room, null), "gift_info", copy(gift),
                        "batch_num", s(msg, "batch_num"), "amount", amount, "message", "送出了" + amount + "个" + s(gift, "name")));
                paid(w, me, room);
                return;
            }
            case "room.light": {
                boolean first = !has(a(room, "lighters"), c.user);
                if (first) a(room, "lighters").add(c.user);
                broadcast(roomId, "light", obj("sender_info", member(me, room, null), "color", s(msg, "color"),
                        "first_lighten", first ? 1 : 0, "message", "点亮了直播间"));
                return;
            }
            case "user.followAnchor": {
                JsonObject star = user(s(room, "anchor_id"));
                if (anchor) { error(w, m, 612, "不能关注自己"); return; }
                if (has(a(star, "blacks"), c.user)) { error(w, m, 605, "对方已将你拉黑"); return; }
                if (!has(a(me, "following"), s(star, "id"))) a(me, "following").add(s(star, "id"));
                broadcast(roomId, "follow_anchor", obj("user_info", member(me, room, null)));
                return;
            }
            case "room.userBanned":
            case "room.userUnBanned": {
                JsonObject t = user(s(msg, "target_user_id"));
                if (!anchor) { error(w, m, 608, "没有权限"); return; }
                if (t == null) { error(w, m, 611, "用户不存在"); return; }
                boolean ban = action.equals("room.userBanned");
                remove(a(room, "banned"), s(t, "id"));
                if (ban) a(room, "banned").add(s(t, "id"));
                broadcast(roomId, ban ? "user_banned" : "user_unbanned", obj("message", s(t, "nickname") + (ban ? " 被主播禁言" : " 被解除禁言"),
                        "user_info", member(t, room, null)));
                return;
            }
            case "linkMike.askForLink":
                for (WebSocket x : conns(s(room, "anchor_id")))
                    if (roomId.equals(c(x).room)) send(x, "link_mike_ask_for", obj("room_id", roomId, "user_id", c.user,
                            "user_nickname", s(me, "nickname"), "anchor_id", s(room, "anchor_id")));
                return;
            case "linkMike.judgeAskLink": {
                if (!anchor) { error(w, m, 608, "没有权限"); return; }
                String asker = s(msg, "ask_user_id"), sign = hex(16);
                if (l(msg, "judge_result") == 1) o(room, "link_signs").addProperty(asker, sign);
                for (WebSocket x : conns(asker))
                    send(x, "link_mike_judge_ask", obj("user_id", asker, "judge_result", l(msg, "judge_result"), "room_id", roomId,
                            "param", s(msg, "param"), "sign", sign, "s_push_url", "rtmp://localhost:1935/live/" + s(room, "video_id") + "_" + asker,
                            "b_pull_url", "rtmp://localhost:1935/live/" + s(room, "video_id")));
                return;
            }
            case "linkMike.memberJoin":
                if (!s(msg, "sign").equals(s(o(room, "link_signs"), c.user))) { error(w, m, 609, "连麦已失效"); return; }
                if (!has(a(room, "links"), c.user)) a(room, "links").add(c.user);
                broadcast(roomId, "link_mike_member_join", obj("user_id", c.user, "room_id", roomId,
                        "s_pull_url", "rtmp://localhost:1935/live/" + s(room, "video_id") + "_" + c.user));
                return;
            case "linkMike.kickOutMember":
            case "linkMike.memberExit": {
                boolean kick = action.equals("linkMike.kickOutMember");
                if (kick && !anchor) { error(w, m, 608, "没有权限"); return; }
                String who = kick ? s(msg, "member_id") : c.user;
                remove(a(room, "links"), who);
                o(room, "link_signs").remove(who);
                broadcast(roomId, kick ? "link_mike_member_kick_out" : "link_mike_member_exit", kick
                        ? obj("anchor_id", c.user, "member_id", who, "room_id", roomId) : obj("room_id", roomId, "user_id", who));
                return;
            }
        }
        System.out.println("[standin] socket: unknown action " + m);
    }

    // takes the price from the sender's diamonds, credits the anchor and the room
    private boolean pay(WebSocket w, String m, JsonObject me, JsonObject room, long price) {
        if (l(me, "diamond") < price) { error(w, m, 603, "余额不足"); return false; }
        me.addProperty("diamond", l(me, "diamond") - price);
        JsonObject anchor = user(s(room, "anchor_id"));
        anchor.addProperty("receive_coin_total", l(anchor, "receive_coin_total") + price);
        room.addProperty("cur_coin", l(room, "cur_coin") + price);
        return true;
    }

    private void paid(WebSocket w, JsonObject me, JsonObject room) {
        send(w, "user_balance", obj("user_id", Long.parseLong(s(me, "id")), "diamond", l(me, "diamond")));
        broadcast(s(room, "room_id"), "room_coin", obj("receive_coin_total", l(user(s(room, "anchor_id")), "receive_coin_total"),
                "room_id", s(room, "room_id")));
    }
}
