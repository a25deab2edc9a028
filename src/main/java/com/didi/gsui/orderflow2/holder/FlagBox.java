/*
 * Mutable wrapper around one public enabled flag, given at construction.
 */
package com.didi.gsui.orderflow2.holder;

public class FlagBox {

    public boolean enabled;

    public FlagBox(boolean flag) {
        enabled = flag;
    }
}
