/*
 * Mutable box for a single enabled flag, taken from the constructor.
 */
package com.didi.gsui.orderflow2.holder;

public class ToggleBox {

    public boolean enabled;

    public ToggleBox(boolean flag) {
        enabled = flag;
    }
}
