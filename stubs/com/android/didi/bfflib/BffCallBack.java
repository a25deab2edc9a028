/*
 * Stand-in for the maker's BFF request library (not served): hears one ability call's reply.
 */
package com.android.didi.bfflib;

public interface BffCallBack {

    /** The reply's JSON object. */
    void onSuccess(Object response, BffExtra extra);

    void onFailure(BffExtra extra);
}
