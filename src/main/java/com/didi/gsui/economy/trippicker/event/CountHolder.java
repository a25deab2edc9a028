/*
 * Immutable holder for one int count that is fixed at construction.
 */
package com.didi.gsui.economy.trippicker.event;

public final class CountHolder {

    private int count;

    public CountHolder(int count) {
        this.count = count;
    }

    public final int getCount() {
        return count;
    }
}
