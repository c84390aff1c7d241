/*
 * Keeps one shared ThreadPoolExecutor whose core size, max size and keep-alive come from
 * ConfigHelper, with defaults of 2, 5 and 3600 seconds. getInstance builds the executor lazily
 * while locked on the singleton, and builds it again whenever it has been shut down, so callers
 * should get the manager through getInstance before calling execute.
 */
package com.huawei.phoneservicepublic.threadpool;

import com.huawei.phoneservicepublic.system.config.ConfigHelper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolManager {
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    private static int coreSize = ConfigHelper.getInt("threadpool.core.size", 2);
    private static int maxSize = ConfigHelper.getInt("threadpool.max.size", 5);
    private static int keepAliveTime = ConfigHelper.getInt("threadpool.keepalive.time", 3600);
    /**
     * With the defaults this is (2 + 5) / 2 = 3 queued tasks, since integer division rounds down.
     */
    private static int queueCapacity = (coreSize + maxSize) / 2;
    // Created after the sizes above, since the constructor reads queueCapacity.
    private static ThreadPoolManager instance = new ThreadPoolManager();
    private volatile ThreadPoolExecutor executor = null;
    /**
     * When the queue is full and all maxSize threads are busy, the oldest queued task is dropped
     * to make room for the new one.
     */
    private RejectedExecutionHandler rejectedHandler = new ThreadPoolExecutor.DiscardOldestPolicy();
    private BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(queueCapacity);

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        ThreadPoolManager threadPoolManager;
        synchronized (instance) {
            if (instance.executor == null || instance.executor.isShutdown()) {
                instance.executor = new ThreadPoolExecutor(coreSize, maxSize, keepAliveTime, keepAliveUnit, instance.workQueue, instance.rejectedHandler);
            }
            threadPoolManager = instance;
        }
        return threadPoolManager;
    }

    /**
     * Relies on getInstance having already set executor on this singleton.
     */
    public final void execute(Runnable r) {
        this.executor.execute(r);
    }
}
