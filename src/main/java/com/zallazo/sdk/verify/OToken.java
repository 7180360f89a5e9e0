/*
 * Holds the result of a login check against the server: either a failed result with an error
 * message, or a successful one with the user's ids, token, channel ids and real-name and forbid
 * data. OnlyProxy.parseAuthResult builds it with the long constructor on success, and with the
 * message or no-argument constructors on failure. toString turns it back into a JSON string. The
 * getters and setters read and write each field with no checks.
 */
package com.zallazo.sdk.verify;

import org.json.JSONObject;

/** 
 * (由OnlyServer)返回的用户登录信息
 */
public class OToken
{
    /**
     * True only after the full constructor or setSuc(true); the other constructors leave it false.
     */
    private boolean suc;
    private boolean newUser;
    private long userID;
    private String sdkUserID;
    private String sdkUsername;
    /**
     * The full constructor sets this to the decimal text of userID, e.g. userID 1024 gives "1024".
     * The two-argument failure constructor stores its own argument instead.
     */
    private String username;
    private String token;
    private String extension;
    private String timestamp;
    private int channelId;
    private int accountChannelId;
    /**
     * Set only by the failure constructors or setMsg; the full constructor leaves it null.
     */
    private String msg;
    
    /**
     * A copy of userID made by the full constructor. setUserId and setUserID each change only
     * their own field, so the two can differ after construction.
     */
    private long userId;
    /**
     * A copy of sdkUserID made by the full constructor; setSdkUserId and setSdkUserID do not
     * update each other.
     */
    private String sdkUserId;
    
    private boolean realOpen;
    private int age;
    private int forbid;
    /**
     * The parser reads this from the realData key "gameEndTime", not from a key named forbidTime.
     */
    private long forbidTime;
    private String forbidMsg;
    
    /**
     * Failure result with every field unset. OnlyProxy returns it when the reply is empty or
     * unparsable, or when the request throws.
     */
    public OToken()
    {
        suc = false;
    }
    
    /**
     * Failure result that carries only the server's error text; parseAuthResult uses it for every
     * code other than 1.
     */
    public OToken(String msg)
    {
        this.suc = false;
        this.msg = msg;
    }
    
    /**
     * Failure result that also records a username; the numeric ids stay 0 and the other strings
     * stay null.
     */
    public OToken(String msg, String username)
    {
        this.suc = false;
        this.msg = msg;
        this.username = username;
    }
    
    public OToken(long userID,
                  String sdkUserID, 
                  String sdkUsername,
                  String token,
                  String extension, 
                  String timestamp,
                  boolean newUser,
                  int channelId,
                  int accountChannelId,
                  boolean realOpen,
                  int age,
                  int forbid,
                  long forbidTime,
                  String forbidMsg)
    {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.sdkUsername = sdkUsername;
        this.token = token;
        this.extension = extension;
        this.timestamp = timestamp;
        // Only this constructor marks the result as successful.
        this.suc = true;
        this.newUser = newUser;
        this.channelId = channelId;
        this.accountChannelId = accountChannelId;
        this.username = userID + "";
        
        this.userId = userID;
        this.sdkUserId = sdkUserID;
        
        this.realOpen = realOpen;
        this.age = age;
        this.forbid = forbid;
        this.forbidTime = forbidTime;
        this.forbidMsg = forbidMsg;
    }
    
    /** 
     * 错误时才会有该字段
     */
    public String getMsg() {
        return msg;
    }
    
    /** 
     * 错误时才会有该字段
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }
    
    public long getUserId() {
        return userId;
    }
    
    public void setUserId(long userId) {
        this.userId = userId;
    }
    
    public String getSdkUserId() {
        return sdkUserId;
    }
    
    public void setSdkUserId(String sdkUserId) {
        this.sdkUserId = sdkUserId;
    }
    
    @Override
    public String toString()
    {
        // Both spellings of the id keys are written from userID and sdkUserID only, so values set
        // through setUserId or setSdkUserId never appear in this output.
        JSONObject json = new JSONObject();
        try
        {
            json.put("suc", suc);
            json.put("userId", userID);
            json.put("userID", userID);
            json.put("sdkUserId", sdkUserID);
            json.put("sdkUserID", sdkUserID);
            json.put("sdkUsername", sdkUsername);
            json.put("token", token);
            json.put("extension", extension);
            json.put("timestamp", timestamp);
            json.put("newUser", newUser);
            json.put("channelId", channelId);
            json.put("userName", username);
            json.put("accountChannelId", accountChannelId);
            
            json.put("realOpen", realOpen);
            json.put("age", age);
            json.put("forbid", forbid);
            json.put("forbidTime", forbidTime);
            json.put("forbidMsg", forbidMsg);
            
        }
        catch (Exception e)
        {
            // An exception from put is only printed; the JSON built up to that point is still
            // returned.
            e.printStackTrace();
        }
        
        return json.toString();
    }
    
    public boolean isNewUser()
    {
        return newUser;
    }
    
    public void setNewUser(boolean newUser)
    {
        this.newUser = newUser;
    }
    
    public long getUserID()
    {
        return userID;
    }
    
    public void setUserID(long userID)
    {
        this.userID = userID;
    }
    
    public String getSdkUserID()
    {
        return sdkUserID;
    }
    
    public void setSdkUserID(String sdkUserID)
    {
        this.sdkUserID = sdkUserID;
    }
    
    public String getToken()
    {
        return token;
    }
    
    public void setToken(String token)
    {
        this.token = token;
    }
    
    public boolean isSuc()
    {
        return suc;
    }
    
    public void setSuc(boolean suc)
    {
        this.suc = suc;
    }
    
    public String getExtension()
    {
        return extension;
    }
    
    public void setExtension(String extension)
    {
        this.extension = extension;
    }
    
    public String getUsername()
    {
        return username;
    }
    
    public void setUsername(String username)
    {
        this.username = username;
    }
    
    public String getSdkUsername()
    {
        return sdkUsername;
    }
    
    public void setSdkUsername(String sdkUsername)
    {
        this.sdkUsername = sdkUsername;
    }
    
    public int getChannelId()
    {
        return channelId;
    }
    
    public void setChannelId(int channelId)
    {
        this.channelId = channelId;
    }
    
    public int getAccountChannelId()
    {
        return accountChannelId;
    }
    
    public void setAccountChannelId(int accountChannelId)
    {
        this.accountChannelId = accountChannelId;
    }
    
    public boolean isRealOpen() {
        return realOpen;
    }
    
    public void setRealOpen(boolean realOpen) {
        this.realOpen = realOpen;
    }
    
    public int getAge() {
        return age;
    }
    
    public void setAge(int age) {
        this.age = age;
    }
    
    public int getForbid() {
        return forbid;
    }
    
    public void setForbid(int forbid) {
        this.forbid = forbid;
    }
    
    public long getForbidTime() {
        return forbidTime;
    }
    
    public void setForbidTime(long forbidTime) {
        this.forbidTime = forbidTime;
    }
    
    public String getForbidMsg() {
        return forbidMsg;
    }
    
    public void setForbidMsg(String forbidMsg) {
        this.forbidMsg = forbidMsg;
    }
}
