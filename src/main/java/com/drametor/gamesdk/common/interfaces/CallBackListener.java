package com.drametor.gamesdk.common.interfaces;

/**
 * 通用结果回调
 * 失败有两个重载：(code, msg) 与 (code, status, msg)。三参数的默认交给两参数的，
 * 所以只重写了两参数的监听也能收到失败。
 */
public abstract class CallBackListener<T> {

    public abstract void onSuccess(T t);

    /**
     * Empty by default, so a failure is ignored unless one of the overloads is overridden.
     */
    public void onFailure(int code, String msg) {
    }

    /**
     * @param code   服务器返回的业务码（网络异常时为 -1）
     * @param status HTTP状态码（没有响应时为 0）
     * @param msg    错误信息
     */
    public void onFailure(int code, int status, String msg) {
        onFailure(code, msg);
    }
}
