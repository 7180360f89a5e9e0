/*
 * Payment state of an order: 1 paid, 0 unpaid.
 */
package com.drametor.gamesdk.common.bean;

/**
 * 订单状态
 */
public class OrderStatusResult extends Bean {
    //1 已支付 0 未支付
    private int status;

    public int getStatus() {
        return status;
    }
}
