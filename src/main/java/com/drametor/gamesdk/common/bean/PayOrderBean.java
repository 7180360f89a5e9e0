/*
 * Collects the game's order arguments in the same order as the pay call and turns them into
 * request parameters for order creation. The server's order id is set separately afterwards and is
 * never part of those parameters.
 */
package com.drametor.gamesdk.common.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付订单：参数顺序与 ChannelProject.pay 一致
 */
public class PayOrderBean {
    private String cpOrderId;
    private String amount;
    private String productId;
    private String productName;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private int level;
    private String extra;
    //YW服务器的订单号
    private String orderId;

    public PayOrderBean(String cpOrderId, String amount, String productId, String productName, String roleId,
                        String roleName, String serverId, String serverName, int level, String extra) {
        this.cpOrderId = cpOrderId;
        this.amount = amount;
        this.productId = productId;
        this.productName = productName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.level = level;
        this.extra = extra;
    }

    /**
     * Stays null until set; toParams does not include it.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * 创建订单的请求参数
     */
    public Map<String, String> toParams() {
        Map<String, String> map = new HashMap<>();
        map.put("cp_order_id", cpOrderId);
        map.put("amount", amount);
        map.put("product_id", productId);
        map.put("product_name", productName);
        map.put("role_id", roleId);
        map.put("role_name", roleName);
        map.put("server_id", serverId);
        map.put("server_name", serverName);
        // level is the only non-string field, so String.valueOf converts it, e.g. 35 becomes "35";
        // null strings elsewhere are stored as null values, which HashMap accepts.
        map.put("level", String.valueOf(level));
        map.put("extra", extra);
        return map;
    }
}
