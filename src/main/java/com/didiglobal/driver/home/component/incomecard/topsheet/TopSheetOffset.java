/*
 * Wraps one int offset, which is set in the constructor and read only through getOffset.
 */
package com.didiglobal.driver.home.component.incomecard.topsheet;

public final class TopSheetOffset {
    private int offset;

    public TopSheetOffset(int offset) {
        this.offset = offset;
    }

    public final int getOffset() {
        return offset;
    }
}
