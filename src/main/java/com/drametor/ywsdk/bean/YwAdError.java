/*
 * Carries an ad error to the game. It holds a numeric code, a message that the code constructor
 * fills from a fixed table, and optional third-party code, message and extra text, which are set
 * afterwards through the setters.
 */
package com.drametor.ywsdk.bean;

/**
 * 广告错误信息
 */
public class YwAdError {
    private int code;
    private String msg;
    private String thirdCode;
    private String thirdMsg;
    private String extMsg;

    /**
     * The no-argument form leaves code at 0 and every text field null.
     */
    public YwAdError() {
    }

    /**
     * The message comes from messageOf(), e.g. 1002 gives the not-loaded text; a code with no
     * case, such as 1003, takes the default branch.
     */
    public YwAdError(int code) {
        this.code = code;
        this.msg = messageOf(code);
    }

    public static YwAdError errorWithCode(int code) {
        return new YwAdError(code);
    }

    /**
     * 错误码说明
     */
    private static String messageOf(int code) {
        switch (code) {
            case 1000:
                return "广告未开启";
            case 1001:
                return "广告配置参数为空";
            case 1002:
                return "广告未加载完成";
            case 1004:
                return "广告播放失败";
            case 1007:
                return "SDK未初始化";
            case 1009:
                return "未导入广告插件";
            case 1011:
                return "未登录";
            default:
                return "";
        }
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Replaces the message that was taken from the table.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getThirdCode() {
        return thirdCode;
    }

    public void setThirdCode(String thirdCode) {
        this.thirdCode = thirdCode;
    }

    public String getThirdMsg() {
        return thirdMsg;
    }

    public void setThirdMsg(String thirdMsg) {
        this.thirdMsg = thirdMsg;
    }

    public String getExtMsg() {
        return extMsg;
    }

    public void setExtMsg(String extMsg) {
        this.extMsg = extMsg;
    }

    @Override
    public String toString() {
        // Text fields print in single quotes, and a null field prints as 'null'.
        return "YwAdError{code=" + code + ", msg='" + msg + "', thirdCode='" + thirdCode
                + "', thirdMsg='" + thirdMsg + "', extMsg='" + extMsg + "'}";
    }
}
