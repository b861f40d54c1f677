/*
 * Hands out one shared fixed-size thread pool, created on first use.
 */
package com.zalranor.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public class ThreadManager {

    private static ExecutorService pool;

    private ThreadManager() {
    }

    public static synchronized ExecutorService getPool() {
        if (pool == null || pool.isShutdown()) {
            // Uses at least two threads, for example eight on an eight-core device. A pool that
            // was shut down is replaced on the next call.
            int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
            pool = Executors.newFixedThreadPool(threads);
        }
        return pool;
    }
}
