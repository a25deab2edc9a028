/*
 * Callback with no arguments, run after a drawer has been dismissed.
 */
package com.didi.global.globaluikit.drawer;

/**
 * menu被消失時回调接口
 */
public interface DismissListener {
    void onDismiss();
}
