/*
 * Stand-in for the YW server (not part of the SDK): game config, accounts, SMS codes, logins, real
 * name and heartbeat, in memory. Every request is a form POST; every answer is
 * {"code":0,"msg":"...","data":{...}} with code 0 for success. The other YW parts (orders, role
 * reports, ads, questionnaire) add their paths to {@link #http} from their own classes and read the
 * shared state here (accountOf).
 * Paths for tests: /test/game (register or change a game), /test/sms?phone= (the last code sent).
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class YwServer {

    /** A game known to the server (registered through /test/game). */
    public static class Game {
        public String key = "";
        public int minVersion;
        public int adKg;
        public String adUserId = "";
        public String adUnitId = "";
        public int realForce = 1;
        public long minorSeconds = 3600;
        public String updateUrl = "";
        public String wxAppId = "";
    }

    /** An account; its token changes with each login. */
    public static class Account {
        public String uid;
        public String username;
        public String password;
        public String phone = "";
        public String token;
        public String realName = "";
        public String idCard = "";
        public long loginTime;

        public boolean isMinor() {
            int year = Integer.parseInt(idCard.substring(6, 10));
            return java.time.Year.now().getValue() - year < 18;
        }
    }

    public static HttpServer http;
    public static final Map<String, Game> GAMES = new ConcurrentHashMap<>();
    public static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    public static final Map<String, Account> TOKENS = new ConcurrentHashMap<>();
    public static final Map<String, String> SMS = new ConcurrentHashMap<>();
    //换绑手机的凭证 -> 账号
    private static final Map<String, Account> PHONE_KEYS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static int nextUid = 10000;

    /** The account that holds this token, or null. */
    public static Account accountOf(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    public static void start(int port) throws IOException {
        http = StandInServers.listen(port);
        // the game of the developer config (the LingJing plugin's gameId and appKey) is known from the start
        java.util.Properties config = new java.util.Properties();
        try (java.io.InputStream in = new java.io.FileInputStream(System.getProperty("standin.only.config", "src/main/assets/only_developer_config.properties"))) {
            config.load(in);
        }
        GAMES.computeIfAbsent(config.getProperty("gameId", ""), id -> new Game()).key = config.getProperty("appKey", "");
        on("/test/game", p -> {
            Game g = GAMES.computeIfAbsent(p.get("game_id"), id -> new Game());
            g.key = p.getOrDefault("key", g.key);
            g.minVersion = Integer.parseInt(p.getOrDefault("min_version", "" + g.minVersion));
            g.adKg = Integer.parseInt(p.getOrDefault("ad_kg", "" + g.adKg));
            g.adUserId = p.getOrDefault("ad_user_id", g.adUserId);
            g.adUnitId = p.getOrDefault("ad_unit_id", g.adUnitId);
            g.realForce = Integer.parseInt(p.getOrDefault("real_force", "" + g.realForce));
            g.minorSeconds = Long.parseLong(p.getOrDefault("minor_seconds", "" + g.minorSeconds));
            g.updateUrl = p.getOrDefault("update_url", g.updateUrl);
            g.wxAppId = p.getOrDefault("wx_app_id", g.wxAppId);
            return ok("{}");
        });
        on("/test/sms", p -> ok(obj("code", SMS.get(p.get("phone")))));
        on("/sdk/game/config", p -> {
            Game g = GAMES.get(p.get("game_id"));
            if (g == null || !g.key.equals(p.get("key"))) {
                return fail(1001, "游戏参数错误");
            }
            boolean update = parseVersion(p.get("game_version")) < g.minVersion;
            return ok(obj("ad_kg", g.adKg, "ad_user_id", g.adUserId, "ad_unit_id", g.adUnitId,
                    "is_update", update ? 1 : 0, "update_url", g.updateUrl,
                    "update_msg", update ? "发现新版本，请更新后进入游戏" : "", "wx_app_id", g.wxAppId));
        });
        on("/sdk/sms/send", p -> {
            String phone = p.getOrDefault("phone", "");
            if (!phone.matches("1\\d{10}")) {
                return fail(2001, "手机号格式错误");
            }
            SMS.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
            return ok("{}");
        });
        on("/sdk/user/register", p -> {
            String name = p.getOrDefault("username", "");
            String password = p.getOrDefault("password", "");
            if (!name.matches("[A-Za-z0-9_]{4,20}") || password.length() < 6) {
                return fail(2002, "账号为4-20位字母数字，密码至少6位");
            }
            if (ACCOUNTS.containsKey(name)) {
                return fail(2003, "账号已存在");
            }
            return login(create(name, password), false);
        });
        on("/sdk/user/randomRegister", p -> {
            String name;
            do {
                name = "yw" + (100000 + RANDOM.nextInt(900000));
            } while (ACCOUNTS.containsKey(name));
            return login(create(name, Long.toString(Math.abs(RANDOM.nextLong()), 36).substring(0, 8)), true);
        });
        on("/sdk/user/login", p -> {
            Account a = ACCOUNTS.get(p.getOrDefault("username", ""));
            if (a == null || !a.password.equals(p.get("password"))) {
                return fail(2004, "账号或密码错误");
            }
            return login(a, false);
        });
        on("/sdk/user/phoneLogin", p -> {
            String phone = p.getOrDefault("phone", "");
            if (!useCode(phone, p.get("code"))) {
                return fail(2005, "验证码错误");
            }
            Account a = byPhone(phone);
            if (a == null) {
                a = create("p" + phone, Long.toString(Math.abs(RANDOM.nextLong()), 36));
                a.phone = phone;
            }
            return login(a, false);
        });
        on("/sdk/user/tokenLogin", p -> {
            Account a = accountOf(p.get("token"));
            if (a == null) {
                return fail(2006, "登录已过期，请重新登录");
            }
            a.loginTime = System.currentTimeMillis();
            return ok(account(a, false));
        });
        on("/sdk/user/forgetPassword", p -> {
            String phone = p.getOrDefault("phone", "");
            Account a = byPhone(phone);
            if (a == null) {
                return fail(2007, "该手机号未绑定账号");
            }
            if (!useCode(phone, p.get("code"))) {
                return fail(2005, "验证码错误");
            }
            if (p.getOrDefault("password", "").length() < 6) {
                return fail(2002, "密码至少6位");
            }
            a.password = p.get("password");
            return ok(account(a, false));
        });
        on("/sdk/user/thirdLogin", p -> {
            String type = p.getOrDefault("third_type", "");
            String thirdToken = p.getOrDefault("third_token", "");
            if (type.isEmpty() || thirdToken.isEmpty()) {
                return fail(2008, "第三方登录参数错误");
            }
            String name = type + "_" + Integer.toHexString(thirdToken.hashCode());
            Account a = ACCOUNTS.get(name);
            return login(a != null ? a : create(name, UUID.randomUUID().toString()), false);
        });
        on("/sdk/user/channelReg", p -> {
            String channelToken = p.getOrDefault("channel_token", "");
            if (channelToken.isEmpty()) {
                return fail(2008, "渠道参数错误");
            }
            String name = "ch_" + Integer.toHexString(channelToken.hashCode());
            Account a = ACCOUNTS.get(name);
            return login(a != null ? a : create(name, UUID.randomUUID().toString()), false);
        });
        on("/sdk/user/checkRealName", p -> {
            Account a = accountOf(p.get("token"));
            if (a == null) {
                return fail(2006, "登录已过期，请重新登录");
            }
            Game g = GAMES.getOrDefault(p.get("game_id"), new Game());
            return ok(obj("display", a.idCard.isEmpty() ? 1 : 0, "force", g.realForce));
        });
        on("/sdk/user/realName", p -> {
            Account a = accountOf(p.get("token"));
            if (a == null) {
                return fail(2006, "登录已过期，请重新登录");
            }
            String name = p.getOrDefault("real_name", "");
            String id = p.getOrDefault("id_card", "").toUpperCase();
            if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}") || !validIdCard(id)) {
                return fail(2009, "姓名或身份证号不正确");
            }
            a.realName = name;
            a.idCard = id;
            return ok(account(a, false));
        });
        on("/sdk/user/bindPhone", p -> {
            Account a = accountOf(p.get("token"));
            if (a == null) {
                return fail(2006, "登录已过期，请重新登录");
            }
            String phone = p.getOrDefault("phone", "");
            // the form's 新密码: set as the account's password when typed
            String password = p.getOrDefault("password", "");
            if (!password.isEmpty() && password.length() < 6) {
                return fail(2002, "密码至少6位");
            }
            if (!useCode(phone, p.get("code"))) {
                return fail(2005, "验证码错误");
            }
            if (byPhone(phone) != null) {
                return fail(2010, "该手机号已绑定其他账号");
            }
            a.phone = phone;
            if (!password.isEmpty()) {
                a.password = password;
            }
            return ok(account(a, false));
        });
        on("/sdk/user/changePassword", p -> {
            Account a = accountOf(p.get("token"));
            if (a == null) {
                return fail(2006, "登录已过期，请重新登录");
            }
            if (!a.password.equals(p.get("old_password"))) {
                return fail(2011, "原密码错误");
            }
            if (p.getOrDefault("password", "").length() < 6) {
                return fail(2002, "密码至少6位");
            }
            a.password = p.get("password");
            return ok(account(a, false));
        });
        on("/sdk/user/changePhoneKey", p -> {
            Account a = accountOf(p.get("token"));
            if (a == null) {
                return fail(2006, "登录已过期，请重新登录");
            }
            String phone = p.getOrDefault("phone", "");
            if (!phone.equals(a.phone) || !useCode(phone, p.get("code"))) {
                return fail(2005, "手机号或验证码错误");
            }
            String key = UUID.randomUUID().toString();
            PHONE_KEYS.put(key, a);
            return ok(obj("key", key, "uid", a.uid, "username", a.username, "phone", a.phone));
        });
        on("/sdk/user/changePhone", p -> {
            Account a = accountOf(p.get("token"));
            if (a == null || PHONE_KEYS.get(p.getOrDefault("key", "")) != a) {
                return fail(2012, "换绑凭证无效");
            }
            String phone = p.getOrDefault("phone", "");
            if (!useCode(phone, p.get("code"))) {
                return fail(2005, "验证码错误");
            }
            if (byPhone(phone) != null) {
                return fail(2010, "该手机号已绑定其他账号");
            }
            PHONE_KEYS.remove(p.get("key"));
            a.phone = phone;
            return ok(account(a, false));
        });
        on("/sdk/user/heartbeat", p -> {
            Account a = accountOf(p.get("token"));
            if (a == null) {
                return fail(2006, "登录已过期，请重新登录");
            }
            Game g = GAMES.getOrDefault(p.get("game_id"), new Game());
            if (!a.idCard.isEmpty() && a.isMinor() && System.currentTimeMillis() - a.loginTime >= g.minorSeconds * 1000) {
                return fail(3001, "未成年人今日游戏时间已用完");
            }
            return ok(account(a, false));
        });
    }

    /** A handler: the request's fields in, the JSON answer out. */
    public interface Api {
        String answer(Map<String, String> params) throws Exception;
    }

    public static void on(String path, Api api) {
        http.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String text;
                try {
                    synchronized (YwServer.class) {
                        text = api.answer(StandInServers.params(exchange));
                    }
                } catch (Exception e) {
                    text = fail(500, "server error: " + e);
                }
                StandInServers.send(exchange, 200, text);
            }
        });
    }

    public static String ok(String data) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    public static String fail(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + ",\"data\":{}}";
    }

    /** A flat JSON object from key, value pairs (strings, numbers, booleans). */
    public static String obj(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (i > 0) {
                sb.append(',');
            }
            Object v = kv[i + 1];
            sb.append(quote(kv[i].toString())).append(':').append(v instanceof Number || v instanceof Boolean ? v.toString() : quote(v == null ? "" : v.toString()));
        }
        return sb.append('}').toString();
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Account create(String name, String password) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.username = name;
        a.password = password;
        ACCOUNTS.put(name, a);
        return a;
    }

    /** A new token for the account (the old one stops working). */
    private static String login(Account a, boolean withPassword) {
        if (a.token != null) {
            TOKENS.remove(a.token);
        }
        a.token = UUID.randomUUID().toString().replace("-", "");
        a.loginTime = System.currentTimeMillis();
        TOKENS.put(a.token, a);
        return ok(account(a, withPassword));
    }

    private static String account(Account a, boolean withPassword) {
        return obj("uid", a.uid, "username", a.username, "token", a.token, "phone", a.phone,
                "password", withPassword ? a.password : "", "is_real", a.idCard.isEmpty() ? 0 : 1,
                "announcement", YwAfterLoginServer.announcement);
    }

    private static Account byPhone(String phone) {
        for (Account a : ACCOUNTS.values()) {
            if (!phone.isEmpty() && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    /** A code is good once, for the phone it was sent to. */
    private static boolean useCode(String phone, String code) {
        if (code == null || !code.equals(SMS.get(phone))) {
            return false;
        }
        SMS.remove(phone);
        return true;
    }

    /** "1.2.3" -> 1 (the major number); a plain integer as is. */
    private static int parseVersion(String version) {
        try {
            return Integer.parseInt(version.split("\\.")[0].trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The check digit of an 18-digit resident id number (GB 11643). */
    private static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }
}
