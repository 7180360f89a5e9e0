package com.drametor.mwsdk.base;

import java.util.HashMap;

/**
 * 上报接口, 由 YYSDK.init 的调用方提供
 */
public interface ReportData {

    /**
     * @param path 上报路径, 如 "log/sdk-active-log"
     * @param data 上报参数
     */
    void report(String path, HashMap<String, String> data);
}
