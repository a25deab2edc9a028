/*
 * Stand-in for the maker's push SDK (not served): a sink for its log lines.
 */
package com.didi.sdk.tpush;

public interface PushLogger {
    void log(int level, String msg);
}
