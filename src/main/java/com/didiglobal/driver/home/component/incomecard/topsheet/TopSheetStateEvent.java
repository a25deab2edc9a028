/*
 * Event posted by TopSheetManager.setState that carries the new state as an int.
 */
package com.didiglobal.driver.home.component.incomecard.topsheet;

public final class TopSheetStateEvent {
    private int state;
    public TopSheetStateEvent(int state) {
        this.state = state;
    }
    public final int getState() {
        return state;
    }
}
