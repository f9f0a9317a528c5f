// Stand-in for the product's own backend (HTTP on R.string.host) and live-room WebSocket (R.string.ws_uri), which can't be had: starts both on localhost over stubs/standin/data.json.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.Store.*;

public class BackendServer {
    static final String DATA = "stubs/standin/data.json";
    static final String STRINGS = "src/main/res/values/strings.xml";
    private static BackendServer running;
    /** The ports are the JVM's: a copy of this class in another test sandbox hands them over through this entry. */
    private static final String OWNER = "standin.backend";
    private static final Runnable STOPPER = new Runnable() {
        public void run() {
            stop();
        }
    };

    private final int httpPort;
    private final Map<String, String> paths = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private RoomSocketServer socket;

    private BackendServer(int httpPort) {
        this.httpPort = httpPort;
    }

    public static synchronized BackendServer start(int httpPort, int wsPort) {
        if (running != null) return running;
        Object owner = System.getProperties().get(OWNER);
        if (owner instanceof Runnable) ((Runnable) owner).run();
        BackendServer b = new BackendServer(httpPort);
        try {
            String xml = new String(Files.readAllBytes(Paths.get(STRINGS)), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<string name=\"(url_\\w+)\">([^<]*)</string>").matcher(xml);
            while (m.find()) if (!m.group(2).startsWith("http")) b.paths.put(m.group(2).replace("&amp;", "&"), m.group(1));
            synchronized (Store.class) {
                load(DATA, httpPort);
            }
            b.pool = Executors.newCachedThreadPool(new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "standin-http");
                    t.setDaemon(true);
                    return t;
                }
            });
            b.http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
            b.http.setExecutor(b.pool);
            b.http.createContext("/", new HttpHandler() {
                public void handle(HttpExchange ex) throws IOException {
                    running.serve(ex);
                }
            });
            b.http.start();
            b.socket = new RoomSocketServer(wsPort);
            b.socket.begin();
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException("stand-in backend failed to start", e);
        }
        running = b;
        System.getProperties().put(OWNER, STOPPER);
        System.out.println("[standin] backend on http://localhost:" + httpPort + "/ and ws://localhost:" + wsPort + "/ (" + b.paths.size() + " calls)");
        return b;
    }

    public static synchronized void reset() {
        if (running == null) return;
        running.socket.closeAll();
        synchronized (Store.class) {
            try {
                load(DATA, running.httpPort);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.http.stop(0);
        running.pool.shutdownNow();
        try {
            running.socket.end();
        } catch (InterruptedException ignored) {
        }
        running = null;
        System.getProperties().remove(OWNER, STOPPER);
    }

    public static void main(String[] args) throws InterruptedException {
        start(18080, 18081);
        System.out.println("[standin] seeded login: 13800000001 / 123456 (Ctrl-C stops)");
        Thread.currentThread().join();
    }

    // ---- for tests: what an SMS would have carried, the store, and marking an order paid (payment itself is a stand-in)
    public static String lastSmsCode(String mobile) {
        synchronized (Store.class) {
            return sms.get("last:" + mobile);
        }
    }

    public static JsonObject data() {
        return db;
    }

    public static boolean pay(String orderId) {
        synchronized (Store.class) {
            JsonObject o = find("orders", "id", orderId);
            if (o == null || !s(o, "status").equals("unpaid")) return false;
            JsonObject u = user(s(o, "user_id"));
            String kind = s(o, "kind");
            if (kind.equals("diamond")) u.addProperty("diamond", l(u, "diamond") + l(o, "diamond"));
            else for (JsonElement id : a(o, kind.equals("vip") ? "sub_course_ids" : "chapter_ids"))
                a(u, kind.equals("vip") ? "purchased_courses" : "purchased_chapters").add(id.getAsString());
            o.addProperty("status", "paid");
            o.addProperty("pay_time", now());
            return true;
        }
    }

    // ---- HTTP
    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Api.Req r = new Api.Req();
            form(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = read(ex.getRequestBody());
            if (path.startsWith("oss/")) { // the app's object store: oss/<bucket>/<key>; one public namespace of keys
                String key = "oss/" + path.replaceAll("@.*$", "").replaceFirst("^oss/[^/]+/", "");
                byte[] f;
                synchronized (Store.class) {
                    if (ex.getRequestMethod().equals("PUT")) files.put(key, body);
                    f = files.get(key);
                }
                if (f == null) send(ex, 404, "text/plain", "NoSuchKey".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/octet-stream", f);
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) multipart(body, type.substring(type.indexOf("boundary=") + 9), r);
            else form(new String(body, StandardCharsets.UTF_8), r.p);
            if (path.startsWith("files/")) {
                String name = path.substring(6).replaceAll("@.*$", "");
                byte[] f;
                synchronized (Store.class) {
                    f = files.get(name);
                }
                if (f == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", f);
            } else if (path.startsWith("cc/video/") || path.startsWith("media/")) {
                byte[] v;
                synchronized (Store.class) {
                    v = video(path.replaceAll("^(cc/video|media)/|\\.mp4$", ""));
                }
                String range = ex.getRequestHeaders().getFirst("Range");
                int from = range == null ? 0 : Math.min(v == null ? 0 : v.length, Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1")));
                if (v == null) send(ex, 404, "text/plain", "no such video".getBytes(StandardCharsets.UTF_8));
                else send(ex, from > 0 ? 206 : 200, "video/mp4", Arrays.copyOfRange(v, from, v.length));
            } else if (path.startsWith("h5/")) {
                String html;
                synchronized (Store.class) {
                    html = page(path.substring(3), r);
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        ("<html><head><meta charset=\"utf-8\"></head><body>" + (html == null ? "页面不存在" : html) + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (paths.containsKey(path)) {
                JsonObject answer = Api.call(paths.get(path), r);
                System.out.println("[standin] " + path + " -> " + s(answer, "code") + (l(answer, "code") == 0 ? "" : " " + s(answer, "message")));
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String page(String name, Api.Req r) {
        switch (name) {
            case "level": {
                JsonObject u = user(r.get("user_id"));
                if (u == null) return null;
                JsonObject lv = level(u), next = null;
                for (JsonObject x : list("levels")) if (next == null && l(x, "level") == l(lv, "level") + 1) next = x;
                return "<h2>" + s(u, "nickname") + " · Lv" + l(lv, "level") + " " + s(lv, "title") + "</h2><p>经验值：" + l(u, "experience") + "</p>"
                        + (next == null ? "<p>已达最高等级</p>" : "<p>距 Lv" + l(next, "level") + " " + s(next, "title") + " 还差 "
                        + (l(next, "experience") - l(u, "experience")) + " 经验</p>") + "<p>送礼物、弹幕可获得经验值。</p>";
            }
            case "lecture": {
                JsonObject[] ch = chapter(r.get("id"));
                return ch == null || s(ch[2], "lecture").isEmpty() ? null : "<h2>" + s(ch[2], "name") + "</h2>" + s(ch[2], "lecture");
            }
            case "page":
                return o(db, "pages").has(r.get("name")) ? s(o(db, "pages"), r.get("name")) : null;
            case "course": {
                JsonObject c = course(r.get("id"));
                return c == null ? null : "<h2>" + s(c, "name") + "</h2><p>" + s(c, "intro") + "</p><p>共" + courseLeaves(c).size() + "节</p>";
            }
            case "vip": {
                JsonObject v = vip(r.get("id"));
                return v == null ? null : "<h2>" + s(v, "title") + "</h2><p>" + s(v, "overview_text") + "</p>";
            }
        }
        return null;
    }

    /** A chapter's (BokeCC's video service) or a recorded room's video: its first line "CCVIDEO <videoId> <duration ms>", 200 bytes a second. */
    private static byte[] video(String videoId) {
        long seconds = -1;
        for (JsonObject c : list("chapter_courses"))
            for (JsonObject leaf : courseLeaves(c))
                if (s(leaf, "video_id").equals(videoId)) seconds = l(leaf, "video_duration");
        for (JsonObject room : list("rooms"))
            if (s(room, "video_id").equals(videoId) && l(room, "is_vod") == 1) seconds = l(room, "end_time") - l(room, "begin_time");
        if (seconds < 0) return null;
        byte[] b = new byte[(int) seconds * 200];
        byte[] head = ("CCVIDEO " + videoId + " " + seconds * 1000 + "\n").getBytes(StandardCharsets.UTF_8);
        System.arraycopy(head, 0, b, 0, head.length);
        return b;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Api.Req r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary.replace("\"", "")))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (!m.find()) continue;
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (m.group(1).equals("image")) r.image = bytes;
            else r.p.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }
}
