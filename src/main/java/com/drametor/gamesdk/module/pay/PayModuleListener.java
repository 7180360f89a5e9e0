/*
 * Events that PayModule reports to its single listener: order creation succeeded, or failed with
 * the server's code and message, and the later status check and the closed pay dialog.
 */
package com.drametor.gamesdk.module.pay;

import com.drametor.gamesdk.common.bean.CreateOrderResult;
import com.drametor.gamesdk.common.bean.OrderStatusResult;

/**
 * 支付模块交给渠道（BaseChannel）的事件
 */
public interface PayModuleListener {
    void onCreateOrderSuccess(CreateOrderResult createOrderResult);

    void onCreateOrderFailed(int code, String msg);

    /**
     * 查单：订单已支付
     */
    void onCheckOrderStatusSuccess(OrderStatusResult orderStatusResult);

    /**
     * 查单：未支付或查询失败
     */
    void onCheckOrderStatusFailed();

    /**
     * 关闭了支付页面
     */
    void onPayClose();
}
