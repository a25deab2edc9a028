package com.didichuxing.driver.helper;

import com.didi.security.wireless.adapter.WirelessSecurityAdapter;

/**
 * Forwards a security event to the security adapter.
 */
public final class SecurityReporter {
    /**
     * Passes both values unchanged to WirelessSecurityAdapter.reportEvent.
     */
    public static void reportSecurity(String requestId, String result) {
        WirelessSecurityAdapter.reportEvent(requestId, result);
    }
}
