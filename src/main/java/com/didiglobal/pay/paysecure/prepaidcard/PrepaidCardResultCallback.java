/*
 * Receives a single integer result code from a prepaid-card operation.
 */
package com.didiglobal.pay.paysecure.prepaidcard;

public interface PrepaidCardResultCallback {
    void onResult(int op);
}
