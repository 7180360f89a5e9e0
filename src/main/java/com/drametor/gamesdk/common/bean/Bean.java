package com.drametor.gamesdk.common.bean;

/**
 * 接口数据的基类（无字段的结果也用它）
 */
public class Bean {
}
