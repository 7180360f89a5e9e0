package com.drametor.gamesdk.common.config;

/**
 * 接口请求状态
 */
public enum ApiStatus {
    //未请求
    ApiStatusNone,
    //请求中
    ApiStatusLoading,
    //成功
    APiStatusSuccess,
    //失败
    ApiStatusFail
}
