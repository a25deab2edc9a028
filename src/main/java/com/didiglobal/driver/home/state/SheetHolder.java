/*
 * Wraps a TopSheetBehavior reference in a public mutable field set by the constructor.
 */
package com.didiglobal.driver.home.state;

import com.didiglobal.driver.home.component.incomecard.topsheet.TopSheetBehavior;

public class SheetHolder {
    public TopSheetBehavior sheetBehavior;

    public SheetHolder(TopSheetBehavior sheetBehavior) {
        this.sheetBehavior = sheetBehavior;
    }
}
