/*
 * Stand-in for the maker's upgrade SDK's dialog answer (com.didichuxing.upgrade, not served).
 */
package com.didichuxing.upgrade;

public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
