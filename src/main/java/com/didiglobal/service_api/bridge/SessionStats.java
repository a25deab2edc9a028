/*
 * Session statistics contract: start and reset a session, and read its timing, byte counts,
 * counters, state flags, identity strings and keyed properties.
 */
package com.didiglobal.service_api.bridge;

public interface SessionStats {
    long getStartTime();

    void start();

    long getElapsed();

    long getDuration();

    String getState();

    boolean isActive();

    boolean isPaused();

    long getTotalBytes();

    long getRxBytes();

    int getCount();

    int getLevel();

    String getSessionKey();

    String getSessionName();

    int getStatusCode();

    int getPriority();

    String getTag();

    String getProperty(String key);

    String getLabel();

    int getRetryCount();

    int getErrorCount();

    long getLastUpdate();

    void reset();
}
