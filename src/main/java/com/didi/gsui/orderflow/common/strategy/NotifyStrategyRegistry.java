/*
 * Process-wide registry, created lazily with double-checked locking, that buckets notification
 * strategies by priority. dispatch is fed a distance and walks the buckets. clear releases every
 * strategy and empties the registry, after which strategies must be registered again.
 */
package com.didi.gsui.orderflow.common.strategy;

import android.util.SparseArray;

import java.util.ArrayList;

public class NotifyStrategyRegistry {

    private static volatile NotifyStrategyRegistry instance;

    private SparseArray<ArrayList<NotifyStrategy>> strategies = new SparseArray<>();

    private int maxPriority;

    public static NotifyStrategyRegistry getInstance() {
        if (instance == null) {
            synchronized (NotifyStrategyRegistry.class) {
                if (instance == null) {
                    instance = new NotifyStrategyRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * A priority's list is created on first use, and maxPriority tracks the largest priority seen;
     * the same strategy can be added twice. Registering cash (1) and rich (2) gives maxPriority 2.
     */
    public boolean register(NotifyStrategy strategy) {
        maxPriority = strategy.getPriority() > maxPriority ? strategy.getPriority() : maxPriority;
        if (strategies.get(strategy.getPriority()) == null) {
            strategies.put(strategy.getPriority(), new ArrayList<NotifyStrategy>(5));
        }
        return strategies.get(strategy.getPriority()).add(strategy);
    }

    // Runs at most the first triggering strategy of each priority level.
    public void dispatch(int distance) {
        // Priorities are visited upward from 0, so with buckets 1 and 2 a single call can fire one
        // strategy from each.
        for (int i = 0; i <= maxPriority; i++) {
            if (strategies.size() <= 0) {
                return;
            }
            ArrayList<NotifyStrategy> list = strategies.get(i);
            if (list == null) {
                continue;
            }
            for (NotifyStrategy strategy : list) {
                if (strategy.shouldTrigger(distance)) {
                    strategy.execute();
                    break;
                }
            }
        }
    }

    public void clear() {
        for (int i = 0; i < strategies.size(); i++) {
            ArrayList<NotifyStrategy> list = strategies.valueAt(i);
            if (list == null) {
                continue;
            }
            for (NotifyStrategy strategy : list) {
                strategy.release();
            }
        }
        maxPriority = 0;
        strategies.clear();
    }

}
