/*
 * Stand-in for the hook of the maker's analytics SDK (Omega, not served) that receives the SDK's
 * own log: LogUtil hands each line to the installed logger, if any.
 */
package com.didichuxing.omega.sdk.common;

public final class OmegaLogSink {

    public static Logger logger;

    private OmegaLogSink() {
    }

    public interface Logger {
        void log(int level, String message, Throwable t);
    }
}
