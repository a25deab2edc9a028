/*
 * Sends one analytics event each time the listen status changes. report skips nulls and repeats of
 * the last value, logs the change to the file log, stores the new value and tracks it.
 */
package com.didiglobal.driver.analysis;

import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the listen status that the track uploads carry, once each time it changes.
 */
public final class ListenStatusReporter {

    private static final ListenStatusReporter INSTANCE = new ListenStatusReporter();

    /**
     * Stays null until the first non-null report, so the first value always counts as a change and
     * logs as "null -> value".
     */
    private Integer lastStatus;

    private ListenStatusReporter() {
    }

    public static ListenStatusReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that comparing and replacing lastStatus is one step; otherwise two threads
     * could both see a change and track it twice.
     */
    public synchronized void report(Integer listenStatus) {
        if (listenStatus == null || listenStatus.equals(lastStatus)) {
            return;
        }
        DriverLogger.getInstance().logFile("ListenStatusReporter " + lastStatus + " -> " + listenStatus);
        lastStatus = listenStatus;
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("listen_status", listenStatus);
        OmegaSDKAdapter.trackEvent("tech_driver_listen_status", attrs);
    }
}
