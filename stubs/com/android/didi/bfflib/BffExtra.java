/*
 * Stand-in for the maker's BFF request library (not served): what a call learns beside its reply.
 */
package com.android.didi.bfflib;

public class BffExtra {

    /** The trace id that the server gave the call, or "" when it gave none. */
    public String traceId = "";

    /** Why the call failed; null on success. */
    public Exception exception;
}
