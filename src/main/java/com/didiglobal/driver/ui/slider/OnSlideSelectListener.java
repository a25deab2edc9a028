/*
 * Callback that receives the slot index a slider has settled on.
 */
package com.didiglobal.driver.ui.slider;

public interface OnSlideSelectListener {
    void onSelected(int v);
}
