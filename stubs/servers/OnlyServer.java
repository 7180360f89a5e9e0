/*
 * Stand-in for the Only server and the ThinkingData receiver (not part of the SDK), in memory.
 * - /ufo/api/{appId}/user/token: auth. Every /ufo/api call is checked against its "sign" (the
 *   rule of EncryptUtils with ONLY_APPKEY of the developer config). The first stage makes one user
 *   id per channel user (data); loginType 1 is the second stage, data {"account","password"}, on
 *   a token that it issued, kept as the session's token, or on none (a login by itself, answered
 *   with a new token); any other token is refused. A new account is kept with its password, a
 *   known one must match, else code 31.
 * - /fee/order (an order of a known user; code 42 for a user under the real-name limit),
 *   /user/report (online time), /user (device, roles), /user/advert (ad info),
 *   /thinking/reportDistinctId.
 * - /thinkingdata: the ThinkingData receiver, keeps each event (JSON).
 * Test paths: /test/only/received?path=user/report&k=v (the calls kept, filtered by path and
 * params: JSON array of {path, params, reply}), /test/only/events?distinct_id=..,
 * /test/only/ban?name=.. (auth of that channel user refused), /test/only/minor?userId=..
 * (orders of that user refused with 42).
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class OnlyServer {

    private static String appKey;
    private static final List<JSONObject> received = new ArrayList<>();
    private static final List<JSONObject> events = new ArrayList<>();
    private static final Map<String, Long> users = new HashMap<>();
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Set<String> issuedTokens = new HashSet<>();
    private static final Set<String> banned = new HashSet<>();
    private static final Set<String> minors = new HashSet<>();
    private static long nextUserId = 10000;
    private static long nextOrderId = 1;

    public static void start(int port) {
        try {
            Properties config = new Properties();
            try (InputStream in = new FileInputStream(System.getProperty("standin.only.config", "src/main/assets/only_developer_config.properties"))) {
                config.load(in);
            }
            appKey = config.getProperty("ONLY_APPKEY", "");
            HttpServer http = StandInServers.listen(port);
            http.createContext("/ufo/api/", e -> handle(e, OnlyServer::api));
            http.createContext("/thinkingdata", e -> handle(e, OnlyServer::event));
            http.createContext("/test/only/", e -> handle(e, OnlyServer::test));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private interface Part {
        String answer(HttpExchange exchange) throws Exception;
    }

    private static void handle(HttpExchange exchange, Part part) throws IOException {
        String answer;
        int status = 200;
        synchronized (OnlyServer.class) {
            try {
                answer = part.answer(exchange);
            } catch (Exception e) {
                status = 500;
                answer = reply(500, String.valueOf(e), null);
            }
        }
        StandInServers.send(exchange, status, answer);
    }

    private static String api(HttpExchange exchange) throws Exception {
        // /ufo/api/{appId}/{path}
        String[] parts = exchange.getRequestURI().getPath().substring("/ufo/api/".length()).split("/", 2);
        String path = parts.length > 1 ? parts[1] : "";
        Map<String, String> params = StandInServers.params(exchange);
        String answer;
        if (!sign(params).equals(params.get("sign"))) {
            answer = reply(2, "sign error", null);
        } else if (!parts[0].equals(params.getOrDefault("appId", parts[0]))) {
            answer = reply(2, "appId does not match", null);
        } else if (path.equals("user/token")) {
            answer = "1".equals(params.get("loginType")) ? secondStage(params) : auth(params);
        } else if (path.equals("fee/order")) {
            answer = order(params);
        } else if (path.equals("user/report")) {
            answer = users.containsValue(parseLong(params.get("userId"))) ? reply(1, "ok", null) : reply(2, "user unknown", null);
        } else if (path.equals("user") || path.equals("user/advert") || path.equals("thinking/reportDistinctId")) {
            answer = reply(1, "ok", null);
        } else {
            answer = reply(404, "no such call: " + path, null);
        }
        received.add(new JSONObject().put("path", path).put("params", new JSONObject(params)).put("reply", answer));
        return answer;
    }

    private static String auth(Map<String, String> params) throws Exception {
        String user = channelUser(params.get("data"));
        if (user == null || user.isEmpty()) {
            return reply(2, "no user data", null);
        }
        if (banned.contains(user)) {
            return reply(3, "账号已被封禁: " + user, null);
        }
        return loginReply(user, user, newToken());
    }

    private static String newToken() {
        String token = UUID.randomUUID().toString();
        issuedTokens.add(token);
        return token;
    }

    /**
     * The channel user of a first-stage login: the YW account of a {"token": ...} data (the
     * LingJing plugin's YW login), null when the YW server does not know the token; else the data
     * itself (a puid in simple mode).
     */
    private static String channelUser(String data) throws Exception {
        if (data == null || !data.startsWith("{")) {
            return data;
        }
        YwServer.Account account = YwServer.accountOf(new JSONObject(data).optString("token"));
        return account == null ? null : account.uid;
    }

    private static String secondStage(Map<String, String> params) throws Exception {
        String token = params.getOrDefault("token", "");
        if (!token.isEmpty() && !issuedTokens.contains(token)) {
            return reply(2, "登录已失效，请重新登录", null);
        }
        JSONObject data = new JSONObject(params.getOrDefault("data", "{}"));
        String account = data.optString("account");
        String password = data.optString("password");
        if (account.isEmpty() || password.isEmpty()) {
            return reply(2, "请输入账号和密码", null);
        }
        String kept = passwords.get(account);
        if (kept == null) {
            passwords.put(account, password);
        } else if (!kept.equals(password)) {
            return reply(31, "密码错误", null);
        }
        return loginReply("x:" + account, account, token.isEmpty() ? newToken() : token);
    }

    private static String loginReply(String key, String name, String token) throws Exception {
        boolean newUser = !users.containsKey(key);
        if (newUser) {
            users.put(key, nextUserId++);
        }
        JSONObject data = new JSONObject()
                .put("userId", users.get(key))
                .put("channelUserId", name)
                .put("channelUserName", name)
                .put("token", token)
                .put("extension", "")
                .put("lastLoginTime", System.currentTimeMillis() / 1000 + "")
                .put("newUser", newUser);
        return reply(1, "ok", data);
    }

    private static String order(Map<String, String> params) throws Exception {
        String userId = params.get("userId");
        if (!users.containsValue(parseLong(userId))) {
            return reply(2, "user unknown", null);
        }
        if (minors.contains(userId)) {
            return reply(42, "未成年人不可充值", null);
        }
        long price = parseLong(params.get("price"));
        if (price <= 0) {
            return reply(2, "price error", null);
        }
        JSONObject data = new JSONObject()
                .put("orderId", "ON" + (nextOrderId++))
                .put("extension", "cp=" + params.get("cpOrderId") + ";user=" + userId)
                .put("channelProductId", params.get("productId"))
                .put("currency", params.getOrDefault("currency", "CNY"))
                .put("price", price)
                .put("callbackUrl", params.get("notifyUrl"));
        return reply(1, "ok", data);
    }

    private static String event(HttpExchange exchange) throws Exception {
        events.add(new JSONObject(StandInServers.body(exchange)));
        return reply(0, "ok", null);
    }

    private static String test(HttpExchange exchange) throws Exception {
        String what = exchange.getRequestURI().getPath().substring("/test/only/".length());
        Map<String, String> query = StandInServers.params(exchange);
        switch (what) {
            case "received": {
                String path = query.remove("path");
                JSONArray list = new JSONArray();
                for (JSONObject call : received) {
                    if ((path == null || path.equals(call.getString("path"))) && matches(call.getJSONObject("params"), query)) {
                        list.put(call);
                    }
                }
                return list.toString();
            }
            case "events": {
                JSONArray list = new JSONArray();
                for (JSONObject event : events) {
                    if (matches(event, query)) list.put(event);
                }
                return list.toString();
            }
            case "ban":
                banned.add(query.get("name"));
                return reply(1, "ok", null);
            case "minor":
                minors.add(query.get("userId"));
                return reply(1, "ok", null);
            default:
                return reply(404, "no such test path", null);
        }
    }

    private static boolean matches(JSONObject object, Map<String, String> query) {
        for (Map.Entry<String, String> entry : query.entrySet()) {
            if (!entry.getValue().equals(object.optString(entry.getKey(), null))) return false;
        }
        return true;
    }

    private static String sign(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!entry.getKey().equals("sign")) sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest((sb + appKey).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (Exception e) {
            return -1;
        }
    }

    private static String reply(int code, String msg, JSONObject data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code).put("msg", msg);
            if (data != null) json.put("data", data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
