/*
 * Stand-in for the location SDK's error (not served): why a fix failed, by code (101 no
 * permission, 301 no network, others).
 */
package com.didichuxing.bigdata.dp.locsdk;

public class LocError {

    private final int errorCode;

    public LocError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
