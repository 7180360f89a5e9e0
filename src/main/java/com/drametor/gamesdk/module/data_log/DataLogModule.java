package com.drametor.gamesdk.module.data_log;

import android.content.Context;

import com.drametor.gamesdk.common.interfaces.CallBackListener;

/**
 * 角色数据上报
 */
public class DataLogModule {
    private volatile static DataLogModule INSTANCE;

    public static DataLogModule getInstance() {
        if (INSTANCE == null) {
            synchronized (DataLogModule.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DataLogModule();
                }
            }
        }
        return INSTANCE;
    }

    public void reportCreateRole(Context context, String roleId, String roleName, String serverId, String serverName,
                                 int level, String extra, CallBackListener callBackListener) {
    }

    public void reportLevel(Context context, String roleId, String roleName, String serverId, String serverName,
                            int level, String extra) {
    }
}
