// Stand-in for the product's backend store (the real backend can't be had): the data file plus what the app's calls change, shared by the HTTP and socket stand-ins.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class Store {
    static JsonObject db;
    static String host;
    static final Map<String, byte[]> files = new HashMap<>();
    static final Map<String, String> sms = new HashMap<>();
    static final Map<String, String> tokens = new HashMap<>();
    static final Random random = new Random();

    static void load(String dataFile, int httpPort) throws IOException {
        host = "http://localhost:" + httpPort + "/";
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8).replace("{host}", host);
        db = new JsonParser().parse(text).getAsJsonObject();
        relativeTimes(db, now());
        files.clear();
        sms.clear();
        tokens.clear();
        for (Map.Entry<String, JsonElement> e : o(db, "images").entrySet())
            files.put(e.getKey(), png(Integer.parseInt(e.getValue().getAsString().substring(1), 16)));
        // the app's own package (aapt's output), served as the upgrade download (versions.download_url)
        if (Files.exists(Paths.get("target/resources.ap_"))) files.put("app.apk", Files.readAllBytes(Paths.get("target/resources.ap_")));
    }

    // *_time values between -1e9 and 1e9 in the data file are seconds from now
    private static void relativeTimes(JsonElement e, long now) {
        if (e.isJsonArray()) for (JsonElement c : e.getAsJsonArray()) relativeTimes(c, now);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
            JsonElement v = c.getValue();
            if (c.getKey().endsWith("_time") && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
                long t = v.getAsLong();
                if (t != 0 && Math.abs(t) < 1000000000L) c.setValue(new JsonPrimitive(now + t));
            } else relativeTimes(v, now);
        }
    }

    // a solid-colour 64x64 PNG for the seeded pictures
    static byte[] png(int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < 64; y++) {
                raw.write(0);
                for (int x = 0; x < 64; x++) { raw.write(rgb >> 16 & 255); raw.write(rgb >> 8 & 255); raw.write(rgb & 255); }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            DeflaterOutputStream d = new DeflaterOutputStream(z);
            d.write(raw.toByteArray());
            d.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 64, 0, 0, 0, 64, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        out.write(int4(data.length));
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(int4((int) crc.getValue()));
    }

    private static byte[] int4(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    // ---- small JSON helpers
    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long l(JsonObject o, String k) {
        return (long) d(o, k);
    }

    static JsonArray a(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static JsonObject o(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonObject()) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    static JsonArray arr(List<? extends JsonElement> list) {
        JsonArray r = new JsonArray();
        for (JsonElement e : list) r.add(e);
        return r;
    }

    static JsonElement copy(JsonElement e) {
        return e == null ? JsonNull.INSTANCE : new JsonParser().parse(e.toString());
    }

    static List<JsonObject> list(String name) {
        return objects(a(db, name));
    }

    static List<JsonObject> objects(JsonArray arr) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : arr) r.add(e.getAsJsonObject());
        return r;
    }

    static JsonObject find(String name, String key, String value) {
        for (JsonObject o : list(name)) if (s(o, key).equals(value)) return o;
        return null;
    }

    static boolean has(JsonArray arr, String v) {
        for (JsonElement e : arr) if (e.getAsString().equals(v)) return true;
        return false;
    }

    static void remove(JsonArray arr, String v) {
        for (int i = arr.size() - 1; i >= 0; i--) if (arr.get(i).getAsString().equals(v)) arr.remove(i);
    }

    static String nextId() {
        long id = l(db, "next_id") + 1;
        db.addProperty("next_id", id);
        return String.valueOf(id);
    }

    static String hex(int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append(Integer.toHexString(random.nextInt(16)));
        return b.toString();
    }

    // ---- users
    static JsonObject user(String id) {
        return find("users", "id", id);
    }

    static JsonObject level(JsonObject u) {
        JsonObject r = null;
        for (JsonObject lv : list("levels")) if (l(u, "experience") >= l(lv, "experience")) r = lv;
        return r;
    }

    static List<JsonObject> fans(String id) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject u : list("users")) if (has(a(u, "following"), id)) r.add(u);
        return r;
    }

    static JsonObject area(String provinceId) {
        return find("areas", "province_id", provinceId);
    }

    static String cityName(JsonObject u) {
        JsonObject p = area(s(u, "province"));
        if (p != null) for (JsonObject c : objects(a(p, "city_list"))) if (s(c, "city_id").equals(s(u, "city"))) return s(c, "city");
        return "";
    }

    static JsonObject userInfo(JsonObject u, JsonObject viewer) {
        if (u == null) return null;
        String id = s(u, "id");
        JsonObject lv = level(u);
        JsonObject r = obj("id", id, "username", s(u, "username"), "nickname", s(u, "nickname"), "avatar_url", s(u, "avatar_url"),
                "gender", l(u, "gender"), "brithday", l(u, "brithday"), "personal_sign", s(u, "personal_sign"), "profession", s(u, "profession"),
                "city", s(u, "city"), "city_name", cityName(u), "level", l(lv, "level"), "level_title", s(lv, "title"),
                "experience", s(u, "experience"), "follower_cnt", a(u, "following").size(), "followee_cnt", fans(id).size(),
                "is_followed", viewer != null && has(a(viewer, "following"), id) ? 1 : 0,
                "is_blacked", viewer != null && has(a(viewer, "blacks"), id) ? 1 : 0,
                "receive_coin_total", l(u, "receive_coin_total"), "coin", l(u, "coin"));
        if (viewer == u) {
            r.addProperty("diamond", l(u, "diamond"));
            r.addProperty("send_diamond", l(u, "send_diamond"));
        }
        for (JsonObject room : list("rooms"))
            if (s(room, "anchor_id").equals(id) && l(room, "is_start") == 1) {
                r.addProperty("cur_room", s(room, "room_id"));
                r.addProperty("cur_room_video_id", s(room, "video_id"));
                r.addProperty("cur_room_source_type", s(room, "source_type"));
                r.add("cur_room_info", obj("extras_data", extras(room)));
            }
        return r;
    }

    static JsonObject loginInfo(JsonObject u, String token) {
        JsonObject lv = level(u);
        JsonObject subject = subject(s(u, "subject_id"));
        JsonObject p = area(s(u, "province"));
        return obj("token", token, "user_id", s(u, "id"), "username", s(u, "username"), "nickname", s(u, "nickname"),
                "mobile", s(u, "mobile"), "faceImg", s(u, "avatar_url"), "avatar_url", s(u, "avatar_url"), "create_time", s(u, "create_time"),
                "subject_id", s(u, "subject_id").isEmpty() ? "0" : s(u, "subject_id"), "subject_name", s(subject, "name"),
                "profession", s(u, "profession"), "city_name", cityName(u), "province_name", s(p, "province"),
                "is_bind_mobile", s(u, "mobile").isEmpty() ? 0 : 1, "brithday", l(u, "brithday"), "coin", l(u, "coin"),
                "gender", l(u, "gender"), "city", l(u, "city"), "province", l(u, "province"), "personal_sign", s(u, "personal_sign"),
                "level", l(lv, "level"), "experience", l(u, "experience"), "level_title", s(lv, "title"),
                "follower_cnt", a(u, "following").size(), "followee_cnt", fans(s(u, "id")).size(),
                "diamond", l(u, "diamond"), "send_diamond", l(u, "send_diamond"), "become_anchor", l(u, "become_anchor"));
    }

    static JsonObject teacher(String id) {
        JsonObject u = user(id);
        double sum = 0;
        int n = 0;
        for (JsonObject c : teacherComments(id)) { sum += d(c, "score"); n++; }
        return obj("id", id, "title", s(u, "title"), "nickname", s(u, "nickname"), "avatar_url", s(u, "avatar_url"),
                "intro", s(u, "intro"), "score", n == 0 ? "5.0" : String.format("%.1f", sum / n));
    }

    // ---- subjects
    static JsonObject subject(String id) {
        for (JsonObject p : list("subjects")) {
            if (s(p, "id").equals(id)) return p;
            for (JsonObject c : objects(a(p, "child"))) if (s(c, "id").equals(id)) return c;
        }
        return null;
    }

    static boolean subjectMatch(String filter, String subjectId) {
        if (filter == null || filter.isEmpty() || filter.equals("0") || filter.equals(subjectId)) return true;
        JsonObject p = subject(filter);
        return p != null && p.has("child") && has(idsOf(objects(a(p, "child")), "id"), subjectId);
    }

    static JsonArray idsOf(List<JsonObject> list, String key) {
        JsonArray r = new JsonArray();
        for (JsonObject o : list) r.add(s(o, key));
        return r;
    }

    // ---- rooms
    static JsonObject room(String id) {
        return find("rooms", "room_id", id);
    }

    static List<JsonObject> roomComments(String roomId) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject c : list("comments")) if (s(c, "source_type").equals("1") && s(c, "source_id").equals(roomId)) r.add(c);
        return r;
    }

    static JsonObject extras(JsonObject room) {
        if (!room.has("extras_data")) return null;
        JsonObject e = copy(room.get("extras_data")).getAsJsonObject();
        double sum = 0;
        for (JsonObject c : roomComments(s(room, "room_id"))) sum += d(c, "score");
        e.addProperty("comment_count", roomComments(s(room, "room_id")).size());
        e.addProperty("comment_score_", (long) sum);
        return e;
    }

    static JsonObject liveInfo(JsonObject room) {
        JsonObject anchor = user(s(room, "anchor_id"));
        double sum = 0;
        List<JsonObject> comments = roomComments(s(room, "room_id"));
        for (JsonObject c : comments) sum += d(c, "score");
        return obj("room_id", s(room, "room_id"), "room_name", s(room, "room_name"), "city", s(room, "city"), "cover_url", s(room, "cover_url"),
                "anchor_name", s(anchor, "nickname"), "anchor_avatar", s(anchor, "avatar_url"), "anchor_level", l(level(anchor), "level"),
                "anchor_gender", l(anchor, "gender"), "anchor_id", l(room, "anchor_id"), "begin_time", l(room, "begin_time"),
                "end_time", l(room, "end_time"), "create_time", l(room, "create_time"), "is_start", l(room, "is_start"),
                "cur_audience_cnt", RoomSocketServer.online(s(room, "room_id")), "total_audience_cnt", l(room, "total_audience_cnt"),
                "video_id", s(room, "video_id"), "source_type", l(room, "source_type"), "subject_id", s(room, "subject_id"),
                "subject_name", s(subject(s(room, "subject_id")), "name"), "comment_num", comments.size(), "score_sum", sum,
                "is_vod", l(room, "is_vod"), "lecture_url", s(room, "lecture_url"), "extras_data", extras(room));
    }

    static JsonObject roomInfo(JsonObject room) {
        return obj("room_id", s(room, "room_id"), "video_id", s(room, "video_id"), "create_time", l(room, "create_time"),
                "begin_time", l(room, "begin_time"), "cur_coin", l(room, "cur_coin"), "total_audience_cnt", l(room, "total_audience_cnt"));
    }

    // ---- chapter courses
    static JsonObject course(String id) {
        return find("chapter_courses", "id", id);
    }

    // [course, top chapter, chapter] for a chapter id
    static JsonObject[] chapter(String id) {
        for (JsonObject c : list("chapter_courses"))
            for (JsonObject top : objects(a(c, "chapters"))) {
                JsonObject f = findNode(top, id);
                if (f != null) return new JsonObject[]{c, top, f};
            }
        return null;
    }

    static JsonObject findNode(JsonObject n, String id) {
        if (s(n, "id").equals(id)) return n;
        for (JsonObject c : objects(a(n, "children"))) {
            JsonObject f = findNode(c, id);
            if (f != null) return f;
        }
        return null;
    }

    static List<JsonObject> leaves(JsonObject n) {
        List<JsonObject> r = new ArrayList<>();
        if (a(n, "children").size() == 0) r.add(n);
        for (JsonObject c : objects(a(n, "children"))) r.addAll(leaves(c));
        return r;
    }

    static List<JsonObject> courseLeaves(JsonObject course) {
        List<JsonObject> r = new ArrayList<>();
        if (course != null) for (JsonObject top : objects(a(course, "chapters"))) r.addAll(leaves(top));
        return r;
    }

    static boolean owns(JsonObject u, JsonObject leaf, boolean unlocked) {
        return unlocked || d(leaf, "price") == 0 || (u != null && has(a(u, "purchased_chapters"), s(leaf, "id")));
    }

    static JsonObject chapterNode(JsonObject n, JsonObject course, JsonObject u, boolean unlocked, int level, int num) {
        JsonArray children = new JsonArray();
        List<JsonObject> kids = objects(a(n, "children"));
        for (int i = 0; i < kids.size(); i++) children.add(chapterNode(kids.get(i), course, u, unlocked, level + 1, i + 1));
        long learned = 0, total = 0, users = 0, watches = 0, lectures = 0;
        boolean needBuy = false, buy = false;
        for (JsonObject leaf : leaves(n)) {
            String id = s(leaf, "id");
            learned += u == null ? 0 : Math.min(l(o(u, "progress"), id), l(leaf, "video_duration"));
            total += l(leaf, "video_duration");
            for (JsonObject x : list("users")) if (o(x, "progress").has(id)) users++;
            watches += l(o(db, "watch_counts"), id);
            if (!s(leaf, "lecture").isEmpty()) lectures++;
            needBuy |= d(leaf, "price") > 0;
            buy |= !owns(u, leaf, unlocked);
        }
        String id = s(n, "id");
        boolean leaf = kids.isEmpty(), own = leaf && owns(u, n, unlocked);
        boolean fav = false;
        if (u != null) for (JsonObject f : objects(a(u, "favorites")))
            if (s(f, "source_type").equals("2") && s(f, "source_id").equals(id)) fav = true;
        return obj("id", l(n, "id"), "name", s(n, "name"), "children", children, "num", num, "level", level, "course_id", s(course, "id"),
                "video_id", own ? s(n, "video_id") : "", "video_duration", l(n, "video_duration"), "video_duration_sum", total,
                "video_size", d(n, "video_size"), "video_status", leaf ? 1 : 0, "learn_video_total_duration", learned,
                "video_user_count", users, "video_watch_count", watches, "lecture_num_count", lectures,
                "video_need_buy", needBuy ? 1 : 0, "video_buy_btn", buy ? 1 : 0,
                "video_play_btn", own && !s(n, "video_id").isEmpty() ? 1 : 0,
                "lecture_need_buy", needBuy ? 1 : 0, "lecture_buy_btn", buy ? 1 : 0,
                "lecture_play_btn", own && !s(n, "lecture").isEmpty() ? 1 : 0,
                "lecture_url", own && !s(n, "lecture").isEmpty() ? host + "h5/lecture?id=" + id : "", "favorited", fav ? 1 : 0);
    }

    static JsonObject lastVideo(JsonObject u, JsonObject course) {
        String id = u == null ? "" : s(o(u, "last_video"), s(course, "id"));
        JsonObject[] c = id.isEmpty() ? null : chapter(id);
        return c == null ? null : c[2];
    }

    static JsonObject detailNode(JsonObject course, JsonObject u, boolean unlocked) {
        JsonArray list = new JsonArray();
        List<JsonObject> tops = objects(a(course, "chapters"));
        for (int i = 0; i < tops.size(); i++) list.add(chapterNode(tops.get(i), course, u, unlocked, 1, i + 1));
        long learned = 0, total = 0, lectures = 0;
        for (JsonElement e : list) {
            learned += l(e.getAsJsonObject(), "learn_video_total_duration");
            total += l(e.getAsJsonObject(), "video_duration_sum");
            lectures += l(e.getAsJsonObject(), "lecture_num_count");
        }
        JsonObject last = lastVideo(u, course);
        JsonObject[] lc = last == null ? null : chapter(s(last, "id"));
        return obj("top_node", obj("id", l(course, "id"), "name", s(course, "name"), "lecture_num_count", lectures,
                "video_duratin", total, "video_duration_sum", total, "learn_video_total_duration", learned,
                "learn_video_last", lc == null ? null : chapterNode(last, course, u, unlocked, 3, 1)), "list", list);
    }

    static List<JsonObject> teacherComments(String teacherId) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject c : list("comments")) {
            if (s(c, "source_type").equals("1")) {
                JsonObject room = room(s(c, "source_id"));
                if (room != null && s(room, "anchor_id").equals(teacherId)) r.add(c);
            } else {
                JsonObject[] ch = chapter(s(c, "source_id"));
                if (ch != null && s(ch[0], "teacher_id").equals(teacherId)) r.add(c);
            }
        }
        return r;
    }

    // ---- VIP courses: [vip, sub course] for a sub course id
    static JsonObject vip(String id) {
        return find("vip_courses", "id", id);
    }

    static JsonObject[] subCourse(String id) {
        for (JsonObject v : list("vip_courses"))
            for (JsonObject sc : objects(a(v, "sub_courses"))) if (s(sc, "id").equals(id)) return new JsonObject[]{v, sc};
        return null;
    }

    static List<JsonObject> courseRooms(String subId, boolean replays) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject room : list("rooms"))
            if (s(room, "course_id").equals(subId) && (l(room, "is_start") == -1) == replays) r.add(room);
        return r;
    }

    static int buyers(JsonObject v) {
        int n = 0;
        for (JsonObject u : list("users"))
            for (JsonObject sc : objects(a(v, "sub_courses")))
                if (has(a(u, "purchased_courses"), s(sc, "id"))) { n++; break; }
        return n;
    }

    static double price(JsonObject v, List<String> subIds, boolean textbook) {
        double sum = 0;
        for (JsonObject sc : objects(a(v, "sub_courses")))
            if (subIds.contains(s(sc, "id"))) sum += d(sc, "price") + (textbook ? d(sc, "textbook_price") : 0);
        if (subIds.size() == a(v, "sub_courses").size() && subIds.size() > 1) sum *= d(v, "package_discount");
        return Math.round(sum * 100) / 100.0;
    }

    static int[] counts(JsonObject v) {
        int lives = 0, chapters = 0;
        for (JsonObject sc : objects(a(v, "sub_courses"))) {
            lives += courseRooms(s(sc, "id"), false).size() + courseRooms(s(sc, "id"), true).size();
            chapters += courseLeaves(course(s(sc, "chapter_course_id"))).size();
        }
        return new int[]{lives, chapters};
    }

    static JsonObject vipPackage(JsonObject v) {
        double min = Double.MAX_VALUE;
        for (JsonObject sc : objects(a(v, "sub_courses"))) min = Math.min(min, d(sc, "price"));
        int[] n = counts(v);
        JsonArray teachers = new JsonArray();
        for (JsonElement t : a(v, "teachers")) teachers.add(teacher(t.getAsString()));
        return obj("id", s(v, "id"), "is_recommend", l(v, "is_recommend"), "subject_id", s(v, "subject_id"),
                "price_min", String.valueOf(min), "expire_type", l(v, "expire_type"), "expire_time", l(v, "expire_time"),
                "title", s(v, "title"), "chapter_amount", n[1], "live_count", n[0], "label", s(v, "label"),
                "live_count_max", n[0], "chapter_amount_max", n[1], "buy_count", buyers(v), "buy_count_set", l(v, "buy_count_set"),
                "buy_limit", l(v, "buy_limit"), "class_begin_time", l(v, "class_begin_time"), "class_end_time", l(v, "class_end_time"),
                "selling_sec", l(v, "sale_end_time") - now(), "teachers", teachers);
    }

    static JsonObject classBean(JsonObject v, JsonObject sc, JsonObject u) {
        boolean signed = true;
        for (JsonElement p : a(v, "protocols")) if (signature(u, s(sc, "id") + ":" + p.getAsString()) == null) signed = false;
        JsonArray teachers = new JsonArray();
        for (JsonElement t : a(v, "teachers")) teachers.add(teacher(t.getAsString()));
        int lives = courseRooms(s(sc, "id"), false).size();
        return obj("protocol_signed", signed ? 1 : 0, "id", s(sc, "id"), "subject_id", s(v, "subject_id"), "course_id", s(sc, "id"),
                "class_begin_time", l(v, "class_begin_time"), "class_end_time", l(v, "class_end_time"), "title", s(sc, "title"),
                "video_count", courseRooms(s(sc, "id"), true).size(), "live_count", lives, "room_count", lives,
                "chapter_amount", courseLeaves(course(s(sc, "chapter_course_id"))).size(), "teachers", teachers,
                "expire_time", l(v, "expire_time"));
    }

    static JsonObject signature(JsonObject u, String id) {
        for (JsonObject sig : list("signatures")) if (s(sig, "id").equals(id) && s(sig, "user_id").equals(s(u, "id"))) return sig;
        return null;
    }

    static JsonObject protocol(String id) {
        return find("protocols", "id", id);
    }

    // ---- private messages
    static JsonObject group(String id) {
        return find("im_groups", "id", id);
    }

    static JsonObject groupOf(String a1, String a2, boolean create) {
        for (JsonObject g : list("im_groups"))
            if (has(a(g, "user_ids"), a1) && has(a(g, "user_ids"), a2)) return g;
        if (!create) return null;
        JsonArray ids = new JsonArray();
        ids.add(a1);
        ids.add(a2);
        JsonObject g = obj("id", nextId(), "user_ids", ids, "unread", new JsonObject(), "hidden", new JsonArray(),
                "last_message", "", "last_message_type", 1, "last_message_time", 0, "create_time", now());
        a(db, "im_groups").add(g);
        return g;
    }

    static int unreadTotal(String userId) {
        int n = 0;
        for (JsonObject g : list("im_groups")) n += l(o(g, "unread"), userId);
        return n;
    }
}
