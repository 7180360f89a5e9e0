/*
 * Holds process-wide SDK state in one lazily created instance: the game id, key and version given
 * at init, the server game config, the current login result, a wxAppId, and four flags. HttpUtil
 * reads the game id and version on every request. AccountModule sets the login result on login and
 * clears it on account switch. The real-name dialog sets idCard after a successful check, and
 * switchAccount clears it.
 */
package com.drametor.gamesdk.common.cache;

import com.drametor.gamesdk.common.bean.GameConfigResult;
import com.drametor.gamesdk.common.bean.LoginResult;

/**
 * 内存缓存（进程内状态）
 */
public class MemoryCache {
    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully built
     * instance.
     */
    private volatile static MemoryCache INSTANCE;
    private String gameId;
    private String gameKey;
    private String gameVersion;
    private GameConfigResult gameConfig;
    /**
     * Null before the first login and again after switchAccount.
     */
    private LoginResult loginResult;
    private String wxAppId;
    //初始化完成前请求了登录
    private boolean wantLogin;
    //需要强制更新
    private boolean needUpdate;
    //已跳转支付，回到游戏时查单
    private boolean payStatus;
    //已实名，支付前不再检测
    private boolean idCard;

    public static MemoryCache getInstance() {
        if (INSTANCE == null) {
            synchronized (MemoryCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MemoryCache();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The three values are set together; until then the getters return null, and HttpUtil's encode
     * drops the null game_id and game_version from requests.
     */
    public void setGame(String gameId, String gameKey, String gameVersion) {
        this.gameId = gameId;
        this.gameKey = gameKey;
        this.gameVersion = gameVersion;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameKey() {
        return gameKey;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public GameConfigResult getGameConfig() {
        return gameConfig;
    }

    public void setGameConfig(GameConfigResult gameConfig) {
        this.gameConfig = gameConfig;
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public boolean isWantLogin() {
        return wantLogin;
    }

    public void setWantLogin(boolean wantLogin) {
        this.wantLogin = wantLogin;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public boolean isPayStatus() {
        return payStatus;
    }

    public void setPayStatus(boolean payStatus) {
        this.payStatus = payStatus;
    }

    public boolean isIdCard() {
        return idCard;
    }

    public void setIdCard(boolean idCard) {
        this.idCard = idCard;
    }
}
