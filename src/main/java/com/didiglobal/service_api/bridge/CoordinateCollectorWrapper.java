/*
 * Singleton that forwards request filling and batch-size queries to an implementation loaded once
 * from ServiceFactory. Without one, fillRequest leaves the builder untouched and the batch size is
 * 0.
 */
package com.didiglobal.service_api.bridge;

import com.didichuxing.driver.sdk.push.protobuf.CollectSvrCoordinateReq;
import com.didichuxing.foundation.services.ServiceFactory;

public final class CoordinateCollectorWrapper implements CoordinateCollector {

    private final CoordinateCollector delegate;

    private CoordinateCollectorWrapper() {
        // This is resolved a single time, during holder initialization, so the chosen
        // implementation stays fixed for the process.
        delegate = ServiceFactory.load(CoordinateCollector.class).get();
    }

    public static final CoordinateCollectorWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final void fillRequest(CollectSvrCoordinateReq.Builder builder) {
        CoordinateCollector delegate = this.delegate;
        if (delegate != null) {
            delegate.fillRequest(builder);
        }
    }

    @Override
    public final int getBatchSize() {
        CoordinateCollector delegate = this.delegate;
        // The result is 0 when no implementation is present, so callers that size work by this
        // value see zero.
        return delegate != null ? delegate.getBatchSize() : 0;
    }

    private static final class InstanceHolder {
        static final CoordinateCollectorWrapper INSTANCE = new CoordinateCollectorWrapper();
    }
}
