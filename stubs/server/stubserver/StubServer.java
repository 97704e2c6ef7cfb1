/*
 * Stand-in for the company's API server, which the app calls in production and which can't be had
 * here. JDK HttpServer + Gson only. State lives in a Gson tree seeded from seed.json, one copy per
 * server instance; every answer is computed from that state and the request.
 * Envelope: {"code":0,"message":"ok","data":...}; 10000 = login needed, 10001 = real-name needed,
 * any other non-zero code = failure with a message. Routes live in AccountApi, TerminalApi and
 * BusinessApi; this file holds HTTP, routing, auth, paging and the lookups they share.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class StubServer {

    /** A business failure, answered as {"code": code, "message": message}. */
    static final class Biz extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Biz(int code, String message) {
            super(message);
            this.code = code;
        }

        Biz(String message) {
            this(1, message);
        }
    }

    interface Route {
        JsonElement answer(Req r);
    }

    /** One request: query parameters, JSON body, and the caller (null on the open endpoints). */
    static final class Req {
        final Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        JsonObject user;

        String q(String key) {
            return query.getOrDefault(key, "").trim();
        }

        /** Body value of the key, "" when absent. */
        String b(String key) {
            return s(body, key).trim();
        }

        int page() {
            try {
                return Math.max(0, Integer.parseInt(q("page")));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Set<String> OPEN =
            Set.of("/app/getVerificationCode", "/app/login", "/app/msgLogin", "/app/registerUser");
    static final String[] ADDRESS =
            {"deliveryAddressId", "address", "deliveryName", "deliveryPhone", "isDefaultDeliveryAddress"};

    final JsonObject db;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private long lastId = 10000;

    private StubServer(int port) throws IOException {
        db = loadSeed();
        AccountApi.register(this);
        TerminalApi.register(this);
        BusinessApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/seed.json");
        if (in == null) in = Files.newInputStream(Path.of("stubs/server/seed.json"));
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // ---- HTTP ----

    void get(String path, Route r) {
        routes.put("GET " + path, r);
    }

    void post(String path, Route r) {
        routes.put("POST " + path, r);
    }

    void delete(String path, Route r) {
        routes.put("DELETE " + path, r);
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject env = new JsonObject();
        int status = 200;
        try {
            // The path as sent: "//app/login" names no endpoint, as on a strict server.
            String target = ex.getRequestURI().toString();
            int qm = target.indexOf('?');
            String path = qm < 0 ? target : target.substring(0, qm);
            Route route = routes.get(ex.getRequestMethod() + " " + path);
            if (route == null) {
                status = 404;
                throw new Biz(404, "No endpoint " + ex.getRequestMethod() + " " + path);
            }
            Req r = new Req();
            if (qm >= 0) {
                for (String pair : target.substring(qm + 1).split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) r.query.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
                }
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!text.isBlank()) {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) r.body = e.getAsJsonObject();
            }
            JsonElement data;
            synchronized (this) {
                if (!OPEN.contains(path)) {
                    r.user = userOfToken(ex.getRequestHeaders().getFirst("Authorization"));
                    if (r.user == null) throw new Biz(10000, "登录已失效,请重新登录");
                }
                data = route.answer(r);
            }
            env.addProperty("code", 0);
            env.addProperty("message", "ok");
            env.add("data", data);
        } catch (Biz b) {
            env.addProperty("code", b.code);
            env.addProperty("message", b.getMessage());
        } catch (RuntimeException e) {
            env.addProperty("code", 1);
            env.addProperty("message", "请求数据有误: " + e.getMessage());
        }
        byte[] out = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---- auth and SMS ----

    private JsonObject userOfToken(String header) {
        if (header == null) return null;
        String token = header.startsWith("Bearer ") ? header.substring(7).trim() : header.trim();
        String userId = tokens.get(token);
        return userId == null ? null : user(userId);
    }

    /** LoginResponse: the user (username, roles) and a new token. Earlier tokens stay valid. */
    JsonObject loginAnswer(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(user, "userId"));
        return obj("user", obj("username", s(user, "phone"), "roles", user.get("roles").deepCopy()),
                "token", token);
    }

    void sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
    }

    /** The code last sent to the phone and not yet used (for tests that can't read stdout). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True (and the code is used up) when it is the one sent to the phone. */
    boolean smsOk(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    void useSms(String phone, String code) {
        if (!smsOk(phone, code)) throw new Biz("验证码错误或已失效");
    }

    // ---- state lookups ----

    List<JsonObject> all(String list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(list)) out.add(e.getAsJsonObject());
        return out;
    }

    List<JsonObject> where(String list, Predicate<JsonObject> p) {
        return all(list).stream().filter(p).collect(Collectors.toList());
    }

    JsonObject find(String list, String key, String value) {
        return all(list).stream().filter(o -> s(o, key).equals(value)).findFirst().orElse(null);
    }

    JsonObject need(String list, String key, String value, String message) {
        JsonObject o = value.isEmpty() ? null : find(list, key, value);
        if (o == null) throw new Biz(message);
        return o;
    }

    void add(String list, JsonObject o) {
        db.getAsJsonArray(list).add(o);
    }

    String newId() {
        return String.valueOf(++lastId);
    }

    JsonObject user(String userId) {
        return userId.isEmpty() ? null : find("users", "userId", userId);
    }

    List<JsonObject> children(JsonObject u) {
        return where("users", o -> s(o, "parentId").equals(s(u, "userId")));
    }

    /** The user and everyone below them in the team tree. */
    List<JsonObject> team(JsonObject u) {
        List<JsonObject> out = new ArrayList<>(List.of(u));
        for (int i = 0; i < out.size(); i++) out.addAll(children(out.get(i)));
        return out;
    }

    Set<String> teamIds(JsonObject u) {
        return team(u).stream().map(o -> s(o, "userId")).collect(Collectors.toSet());
    }

    /** A group (each user heads one) inside the caller's team. */
    JsonObject teamGroup(JsonObject me, String groupId) {
        return team(me).stream().filter(o -> s(o, "groupId").equals(groupId)).findFirst()
                .orElseThrow(() -> new Biz("团队不存在或无权查看"));
    }

    /** A user directly below the caller (a partner). */
    JsonObject partner(JsonObject me, String userId) {
        JsonObject p = user(userId);
        if (p == null || !s(p, "parentId").equals(s(me, "userId"))) throw new Biz("请选择合伙人");
        return p;
    }

    void message(String toUserId, JsonObject from, String type, String title, String info) {
        add("messages", obj("notifyMessId", newId(), "userId", toUserId, "fromUserId", s(from, "userId"),
                "type", type, "messTitle", title, "messInfo", info, "status", "untreated",
                "statusName", "未处理", "readTime", "", "createTime", now()));
    }

    /** Name of a value in one of the {name, value} lists of the seed (statuses, types). */
    String nameOf(String dict, String value) {
        JsonObject o = find(dict, "value", value);
        return o == null ? value : s(o, "name");
    }

    JsonObject brand(String brandCode) {
        return need("brands", "brandCode", brandCode, "品牌不存在");
    }

    /** A product by its code, with "brandCode" and "brandName" of its brand added. */
    JsonObject product(String code) {
        for (JsonObject b : all("brands")) {
            for (JsonElement e : b.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                if (s(p, "code").equals(code)) {
                    JsonObject out = p.deepCopy();
                    out.addProperty("brandCode", s(b, "brandCode"));
                    out.addProperty("brandName", s(b, "brandName"));
                    return out;
                }
            }
        }
        throw new Biz("产品不存在");
    }

    List<JsonObject> products() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : all("brands")) {
            for (JsonElement e : b.getAsJsonArray("products")) out.add(product(s(e.getAsJsonObject(), "code")));
        }
        return out;
    }

    /** "brandCode:productCode", the key used for a brand and model pair. */
    static String bpKey(JsonObject p) {
        return s(p, "brandCode") + ":" + s(p, "code");
    }

    static String bpName(JsonObject p) {
        return s(p, "brandName") + "-" + s(p, "productName");
    }

    /** Product of a "brandCode:productCode" key. */
    JsonObject productOfKey(String key) {
        int i = key.indexOf(':');
        if (i < 0) throw new Biz("请选择品牌型号");
        JsonObject p = product(key.substring(i + 1));
        if (!bpKey(p).equals(key)) throw new Biz("品牌型号不存在");
        return p;
    }

    JsonObject terminalOfTenant(JsonObject tenant) {
        return find("terminals", "tenantId", s(tenant, "tenantId"));
    }

    JsonObject tenantOfTerminal(JsonObject terminal) {
        String id = s(terminal, "tenantId");
        return id.isEmpty() ? null : find("tenants", "tenantId", id);
    }

    /** Trades made on the terminals that pass the test. */
    List<JsonObject> trades(Predicate<JsonObject> terminalTest) {
        return where("trades", t -> {
            JsonObject term = find("terminals", "terminalSerial", s(t, "terSerial"));
            return term != null && terminalTest.test(term);
        });
    }

    static double sum(List<JsonObject> items, String key) {
        return items.stream().mapToDouble(o -> num(o, key)).sum();
    }

    // ---- JSON and paging helpers ----

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    /** Object from key, value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** Copy of the listed fields only (those present). */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) if (o.has(k)) out.add(k, o.get(k).deepCopy());
        return out;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static JsonArray strings(List<String> items) {
        JsonArray a = new JsonArray();
        items.forEach(v -> a.add(new JsonPrimitive(v)));
        return a;
    }

    static boolean contains(JsonObject o, String key, String part) {
        return part.isEmpty() || s(o, key).contains(part);
    }

    static boolean eq(JsonObject o, String key, String value) {
        return value.isEmpty() || s(o, key).equals(value);
    }

    /** Sorted by the time, newest first; equal times keep the later-added first. */
    static List<JsonObject> newestFirst(List<JsonObject> items, String timeKey) {
        Collections.reverse(items);
        items.sort(Comparator.comparing((JsonObject o) -> s(o, timeKey)).reversed());
        return items;
    }

    /** Slice of the request's 0-based page; size 10 unless the request sends `size`. */
    static <T> List<T> slice(List<T> items, Req r) {
        int size = 10;
        try {
            if (!r.q("size").isEmpty()) size = Math.max(1, Integer.parseInt(r.q("size")));
        } catch (NumberFormatException ignored) {
        }
        int from = (int) Math.min((long) r.page() * size, items.size());
        return items.subList(from, Math.min(from + size, items.size()));
    }

    /** Page object {content, totalElements} with each item shown through view. */
    static JsonObject page(List<JsonObject> items, Req r, Function<JsonObject, JsonObject> view) {
        List<JsonObject> shown = slice(items, r).stream().map(view).collect(Collectors.toList());
        return obj("content", array(shown), "totalElements", items.size());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    /** The date part of a "yyyy-MM-dd HH:mm:ss" value. */
    static String day(JsonObject o, String key) {
        String v = s(o, key);
        return v.length() >= 10 ? v.substring(0, 10) : v;
    }
}
