package com.drametor.gamesdk.common.bean;

/**
 * 订单状态
 */
public class OrderStatusResult extends Bean {
    private String order_id;
    //1 已支付 0 未支付
    private int status;

    public String getOrderId() {
        return order_id;
    }

    public int getStatus() {
        return status;
    }
}
