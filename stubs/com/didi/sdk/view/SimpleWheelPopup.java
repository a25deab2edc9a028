/*
 * Stand-in for the common UI library's one-wheel popup (com.didi.sdk.view, not served): only its
 * selection listener is used.
 */
package com.didi.sdk.view;

public class SimpleWheelPopup {

    /** Told the chosen row and its text. */
    public interface OnSelectListener {
        void onSelect(int index, String text);
    }
}
