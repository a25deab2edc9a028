/*
 * Process-wide singleton that forwards session id reads and writes to a SessionStore
 * implementation found through ServiceFactory. If no implementation is loaded, writes are ignored
 * and reads return null.
 */
package com.didiglobal.driver.core.gsui.main;

import com.didichuxing.foundation.services.ServiceFactory;

public final class SessionManager implements SessionStore {

    private final SessionStore delegate;

    private static final class InstanceHolder {
        /**
         * Holder class: the instance is created lazily and only once, on the first getInstance
         * call.
         */
        static final SessionManager INSTANCE = new SessionManager();
    }

    private SessionManager() {
        // May be null; both methods below check for that on every call.
        delegate = ServiceFactory.load(SessionStore.class).get();
    }

    public static final SessionManager getInstance() {
        return SessionManager.InstanceHolder.INSTANCE;
    }

    @Override
    public final void setSessionId(String sessionId) {
        if (delegate != null) {
            delegate.setSessionId(sessionId);
        }
    }

    @Override
    public final String getSessionId() {
        String sessionId = null;
        if (delegate != null) {
            sessionId = delegate.getSessionId();
        }
        return sessionId;
    }
}
