package com.drametor.gamesdk.common.bean;

/**
 * 广告透传参数
 */
public class AdExtraParams {
    private final String adOrderId;
    private final String appId;
    private final String unitId;

    public AdExtraParams(String adOrderId, String appId, String unitId) {
        this.adOrderId = adOrderId;
        this.appId = appId;
        this.unitId = unitId;
    }

    public String toJson() {
        return "";
    }
}
