/*
 * Reports role events to the server. The two public methods pick an endpoint path and pass the
 * role fields to report(), which adds the cached login token and posts them through HttpUtil.
 * Results are always logged and are passed on only when the caller gives a listener; reportLevel()
 * passes none, so its outcome is only logged. The lazily created singleton keeps no state of its
 * own.
 */
package com.drametor.gamesdk.module.data_log;

import android.content.Context;

import com.drametor.gamesdk.common.bean.Bean;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.utils.HttpUtil;
import com.drametor.gamesdk.common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 角色数据上报
 */
public class DataLogModule {
    /**
     * volatile so the double-checked lock in getInstance() never hands out a partly constructed
     * object.
     */
    private volatile static DataLogModule INSTANCE;

    public static DataLogModule getInstance() {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (DataLogModule.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DataLogModule();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 创建角色上报
     */
    public void reportCreateRole(Context context, String roleId, String roleName, String serverId, String serverName,
                                 int level, String extra, CallBackListener<Bean> callBackListener) {
        report("/sdk/role/create", roleId, roleName, serverId, serverName, level, extra, callBackListener);
    }

    /**
     * 角色升级上报
     */
    public void reportLevel(Context context, String roleId, String roleName, String serverId, String serverName,
                            int level, String extra) {
        report("/sdk/role/level", roleId, roleName, serverId, serverName, level, extra, null);
    }

    /**
     * path is final so the anonymous listener can log it. Every value is sent as a string; level
     * goes as decimal text, e.g. 12 becomes "12".
     */
    private void report(final String path, String roleId, String roleName, String serverId, String serverName,
                        int level, String extra, final CallBackListener<Bean> callBackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", SharePreferencesCache.getToken());
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("server_id", serverId);
        params.put("server_name", serverName);
        params.put("level", String.valueOf(level));
        params.put("extra", extra);
        // The inner listener always logs first and then forwards the same bean or code and message
        // to the caller's listener, if one is set.
        HttpUtil.post(path, params, Bean.class, new CallBackListener<Bean>() {
            @Override
            public void onSuccess(Bean bean) {
                LogUtil.d("上报成功 " + path);
                if (callBackListener != null) {
                    callBackListener.onSuccess(bean);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.e("上报失败 %s code = %d msg = %s", path, code, msg);
                if (callBackListener != null) {
                    callBackListener.onFailure(code, msg);
                }
            }
        });
    }
}
