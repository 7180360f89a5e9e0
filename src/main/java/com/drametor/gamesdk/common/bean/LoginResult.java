/*
 * Account data returned by login or registration. BaseChannel passes only the token to the project
 * and the real-name check sends it; a null or empty announcement means none is shown.
 */
package com.drametor.gamesdk.common.bean;

/**
 * 登录/注册结果
 */
public class LoginResult extends Bean {
    private String uid;
    private String username;
    //一键注册时服务器生成的密码
    private String password;
    private String token;
    private String phone;
    //登录公告（空为无）
    private String announcement;
    //换绑手机的凭证
    private String key;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public String getKey() {
        return key;
    }
}
