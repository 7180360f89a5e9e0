/*
 * Stand-in for the YW server's calls after login (not part of the SDK): orders and their status, role
 * reports, questionnaires and ad rewards, on the YW server's port and with its accounts (YwServer).
 * It is a billing stand-in: an order stays unpaid unless a test marks it paid through /test/pay.
 * Paths for tests: /test/pay?order_id= (mark paid), /test/order?order_id= (an order's fields),
 * /test/reports?token= (the account's role reports and ad rewards),
 * /test/questionnaire?questionnaire_id=&title= (open a questionnaire),
 * /test/announcement?text= (the announcement that login results carry).
 */
package servers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class YwAfterLoginServer {

    /** The announcement that login results carry ("" for none). */
    public static volatile String announcement = "";
    private static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> REPORTS = new ConcurrentHashMap<>();
    //问卷id -> 标题
    private static final Map<String, String> QUESTIONNAIRES = new ConcurrentHashMap<>();
    //账号uid + 问卷id：已完成
    private static final List<String> ANSWERED = new ArrayList<>();

    /** Adds these paths to the YW server (after YwServer.start). */
    public static void start() {
        YwServer.on("/test/announcement", p -> {
            announcement = p.getOrDefault("text", "");
            return YwServer.ok("{}");
        });
        YwServer.on("/sdk/pay/createOrder", p -> {
            YwServer.Account a = YwServer.accountOf(p.get("token"));
            if (a == null) {
                return YwServer.fail(2006, "登录已过期，请重新登录");
            }
            if (p.getOrDefault("cp_order_id", "").isEmpty() || p.getOrDefault("product_id", "").isEmpty()
                    || !p.getOrDefault("amount", "").matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(p.get("amount")) <= 0) {
                return YwServer.fail(5001, "订单参数错误");
            }
            String orderId = "YW" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            Map<String, String> order = new ConcurrentHashMap<>(p);
            order.remove("token");
            order.put("order_id", orderId);
            order.put("uid", a.uid);
            order.put("status", "0");
            ORDERS.put(orderId, order);
            return YwServer.ok(YwServer.obj("order_id", orderId, "amount", order.get("amount"),
                    "product_name", order.getOrDefault("product_name", ""),
                    "pay_url", base() + "/pay/page?order_id=" + orderId));
        });
        YwServer.on("/pay/page", p -> {
            Map<String, String> order = ORDERS.get(p.getOrDefault("order_id", ""));
            return order == null ? YwServer.fail(5002, "订单不存在")
                    : YwServer.ok(YwServer.obj("order_id", order.get("order_id"), "amount", order.get("amount"), "status", order.get("status")));
        });
        YwServer.on("/sdk/pay/orderStatus", p -> {
            YwServer.Account a = YwServer.accountOf(p.get("token"));
            Map<String, String> order = ORDERS.get(p.getOrDefault("order_id", ""));
            if (a == null || order == null || !order.get("uid").equals(a.uid)) {
                return YwServer.fail(5002, "订单不存在");
            }
            return YwServer.ok(YwServer.obj("order_id", order.get("order_id"), "status", Integer.parseInt(order.get("status"))));
        });
        YwServer.on("/test/pay", p -> {
            Map<String, String> order = ORDERS.get(p.getOrDefault("order_id", ""));
            if (order == null) {
                return YwServer.fail(5002, "订单不存在");
            }
            order.put("status", "1");
            return YwServer.ok("{}");
        });
        YwServer.on("/test/order", p -> {
            Map<String, String> order = ORDERS.get(p.getOrDefault("order_id", ""));
            return order == null ? YwServer.fail(5002, "订单不存在") : YwServer.ok(YwServer.obj(order.entrySet().stream()
                    .flatMap(e -> java.util.stream.Stream.of(e.getKey(), e.getValue())).toArray()));
        });
        YwServer.on("/sdk/role/create", p -> report("create", p, "role_id", "role_name", "server_id", "server_name", "level", "extra"));
        YwServer.on("/sdk/role/level", p -> report("level", p, "role_id", "role_name", "server_id", "server_name", "level", "extra"));
        YwServer.on("/sdk/ad/reward", p -> report("ad_reward", p, "ad_order_id", "app_id", "unit_id"));
        YwServer.on("/test/reports", p -> {
            YwServer.Account a = YwServer.accountOf(p.get("token"));
            return YwServer.ok("[" + String.join(",", a == null ? new ArrayList<>() : REPORTS.getOrDefault(a.uid, new ArrayList<>())) + "]");
        });
        YwServer.on("/test/questionnaire", p -> {
            QUESTIONNAIRES.put(p.getOrDefault("questionnaire_id", ""), p.getOrDefault("title", ""));
            return YwServer.ok("{}");
        });
        YwServer.on("/sdk/questionnaire/generate", p -> {
            YwServer.Account a = YwServer.accountOf(p.get("token"));
            String id = p.getOrDefault("questionnaire_id", "");
            if (a == null) {
                return YwServer.fail(2006, "登录已过期，请重新登录");
            }
            if (!QUESTIONNAIRES.containsKey(id)) {
                return YwServer.fail(6001, "问卷不存在或已结束");
            }
            if (ANSWERED.contains(a.uid + "/" + id)) {
                return YwServer.fail(6002, "您已完成该问卷");
            }
            return YwServer.ok(YwServer.obj("questionnaire_id", id, "title", QUESTIONNAIRES.get(id),
                    "url", base() + "/questionnaire/page?questionnaire_id=" + id + "&token=" + a.token));
        });
        YwServer.on("/questionnaire/page", p -> "<html><body><h3>" + QUESTIONNAIRES.getOrDefault(p.get("questionnaire_id"), "")
                + "</h3><form onsubmit=\"fetch('/sdk/questionnaire/submit',{method:'POST',headers:{'Content-Type':"
                + "'application/x-www-form-urlencoded'},body:location.search.substring(1)+'&answer='+encodeURIComponent("
                + "this.answer.value)}).then(function(){ywsdk.complete();});return false;\"><textarea name=\"answer\"></textarea>"
                + "<button>提交</button></form></body></html>");
        YwServer.on("/sdk/questionnaire/submit", p -> {
            YwServer.Account a = YwServer.accountOf(p.get("token"));
            String id = p.getOrDefault("questionnaire_id", "");
            if (a == null || !QUESTIONNAIRES.containsKey(id)) {
                return YwServer.fail(6001, "问卷不存在或已结束");
            }
            ANSWERED.add(a.uid + "/" + id);
            return YwServer.ok("{}");
        });
    }

    private static String base() {
        return "http://" + YwServer.http.getAddress().getHostString() + ":" + YwServer.http.getAddress().getPort();
    }

    /** Keeps one report of the account that holds the token: its type and the named fields. */
    private static String report(String type, Map<String, String> p, String... fields) {
        YwServer.Account a = YwServer.accountOf(p.get("token"));
        if (a == null) {
            return YwServer.fail(2006, "登录已过期，请重新登录");
        }
        List<Object> kv = new ArrayList<>(List.of("type", type));
        for (String field : fields) {
            kv.add(field);
            kv.add(p.getOrDefault(field, ""));
        }
        REPORTS.computeIfAbsent(a.uid, uid -> new ArrayList<>()).add(YwServer.obj(kv.toArray()));
        return YwServer.ok("{}");
    }
}
