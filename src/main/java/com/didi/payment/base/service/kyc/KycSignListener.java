/*
 * Single-method callback that receives a Bundle through finish.
 */
package com.didi.payment.base.service.kyc;

import android.os.Bundle;

public interface KycSignListener {
    void finish (Bundle bundle);
}
