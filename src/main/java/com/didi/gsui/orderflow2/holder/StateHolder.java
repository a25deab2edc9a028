/*
 * Exposes a nested StateFlags and its visible flag through getters only; nothing in the class
 * assigns them, so getState returns null and getVisible false unless they are set by other means.
 */
package com.didi.gsui.orderflow2.holder;

public class StateHolder {

    private StateFlags state;

    public StateFlags getState() {
        return state;
    }

    public static class StateFlags {
        private boolean visible;

        public boolean getVisible() {
            return visible;
        }
    }
}
