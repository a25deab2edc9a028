/*
 * Mutable holder of one public enabled flag, initialised from the constructor argument.
 */
package com.didi.gsui.orderflow2.holder;

public class SwitchBox {

    public boolean enabled;

    public SwitchBox(boolean flag) {
        enabled = flag;
    }
}
