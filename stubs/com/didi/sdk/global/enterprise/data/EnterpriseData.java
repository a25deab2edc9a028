/*
 * Stand-in for the global payment SDK's enterprise payment data (the maker's library, not
 * served): with no enterprise account service here, the driver has no enterprise payment signed.
 */
package com.didi.sdk.global.enterprise.data;

public final class EnterpriseData {

    private EnterpriseData() {
    }

    public static boolean isSigned() {
        return false;
    }
}
