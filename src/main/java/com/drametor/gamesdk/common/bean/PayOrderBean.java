package com.drametor.gamesdk.common.bean;

/**
 * 支付订单
 */
public class PayOrderBean {
    private String orderNo;
    private String goodsId;
    private String productName;
    private String productDesc;
    private String price;
    private String roleId;
    private String roleName;
    private String serverId;
    private int level;
    private String extra;
    private String orderId;

    public PayOrderBean(String orderNo, String goodsId, String productName, String productDesc, String price,
                        String roleId, String roleName, String serverId, int level, String extra) {
        this.orderNo = orderNo;
        this.goodsId = goodsId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.price = price;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.level = level;
        this.extra = extra;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
