/*
 * Records two boolean flags and a name string, with an optional duration.
 */
package com.didiglobal.service_api.bridge;

public interface TraceRecorder {

    void record(boolean mainThread, boolean success, String handlerName);

    void recordWithDuration(boolean mainThread, boolean success, String msg, long duration);
}
