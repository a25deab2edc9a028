/*
 * Single-method callback that receives an auth token once one is available.
 */
package com.didiglobal.pay.paysecure;

public interface PaySecureTokenCallback {
    void onTokenReceived(String authToken);
}
