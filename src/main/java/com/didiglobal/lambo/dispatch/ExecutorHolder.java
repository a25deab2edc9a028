/*
 * Lazily created singleton that hands out one shared cached thread pool, built on the first
 * getExecutor call.
 */
package com.didiglobal.lambo.dispatch;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds a shared {@link ExecutorService} instance for use.
 */
public class ExecutorHolder {
    private static volatile ExecutorHolder instance;
    private ExecutorService executor;

    private ExecutorHolder() {
    }

    public static ExecutorHolder getInstance() {
        if (instance == null) {
            synchronized (ExecutorHolder.class) {
                if (instance == null) {
                    instance = new ExecutorHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so concurrent first calls create only one pool; a cached pool reuses idle
     * threads and adds threads without a fixed limit.
     */
    public synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }
}
