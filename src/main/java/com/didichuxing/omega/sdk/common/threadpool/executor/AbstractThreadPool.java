/*
 * Maintains one shared registry of executors, keyed by pool type and name, so that every pool
 * object with the same type and name reuses a single executor. Subclasses supply the type and a
 * factory. getExecutor looks up the key under a class-wide lock and calls createExecutor only when
 * the key is absent. setName must run before getExecutor, or the default name is used.
 */
package com.didichuxing.omega.sdk.common.threadpool.executor;

import com.didichuxing.omega.sdk.common.threadpool.ThreadPoolType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public abstract class AbstractThreadPool<T extends ExecutorService> {

    /**
     * Static and shared by every subclass, so entries outlive the pool objects that created them.
     */
    protected static Map<String, ExecutorService> pools = new ConcurrentHashMap<>();

    protected ExecutorService currentExecutor = null;

    protected String poolName = "default";

    protected abstract T createExecutor();

    protected abstract ThreadPoolType getType();

    public ExecutorService getExecutor() {
        // The key joins the type and the current poolName, so renaming a pool after a lookup
        // points later lookups at a different entry.
        String key = "OMG_" + getType() + "_" + poolName;

        // The lookup and insert happen together under a class-wide lock, so two threads cannot
        // both create an executor for the same key.
        synchronized (AbstractThreadPool.class) {
            if (pools.get(key) != null) {
                currentExecutor = pools.get(key);
            }
            else {
                currentExecutor = createExecutor();
                pools.put(key, currentExecutor);
            }
        }

        return currentExecutor;
    }

    public AbstractThreadPool<T> setName(String name) {
        if (name != null && name.length() > 0) {
            poolName = name;
        }
        return this;
    }
}
