/*
 * Mutable box for an int index, writable after construction.
 */
package com.didiglobal.driver.comp.safetoolkit.holder;

public class PositionHolder {
    public int index;

    public PositionHolder(int index) {
        this.index = index;
    }
}
