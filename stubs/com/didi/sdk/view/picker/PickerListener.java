/*
 * Stand-in for the common UI library's picker listener (com.didi.sdk.view.picker, not served):
 * told the chosen item and position of each wheel.
 */
package com.didi.sdk.view.picker;

import java.util.List;

public interface PickerListener<T> {
    void onResult(List<T> result, int[] positions);
}
