/*
 * Stand-in for the result of the maker's face verification SDK (not served, not rebuilt): the
 * code, message and session of a finished face check.
 */
package com.didichuxing.diface;

public class DiFaceResult {

    private final int code;
    private final String message;
    private final String sessionId;

    public DiFaceResult(int code, String message, String sessionId) {
        this.code = code;
        this.message = message;
        this.sessionId = sessionId;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** Codes under 100 are passes; 100 and up are the failures (cancel, too many tries...). */
    public boolean isSuccess() {
        return code < 100;
    }
}
