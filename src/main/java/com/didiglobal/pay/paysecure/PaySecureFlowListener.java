/*
 * Receives the end of a flow: cancel, failure with a code and tip, or success with an auth token.
 */
package com.didiglobal.pay.paysecure;

public interface PaySecureFlowListener {
    void onCancel();

    void onFailure(Integer resultCode, String tip);

    void onSuccess(String authToken);
}
