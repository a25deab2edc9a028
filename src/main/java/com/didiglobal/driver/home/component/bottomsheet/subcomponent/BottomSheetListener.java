/*
 * Callback pair for a bottom-sheet item being shown, together with its whole data block, and for
 * the sheet being dismissed.
 */
package com.didiglobal.driver.home.component.bottomsheet.subcomponent;

import com.didiglobal.driver.home.component.bottomsheet.entity.BottomSheetResponse;

public interface BottomSheetListener {

    void onShow(BottomSheetResponse.BottomSheetData bottomSheetData, BottomSheetResponse.BottomSheetItem contentData);

    void onDismiss();
}
