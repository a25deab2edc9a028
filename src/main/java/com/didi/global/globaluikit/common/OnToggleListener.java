/*
 * Callback for an open or closed state change; isOpen is true when the state is now open.
 */
package com.didi.global.globaluikit.common;

public interface OnToggleListener {
    void onToggle(boolean isOpen);
}
