package com.drametor.gamesdk.common.bean;

/**
 * 创建订单结果
 */
public class CreateOrderResult extends Bean {
    private String order_id;

    public String getOrderId() {
        return order_id;
    }
}
