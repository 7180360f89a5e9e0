/*
 * ChannelManager creates the implementation by reflection, so it needs a public no-argument
 * constructor.
 */
package com.drametor.gamesdk.common.channel;

/**
 * 渠道路由，每个渠道实现一个，返回自己的Channel
 */
public interface IChannelRoutes {
    Channel getChannel();
}
