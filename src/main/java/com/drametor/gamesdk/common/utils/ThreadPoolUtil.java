/*
 * Runs SDK tasks on a shared pool of two threads, so at most two tasks, such as HttpUtil requests,
 * run at once while the rest wait.
 */
package com.drametor.gamesdk.common.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * SDK后台线程池
 */
public class ThreadPoolUtil {
    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(2);

    /**
     * 延迟 delay 毫秒后在后台线程执行
     */
    public static void schedule(Runnable runnable, long delay) {
        EXECUTOR.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }
}
