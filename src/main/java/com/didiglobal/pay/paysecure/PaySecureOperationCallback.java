/*
 * Two-way outcome callback: failure passes two strings and success passes one.
 */
package com.didiglobal.pay.paysecure;

public interface PaySecureOperationCallback {
    void onFailure(String s, String s1);

    void onSuccess(String s);
}
