// Stand-in for the app's own back end (AppConstants.ApiUrls and RegionApi), which can't be had. A small HTTP server
// on 127.0.0.1 (the JDK's com.sun.net.httpserver) that does the work: it registers captchas, sends (records) an
// SMS code per phone and checks it, logs users in with tokens and keeps their sessions, stores equipment reports and
// answers a region from coordinates over its own table. Replies are the envelope {code, msg, data} (code 0 = done);
// the region lookup answers in its own form {Code, Desc, Message:[...]}. It answers by path and method whatever
// host a request named: the run or test that starts it sends the app's requests here (the test host's OkHttp
// interceptor keeps each request's path and query and only changes where it goes).
package com.ixbevia.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppServer {
    /** Business error codes of the envelope. */
    public static final int BAD_REQUEST = 400, CAPTCHA_FAILED = 4001, CODE_WRONG = 4002, TOKEN_INVALID = 4011, NOT_FOUND = 404;
    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    /** The region table: name, English name, city id, city code, pinyin, province, province (en), lat, lng. */
    private static final Object[][] CITIES = {
            {"北京", "Beijing", 110100, "010", "beijing", "北京", "Beijing", 39.904, 116.407},
            {"上海", "Shanghai", 310100, "021", "shanghai", "上海", "Shanghai", 31.230, 121.474},
            {"广州", "Guangzhou", 440100, "020", "guangzhou", "广东", "Guangdong", 23.129, 113.264},
            {"深圳", "Shenzhen", 440300, "0755", "shenzhen", "广东", "Guangdong", 22.543, 114.058},
            {"杭州", "Hangzhou", 330100, "0571", "hangzhou", "浙江", "Zhejiang", 30.274, 120.155},
            {"成都", "Chengdu", 510100, "028", "chengdu", "四川", "Sichuan", 30.573, 104.066},
    };
    /** How far (km) from a city's centre a point still belongs to it. */
    private static final double CITY_RADIUS_KM = 80;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    /** challenge -> gtUserId of each captcha registration; a passed challenge is bound to the phone it served. */
    private final Map<String, String> challenges = new HashMap<>();
    private final Map<String, String> challengePhones = new HashMap<>();
    /** phone -> the SMS code sent to it, and when it runs out. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeExpiry = new HashMap<>();
    /** phone -> user, token -> session. */
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final List<JsonObject> equipReports = new ArrayList<>();

    public synchronized AppServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The SMS outbox: the code last sent to this phone, or null. */
    public synchronized String sentCode(String phone) {
        return codes.get(phone);
    }

    public synchronized List<JsonObject> equipReports() {
        return new ArrayList<>(equipReports);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(readAll(in), StandardCharsets.UTF_8);
        }
        Object answer;
        int status = 200;
        try {
            answer = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    query(exchange.getRequestURI().getRawQuery()), body);
        } catch (RuntimeException e) {
            answer = envelope(BAD_REQUEST, "请求有误: " + e.getMessage(), null);
            status = 400;
        }
        if (answer == null) {
            answer = envelope(NOT_FOUND, "no such endpoint", null);
            status = 404;
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        System.out.println("[AppServer] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized Object answer(String method, String path, Map<String, String> query, String body) {
        JsonObject in = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        switch (method + " " + path) {
            case "GET /geetest/register": return register();
            case "POST /sms/send": return sendSms(in);
            case "POST /sms/verify": return verifySms(in);
            case "POST /users/login": return login(in);
            case "POST /users/flashLogin": return flashLogin(in);
            case "POST /service/mobile/v1_0/saveMobileEquipData": return saveEquipData(in);
            case "GET /api/v2/place/region": return region(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lng")));
            default: return null;
        }
    }

    private Map<String, Object> register() {
        String challenge = hex(16), gtUserId = UUID.randomUUID().toString();
        challenges.put(challenge, gtUserId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("success", 1);
        data.put("gt", "stand-in-captcha");
        data.put("challenge", challenge);
        data.put("new_captcha", true);
        data.put("gtUserId", gtUserId);
        return envelope(0, "ok", data);
    }

    /** Sends a new code when the captcha for this registration was passed (seccode = validate + "|jordan"). */
    private Map<String, Object> sendSms(JsonObject in) {
        String phone = string(in, "phone"), challenge = string(in, "gtChallenge"), validate = string(in, "gtValidate");
        if (!isPhone(phone)) return envelope(BAD_REQUEST, "手机号格式不正确", false);
        boolean passed = challenge != null && validate != null && string(in, "gtUserId") != null
                && string(in, "gtUserId").equals(challenges.get(challenge))
                && (validate + "|jordan").equals(string(in, "gtSeccode"))
                && phone.equals(challengePhones.getOrDefault(challenge, phone));
        if (!passed) return envelope(CAPTCHA_FAILED, "人机验证未通过", false);
        challengePhones.put(challenge, phone);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        codeExpiry.put(phone, System.currentTimeMillis() + CODE_LIFETIME_MS);
        System.out.println("[AppServer] SMS to " + phone + ": " + code);
        return envelope(0, "验证码已发送", true);
    }

    private boolean codeMatches(JsonObject in) {
        String phone = string(in, "phone"), code = string(in, "code");
        Long expiry = codeExpiry.get(phone);
        return code != null && code.equals(codes.get(phone)) && expiry != null && expiry > System.currentTimeMillis();
    }

    private Map<String, Object> verifySms(JsonObject in) {
        return codeMatches(in) ? envelope(0, "ok", true) : envelope(CODE_WRONG, "验证码错误", false);
    }

    /** A right code is used up: it makes (or finds) the phone's user and opens a new session. */
    private Map<String, Object> login(JsonObject in) {
        if (!codeMatches(in)) return envelope(CODE_WRONG, "验证码错误", null);
        String phone = string(in, "phone");
        codes.remove(phone);
        codeExpiry.remove(phone);
        JsonObject user = users.get(phone);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", String.valueOf(10000 + users.size() + 1));
            user.addProperty("nickname", "用户" + phone.substring(phone.length() - 4));
            user.addProperty("phone", phone);
            user.addProperty("level", 1);
            user.addProperty("role", 0);
            user.addProperty("status", 1);
            users.put(phone, user);
        }
        JsonObject session = new JsonObject();
        session.addProperty("token", hex(16));
        session.addProperty("memberId", "M" + user.get("id").getAsString());
        session.addProperty("phoneToken", hex(8));
        session.add("users", user);
        sessions.put(session.get("token").getAsString(), session);
        return envelope(0, "登录成功", session);
    }

    /** A token this server gave out logs in again with its session. */
    private Map<String, Object> flashLogin(JsonObject in) {
        JsonObject session = sessions.get(string(in, "token"));
        return session == null ? envelope(TOKEN_INVALID, "登录已失效，请重新登录", null) : envelope(0, "登录成功", session);
    }

    private Map<String, Object> saveEquipData(JsonObject in) {
        if (string(in, "appCode") == null || string(in, "deviceId") == null || string(in, "os") == null) {
            return envelope(BAD_REQUEST, "设备信息不完整", false);
        }
        equipReports.add(in);
        return envelope(0, "ok", true);
    }

    /** The nearest city of the table within CITY_RADIUS_KM, or an empty list. */
    private Map<String, Object> region(double lat, double lng) {
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) throw new IllegalArgumentException("lat/lng out of range");
        Object[] best = null;
        double bestKm = CITY_RADIUS_KM;
        for (Object[] city : CITIES) {
            double km = distanceKm(lat, lng, (Double) city[7], (Double) city[8]);
            if (km <= bestKm) {
                bestKm = km;
                best = city;
            }
        }
        List<Map<String, Object>> found = new ArrayList<>();
        if (best != null) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("city_cn", best[0]);
            entry.put("city_en", best[1]);
            entry.put("city_id", best[2]);
            entry.put("city_code", best[3]);
            entry.put("pinyin", best[4]);
            entry.put("state_cn", best[5]);
            entry.put("state_en", best[6]);
            entry.put("country_cn", "中国");
            entry.put("country_en", "China");
            entry.put("country_code", "CN");
            entry.put("country_id", 1);
            entry.put("place_type", "city");
            found.add(entry);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Code", 0);
        answer.put("Desc", found.isEmpty() ? "no region for these coordinates" : "ok");
        answer.put("Message", found);
        return answer;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("data", data);
        return envelope;
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static String string(JsonObject in, String key) {
        JsonElement value = in.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
