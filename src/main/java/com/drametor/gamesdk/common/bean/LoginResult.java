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
}
