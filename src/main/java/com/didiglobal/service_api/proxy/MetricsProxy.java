/*
 * Fronts a MetricsStore delegate with a lazily created shared instance that forwards writes,
 * removals, clears and reads. With no delegate, the void calls become no-ops. In that case
 * snapshot and getIds return null rather than empty collections, so callers must null-check both
 * results.
 */
package com.didiglobal.service_api.proxy;

import java.util.List;
import java.util.Map;

import com.didichuxing.foundation.services.a_2;

public final class MetricsProxy implements MetricsStore {
    private final MetricsStore delegate;

    /**
     * Returns the delegate's map object directly, without a copy made here; returns null when
     * there is no delegate.
     */
    @Override
    public final Map<String, Integer> snapshot() {
        MetricsStore store = this.delegate;
        Map<String, Integer> snapshot;
        if (store != null) {
            snapshot = store.snapshot();
        } else {
            snapshot = null;
        }

        return snapshot;
    }

    @Override
    public final void remove(String key) {
        MetricsStore store = this.delegate;
        if (store != null) {
            store.remove(key);
        }

    }

    /**
     * Null with no delegate, so iterating the result without a check throws NullPointerException.
     */
    @Override
    public final List<Integer> getIds() {
        MetricsStore store = this.delegate;
        List<Integer> ids;
        if (store != null) {
            ids = store.getIds();
        } else {
            ids = null;
        }

        return ids;
    }

    /**
     * Takes an int key and a long value, whereas remove takes a String key and snapshot yields
     * Integer values; the proxy converts none of these.
     */
    @Override
    public final void put(int key, long value) {
        MetricsStore store = this.delegate;
        if (store != null) {
            store.put(key, value);
        }

    }

    @Override
    public final void clear() {
        MetricsStore store = this.delegate;
        if (store != null) {
            store.clear();
        }

    }

    private static final class InstanceHolder {
        static final MetricsProxy INSTANCE;

        static {
            INSTANCE = new MetricsProxy();
        }
    }

    private MetricsProxy() {
        this.delegate = a_2.a(MetricsStore.class).a();
    }

    public static final MetricsProxy getInstance() {
        return MetricsProxy.InstanceHolder.INSTANCE;
    }
}
