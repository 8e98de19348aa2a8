// Stand-in for the app's API server, the news API (v.juhe.cn toutiao/index) and the Aliyun OSS upload
// endpoint: one in-memory JDK HTTP server on 127.0.0.1, seeded from /seed.json.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplacementServer {
    public interface Handler { Object run(Req r) throws Exception; }

    /** A business failure: answered as HTTP 200 with this code (not "1") and message. */
    public static class Fail extends RuntimeException {
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
    }

    static class Session { Integer userId; String captcha, openId; long captchaAt; }
    static class Sms { String code; long at; }
    static class Cred { String secret, token; long expires; }
    public static class Blob {
        public final byte[] bytes; public final String type;
        Blob(byte[] bytes, String type) { this.bytes = bytes; this.type = type; }
    }

    static final String COOKIE = "YMM_AUTH", BUCKET = "ymm-oss";
    static final long MIN = 60_000L;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RND = new SecureRandom();

    private final HttpServer http;
    private final ExecutorService pool;
    final Db db;
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, Long> smsSentAt = new HashMap<>();
    final Map<String, String> lastSms = new ConcurrentHashMap<>();
    final Set<String> usedWechatCodes = new HashSet<>();
    final Map<String, Cred> creds = new ConcurrentHashMap<>();
    final Map<String, Blob> files = new ConcurrentHashMap<>();

    public static ReplacementServer start() { return new ReplacementServer(0); }

    public ReplacementServer(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            String seed = read(ReplacementServer.class.getResourceAsStream("/seed.json"))
                    .replace("{oss}", ossBase()).replace("{api}", url());
            db = GSON.fromJson(seed, Db.class);
            Matcher png = Pattern.compile(Pattern.quote(ossBase() + "/") + "([^\"?]+\\.png)").matcher(seed);
            while (png.find()) files.put(png.group(1), new Blob(placeholderPng(png.group(1)), "image/png"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        UserApi.register(this);
        ContentApi.register(this);
        OrderApi.register(this);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "replacement-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) {
        ReplacementServer s = new ReplacementServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Replacement server running at " + s.url());
    }

    // ---- public API for runs and tests ----

    public int port() { return http.getAddress().getPort(); }
    public String url() { return "http://127.0.0.1:" + port() + "/"; }
    public String ossBase() { return "http://127.0.0.1:" + port() + "/" + BUCKET; }
    public void stop() { http.stop(0); pool.shutdownNow(); }
    /** The last SMS code "sent" to this phone (any template), or null. */
    public String lastSmsCode(String phone) { return lastSms.get(phone); }
    /** The live store; lock on it while reading or changing it from another thread. */
    public Db db() { return db; }

    /** The captcha issued last, as its image shows it (a run or test reads it as a user would). */
    public String lastCaptcha() {
        Session last = null;
        for (Session s : sessions.values()) if (s.captcha != null && (last == null || s.captchaAt > last.captchaAt)) last = s;
        return last == null ? null : last.captcha;
    }

    /** Whether some session is logged in as this user. */
    public boolean loggedIn(int userId) {
        for (Session s : sessions.values()) if (Integer.valueOf(userId).equals(s.userId)) return true;
        return false;
    }

    /** A session already logged in as this user, as the Set-Cookie value a login would give (runs and tests start behind login). */
    public String loginCookie(int userId) {
        String sid = token(16);
        Session s = new Session();
        s.userId = userId;
        sessions.put(sid, s);
        return COOKIE + "=" + sid + "; Path=/; HttpOnly";
    }
    /** An uploaded (or seeded) OSS object by key, or null. */
    public Blob file(String key) { return files.get(key); }

    // ---- routing ----

    void on(String method, String path, Handler h) { routes.put(method + " " + path, h); }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            if (path.startsWith("/" + BUCKET + "/") || method.equals("PUT") && !routes.containsKey("PUT " + path.substring(1))) oss(ex, method, path);
            else if (path.equals("/toutiao/index")) news(ex);
            else if (path.startsWith("/news/")) newsPage(ex, path.substring(6));
            else api(ex, method, path.substring(1));
        } catch (Throwable t) {
            t.printStackTrace();
            try { send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8)); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String method, String path) throws IOException {
        String sid = null;
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) for (String line : cookies) for (String part : line.split("[;,]")) {
            String p = part.trim();
            if (p.startsWith(COOKIE + "=") && sessions.containsKey(p.substring(COOKIE.length() + 1))) sid = p.substring(COOKIE.length() + 1);
        }
        if (sid == null) {
            sid = token(16);
            sessions.put(sid, new Session());
            ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + sid + "; Path=/; HttpOnly");
        }
        Handler h = routes.get(method + " " + path);
        Req r = new Req(this, query(ex.getRequestURI().getRawQuery()), read(ex.getRequestBody()), sessions.get(sid));
        Map<String, Object> out;
        int status = 200;
        if (h == null) {
            status = 404;
            out = m("code", "0", "msg", "接口不存在: " + method + " /" + path);
        } else try {
            Object data;
            synchronized (db) { data = h.run(r); }
            out = m("code", "1", "msg", r.msg, "data", data);
        } catch (Fail f) {
            out = m("code", f.code, "msg", f.getMessage());
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException | ClassCastException e) {
            out = m("code", "0", "msg", "参数错误: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out = m("code", "0", "msg", "服务器错误: " + e);
        }
        if (!"1".equals(out.get("code"))) System.out.println("[server] " + method + " /" + path + " -> " + out.get("code") + " " + out.get("msg"));
        send(ex, status, "application/json;charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /** One API request: query, body, session. */
    public static class Req {
        final ReplacementServer srv;
        final Map<String, String> q;
        final String body;
        final Session s;
        String msg = "操作成功";
        private JsonElement json;

        Req(ReplacementServer srv, Map<String, String> q, String body, Session s) { this.srv = srv; this.q = q; this.body = body; this.s = s; }

        String q(String k) { String v = q.get(k); return v == null ? "" : v.trim(); }
        Integer qInt(String k) { return q(k).isEmpty() ? null : Integer.valueOf(q(k)); }
        int qi(String k, int def) { Integer v = qInt(k); return v == null ? def : v; }
        JsonObject json() { return tree().getAsJsonObject(); }
        JsonElement tree() {
            if (json == null) json = body.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(body);
            return json;
        }
        Integer meId() { return s.userId != null && srv.db.user(s.userId) != null ? s.userId : null; }
        Db.User me() {
            Integer id = meId();
            if (id == null) throw new Fail("-1", "请先登录");
            return srv.db.user(id);
        }
    }

    // ---- helpers shared by the handlers ----

    static Fail fail(String msg) { return new Fail("0", msg); }
    static void check(boolean ok, String msg) { if (!ok) throw fail(msg); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }
    static boolean has(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull(); }
    static int num(JsonObject o, String k) { return has(o, k) ? o.get(k).getAsInt() : 0; }
    static double dbl(JsonObject o, String k) { return has(o, k) ? o.get(k).getAsDouble() : 0; }
    static List<String> strs(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        if (has(o, k)) for (JsonElement e : o.get(k).getAsJsonArray()) if (!e.isJsonNull() && !e.getAsString().trim().isEmpty()) out.add(e.getAsString().trim());
        return out;
    }
    static List<Integer> ints(JsonArray a) {
        List<Integer> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsInt());
        return out;
    }

    /** A 1-based page {list, pageNum, pageSize, pages, total}; size <= 0 puts everything on page 1. */
    static Map<String, Object> page(List<?> all, int page, int size) {
        int total = all.size(), from = size <= 0 ? (page <= 1 ? 0 : total) : Math.min(total, (Math.max(page, 1) - 1) * size);
        int to = size <= 0 ? total : Math.min(total, from + size);
        int pages = size <= 0 ? (total == 0 ? 0 : 1) : (total + size - 1) / size;
        return m("list", new ArrayList<>(all.subList(from, to)), "pageNum", page, "pageSize", size, "pages", pages, "total", total);
    }

    static String token(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        return hex(b);
    }
    static String random(String chars, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(chars.charAt(RND.nextInt(chars.length())));
        return sb.toString();
    }
    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
    static String md5(byte[] b) {
        try { return hex(MessageDigest.getInstance("MD5").digest(b)); } catch (Exception e) { throw new IllegalStateException(e); }
    }
    static byte[] hmac(String alg, String key, String data) {
        try {
            Mac mac = Mac.getInstance(alg);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), alg));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** Stores a fresh 6-digit code for phone+template and "sends" it to the log. */
    String sendSms(String phone, String template) {
        Long last = smsSentAt.get(phone);
        check(last == null || System.currentTimeMillis() - last >= MIN, "验证码发送太频繁，请60秒后再试");
        Sms s = new Sms();
        s.code = random("0123456789", 6);
        s.at = System.currentTimeMillis();
        sms.put(phone + ":" + template, s);
        smsSentAt.put(phone, s.at);
        lastSms.put(phone, s.code);
        System.out.println("[server] SMS to " + phone + " (template " + template + "): verification code " + s.code);
        return s.code;
    }

    /** Accepts (and consumes) the code sent to phone for this template within 5 minutes. */
    void checkSms(String phone, String template, String code) {
        Sms s = sms.get(phone + ":" + template);
        check(s != null && s.code.equals(code) && System.currentTimeMillis() - s.at < 5 * MIN, "验证码错误或已过期");
        sms.remove(phone + ":" + template);
    }

    // ---- OSS: custom-domain PUT /key (what the SDK sends to http://localhost:PORT), path-style PUT /bucket/key, GET /bucket/key ----

    Map<String, Object> issueOssToken() {
        Cred c = new Cred();
        c.secret = token(20);
        c.token = token(32);
        c.expires = System.currentTimeMillis() + 60 * MIN;
        String id = "STS." + token(10);
        creds.put(id, c);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        // A host name, not 127.0.0.1: for a numeric-IP endpoint OSS SDK 2.9.4 sends a null Host header (ipWithHeader
        // unset) and fails; for any other host it uses custom-domain style, PUT /key.
        return m("accessKeyId", id, "accessKeySecret", c.secret, "securityToken", c.token, "expiration", iso.format(new Date(c.expires)),
                "bucketName", BUCKET, "endpoint", "http://localhost:" + port(), "baseUrl", ossBase());
    }

    private void oss(HttpExchange ex, String method, String path) throws IOException {
        String key = path.startsWith("/" + BUCKET + "/") ? path.substring(BUCKET.length() + 2) : path.substring(1);
        Headers h = ex.getRequestHeaders();
        if (method.equals("PUT")) {
            String auth = h.getFirst("Authorization"), err = null, sts = "";
            int colon = auth == null ? -1 : auth.lastIndexOf(':');
            Cred c = auth != null && auth.startsWith("OSS ") && colon > 4 ? creds.get(auth.substring(4, colon)) : null;
            if (c == null) err = "InvalidAccessKeyId";
            else if (c.expires < System.currentTimeMillis()) err = "SecurityTokenExpired";
            else if (!c.token.equals(h.getFirst("x-oss-security-token"))) err = "InvalidSecurityToken";
            else {
                TreeMap<String, String> oh = new TreeMap<>();
                for (Map.Entry<String, List<String>> e : h.entrySet())
                    if (e.getKey().toLowerCase(Locale.ROOT).startsWith("x-oss-")) oh.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().get(0).trim());
                StringBuilder sb = new StringBuilder("PUT\n").append(nz(h.getFirst("Content-MD5"))).append('\n')
                        .append(nz(h.getFirst("Content-Type"))).append('\n').append(nz(h.getFirst("Date"))).append('\n');
                for (Map.Entry<String, String> e : oh.entrySet()) sb.append(e.getKey()).append(':').append(e.getValue()).append('\n');
                sts = sb.append('/').append(BUCKET).append('/').append(key).toString();
                if (!Base64.getEncoder().encodeToString(hmac("HmacSHA1", c.secret, sts)).equals(auth.substring(colon + 1))) err = "SignatureDoesNotMatch";
            }
            if (err != null) {
                System.out.println("[server] OSS PUT /" + key + " refused: " + err);
                ossError(ex, 403, err, "StringToSign: " + sts.replace("\n", "\\n"));
                return;
            }
            // The body is stored without comparing it to the Content-MD5 header, which only enters
            // the string to sign; Aliyun OSS itself rejects a PUT whose Content-MD5 does not match
            // the uploaded body, answering with an InvalidDigest error.
            byte[] data = readBytes(ex.getRequestBody());
            String type = h.getFirst("Content-Type");
            files.put(key, new Blob(data, type == null ? "application/octet-stream" : type));
            ex.getResponseHeaders().add("ETag", "\"" + md5(data).toUpperCase(Locale.ROOT) + "\"");
            ex.getResponseHeaders().add("x-oss-request-id", token(12));
            ex.sendResponseHeaders(200, -1);
        } else if (method.equals("GET") || method.equals("HEAD")) {
            Blob b = files.get(key);
            if (b == null) { ossError(ex, 404, "NoSuchKey", "The specified key does not exist."); return; }
            int from = 0, to = b.bytes.length - 1, status = 200;
            Matcher r = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(nz(h.getFirst("Range")));
            if (r.matches() && b.bytes.length > 0) {
                if (r.group(1).isEmpty()) from = Math.max(0, b.bytes.length - Integer.parseInt(r.group(2)));
                else { from = Integer.parseInt(r.group(1)); if (!r.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(r.group(2))); }
                if (from > to) { ossError(ex, 416, "InvalidRange", "The requested range is not satisfiable."); return; }
                status = 206;
                ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + b.bytes.length);
            }
            ex.getResponseHeaders().add("Accept-Ranges", "bytes");
            ex.getResponseHeaders().add("Content-Type", b.type);
            if (method.equals("HEAD")) { ex.sendResponseHeaders(status, -1); return; }
            ex.sendResponseHeaders(status, to - from + 1);
            ex.getResponseBody().write(b.bytes, from, to - from + 1);
        } else {
            ossError(ex, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
        }
    }

    private void ossError(HttpExchange ex, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message.replace("&", "&amp;").replace("<", "&lt;")
                + "</Message><RequestId>" + token(12) + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] placeholderPng(String key) throws IOException {
        BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((key.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f);
        for (int y = 0; y < 90; y++) for (int x = 0; x < 120; x++) img.setRGB(x, y, (y > 60 ? c.darker() : c).getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- news API (its own shape, not BaseRes) ----

    private void news(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        Map<String, Object> out;
        synchronized (db) {
            if (!db.config.get("juheKey").equals(q.get("key"))) {
                out = m("reason", "请求KEY错误", "result", null, "error_code", 10001);
            } else {
                List<JsonObject> list = new ArrayList<>();
                String type = q.get("type");
                for (JsonObject n : db.news)
                    if (type == null || type.isEmpty() || type.equals("top") || type.equals(n.get("type").getAsString())) {
                        JsonObject o = n.deepCopy();
                        o.remove("body");
                        o.addProperty("url", url() + "news/" + n.get("uniquekey").getAsString());
                        list.add(o);
                    }
                list.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
                out = m("reason", "success!", "result", m("stat", "1", "data", list), "error_code", 0);
            }
        }
        send(ex, 200, "application/json;charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private void newsPage(HttpExchange ex, String key) throws IOException {
        JsonObject hit = null;
        synchronized (db) { for (JsonObject n : db.news) if (n.get("uniquekey").getAsString().equals(key)) hit = n; }
        if (hit == null) { send(ex, 404, "text/html;charset=utf-8", "<html><body>新闻不存在</body></html>".getBytes(StandardCharsets.UTF_8)); return; }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + hit.get("title").getAsString() + "</title></head><body><h2>"
                + hit.get("title").getAsString() + "</h2><p>" + hit.get("author_name").getAsString() + " " + hit.get("date").getAsString()
                + "</p><img src=\"" + hit.get("thumbnail_pic_s").getAsString() + "\"/><p>" + hit.get("body").getAsString() + "</p></body></html>";
        send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- plumbing ----

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String p : raw.split("&")) {
            if (p.isEmpty()) continue;
            int eq = p.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? p : p.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(p.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    static String nz(String s) { return s == null ? "" : s; }

    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String read(InputStream in) throws IOException { return new String(readBytes(in), StandardCharsets.UTF_8); }

    static <T> List<T> reversed(List<T> list) {
        List<T> out = new ArrayList<>(list);
        Collections.reverse(out);
        return out;
    }
}
