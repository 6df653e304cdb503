/*
 * Runs tasks on one shared cached thread pool, and newInstance returns that same object on every
 * call.
 */
package com.velrarex.tron_base.frame.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The shared worker pool. */
public class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    /**
     * A cached pool starts a new thread when none is idle, so tasks do not wait behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPoolManager newInstance() {
        return INSTANCE;
    }

    public void addExecuteTask(Runnable task) {
        executor.execute(task);
    }
}
