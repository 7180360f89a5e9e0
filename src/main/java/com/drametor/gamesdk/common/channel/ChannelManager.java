/*
 * Finds the current channel by loading a fixed routes class by name and asking it for its Channel;
 * getChannel repeats that load on every call.
 */
package com.drametor.gamesdk.common.channel;

import com.drametor.gamesdk.common.utils.LogUtil;

/**
 * 渠道管理：按路由类名找到当前渠道
 */
public class ChannelManager {
    //当前包内的渠道路由
    private static final String ROUTES_CLASS = "com.drametor.gamesdk.channel.routes.YouWangRoutes";
    private volatile static ChannelManager INSTANCE;

    public static ChannelManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ChannelManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ChannelManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * @return 路由给出的渠道，找不到路由时为 null
     */
    public Channel getChannel() {
        try {
            // The routes class needs a public no-argument constructor. A missing class, a class
            // that is not an IChannelRoutes, or a failed construction all end in the catch, which
            // logs and returns null.
            IChannelRoutes routes = (IChannelRoutes) Class.forName(ROUTES_CLASS).newInstance();
            return routes.getChannel();
        } catch (Exception e) {
            LogUtil.e("渠道路由不存在: " + e.getMessage());
            return null;
        }
    }
}
