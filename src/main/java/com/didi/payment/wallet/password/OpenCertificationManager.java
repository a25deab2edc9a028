package com.didi.payment.wallet.password;

import android.app.Activity;

import com.didiglobal.pay.paysecure.CertOpener;
import com.didiglobal.pay.paysecure.PaySecureListener;

/**
 * The wallet's CertOpener, registered after the face verifier: it passes the check that needs no
 * credential, and refuses the types that need a verification page of their own, which the wallet
 * in this build does not have.
 */
public class OpenCertificationManager implements CertOpener {

    static final String NO_VERIFY = "NO_VERIFY";

    @Override
    public void openCert(Activity activity, String checkType, String params, int timeout, String scene,
                         PaySecureListener listener) {
        if (NO_VERIFY.equals(checkType)) {
            listener.onSuccess(params);
        } else {
            listener.onFailure("gatekeeper_check_type_not_unsupported", checkType);
        }
    }
}
