package com.didiglobal.driver.core.gsui.main;

public interface SessionStore {

    /**
     * Get current session id.
     *
     * @return session id.
     */
    String getSessionId();

    /**
     * Set current session id.
     *
     * @param sessionId session id.
     */
    void setSessionId(String sessionId);
}
