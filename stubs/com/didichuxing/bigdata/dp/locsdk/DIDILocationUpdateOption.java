/*
 * Stand-in for the update settings of the maker's location SDK (not served): how often fixes are
 * wanted.
 */
package com.didichuxing.bigdata.dp.locsdk;

public class DIDILocationUpdateOption {

    public enum IntervalMode {
        ULTRAHIGH_FREQUENCY, HIGH_FREQUENCY, NORMAL, LOW_FREQUENCY, BATTERY_SAVE, NEVER
    }
}
