/*
 * Reports the success or failure of an operation, keyed by its request id.
 */
package com.didiglobal.pay.paysecure;

public interface PaySecureResultCallback {
    void onFailure(String requestId, String errorMsg);

    void onSuccess(String requestId);
}
