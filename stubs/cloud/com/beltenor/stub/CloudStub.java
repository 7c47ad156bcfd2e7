// A stand-in for the vendor's cloud (sign-in, account API, car gateway, legacy API), which is not rebuilt: for runs and tests here.
// Run: java stubs/cloud/com/beltenor/stub/CloudStub.java [port]   (default 8089, localhost only). In tests: new CloudStub(port).start() / stop().
package com.beltenor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-memory cloud answering the calls of ApiRequest. Every answer is HTTP 200 with a JSON body; the codes are in the body.
 * Seed: users u1001 (cars c2001 S203, c2002 S100), u1002 (car c3001 S311), u1003 (no car).
 */
public class CloudStub {
    /** Blowfish key of the legacy token refresh; must equal com.beltenor.base.app.Constans.BLOWFISH_KEY. */
    public static final String KEY = "BeltenorWatchKey";
    public static final int DEFAULT_PORT = 8089;
    private static final String GW = "openc-apigw/";
    private static final String CONTROL = "vrtm-agent/api/v2/open/car-control/";
    private static final String INFO = "fc/api/v2/open/information/";
    private static final DateTimeFormatter SEC = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter MS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
    /** The 14 gateway commands (path name -> label of the result message). */
    private static final Map<String, String> COMMANDS = new LinkedHashMap<>();
    static {
        String[] c = {"upCarCondition", "更新车况", "lockDoor", "上锁车门", "unLockDoor", "解锁车门", "openAir", "打开空调",
                "closeAir", "关闭空调", "openEngine", "启动发动机", "closeEngine", "关闭发动机", "closeWindow", "关闭车窗",
                "windowSlit", "车窗留缝", "closeDormer", "关闭天窗", "openDormer", "天窗翘起", "remoteSearchCar", "鸣笛闪灯",
                "flashLight", "闪灯", "whistle", "鸣笛"};
        for (int i = 0; i < c.length; i += 2) COMMANDS.put(c[i], c[i + 1]);
    }

    private static final class Car {
        final Map<String, Object> info, cond;
        Car(Map<String, Object> info, Map<String, Object> cond) { this.info = info; this.cond = cond; }
    }

    private static final class Task {
        final String carId, cmd, args;
        int polls;
        Task(String carId, String cmd, String args) { this.carId = carId; this.cmd = cmd; this.args = args; }
    }

    private final int requestedPort;
    private HttpServer server;
    private ExecutorService pool;
    private int seq = 1000;

    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, Car> cars = new LinkedHashMap<>();
    private final List<Map<String, Object>> messages = new ArrayList<>();
    private final Map<String, Map<String, Object>> addresses = new HashMap<>(); // "<userId>/home|company"
    private final Map<String, String> preTokens = new HashMap<>();              // pre-token -> userId, "" until confirmed
    private final Map<String, Map<String, Object>> grants = new HashMap<>();    // pre-token -> issued token data
    private final Map<String, String> accessTokens = new HashMap<>();           // access token -> userId
    private final Map<String, String> refreshTokens = new HashMap<>();          // refresh token -> userId
    private final Map<String, String> legacyTokens = new HashMap<>();           // userId -> last legacy token issued
    private final Map<String, Task> tasks = new HashMap<>();

    public CloudStub(int port) {
        this.requestedPort = port;
        LocalDateTime now = LocalDateTime.now();
        user("u1001", "open-u1001", "13800001001", "张三");
        user("u1002", "open-u1002", "13900001002", "李四");
        user("u1003", "open-u1003", "13700001003", "王五");
        car("c2001", "LBVS2030000000001", "S203 豪华版", "京A12345", "S203", "u1001", 0, 0,
                cond(423.5, 12876.4, "2", 0, 22, 0, 1, 0, 0, 0, now.minusMinutes(30)));
        car("c2002", "LBVS1000000000002", "", "", "S100", "u1001", 0, 0,
                cond(158.0, 53210.7, "2", 0, 20, 0, 0, 0, 1, 1, now.minusHours(5)));
        car("c3001", "LBVS3110000000003", "S311 运动版", "沪B67890", "S311", "u1002", 31.230416, 121.473701,
                cond(512.3, 3402.9, "1", 1, 24, 1, 0, 1, 0, 0, now.minusMinutes(2)));
        message("u1001", "CONTROL", "车辆已熄火", "您的车辆京A12345已熄火，请确认车门已上锁。", 0, now.minusHours(1));
        message("u1001", "CONTROL", "车辆已熄火", "您的车辆京A12345已熄火，车窗已关闭。", 1, now.minusDays(2));
        message("u1001", "SECURITY", "车辆异动提醒", "检测到车辆在停放时发生震动，请及时查看。", 0, now.minusHours(3));
        message("u1001", "SECURITY", "车门未锁提醒", "车辆熄火后车门未上锁，已为您远程上锁。", 1, now.minusDays(5));
        message("u1002", "CONTROL", "车辆已熄火", "您的车辆沪B67890已熄火，请确认车门已上锁。", 1, now.minusDays(1));
        message("u1002", "SECURITY", "车辆异动提醒", "检测到车辆在停放时发生震动，请及时查看。", 0, now.minusHours(6));
        addresses.put("u1001/home", obj("latitude", 39.908722, "longitude", 116.397499, "addressName", "北京市东城区", "address", "东长安街1号"));
        addresses.put("u1001/company", obj("latitude", 39.983424, "longitude", 116.307589, "addressName", "北京市海淀区", "address", "中关村大街27号"));
        addresses.put("u1002/home", obj("latitude", 31.230416, "longitude", 121.473701, "addressName", "上海市黄浦区", "address", "人民大道200号"));
    }

    private void user(String id, String openId, String phone, String name) {
        users.put(id, obj("userId", id, "openId", openId, "telephone", phone, "userName", name));
    }

    private void car(String id, String vin, String name, String plate, String series, String userId, double lat, double lng,
                     Map<String, Object> cond) {
        cond.put("carId", id);
        cond.put("vin", vin);
        cond.put("lat", lat);
        cond.put("lng", lng);
        cars.put(id, new Car(obj("carId", id, "vin", vin, "carName", name, "plateNumber", plate, "seriesCode", series, "userId", userId), cond));
    }

    /** The CarData fields the app reads. windows: the four window states; doors: the four door states. */
    private static Map<String, Object> cond(double oilMile, double odometer, String fire, int air, int temp, int lowBeam,
                                            int lock, int windows, int doors, int trunkAndKey, LocalDateTime updated) {
        return obj("remainedOilMile", oilMile, "totalOdometer", odometer, "fireStatus", fire, "airStatus", air,
                "airConditioningSetTemperature", temp, "lowBeam", lowBeam, "driverDoorLock", lock,
                "diverWindow", windows, "passengerWindow", windows, "leftRearWindow", windows, "rightRearWindow", windows,
                "driverDoor", doors, "passengerDoor", doors, "leftRearDoor", doors, "rightRearDoor", doors,
                "trunk", trunkAndKey, "sunroof", 0, "keyLowPower", trunkAndKey, "lastUpdatedTime", MS.format(updated));
    }

    private void message(String userId, String trunk, String summary, String content, int read, LocalDateTime at) {
        messages.add(obj("id", String.valueOf(9001 + messages.size()), "summary", summary, "content", content,
                "createdAt", SEC.format(at), "updatedAt", SEC.format(at), "readStatus", read, "userId", userId, "trunk", trunk));
    }

    // ---------------------------------------------------------------- server

    public synchronized CloudStub start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "cloud-stub"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
        server = null;
        pool = null;
    }

    /** The bound port (useful with port 0). */
    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) {
        CloudStub stub = new CloudStub(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT).start();
        System.out.println("CloudStub listening on http://localhost:" + stub.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        Object reply;
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, Object> json = new HashMap<>();
            if (type.contains("json")) {
                if (!body.isBlank()) json = Json.object(body);
            } else {
                p.putAll(form(body));
            }
            synchronized (this) {
                reply = route(ex.getRequestMethod() + " " + path, p, json, ex.getRequestHeaders().getFirst("X-VCS-User-Access-Token"));
            }
            if (reply == null) {
                status = 404;
                reply = obj("code", 404, "success", false, "msg", "no such path: " + ex.getRequestMethod() + " /" + path);
            }
        } catch (RuntimeException e) {
            status = 400;
            reply = obj("code", 400, "success", false, "msg", "bad request: " + e.getMessage());
        }
        byte[] out = Json.write(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(String call, Map<String, String> p, Map<String, Object> json, String gwToken) {
        switch (call) {
            case "POST oauth/pre-token": {
                String pre = newId("pre");
                preTokens.put(pre, "");
                return gw(obj("preOauthToken", pre));
            }
            case "GET oauth/token": {
                String userId = preTokens.get(p.get("preOauthToken"));
                if (userId == null) return fail(2, "二维码已失效");
                if (userId.isEmpty()) return fail(1, "等待手机确认");
                return gw(grants.get(p.get("preOauthToken")));
            }
            case "POST oauth/authorize": return authorize(p.get("preOauthToken"), p.getOrDefault("userId", "u1001"));
            case "GET api/user/info":
            case "GET api/car/my-cars": return account(call, p);
            default:
        }
        int gwAt = call.indexOf(' ') + 1;
        if (call.startsWith("legacy/", gwAt)) return legacy(call.substring(0, gwAt) + call.substring(gwAt + 7), p);
        if (!call.startsWith(GW, gwAt)) return null;
        String userId = accessTokens.get(gwToken);
        if (userId == null) return fail(401, "登录已失效，请重新登录");
        return gateway(call.substring(0, gwAt) + call.substring(gwAt + GW.length()), p, json, userId);
    }

    // ---------------------------------------------------------------- sign-in (the stand-in plays the phone app)

    private Object authorize(String pre, String userId) {
        if (pre == null || !preTokens.containsKey(pre)) return fail(2, "二维码已失效");
        if (!users.containsKey(userId)) return fail(1, "用户不存在");
        String access = newId("at"), refresh = newId("rt");
        accessTokens.put(access, userId);
        refreshTokens.put(refresh, userId);
        grants.put(pre, obj("authorizedCode", newId("ac"), "accessToken", access, "refreshToken", refresh, "uid", userId,
                "secretKey", UUID.randomUUID().toString().replace("-", ""), "expiresIn", 2592000));
        preTokens.put(pre, userId);
        return gw(null);
    }

    // ---------------------------------------------------------------- account API: {statusCode, message, data}

    private Object account(String call, Map<String, String> p) {
        String userId = accessTokens.get(p.get("accessToken"));
        if (userId == null) return obj("statusCode", 46000, "message", "登录已失效，请重新登录");
        if (call.endsWith("user/info")) return obj("statusCode", 0, "message", "success", "data", users.get(userId));
        int size = Integer.parseInt(p.getOrDefault("pageSize", "10")), index = Integer.parseInt(p.getOrDefault("pageIndex", "1"));
        List<Object> mine = new ArrayList<>();
        for (Car c : cars.values()) if (userId.equals(c.info.get("userId"))) mine.add(c.info);
        int from = Math.min(mine.size(), Math.max(0, (index - 1) * size));
        return obj("statusCode", 0, "message", "success", "data", mine.subList(from, Math.min(mine.size(), from + size)));
    }

    // ---------------------------------------------------------------- gateway: {code, success, msg, data}

    private Object gateway(String call, Map<String, String> p, Map<String, Object> json, String userId) {
        switch (call) {
            case "GET bdc/api/v1/car/get-carInfo-use-carId": {
                Car c = cars.get(p.get("carId"));
                return c == null ? fail(1, "车辆不存在") : gw(c.info);
            }
            case "POST shtu/api/v2/open/car/get-car-condition-map": {
                Car c = cars.get(p.get("carId"));
                return c == null ? fail(1, "车辆不存在") : gw(c.cond);
            }
            case "GET " + CONTROL + "get-control-result": {
                Task t = tasks.get(p.get("taskId"));
                if (t == null) return gw(obj("cmdStatus", "failed", "msg", "指令不存在"));
                if (t.polls++ == 0) return gw(obj("cmdStatus", "running", "msg", "指令执行中"));
                if (t.polls == 2) apply(cars.get(t.carId), t.cmd, t.args);
                return gw(obj("cmdStatus", "completed", "msg", COMMANDS.get(t.cmd) + "成功"));
            }
            case "POST " + INFO + "getReceiverInformations": {
                String track = p.getOrDefault("trackUserId", "");
                String owner = track.isEmpty() ? userId : track, trunk = p.get("trunkFullPath");
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> m : messages)
                    if (owner.equals(m.get("userId")) && Objects.equals(trunk, m.get("trunk"))) found.add(view(m));
                found.sort((a, b) -> ((String) b.get("createdAt")).compareTo((String) a.get("createdAt"))); // newest first
                return gw(obj("content", found));
            }
            case "POST " + INFO + "updateReadStatusByTime": {
                String track = String.valueOf(json.getOrDefault("trackUserId", ""));
                String owner = track.isEmpty() ? userId : track;
                String start = String.valueOf(json.get("startTime")), end = String.valueOf(json.get("endTime"));
                int read = (int) Double.parseDouble(String.valueOf(json.getOrDefault("readStatus", "1")));
                for (Map<String, Object> m : messages) {
                    String at = (String) m.get("createdAt");
                    if (owner.equals(m.get("userId")) && at.compareTo(start) >= 0 && at.compareTo(end) <= 0) setRead(m, read);
                }
                return gw(null);
            }
            case "POST " + INFO + "updateInformationStatus": {
                String ids = p.getOrDefault("infoTrackIds", p.getOrDefault("infoTrackId", ""));
                int read = (int) Double.parseDouble(p.getOrDefault("readStatus", "1"));
                Set<String> wanted = new HashSet<>(Arrays.asList(ids.split(",")));
                List<Object> changed = new ArrayList<>();
                for (Map<String, Object> m : messages) if (wanted.contains(m.get("id"))) { setRead(m, read); changed.add(view(m)); }
                return gw(obj("content", changed));
            }
            default:
        }
        if (call.startsWith("POST " + CONTROL) && COMMANDS.containsKey(call.substring(5 + CONTROL.length()))) {
            String cmd = call.substring(5 + CONTROL.length()), carId = String.valueOf(json.get("carId"));
            if (!cars.containsKey(carId)) return fail(1, "车辆不存在");
            Object args = json.get("mapArgsJson");
            return gw(obj("taskId", newTask(carId, cmd, args == null ? "{}" : String.valueOf(args))));
        }
        return null;
    }

    /** What a completed command does to the car's condition. */
    private static void apply(Car car, String cmd, String args) {
        Map<String, Object> c = car.cond;
        switch (cmd) {
            case "lockDoor": c.put("driverDoorLock", 1); break;
            case "unLockDoor": c.put("driverDoorLock", 0); break;
            case "windowSlit": case "closeWindow":
                for (String w : new String[]{"diverWindow", "passengerWindow", "leftRearWindow", "rightRearWindow"})
                    c.put(w, cmd.equals("windowSlit") ? 1 : 0);
                break;
            case "openDormer": c.put("sunroof", 1); break;
            case "closeDormer": c.put("sunroof", 0); break;
            case "openEngine": c.put("fireStatus", "1"); break;
            case "closeEngine": c.put("fireStatus", "2"); c.put("airStatus", 0); break;
            case "openAir": {
                c.put("airStatus", 1);
                Object temp = args.isBlank() ? null : Json.object(args).get("temperature");
                if (temp != null && !String.valueOf(temp).isEmpty())
                    c.put("airConditioningSetTemperature", (int) Double.parseDouble(String.valueOf(temp)));
                break;
            }
            case "closeAir": c.put("airStatus", 0); break;
            case "upCarCondition": c.put("lastUpdatedTime", MS.format(LocalDateTime.now())); break;
            default: // find-car commands and legacy commands change nothing
        }
    }

    private static void setRead(Map<String, Object> m, int read) {
        m.put("readStatus", read);
        m.put("updatedAt", SEC.format(LocalDateTime.now()));
    }

    /** A message as the API shows it (without the stand-in's own owner/trunk keys). */
    private static Map<String, Object> view(Map<String, Object> m) {
        return obj("id", m.get("id"), "summary", m.get("summary"), "content", m.get("content"),
                "createdAt", m.get("createdAt"), "updatedAt", m.get("updatedAt"), "readStatus", m.get("readStatus"));
    }

    // ---------------------------------------------------------------- legacy API: {code, msg, data}

    private Object legacy(String call, Map<String, String> p) {
        if (call.equals("POST token/refresh")) {
            String userId = refreshTokens.get(p.get("refreshToken"));
            if (userId == null) return fail(1, "登录信息已失效");
            String token = newId("lt"), refresh = newId("rt");
            legacyTokens.put(userId, token);
            refreshTokens.put(refresh, userId);
            return gw(obj("token", blowfish(token), "refreshToken", blowfish(refresh), "openId", blowfish((String) users.get(userId).get("openId"))));
        }
        String userId = null;
        for (Map.Entry<String, String> e : legacyTokens.entrySet()) if (e.getValue().equals(p.get("userToken"))) userId = e.getKey();
        if (userId == null) return fail(2, "token invalid");
        switch (call) {
            case "GET address/home":
            case "GET address/company": {
                Map<String, Object> a = addresses.get(userId + "/" + call.substring(call.indexOf('/') + 1));
                return a == null ? fail(1, "未设置地址") : gw(a);
            }
            case "POST car-control/send": {
                String carId = p.get("carId");
                if (!cars.containsKey(carId)) return fail(1, "车辆不存在");
                return gw(obj("taskId", newTask(carId, String.valueOf(p.get("cmd")), p.getOrDefault("mapArgsJson", "{}"))));
            }
            case "GET car-control/result": {
                Task t = tasks.get(p.get("taskId"));
                if (t == null) return gw(obj("status", "failed", "msg", "指令不存在"));
                return gw(t.polls++ == 0 ? obj("status", "running", "msg", "指令执行中") : obj("status", "success", "msg", "指令执行成功"));
            }
            default: return null;
        }
    }

    /** Blowfish/ECB/PKCS5Padding with KEY, then standard Base64 (SignUtil.decodeBlowfish reverses it). */
    public static String blowfish(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "Blowfish"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- helpers

    private String newTask(String carId, String cmd, String args) {
        String id = newId("task");
        tasks.put(id, new Task(carId, cmd, args));
        return id;
    }

    private String newId(String prefix) {
        return prefix + "-" + (++seq) + "-" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    private static Map<String, Object> gw(Object data) {
        return obj("code", 0, "success", true, "msg", "success", "data", data);
    }

    private static Map<String, Object> fail(int code, String msg) {
        return obj("code", code, "success", false, "msg", msg);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Tiny JSON: a writer for the answers, and a parser of flat request objects (string/number/bool/null/object values). */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) { this.s = s; }

        @SuppressWarnings("unchecked")
        static Map<String, Object> object(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.ws();
            if (!(v instanceof Map) || j.i != text.length()) throw new IllegalArgumentException("not a JSON object");
            return (Map<String, Object>) v;
        }

        private Object value() {
            ws();
            if (i >= s.length()) throw new IllegalArgumentException("unexpected end of JSON");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                    ws();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect('}');
                    return m;
                }
            }
            if (c == '"') return string();
            for (String lit : new String[]{"true", "false", "null"})
                if (s.startsWith(lit, i)) { i += lit.length(); return lit.equals("null") ? null : Boolean.valueOf(lit); }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            if (start == i) throw new IllegalArgumentException("unexpected '" + c + "' in JSON at " + i);
            return Double.parseDouble(s.substring(start, i));
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'n': b.append('\n'); break;
                    case 'r': b.append('\r'); break;
                    case 't': b.append('\t'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        private void expect(char c) {
            if (i >= s.length() || s.charAt(i) != c) throw new IllegalArgumentException("expected '" + c + "' in JSON at " + i);
            i++;
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        private static void write(StringBuilder b, Object v) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof Map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    b.append(sep);
                    write(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                    sep = ",";
                }
                b.append('}');
            } else if (v instanceof Collection) {
                b.append('[');
                String sep = "";
                for (Object o : (Collection<?>) v) { b.append(sep); write(b, o); sep = ","; }
                b.append(']');
            } else if (v instanceof Number || v instanceof Boolean) {
                b.append(v);
            } else {
                b.append('"');
                for (char c : v.toString().toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c == '\n') b.append("\\n");
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            }
        }
    }
}
