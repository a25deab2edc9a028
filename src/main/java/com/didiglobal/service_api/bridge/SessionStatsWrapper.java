/*
 * Singleton that exposes SessionStats through the implementation ServiceFactory returned on first
 * use. Each getter forwards when that implementation exists and otherwise returns a type default:
 * 0 or 0L for numbers, false for flags, null for strings. start and reset become no-ops. Because
 * these defaults look like real readings, a caller cannot tell an empty session from a missing
 * implementation by value alone.
 */
package com.didiglobal.service_api.bridge;

import com.didichuxing.foundation.services.ServiceFactory;

public final class SessionStatsWrapper implements SessionStats {

    private final SessionStats delegate;

    private SessionStatsWrapper() {
        // This is resolved once, during holder initialization. The chosen implementation, or null,
        // stays fixed for the life of the process.
        delegate = ServiceFactory.load(SessionStats.class).get();
    }

    public static final SessionStatsWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final long getStartTime() {
        SessionStats delegate = this.delegate;
        // The result is 0L when no implementation exists, so treating it as a real timestamp would
        // put the session start at zero.
        return delegate != null ? delegate.getStartTime() : 0L;
    }

    @Override
    public final long getDuration() {
        SessionStats delegate = this.delegate;
        return delegate != null ? delegate.getDuration() : 0L;
    }

    @Override
    public final long getTotalBytes() {
        SessionStats delegate = this.delegate;
        // Byte counters default to 0L, so a missing implementation looks like a session that
        // transferred nothing.
        return delegate != null ? delegate.getTotalBytes() : 0L;
    }

    @Override
    public final long getRxBytes() {
        SessionStats delegate = this.delegate;
        return delegate != null ? delegate.getRxBytes() : 0L;
    }

    @Override
    public final int getCount() {
        SessionStats delegate = this.delegate;
        return delegate != null ? delegate.getCount() : 0;
    }

    @Override
    public final int getErrorCount() {
        SessionStats delegate = this.delegate;
        // Error and retry counts default to 0, which cannot be told apart from a session with no
        // errors or retries.
        return delegate != null ? delegate.getErrorCount() : 0;
    }

    @Override
    public final int getRetryCount() {
        SessionStats delegate = this.delegate;
        return delegate != null ? delegate.getRetryCount() : 0;
    }

    @Override
    public final long getLastUpdate() {
        SessionStats delegate = this.delegate;
        return delegate != null ? delegate.getLastUpdate() : 0L;
    }

    @Override
    public final void reset() {
        SessionStats delegate = this.delegate;
        if (delegate != null) {
            delegate.reset();
        }
    }

    @Override
    public final boolean isActive() {
        SessionStats delegate = this.delegate;
        // The short-circuit && makes a missing implementation report inactive without any call.
        return delegate != null && delegate.isActive();
    }

    @Override
    public final String getState() {
        SessionStats delegate = this.delegate;
        // The result is null when no implementation exists, not an empty string.
        return delegate != null ? delegate.getState() : null;
    }

    @Override
    public final int getPriority() {
        SessionStats delegate = this.delegate;
        return delegate != null ? delegate.getPriority() : 0;
    }

    @Override
    public final long getElapsed() {
        SessionStats delegate = this.delegate;
        return delegate != null ? delegate.getElapsed() : 0L;
    }

    @Override
    public final String getSessionKey() {
        SessionStats delegate = this.delegate;
        return delegate != null ? delegate.getSessionKey() : null;
    }

    @Override
    public final String getSessionName() {
        SessionStats delegate = this.delegate;
        return delegate != null ? delegate.getSessionName() : null;
    }

    @Override
    public final int getStatusCode() {
        SessionStats delegate = this.delegate;
        return delegate != null ? delegate.getStatusCode() : 0;
    }

    @Override
    public final String getProperty(String key) {
        SessionStats delegate = this.delegate;
        // key is forwarded unchanged. With no implementation every key yields null, so a null
        // result does not prove the key is unset.
        return delegate != null ? delegate.getProperty(key) : null;
    }

    @Override
    public final void start() {
        SessionStats delegate = this.delegate;
        if (delegate != null) {
            // Without an implementation start does nothing, so a following getStartTime or
            // getElapsed still returns 0L.
            delegate.start();
        }
    }

    @Override
    public final boolean isPaused() {
        SessionStats delegate = this.delegate;
        // This is also false when no implementation exists, so isActive and isPaused both read
        // false in that case.
        return delegate != null && delegate.isPaused();
    }

    @Override
    public final int getLevel() {
        SessionStats delegate = this.delegate;
        return delegate != null ? delegate.getLevel() : 0;
    }

    @Override
    public final String getLabel() {
        SessionStats delegate = this.delegate;
        return delegate != null ? delegate.getLabel() : null;
    }

    @Override
    public final String getTag() {
        SessionStats delegate = this.delegate;
        return delegate != null ? delegate.getTag() : null;
    }

    private static final class InstanceHolder {
        static final SessionStatsWrapper INSTANCE = new SessionStatsWrapper();
    }
}
