/*
 * Callbacks telling a listener that a SecureView's key became available or was revoked.
 */
package com.didiglobal.pay.paysecure.ui.view;

public interface SecretKeyListener {

    void onKeyAvailable(SecureView view);

    void onKeyRevoked(SecureView view);
}
