/*
 * Single-method contract that starts a flow from an Activity and reports its outcome to a
 * PaySecureListener.
 */
package com.didiglobal.pay.paysecure;

import android.app.Activity;

public interface CertOpener {
    void openCert(Activity activity, String requestId, String clientId, int requestType, String extraParams, PaySecureListener listener);
}
