/*
 * Code, message and data of one response, set once in the constructor; the heartbeat reads the
 * code to detect the anti-addiction case (3001).
 */
package com.drametor.gamesdk.common.bean;

/**
 * 带返回码的结果
 */
public class ResponseResult<T> {
    private int code;
    private String msg;
    private T data;

    public ResponseResult(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
