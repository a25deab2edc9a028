/*
 * Opens the KYC center from an activity and reports back through a KycSignListener.
 */
package com.didi.payment.base.service.kyc;

import android.app.Activity;
import android.os.Bundle;

public interface IKycServiceBase {
    void  goKycCenter(Activity activity, Bundle bundle, KycSignListener listener);
}
