/*
 * Stand-in for the hybrid library's answer to a call from a web page, under the bridge package
 * that part of the code names (maker's hybrid library, not served).
 */
package com.didi.onehybrid.bridge;

public interface JsCallback extends CallbackFunction, com.didi.onehybrid.jsbridge.JsCallback {

    void onCallBack(Object... args);
}
