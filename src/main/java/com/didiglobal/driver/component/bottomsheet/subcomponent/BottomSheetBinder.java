/*
 * Declares the contract for bottom-sheet parts: bindData fills one with an item and nullable data,
 * and reset clears it.
 */
package com.didiglobal.driver.component.bottomsheet.subcomponent;

import com.didiglobal.driver.component.bottomsheet.entity.BottomSheetResponse;

import org.jetbrains.annotations.Nullable;

public interface BottomSheetBinder {
    void bindData(BottomSheetResponse.FuncItem item, @Nullable BottomSheetResponse.BottomSheetData data);

    void reset();
}
