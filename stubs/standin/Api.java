// Stand-in for the product's backend calls (the real backend can't be had): one case per R.string.url_* name, each answer computed from the request and the store.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.Store.*;

class Api {
    static class Refuse extends RuntimeException {
        final int code;

        Refuse(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Req {
        final Map<String, String> p = new HashMap<>();
        byte[] image;

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        double num(String k) {
            try {
                return Double.parseDouble(get(k));
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(get(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static JsonObject call(String name, Req r) {
        synchronized (Store.class) {
            try {
                return obj("code", 0, "message", "success", "data", handle(name, r));
            } catch (Refuse e) {
                return obj("code", e.code, "message", e.getMessage(), "data", null);
            }
        }
    }

    static JsonObject me(Req r) {
        String id = tokens.get(r.get("_api_token"));
        return id == null ? null : user(id);
    }

    static JsonObject need(Req r) {
        JsonObject u = me(r);
        if (u == null) throw new Refuse(15, "登录已过期");
        return u;
    }

    static void check(boolean ok, String message) {
        if (!ok) throw new Refuse(1, message);
    }

    static JsonArray page(List<JsonObject> list, Req r) {
        int offset = Math.max(0, r.i("offset", 0)), limit = r.i("limit", 20);
        int end = limit <= 0 ? list.size() : Math.min(list.size(), offset + limit);
        return arr(offset >= end ? new ArrayList<JsonObject>() : list.subList(offset, end));
    }

    static JsonObject gson(String key, JsonArray list) {
        return obj(key, list);
    }

    static String sendCode(String purpose, String mobile) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        sms.put(purpose + ":" + mobile, code);
        sms.put("last:" + mobile, code);
        System.out.println("[standin] SMS to " + mobile + ": code " + code + " (" + purpose + ")");
        return code;
    }

    static void useCode(String purpose, String mobile, String code) {
        String sent = sms.get(purpose + ":" + mobile);
        check(sent != null, "请先获取验证码");
        check(sent.equals(code), "验证码错误");
        sms.remove(purpose + ":" + mobile);
    }

    static JsonObject newUser(Object... kv) {
        JsonObject u = obj("id", nextId(), "avatar_url", "", "gender", 0, "brithday", 0, "personal_sign", "", "profession", "",
                "province", 0, "city", 0, "subject_id", "", "diamond", 0, "send_diamond", 0, "experience", 0,
                "create_time", now(), "become_anchor", 0);
        for (Map.Entry<String, JsonElement> e : obj(kv).entrySet()) u.add(e.getKey(), e.getValue());
        a(db, "users").add(u);
        return u;
    }

    static String login(JsonObject u) {
        String token = hex(32);
        tokens.put(token, s(u, "id"));
        return token;
    }

    static List<JsonObject> rooms(Req r, JsonObject viewer, int... states) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject room : list("rooms")) {
            boolean state = false;
            for (int st : states) state |= l(room, "is_start") == st;
            if (!state || !subjectMatch(r.get("subject_id"), s(room, "subject_id"))) continue;
            if (viewer != null && !has(a(viewer, "following"), s(room, "anchor_id"))) continue;
            out.add(room);
        }
        return out;
    }

    static JsonArray liveInfos(List<JsonObject> rooms) {
        JsonArray r = new JsonArray();
        for (JsonObject room : rooms) r.add(liveInfo(room));
        return r;
    }

    static List<JsonObject> sorted(List<JsonObject> list, final String key, final boolean desc) {
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject x, JsonObject y) {
                int c = Double.compare(d(x, key), d(y, key));
                return desc ? -c : c;
            }
        });
        return list;
    }

    static JsonArray users(List<JsonObject> list, JsonObject viewer) {
        JsonArray r = new JsonArray();
        for (JsonObject u : list) r.add(userInfo(u, viewer));
        return r;
    }

    static JsonObject target(Req r, JsonObject me, String key) {
        JsonObject t = user(r.get(key));
        check(t != null, "用户不存在");
        check(t != me, "不能对自己操作");
        return t;
    }

    static JsonObject order(JsonObject u, String kind, double amount, Req r, Object... extra) {
        JsonObject o = obj("id", nextId(), "user_id", s(u, "id"), "kind", kind, "amount", amount, "status", "unpaid",
                "pay_channel", r.get("pay_channel"), "create_time", now());
        for (int i = 0; i < extra.length; i += 2) o.add((String) extra[i], el(extra[i + 1]));
        a(db, "orders").add(o);
        System.out.println("[standin] order " + s(o, "id") + " (" + kind + ", " + amount + ") for user " + s(u, "id") + ": unpaid");
        return o;
    }

    static JsonElement payAnswer(String name, JsonObject order, String title) {
        if (name.endsWith("_wx"))
            return obj("prepayId", s(order, "id"), "nonceStr", hex(16), "timeStamp", String.valueOf(now()),
                    "packageValue", "Sign=WXPay", "extData", s(order, "id"));
        return el("out_trade_no=" + s(order, "id") + "&subject=" + title + "&total_amount=" + s(order, "amount"));
    }

    static List<String> split(String csv) {
        List<String> r = new ArrayList<>();
        for (String x : csv.split(",")) if (!x.trim().isEmpty()) r.add(x.trim());
        return r;
    }

    static JsonObject subCourseOf(Req r, JsonObject u, String key) {
        JsonObject[] vs = subCourse(r.get(key));
        check(vs != null, "课程不存在");
        check(has(a(u, "purchased_courses"), r.get(key)), "您还未购买该课程");
        return vs[1];
    }

    static double[] chapterPrices(JsonObject u, JsonObject node, JsonObject top, int month, double discount) {
        double part = 0, all = 0;
        for (JsonObject leaf : leaves(node)) if (!owns(u, leaf, false)) part += d(leaf, "price");
        for (JsonObject leaf : leaves(top)) if (!owns(u, leaf, false)) all += d(leaf, "price");
        all *= d(o(db, "chapter_buy"), "package_discount") / 10;
        return new double[]{Math.round(part * month * discount * 10) / 100.0, Math.round(all * month * discount * 10) / 100.0};
    }

    static JsonElement handle(String name, Req r) {
        JsonObject u;
        switch (name) {
            // ---- account
            case "url_register_vercode":
                check(r.get("mobile").matches("1\\d{10}"), "手机号格式不正确");
                check(find("users", "mobile", r.get("mobile")) == null, "该手机号已注册");
                sendCode("register", r.get("mobile"));
                return obj("code", 0, "message", "验证码已发送至" + r.get("mobile"));
            case "url_resetpwd_vcode":
                check(find("users", "mobile", r.get("mobile")) != null, "该手机号未注册");
                sendCode("reset", r.get("mobile"));
                return obj("code", 0, "message", "验证码已发送至" + r.get("mobile"));
            case "url_getvcode_bind_mobile":
                check(r.get("mobile").matches("1\\d{10}"), "手机号格式不正确");
                check(find("users", "mobile", r.get("mobile")) == null, "该手机号已被绑定");
                sendCode("bind", r.get("mobile"));
                return el("验证码已发送");
            case "url_verify_vcode": {
                String mobile = r.get("mobile"), type = r.get("type").isEmpty() ? "register" : r.get("type");
                useCode(type, mobile, r.get("ver_code"));
                String token = hex(8);
                sms.put("verified:" + mobile, token);
                return obj("verify_code", token);
            }
            case "url_register": {
                String mobile = r.get("mobile");
                check(find("users", "mobile", mobile) == null, "该手机号已注册");
                check(r.get("password").length() >= 6, "密码不能少于6位");
                useCode("register", mobile, r.get("ver_code"));
                u = newUser("mobile", mobile, "username", mobile, "password", r.get("password"),
                        "nickname", "学员" + mobile.substring(mobile.length() - 4));
                return loginInfo(u, login(u));
            }
            case "url_loginin":
                u = find("users", "mobile", r.get("username"));
                if (u == null) u = find("users", "username", r.get("username"));
                check(u != null && s(u, "password").equals(r.get("password")), "用户名或密码错误");
                return loginInfo(u, login(u));
            case "url_third_login": {
                check(!r.get("unionid").isEmpty(), "授权失败，请重试");
                String key = "unionid_" + r.get("info_type");
                u = find("users", key, r.get("unionid"));
                if (u == null) u = newUser(key, r.get("unionid"), "mobile", "", "username", "", "password", "", "nickname", "");
                if (s(u, "nickname").isEmpty()) u.addProperty("nickname", "学员" + s(u, "id"));
                return loginInfo(u, login(u));
            }
            case "url_restpwd":
                u = find("users", "mobile", r.get("mobile"));
                check(u != null, "该手机号未注册");
                check(r.get("password").length() >= 6, "密码不能少于6位");
                useCode("reset", r.get("mobile"), r.get("ver_code"));
                u.addProperty("password", r.get("password"));
                for (String t : new ArrayList<>(tokens.keySet())) if (tokens.get(t).equals(s(u, "id"))) tokens.remove(t);
                return el("密码已重置");
            case "url_vcode_bind_mobile":
                u = need(r);
                check(find("users", "mobile", r.get("mobile")) == null, "该手机号已被绑定");
                useCode("bind", r.get("mobile"), r.get("ver_code"));
                u.addProperty("mobile", r.get("mobile"));
                return el(r.get("mobile"));
            case "url_getmyinfo":
                u = need(r);
                return loginInfo(u, r.get("_api_token"));
            case "url_getUserInfoById": {
                u = user(r.get("target_id"));
                check(u != null, "用户不存在");
                JsonObject info = userInfo(u, me(r));
                Req top = new Req();
                top.p.put("target_user_id", s(u, "id"));
                top.p.put("limit", "3");
                info.add("amount_list", handle("url_getamount_anchor", top).getAsJsonObject().get("list"));
                return info;
            }
            case "url_kefu":
                return userInfo(user(s(db, "kefu_user_id")), me(r));
            case "url_edituserinfo": {
                u = need(r);
                if (r.p.containsKey("nickname")) check(!r.get("nickname").isEmpty(), "昵称不能为空");
                if (r.p.containsKey("province")) check(area(r.get("province")) != null, "地区不存在");
                for (String k : Arrays.asList("brithday", "gender", "nickname", "personal_sign", "profession", "province", "city"))
                    if (r.p.containsKey(k)) u.addProperty(k, r.get(k));
                return el("修改成功");
            }
            case "url_editnickname":
                u = need(r);
                check(!r.get("nickname").isEmpty(), "昵称不能为空");
                JsonObject same = find("users", "nickname", r.get("nickname"));
                check(same == null || same == u, "该昵称已被使用");
                u.addProperty("nickname", r.get("nickname"));
                return el(r.get("nickname"));
            case "url_editsubject":
                u = need(r);
                check(subject(r.get("subject_id")) != null, "科目不存在");
                u.addProperty("subject_id", r.get("subject_id"));
                return el(s(subject(r.get("subject_id")), "name"));
            case "url_post_avatal": {
                u = need(r);
                check(r.image != null && r.image.length > 0, "请选择图片");
                String file = "avatar_" + s(u, "id") + "_" + nextId() + ".png";
                files.put(file, r.image);
                u.addProperty("avatar_url", host + "files/" + file);
                return obj("avatar_url", s(u, "avatar_url"));
            }
            case "url_get_vip_address":
                u = need(r);
                return u.has("address") ? copy(u.get("address")) : null;
            case "url_save_vip_address":
                u = need(r);
                check(!r.get("contact_name").isEmpty() && !r.get("address").isEmpty(), "请填写完整的收货信息");
                check(r.get("mobile").matches("1\\d{10}"), "手机号格式不正确");
                u.add("address", obj("contact_name", r.get("contact_name"), "mobile", r.get("mobile"),
                        "district", r.get("district"), "address", r.get("address")));
                return el("保存成功");
            case "url_get_invoice":
                u = need(r);
                JsonObject inv = u.has("invoice") ? copy(u.get("invoice")).getAsJsonObject() : obj("id", null, "content_type", 1, "company_name", "");
                inv.addProperty("expressage", d(o(db, "invoice"), "expressage"));
                return inv;
            case "url_save_invoice":
                u = need(r);
                check(r.i("content_type", 0) == 1 || r.i("content_type", 0) == 2, "请选择发票内容");
                u.add("invoice", obj("id", "inv" + s(u, "id"), "company_name", r.get("company_name"), "content_type", r.i("content_type", 1)));
                return el("inv" + s(u, "id"));
            case "url_get_area":
                return copy(a(db, "areas"));
            case "url_jpushtag": {
                u = need(r);
                JsonArray tags = new JsonArray();
                tags.add("subject_" + s(u, "subject_id"));
                tags.add("level_" + l(level(u), "level"));
                for (JsonElement c : a(u, "purchased_courses")) tags.add("vip_" + c.getAsString());
                return tags;
            }
            case "url_versionupgrade": {
                JsonElement v = o(db, "versions").get(r.get("device_type"));
                check(v != null, "暂无该平台的版本信息");
                return copy(v);
            }
            case "url_zhucexieyi":
                return el(s(db, "register_protocol"));
            // ---- follow / black
            case "url_follow_user": {
                u = need(r);
                JsonObject t = target(r, u, "target_user_id");
                check(!has(a(t, "blacks"), s(u, "id")), "对方已将你拉黑");
                check(!has(a(u, "following"), s(t, "id")), "已关注");
                a(u, "following").add(s(t, "id"));
                return el("关注成功");
            }
            case "url_unfollow_user": {
                u = need(r);
                JsonObject t = target(r, u, "target_user_id");
                check(has(a(u, "following"), s(t, "id")), "尚未关注");
                remove(a(u, "following"), s(t, "id"));
                return el("已取消关注");
            }
            case "url_black": {
                u = need(r);
                JsonObject t = target(r, u, "target_user_id");
                if (!has(a(u, "blacks"), s(t, "id"))) a(u, "blacks").add(s(t, "id"));
                remove(a(u, "following"), s(t, "id"));
                return el("已拉黑");
            }
            case "url_unblack": {
                u = need(r);
                JsonObject t = target(r, u, "target_user_id");
                remove(a(u, "blacks"), s(t, "id"));
                return el("已解除拉黑");
            }
            case "url_getblack_list": {
                u = need(r);
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement id : a(u, "blacks")) list.add(user(id.getAsString()));
                return gson("list", users(objects(page(list, r)), u));
            }
            case "url_getfollower_list":
            case "url_getfollowee_list": {
                JsonObject viewer = me(r);
                JsonObject t = r.get("target_user_id").isEmpty() ? need(r) : user(r.get("target_user_id"));
                check(t != null, "用户不存在");
                List<JsonObject> list = new ArrayList<>();
                if (name.equals("url_getfollower_list")) for (JsonElement id : a(t, "following")) list.add(user(id.getAsString()));
                else list = fans(s(t, "id"));
                return gson("list", users(objects(page(list, r)), viewer));
            }
            case "url_getmyal_focus":
                u = need(r);
                return obj("data", copy(a(u, "following")));
            case "url_search_user": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject x : list("users"))
                    if (!r.get("kw").isEmpty() && (s(x, "nickname").contains(r.get("kw")) || s(x, "id").equals(r.get("kw")))) list.add(x);
                return gson("list", users(objects(page(list, r)), me(r)));
            }
            // ---- rooms
            case "url_gethot_list": {
                List<JsonObject> list = rooms(r, null, 1, 0);
                Collections.sort(list, new Comparator<JsonObject>() {
                    public int compare(JsonObject x, JsonObject y) {
                        if (l(x, "is_start") != l(y, "is_start")) return (int) (l(y, "is_start") - l(x, "is_start"));
                        return RoomSocketServer.online(s(y, "room_id")) + (int) l(y, "total_audience_cnt")
                                - RoomSocketServer.online(s(x, "room_id")) - (int) l(x, "total_audience_cnt");
                    }
                });
                return gson("list", liveInfos(objects(page(list, r))));
            }
            case "url_getlatesvideo_list":
                return gson("list", liveInfos(objects(page(sorted(rooms(r, null, -1), "end_time", true), r))));
            case "url_getfollowed_list":
                return gson("list", liveInfos(objects(page(sorted(rooms(r, need(r), 1, 0), "begin_time", true), r))));
            case "url_getfollowedlived_list":
                return gson("list", liveInfos(objects(page(sorted(rooms(r, need(r), -1), "end_time", true), r))));
            case "url_search_room": {
                List<JsonObject> list = new ArrayList<>();
                String kw = r.get("kw");
                for (JsonObject room : list("rooms"))
                    if (!kw.isEmpty() && (s(room, "room_name").contains(kw) || s(user(s(room, "anchor_id")), "nickname").contains(kw)
                            || s(subject(s(room, "subject_id")), "name").contains(kw))) list.add(room);
                return gson("list", liveInfos(objects(page(list, r))));
            }
            case "url_getByAnchor_list": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject room : list("rooms"))
                    if (s(room, "anchor_id").equals(r.get("anchor_id")) && l(room, "is_start") != -1) list.add(room);
                return gson("list", liveInfos(objects(page(sorted(list, "begin_time", false), r))));
            }
            case "url_getByVideoAnchor_list": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject room : list("rooms"))
                    if (s(room, "anchor_id").equals(r.get("anchor_id")) && l(room, "is_start") == -1) list.add(room);
                sorted(list, r.i("sort_type", 1) == 2 ? "total_audience_cnt" : "end_time", true);
                return obj("list", liveInfos(objects(page(list, r))), "total", list.size());
            }
            case "url_get_myviplive":
                return gson("list", liveInfos(sorted(courseRooms(s(subCourseOf(r, need(r), "course_id"), "id"), false), "begin_time", false)));
            case "url_get_myvipretry": {
                List<JsonObject> list = sorted(courseRooms(s(subCourseOf(r, need(r), "course_id"), "id"), true), "begin_time", true);
                return obj("list", liveInfos(objects(page(list, r))), "total", list.size());
            }
            case "url_getroominfo": {
                JsonObject room = room(r.get("room_id"));
                check(room != null, "房间不存在");
                return liveInfo(room);
            }
            case "url_exception_room":
                u = need(r);
                for (JsonObject room : list("rooms"))
                    if (s(room, "anchor_id").equals(s(u, "id")) && l(room, "is_start") == 1 && l(room, "source_type") == 1
                            && !RoomSocketServer.anchorOnline(s(room, "room_id"))) return liveInfo(room);
                return null;
            case "url_push_room":
                u = need(r);
                for (JsonObject room : list("rooms"))
                    if (s(room, "anchor_id").equals(s(u, "id")) && s(room, "video_id").equals(r.get("video_id"))) {
                        room.addProperty("push_time", now());
                        return el("rtmp://localhost:1935/live/" + s(room, "video_id"));
                    }
                if (l(u, "become_anchor") == 1 && !r.get("video_id").isEmpty()) return el("rtmp://localhost:1935/live/" + r.get("video_id"));
                throw new Refuse(1, "直播间不存在");
            case "url_room_delVideo":
            case "url_room_delNoStartRoom": {
                u = need(r);
                JsonObject room = room(r.get("room_id"));
                check(room != null && s(room, "anchor_id").equals(s(u, "id")), "只能删除自己的直播");
                check(name.equals("url_room_delVideo") ? l(room, "is_start") == -1 : l(room, "is_start") == 0,
                        name.equals("url_room_delVideo") ? "只能删除已结束的回放" : "只能删除未开始的预约");
                a(db, "rooms").remove(room);
                return el(r.get("room_id"));
            }
            case "url_getads": {
                JsonArray list = new JsonArray();
                for (JsonObject ad : list("ads"))
                    if (s(ad, "subject_id").equals("0") || subjectMatch(r.get("subject_id"), s(ad, "subject_id"))
                            || subjectMatch(s(ad, "subject_id"), r.get("subject_id"))) list.add(copy(ad));
                return list;
            }
            case "url_getamount_anchor": {
                Map<String, Long> sums = new LinkedHashMap<>();
                long total = 0;
                for (JsonObject g : list("gift_records"))
                    if (s(g, "anchor_id").equals(r.get("target_user_id"))) {
                        Long v = sums.get(s(g, "user_id"));
                        sums.put(s(g, "user_id"), (v == null ? 0 : v) + l(g, "diamond"));
                        total += l(g, "diamond");
                    }
                List<JsonObject> list = new ArrayList<>();
                for (Map.Entry<String, Long> e : sums.entrySet()) {
                    JsonObject x = user(e.getKey());
                    list.add(obj("id", l(x, "id"), "nickname", s(x, "nickname"), "avatar_url", s(x, "avatar_url"),
                            "level", l(level(x), "level"), "gender", l(x, "gender"), "amount", e.getValue()));
                }
                return obj("list", page(sorted(list, "amount", true), r), "total", total);
            }
            // ---- subjects and chapters
            case "url_get_subjects": {
                JsonArray list = new JsonArray();
                for (JsonObject p : list("subjects"))
                    list.add(obj("id", s(p, "id"), "name", s(p, "name"), "letter", s(p, "letter"), "child", copy(a(p, "child"))));
                return list;
            }
            case "url_recommendlist": {
                JsonArray list = new JsonArray();
                for (JsonObject p : list("subjects"))
                    if (l(p, "status") == 1) list.add(obj("id", s(p, "id"), "name", s(p, "name"), "status", l(p, "status"),
                            "group_id", s(p, "group_id"), "cover_url", s(p, "cover_url"), "intro", s(p, "intro")));
                return list;
            }
            case "url_getallchapterlist": {
                JsonObject viewer = me(r);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : list("chapter_courses")) {
                    if (c.get("vip_only").getAsBoolean() || !subjectMatch(r.get("subject_id"), s(c, "subject_id"))) continue;
                    JsonObject last = lastVideo(viewer, c);
                    long learned = 0, total = 0;
                    for (JsonObject leaf : courseLeaves(c)) {
                        total += l(leaf, "video_duration");
                        if (viewer != null) learned += Math.min(l(o(viewer, "progress"), s(leaf, "id")), l(leaf, "video_duration"));
                    }
                    list.add(obj("id", l(c, "id"), "subject_id", l(c, "subject_id"), "intro", s(c, "intro"),
                            "learn_video_last", obj("id", l(last, "id"), "name", s(last, "name"), "video_id", s(last, "video_id")),
                            "learn_video_total_duration", learned, "course_count", total, "cover_url", s(c, "cover_url"),
                            "share_title", s(c, "share_title"), "share_content", s(c, "share_content"), "share_url", s(c, "share_url")));
                }
                return page(list, r);
            }
            case "url_getcoursewithdetail": {
                JsonObject c = course(r.get("course_id"));
                check(c != null && !c.get("vip_only").getAsBoolean(), "课程不存在");
                return detailNode(c, me(r), false);
            }
            case "url_getmyvip_chapter": {
                JsonObject c = course(s(subCourseOf(r, u = need(r), "course_id"), "chapter_course_id"));
                check(c != null, "该课程没有录播课");
                return detailNode(c, u, true);
            }
            case "url_chapter_learnprogress":
                u = need(r);
                for (String item : split(r.get("video_progress"))) {
                    String[] kv = item.split(":");
                    JsonObject[] ch = kv.length == 2 ? chapter(kv[0]) : null;
                    check(ch != null, "章节不存在");
                    long sec = Math.min((long) Double.parseDouble(kv[1]), l(ch[2], "video_duration"));
                    o(u, "progress").addProperty(kv[0], Math.max(sec, l(o(u, "progress"), kv[0])));
                    o(db, "watch_counts").addProperty(kv[0], l(o(db, "watch_counts"), kv[0]) + 1);
                    o(u, "last_video").addProperty(s(ch[0], "id"), kv[0]);
                }
                return el("记录成功");
            case "url_getchapterbuyinfo": {
                u = need(r);
                JsonObject[] ch = chapter(r.get("id"));
                check(ch != null, "章节不存在");
                JsonArray part = new JsonArray(), all = new JsonArray(), configs = new JsonArray();
                int unpaid = 0;
                for (JsonObject leaf : leaves(ch[1])) if (!owns(u, leaf, false)) unpaid++;
                check(unpaid > 0, "该章节已购买");
                for (JsonObject m : objects(a(o(db, "chapter_buy"), "months"))) {
                    double[] p = chapterPrices(u, ch[2], ch[1], (int) l(m, "month"), d(m, "discount"));
                    part.add(obj("month", l(m, "month"), "price", p[0]));
                    all.add(obj("month", l(m, "month"), "price", p[1]));
                    configs.add(obj("month", l(m, "month"), "discount", d(m, "discount")));
                }
                JsonArray buy = new JsonArray();
                if (ch[2] != ch[1]) buy.add(obj("id", l(ch[2], "id"), "name", s(ch[2], "name")));
                return obj("unpay_chapter_count", unpaid, "total_amount", part.get(0).getAsJsonObject().get("price"),
                        "package_discount", d(o(db, "chapter_buy"), "package_discount"), "give_lecture", r.get("type").equals("1") ? 1 : 0,
                        "discount_all", all, "discount_part", part, "expire_discount_config", configs, "buy_chapters", buy,
                        "top_node_info", obj("id", l(ch[1], "id"), "name", s(ch[1], "name")));
            }
            case "url_order_chapter_wx":
            case "url_order_chapter_zfb": {
                u = need(r);
                JsonObject[] ch = chapter(r.get("id"));
                check(ch != null, "章节不存在");
                JsonObject month = null;
                for (JsonObject m : objects(a(o(db, "chapter_buy"), "months"))) if (s(m, "month").equals(r.get("month"))) month = m;
                check(month != null, "请选择购买时长");
                boolean all = r.get("is_buy_all").equals("1");
                JsonArray ids = new JsonArray();
                for (JsonObject leaf : leaves(all ? ch[1] : ch[2])) if (!owns(u, leaf, false)) ids.add(s(leaf, "id"));
                check(ids.size() > 0, "该章节已购买");
                double amount = chapterPrices(u, ch[2], ch[1], (int) l(month, "month"), d(month, "discount"))[all ? 1 : 0];
                JsonObject order = order(u, "chapter", amount, r, "chapter_ids", ids, "month", l(month, "month"));
                return payAnswer(name, order, s(ch[2], "name"));
            }
            // ---- comments and favourites
            case "url_comment_add": {
                u = need(r);
                check(!r.get("content").isEmpty(), "评论内容不能为空");
                check(r.get("source_type").equals("1") ? room(r.get("source_id")) != null : chapter(r.get("source_id")) != null, "评论对象不存在");
                String id = nextId();
                a(db, "comments").add(obj("id", Long.parseLong(id), "user_id", s(u, "id"), "nickname", s(u, "nickname"),
                        "source_type", r.get("source_type"), "source_id", r.get("source_id"), "score", r.i("score", 0),
                        "content", r.get("content"), "source", r.i("source", 2), "status", 1, "create_time", now()));
                return el(id);
            }
            case "url_comment_list": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : list("comments"))
                    if (s(c, "source_type").equals(r.get("source_type")) && s(c, "source_id").equals(r.get("source_id"))) {
                        JsonObject x = user(s(c, "user_id"));
                        list.add(obj("id", l(c, "id"), "user_id", l(c, "user_id"), "nickname", s(x, "nickname"),
                                "avatar_url", s(x, "avatar_url"), "create_time", l(c, "create_time"), "score", d(c, "score"),
                                "content", s(c, "content"), "status", l(c, "status"), "source", l(c, "source")));
                    }
                return gson("list", page(sorted(list, "create_time", true), r));
            }
            case "url_comment_tongji": {
                JsonObject viewer = me(r);
                boolean mine = false;
                double sum = 0;
                int n = 0;
                for (JsonObject c : list("comments"))
                    if (s(c, "source_type").equals(r.get("source_type")) && s(c, "source_id").equals(r.get("source_id"))) {
                        n++;
                        sum += d(c, "score");
                        mine |= viewer != null && s(c, "user_id").equals(s(viewer, "id"));
                    }
                return obj("has_comment", mine, "score_avg", n == 0 ? 0 : Math.round(sum / n * 10) / 10.0, "comment_num", n);
            }
            case "url_get_comment_list": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : teacherComments(r.get("teacher_id"))) {
                    JsonObject x = user(s(c, "user_id"));
                    JsonObject[] ch = s(c, "source_type").equals("1") ? null : chapter(s(c, "source_id"));
                    list.add(obj("content", s(c, "content"), "avatar_url", s(x, "avatar_url"), "nickname", s(x, "nickname"),
                            "create_time", l(c, "create_time"), "source", l(c, "source"), "score", d(c, "score"),
                            "source_name", ch == null ? s(room(s(c, "source_id")), "room_name") : s(ch[2], "name")));
                }
                return gson("list", page(sorted(list, "create_time", true), r));
            }
            case "url_add_coursefavorite": {
                u = need(r);
                check(r.get("source_type").equals("2") ? chapter(r.get("source_id")) != null : room(r.get("source_id")) != null, "收藏对象不存在");
                for (JsonObject f : objects(a(u, "favorites")))
                    check(!(s(f, "source_id").equals(r.get("source_id")) && s(f, "source_type").equals(r.get("source_type"))), "已收藏");
                String id = nextId();
                a(u, "favorites").add(obj("id", id, "source_type", r.get("source_type"), "source_id", r.get("source_id"), "create_time", now()));
                return el(id);
            }
            case "url_cancel_bysource":
            case "url_cancel_coursefavorite": {
                u = need(r);
                List<String> ids = split(r.get("ids").isEmpty() ? r.get("id") : r.get("ids"));
                int before = a(u, "favorites").size();
                for (JsonObject f : objects(a(u, "favorites")))
                    if (name.equals("url_cancel_bysource") ? s(f, "source_id").equals(r.get("source_id")) && s(f, "source_type").equals(r.get("source_type"))
                            : ids.contains(s(f, "id"))) a(u, "favorites").remove(f);
                check(a(u, "favorites").size() < before, "未收藏");
                return el("已取消收藏");
            }
            case "url_getcollectlist": {
                u = need(r);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject f : objects(a(u, "favorites"))) {
                    JsonObject[] ch = s(f, "source_type").equals("2") ? chapter(s(f, "source_id")) : null;
                    JsonObject room = ch == null ? room(s(f, "source_id")) : null;
                    if (ch == null && room == null) continue;
                    list.add(obj("id", s(f, "id"), "top_id", ch != null ? s(ch[0], "id") : s(room, "room_id"),
                            "second_title", ch != null ? s(ch[0], "name") : s(user(s(room, "anchor_id")), "nickname"),
                            "source_id", s(f, "source_id"), "source_type", s(f, "source_type"), "create_time", s(f, "create_time"),
                            "source_title", ch != null ? s(ch[2], "name") : s(room, "room_name")));
                }
                return page(sorted(list, "create_time", true), r);
            }
            case "url_getcollect_list": {
                u = need(r);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject f : objects(a(u, "favorites"))) {
                    JsonObject[] ch = s(f, "source_type").equals("2") ? chapter(s(f, "source_id")) : null;
                    if (ch != null) list.add(chapterNode(ch[2], ch[0], u, false, 3, list.size() + 1));
                }
                return obj("data", page(list, r));
            }
            // ---- VIP courses
            case "url_vip_list": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject v : list("vip_courses"))
                    if (subjectMatch(r.get("subject_id"), s(v, "subject_id")) && s(v, "title").contains(r.get("kw"))) list.add(vipPackage(v));
                return page(sorted(list, "is_recommend", true), r);
            }
            case "url_vip_detail": {
                JsonObject v = vip(r.get("course_id"));
                check(v != null, "课程不存在");
                JsonObject viewer = me(r), d = vipPackage(v);
                JsonArray subs = new JsonArray(), lives = new JsonArray(), chapters = new JsonArray();
                boolean all = true;
                double max = 0;
                for (JsonObject sc : objects(a(v, "sub_courses"))) {
                    boolean bought = viewer != null && has(a(viewer, "purchased_courses"), s(sc, "id"));
                    all &= bought;
                    max += d(sc, "price");
                    subs.add(obj("id", s(sc, "id"), "title", s(sc, "title"), "short_title", s(sc, "short_title"),
                            "purchased", bought ? 1 : 0, "textbook_price", d(sc, "textbook_price")));
                    for (JsonObject room : sorted(courseRooms(s(sc, "id"), false), "begin_time", false))
                        lives.add(obj("anchor_name", s(user(s(room, "anchor_id")), "nickname"), "room_name", s(room, "room_name"),
                                "begin_time", l(room, "begin_time"), "end_time", l(room, "end_time"), "is_vod", 0));
                    for (JsonObject room : courseRooms(s(sc, "id"), true))
                        lives.add(obj("anchor_name", s(user(s(room, "anchor_id")), "nickname"), "room_name", s(room, "room_name"),
                                "begin_time", l(room, "begin_time"), "end_time", l(room, "end_time"), "is_vod", 1));
                    JsonObject c = course(s(sc, "chapter_course_id"));
                    if (c != null) for (JsonObject top : objects(a(c, "chapters"))) {
                        long dur = 0;
                        for (JsonObject leaf : leaves(top)) dur += l(leaf, "video_duration");
                        chapters.add(obj("id", s(top, "id"), "name", s(top, "name"),
                                "teacher_user_nickname", s(user(s(c, "teacher_id")), "nickname"), "video_duration", dur));
                    }
                }
                JsonObject outline = obj("class_tags", copy(a(v, "class_tags")), "lives", lives.size() > 0 ? lives : null,
                        "chapters", chapters.size() > 0 ? chapters : null);
                for (String k : Arrays.asList("course_type", "short_title", "validity", "overview_text")) d.addProperty(k, s(v, k));
                d.addProperty("is_recommend", s(v, "is_recommend"));
                d.addProperty("price_min", Double.parseDouble(s(d, "price_min")));
                d.addProperty("price_max", max);
                d.addProperty("live_count_min", s(d, "live_count"));
                d.addProperty("chapter_amount_min", s(d, "chapter_amount"));
                d.addProperty("purchased", viewer != null && all ? 1 : 0);
                d.add("outline", outline);
                d.add("sub_courses", subs);
                d.add("share_info", copy(v.get("share_info")));
                d.add("overview_pics", copy(a(v, "overview_pics")));
                return d;
            }
            case "url_get_price": {
                JsonObject v = vip(r.get("course_id"));
                check(v != null, "课程不存在");
                List<String> ids = split(r.get("sub_course_id"));
                check(!ids.isEmpty(), "请选择课程");
                boolean book = r.get("buy_textbook").equals("1");
                double original = 0;
                for (JsonObject sc : objects(a(v, "sub_courses")))
                    if (ids.contains(s(sc, "id"))) original += d(sc, "price") + (book ? d(sc, "textbook_price") : 0);
                return obj("course_id", l(v, "id"), "original_price", original, "price", price(v, ids, book),
                        "buy_textbook", book ? 1 : 0, "sub_course_ids", r.get("sub_course_id"));
            }
            case "url_get_purchased_vip": {
                u = need(r);
                JsonObject v = vip(r.get("course_id"));
                check(v != null, "课程不存在");
                JsonArray ids = new JsonArray();
                for (JsonObject sc : objects(a(v, "sub_courses"))) if (has(a(u, "purchased_courses"), s(sc, "id"))) ids.add(s(sc, "id"));
                return ids;
            }
            case "url_buy_vip_wx":
            case "url_buy_vip_zfb": {
                u = need(r);
                JsonObject v = vip(r.get("course_id"));
                check(v != null, "课程不存在");
                List<String> ids = split(r.get("sub_course_ids"));
                check(!ids.isEmpty(), "请选择课程");
                for (String id : ids) {
                    JsonObject[] vs = subCourse(id);
                    check(vs != null && vs[0] == v, "课程不存在");
                    check(!has(a(u, "purchased_courses"), id), "您已购买过该课程");
                }
                check(l(v, "buy_limit") == 0 || buyers(v) + l(v, "buy_count_set") < l(v, "buy_limit"), "名额已售罄");
                check(l(v, "sale_end_time") > now(), "课程已停售");
                double amount = price(v, ids, r.get("buy_textbook").equals("1"));
                if (!r.get("invoice_id").isEmpty()) {
                    check(u.has("invoice") && s(o(u, "invoice"), "id").equals(r.get("invoice_id")), "发票信息不存在");
                    amount += d(o(db, "invoice"), "expressage");
                }
                check(Math.abs(amount - r.num("amount")) < 0.01, "订单金额有误，请刷新后重试");
                JsonArray subs = new JsonArray();
                for (String id : ids) subs.add(id);
                JsonObject order = order(u, "vip", amount, r, "course_id", s(v, "id"), "sub_course_ids", subs,
                        "buy_textbook", r.get("buy_textbook"), "invoice_id", r.get("invoice_id"));
                return payAnswer(name, order, s(v, "title"));
            }
            case "url_get_myviplist": {
                u = need(r);
                Map<String, JsonObject> groups = new LinkedHashMap<>();
                for (JsonElement id : a(u, "purchased_courses")) {
                    JsonObject[] vs = subCourse(id.getAsString());
                    if (vs == null) continue;
                    String sid = s(vs[0], "subject_id");
                    if (!groups.containsKey(sid))
                        groups.put(sid, obj("subject_name", s(subject(sid), "name"), "subject_id", sid, "vip_list", new JsonArray()));
                    a(groups.get(sid), "vip_list").add(classBean(vs[0], vs[1], u));
                }
                return arr(new ArrayList<>(groups.values()));
            }
            case "url_protocal_nosign": {
                u = need(r);
                JsonObject sc = subCourseOf(r, u, "id");
                JsonArray list = new JsonArray();
                for (JsonElement p : a(subCourse(s(sc, "id"))[0], "protocols")) {
                    String id = s(sc, "id") + ":" + p.getAsString();
                    if (signature(u, id) == null)
                        list.add(obj("id", id, "protocol_id", p.getAsString(), "title", s(protocol(p.getAsString()), "title")));
                }
                return list;
            }
            case "url_protocal_signinfo": {
                u = need(r);
                String[] ids = r.get("id").split(":");
                JsonObject p = ids.length == 2 ? protocol(ids[1]) : null;
                check(p != null && subCourse(ids[0]) != null, "协议不存在");
                return obj("id", r.get("id"), "protocol_id", ids[1], "content", s(p, "content"), "title", s(p, "title"),
                        "id_card_no", "", "name", "");
            }
            case "url_protocal_sign": {
                u = need(r);
                String[] ids = r.get("id").split(":");
                JsonObject p = ids.length == 2 ? protocol(ids[1]) : null;
                check(p != null && subCourse(ids[0]) != null, "协议不存在");
                check(has(a(u, "purchased_courses"), ids[0]), "您还未购买该课程");
                check(signature(u, r.get("id")) == null, "协议已签署");
                check(!r.get("name").isEmpty() && r.get("id_card_no").length() == 18, "请填写正确的姓名和身份证号");
                a(db, "signatures").add(obj("id", r.get("id"), "user_id", s(u, "id"), "protocol_id", ids[1], "title", s(p, "title"),
                        "name", r.get("name"), "id_card_no", r.get("id_card_no"), "create_time", now()));
                return el("签署成功");
            }
            case "url_protocal_signed": {
                u = need(r);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject sig : list("signatures"))
                    if (s(sig, "user_id").equals(s(u, "id")))
                        list.add(obj("id", s(sig, "id"), "protocol_id", s(sig, "protocol_id"), "title", s(sig, "title")));
                return page(list, r);
            }
            case "url_protocal_signedinfo": {
                u = need(r);
                JsonObject sig = signature(u, r.get("id"));
                check(sig != null, "协议不存在");
                return obj("id", s(sig, "id"), "protocol_id", s(sig, "protocol_id"), "content", s(protocol(s(sig, "protocol_id")), "content"),
                        "title", s(sig, "title"), "id_card_no", s(sig, "id_card_no"), "name", s(sig, "name"));
            }
            case "url_couponlist": {
                u = need(r);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : list("coupons"))
                    if (s(c, "user_id").equals(s(u, "id")) && (r.i("type", -1) == -1 || r.i("type", -1) == l(c, "type"))
                            && (r.i("status", -1) == -1 || r.i("status", -1) == l(c, "is_used"))) {
                        JsonObject x = copy(c).getAsJsonObject();
                        x.addProperty("coupon_id", s(c, "id"));
                        list.add(x);
                    }
                return gson("list", page(sorted(list, "expire_time", true), r));
            }
            // ---- diamonds
            case "url_getCnyBuyDiamond_config":
                return copy(o(db, "diamond_prices"));
            case "url_buy_diamond_wx":
            case "url_buy_diamond_zfb": {
                u = need(r);
                for (Map.Entry<String, JsonElement> e : o(db, "diamond_prices").entrySet())
                    if (s(e.getValue().getAsJsonObject(), "amount").equals(r.get("amount"))) {
                        JsonObject c = e.getValue().getAsJsonObject();
                        JsonObject order = order(u, "diamond", Double.parseDouble(e.getKey()), r,
                                "diamond", l(c, "amount") + l(c, "present"));
                        return payAnswer(name, order, l(c, "amount") + "钻石");
                    }
                throw new Refuse(1, "充值档位不存在");
            }
            // ---- private messages
            case "url_getImGroup_list": {
                u = need(r);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject g : list("im_groups"))
                    if (has(a(g, "user_ids"), s(u, "id")) && !has(a(g, "hidden"), s(u, "id"))) {
                        List<JsonObject> members = new ArrayList<>();
                        for (JsonElement id : a(g, "user_ids")) members.add(user(id.getAsString()));
                        list.add(obj("id", s(g, "id"), "user_ids", s(members.get(0), "id") + "," + s(members.get(1), "id"),
                                "users", users(members, u), "group_type", 0, "last_message", s(g, "last_message"),
                                "create_time", l(g, "create_time"), "sign", "", "unread_cnt", l(o(g, "unread"), s(u, "id")),
                                "last_message_time", l(g, "last_message_time"), "last_message_type", l(g, "last_message_type")));
                    }
                return page(sorted(list, "last_message_time", true), r);
            }
            case "url_getImMsg_list": {
                u = need(r);
                JsonObject g = group(r.get("group_id"));
                check(g != null && has(a(g, "user_ids"), s(u, "id")), "会话不存在");
                long before = r.get("offset_time").isEmpty() ? Long.MAX_VALUE : (long) Double.parseDouble(r.get("offset_time"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject m : list("im_messages"))
                    if (s(m, "group_id").equals(s(g, "id")) && l(m, "create_time") < before) list.add(copy(m).getAsJsonObject());
                JsonObject people = new JsonObject();
                for (JsonElement id : a(g, "user_ids")) people.add(id.getAsString(), userInfo(user(id.getAsString()), u));
                o(g, "unread").addProperty(s(u, "id"), 0);
                return obj("list", page(sorted(list, "id", true), r), "users", people);
            }
            case "url_ignore_unread":
                u = need(r);
                for (JsonObject g : list("im_groups")) if (o(g, "unread").has(s(u, "id"))) o(g, "unread").addProperty(s(u, "id"), 0);
                return el("0");
            case "url_delete_private": {
                u = need(r);
                JsonObject g = group(r.get("group_id"));
                check(g != null && has(a(g, "user_ids"), s(u, "id")), "会话不存在");
                if (!has(a(g, "hidden"), s(u, "id"))) a(g, "hidden").add(s(u, "id"));
                o(g, "unread").addProperty(s(u, "id"), 0);
                return el(s(g, "id"));
            }
            // ---- reports
            case "url_feedback_report": {
                u = need(r);
                check(!r.get("content").isEmpty(), "请选择举报原因");
                check(user(r.get("report_id")) != null, "用户不存在");
                a(db, "reports").add(obj("id", nextId(), "user_id", s(u, "id"), "room_id", r.get("room_id"),
                        "report_id", r.get("report_id"), "content", r.get("content"), "create_time", now()));
                return el("举报成功");
            }
            case "url_feekbackadd": {
                JsonObject f = obj("id", nextId(), "user_id", s(me(r), "id"), "create_time", now());
                for (Map.Entry<String, String> e : r.p.entrySet()) if (!e.getKey().startsWith("_api_")) f.addProperty(e.getKey(), e.getValue());
                if (r.image != null) {
                    files.put("feedback_" + s(f, "id") + ".png", r.image);
                    f.addProperty("image_url", host + "files/feedback_" + s(f, "id") + ".png");
                }
                a(db, "feedback").add(f);
                return el(s(f, "id"));
            }
            case "url_log_report": {
                JsonElement data = new JsonParser().parse(r.get("data").isEmpty() ? "{}" : r.get("data"));
                check(data.isJsonObject(), "日志格式错误");
                JsonArray items = a(data.getAsJsonObject(), "data_list");
                for (JsonElement e : items) a(db, "logs").add(obj("user_id", s(me(r), "id"), "item", e, "create_time", now()));
                return el(String.valueOf(items.size()));
            }
        }
        throw new Refuse(1, "接口不存在");
    }
}
