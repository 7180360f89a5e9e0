/*
 * Routing entry that supplies this channel's implementation, creating a new YwXsChannelSDK on
 * every getChannel call.
 */
package com.drametor.gamesdk.channel.routes;

import com.drametor.gamesdk.channel.sdk.YwXsChannelSDK;
import com.drametor.gamesdk.common.channel.Channel;
import com.drametor.gamesdk.common.channel.IChannelRoutes;

/**
 * @Description: yw路由
 */
public class YouWangRoutes implements IChannelRoutes {

    // YwSdk的主渠道需要实现此接口
    @Override
    public Channel getChannel() {
        return new YwXsChannelSDK();
    }
}
