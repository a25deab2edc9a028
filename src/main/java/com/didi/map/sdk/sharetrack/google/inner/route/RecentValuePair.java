/*
 * Holds two int slots that each remember their last positive value. Once such an earlier value
 * exists, the getter returns it, so reads trail the most recent set by one.
 */
package com.didi.map.sdk.sharetrack.google.inner.route;

public class RecentValuePair {

    private int valueA = -1;
    private int valueB = -1;
    private int prevValueA = -1;
    private int prevValueB = -1;

    public void setValueA(int v) {
        if (this.valueA > 0)
            prevValueA = valueA;
        valueA = v;
    }

    public void setValueB(int v) {
        if (valueB > 0)
            prevValueB = valueB;
        valueB = v;
    }

    public int getValueA() {
        // For example, setValueA(5) then setValueA(7) makes getValueA return 5. A zero or negative
        // current value is never moved into the previous slot.
        if (prevValueA >= 0) {
            return prevValueA;
        }
        return valueA;
    }

    public int getValueB() {
        if (prevValueB >= 0) {
            return prevValueB;
        }
        return valueB;
    }

}
