/*
 * Holds an int value and a boolean flag, and the one-argument constructor leaves enabled at its
 * default of false.
 */
package com.didiglobal.driver.base.holder;

public class ValueFlagHolder {

    public int value;
    public boolean enabled;

    public ValueFlagHolder(int value) {
        this.value = value;
    }

    public ValueFlagHolder(int value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }
}
