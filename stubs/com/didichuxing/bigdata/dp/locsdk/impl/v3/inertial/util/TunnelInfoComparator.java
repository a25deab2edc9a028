/*
 * Stand-in for the location SDK's tunnel record order (not served): by the route index that
 * starts the tunnel, then the one that ends it.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.inertial.util;

import com.didichuxing.bigdata.dp.locsdk.impl.v3.inertial.InertialRecord;

import java.util.Comparator;

public class TunnelInfoComparator implements Comparator<InertialRecord> {

    @Override
    public int compare(InertialRecord a, InertialRecord b) {
        int byStart = Integer.compare(a.getEndIndex(), b.getEndIndex());
        return byStart != 0 ? byStart : Integer.compare(a.getGpsCount(), b.getGpsCount());
    }
}
