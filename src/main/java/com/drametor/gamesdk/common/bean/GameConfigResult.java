/*
 * Game config from the server: ad switch and ad ids, update flag with its URL and message, and a
 * wx app id. Fields and getters both keep the response's snake_case names, and the flags are ints,
 * not booleans.
 */
package com.drametor.gamesdk.common.bean;

/**
 * 游戏配置
 */
public class GameConfigResult extends Bean {
    //广告开关 1开启
    private int ad_kg;
    private String ad_user_id;
    private String ad_unit_id;
    //1 需要更新（当前版本低于最低版本）
    private int is_update;
    private String update_url;
    private String update_msg;
    private String wx_app_id;

    public int getAd_kg() {
        return ad_kg;
    }

    public String getAd_user_id() {
        return ad_user_id;
    }

    public String getAd_unit_id() {
        return ad_unit_id;
    }

    public int getIs_update() {
        return is_update;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public String getUpdate_msg() {
        return update_msg;
    }

    public String getWx_app_id() {
        return wx_app_id;
    }
}
