/*
 * Stand-in for the location SDK's running context (not served): the coordinate system its fixes
 * are given in, WGS-84 (0) as the system's locations are.
 */
package com.didichuxing.bigdata.dp.locsdk;

public final class SdkContext {

    public static final SdkContext current = new SdkContext();

    private SdkContext() {
    }

    public int getCoordinateType() {
        return 0;
    }
}
