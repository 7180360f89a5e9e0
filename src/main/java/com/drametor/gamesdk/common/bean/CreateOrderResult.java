/*
 * Server fields for a newly created order, kept in snake_case with camelCase getters; every value
 * is a string, including the amount.
 */
package com.drametor.gamesdk.common.bean;

/**
 * 创建订单结果
 */
public class CreateOrderResult extends Bean {
    private String order_id;
    private String amount;
    private String product_name;
    //支付页面
    private String pay_url;

    public String getOrderId() {
        return order_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getProductName() {
        return product_name;
    }

    public String getPayUrl() {
        return pay_url;
    }
}
