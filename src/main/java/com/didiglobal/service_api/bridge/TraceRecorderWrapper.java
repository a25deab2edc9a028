/*
 * Singleton that forwards trace records to the implementation ServiceFactory supplied on first
 * use. Both calls do nothing without one.
 */
package com.didiglobal.service_api.bridge;

import com.didichuxing.foundation.services.ServiceFactory;

public final class TraceRecorderWrapper implements TraceRecorder {

    private final TraceRecorder delegate;

    private TraceRecorderWrapper() {
        // This is looked up once, when the holder class initializes.
        delegate = ServiceFactory.load(TraceRecorder.class).get();
    }

    public static final TraceRecorderWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final void record(boolean mainThread, boolean success, String handlerName) {
        TraceRecorder delegate = this.delegate;
        if (delegate != null) {
            // handlerName is forwarded unchanged.
            delegate.record(mainThread, success, handlerName);
        }
    }

    @Override
    public final void recordWithDuration(boolean success, boolean isMainThread, String module, long duration) {
        TraceRecorder delegate = this.delegate;
        if (delegate != null) {
            // The four arguments are passed on in the positions received, and duration is not
            // validated or converted here.
            delegate.recordWithDuration(success, isMainThread, module, duration);
        }
    }

    private static final class InstanceHolder {
        static final TraceRecorderWrapper INSTANCE = new TraceRecorderWrapper();
    }
}
