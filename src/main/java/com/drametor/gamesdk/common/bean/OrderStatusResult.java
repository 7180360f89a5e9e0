package com.drametor.gamesdk.common.bean;

/**
 * 订单状态
 */
public class OrderStatusResult extends Bean {
}
