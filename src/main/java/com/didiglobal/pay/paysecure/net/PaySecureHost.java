package com.didiglobal.pay.paysecure.net;

import com.didiglobal.driver.au.R;
import com.didiglobal.pay.paysecure.PaySecureSdk;

public final class PaySecureHost {
    public static final PaySecureHost instance;

    static {
        instance = new PaySecureHost();
    }

    private PaySecureHost() {
    }

    /**
     * The app's configured server (driver_server_url), which the pay-secure calls go to.
     */
    public final String getBaseUrl() {
        return PaySecureSdk.getContext().getString(R.string.driver_server_url);
    }
}
