/*
 * Supplies a scheduled executor through the shared registry of its base class. The executor is
 * created with the configured size and named threads. getExecutor and getScheduledExecutor both
 * resolve the same key and return the same instance. setPoolSize and setName must be called before
 * the first lookup, because an existing registry entry is returned unchanged.
 */
package com.didichuxing.omega.sdk.common.threadpool.executor;

import com.didichuxing.omega.sdk.common.threadpool.NamedThreadFactory;
import com.didichuxing.omega.sdk.common.threadpool.ThreadPoolType;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ScheduledThreadPool extends AbstractThreadPool<ExecutorService> {

    private int poolSize = 1;

    protected ScheduledExecutorService scheduledExecutor = null;

    /**
     * poolSize is read only here, when a new executor is created for a key.
     */
    protected ScheduledExecutorService createScheduledPool() {
        return Executors
                .newScheduledThreadPool(poolSize,
                        new NamedThreadFactory("Omega-Scheduled"));
    }

    @Override
    protected ExecutorService createExecutor() {
        return createScheduledPool();
    }

    @Override
    protected ThreadPoolType getType() {
        return ThreadPoolType.SCHEDULED;
    }

    public ScheduledExecutorService getScheduledExecutor() {
        String key = "OMG_" + getType() + "_" + poolName;

        // This repeats the base lookup under the same class lock. The cast assumes any executor
        // stored under a SCHEDULED key is a ScheduledExecutorService.
        synchronized (AbstractThreadPool.class) {
            if (pools.get(key) != null) {
                scheduledExecutor = (ScheduledExecutorService)pools.get(key);
            }
            else {
                scheduledExecutor = createScheduledPool();
                pools.put(key, scheduledExecutor);
            }
        }

        return scheduledExecutor;
    }

    /**
     * This has no effect once an executor exists for this type and name; the stored executor keeps
     * its original size.
     */
    public ScheduledThreadPool setPoolSize(int poolSize) {
        this.poolSize = poolSize;
        return this;
    }

    @Override
    public ExecutorService getExecutor() {
        // Routing through the scheduled lookup makes both getters store and return the same
        // scheduled instance.
        return getScheduledExecutor();
    }
}
