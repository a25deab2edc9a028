/*
 * Outcome callback for a flow; failures carry a string code and message, and success carries a
 * token.
 */
package com.didiglobal.pay.paysecure;

public interface PaySecureListener {
    void onCancel();

    void onFailure(String code, String message);

    void onSuccess(String token);
}
