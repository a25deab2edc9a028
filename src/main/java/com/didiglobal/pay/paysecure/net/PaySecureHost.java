package com.didiglobal.pay.paysecure.net;

public final class PaySecureHost {
    public static final PaySecureHost instance;

    static {
        instance = new PaySecureHost();
    }

    private PaySecureHost() {
    }

    /**
     * Always returns the same constant host. Nothing here switches it by environment.
     */
    public final String getBaseUrl() {
        return "https://payments.example";
    }
}
