/*
 * Holds a fixed-satellite count and a signal level as public mutable fields, and toString prints
 * both.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.gnss;

public class GnssData {
    public int fixedSatelliteNum;
    public float signalLevel;

    @Override
    public String toString() {
        return "GNSSData{" +
                "fixedSatelliteNum=" + fixedSatelliteNum +
                ", signalLevel=" + signalLevel +
                '}';
    }
}
