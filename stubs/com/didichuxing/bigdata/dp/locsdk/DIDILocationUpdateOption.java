/*
 * Stand-in for the update settings of the maker's location SDK (not served): how often fixes are
 * wanted, under which caller's key, and a switch of the request that the stand-in only keeps.
 */
package com.didichuxing.bigdata.dp.locsdk;

public class DIDILocationUpdateOption {

    public enum IntervalMode {
        ULTRAHIGH_FREQUENCY, HIGH_FREQUENCY, NORMAL, LOW_FREQUENCY, BATTERY_SAVE, MORE_BATTERY_SAVE, NEVER
    }

    private IntervalMode intervalMode = IntervalMode.NORMAL;
    private String moduleKey;
    private boolean flag;

    public void a(IntervalMode mode) {
        intervalMode = mode;
    }

    public void a(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    public void a(boolean flag) {
        this.flag = flag;
    }

    public void setInterval(IntervalMode mode) {
        a(mode);
    }

    public void setModuleKey(String moduleKey) {
        a(moduleKey);
    }

    public IntervalMode getIntervalMode() {
        return intervalMode;
    }

    public String getModuleKey() {
        return moduleKey;
    }
}
