/*
 * Mutable holder for a single enabled flag, set by the constructor.
 */
package com.didi.gsui.orderflow2.holder;

public class ConfirmBox {

    public boolean enabled;

    public ConfirmBox(boolean flag) {
        enabled = flag;
    }
}
