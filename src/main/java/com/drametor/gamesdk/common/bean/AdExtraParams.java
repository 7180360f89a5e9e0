/*
 * Holds the ad order id, app id and unit id and writes them as a JSON object with snake_case keys;
 * org.json leaves out a null field, and if put throws, toJson returns "{}".
 */
package com.drametor.gamesdk.common.bean;

import org.json.JSONException;
import org.json.JSONObject;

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
        try {
            return new JSONObject().put("ad_order_id", adOrderId).put("app_id", appId).put("unit_id", unitId).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
