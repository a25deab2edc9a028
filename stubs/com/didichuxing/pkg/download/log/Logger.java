/*
 * Stand-in for the log sink of the maker's offline package download SDK (not served): the SDK
 * writes its messages, and the errors that came with them, to the one the app gives.
 */
package com.didichuxing.pkg.download.log;

public interface Logger {
    void log(String msg, Throwable throwable);
}
