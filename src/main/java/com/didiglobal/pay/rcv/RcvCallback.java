/*
 * Callbacks for start, for failure with a code and message, and for success with a token.
 */
package com.didiglobal.pay.rcv;

public interface RcvCallback {

    void onStart();

    void onFailure(Integer resultCode, String message);

    void onSuccess(String token);
}
